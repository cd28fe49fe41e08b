/*
 * Carries the upload token reply as a code, a message and a DataBean with two strings. Callers
 * read both through getData(), which stays null until setData runs.
 */
package com.welnelix.umindsleep.entity;

/**
 * Reply of URL_QINIU_UPLOAD_TOKEN: the upload token and the host the files are
 * served from.
 */
public class GetUploadTokenResultsData {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept as an opaque string; this class neither checks nor parses it.
         */
        private String qiniuToken;
        /**
         * A plain string, null until set; this class does not join it with any file key.
         */
        private String qiniuFileHost;

        public String getQiniuToken() {
            return qiniuToken;
        }

        public void setQiniuToken(String qiniuToken) {
            this.qiniuToken = qiniuToken;
        }

        public String getQiniuFileHost() {
            return qiniuFileHost;
        }

        public void setQiniuFileHost(String qiniuFileHost) {
            this.qiniuFileHost = qiniuFileHost;
        }
    }
}
