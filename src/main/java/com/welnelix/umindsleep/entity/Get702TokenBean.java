/*
 * Wraps a response made of a status, a message and a nested data object that carries an upload
 * token and the file host it goes with. Field names keep the snake_case keys shown in the sample,
 * and the getters and setters mirror them (getHttp_status, getUpload_qiniu_token), so renaming a
 * field changes the property name too.
 */
package com.welnelix.umindsleep.entity;

/**
 * Description : 702token
 */
public class Get702TokenBean {

    /**
     * http_status : 200
     * data : {
     * "upload_qiniu_token":"<UPLOAD_TOKEN>",
     * "upload_qiniu_file_host":"七牛服务器域名"
     * }
     * http_msg : 成功
     */

    private String http_status;
    /**
     * Null until set, so callers must check it before reading the token or host;
     * getData().getUpload_qiniu_token() throws NullPointerException when data is absent.
     */
    private DataBean data;
    private String http_msg;

    public String getHttp_status() {
        return http_status;
    }

    public void setHttp_status(String http_status) {
        this.http_status = http_status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getHttp_msg() {
        return http_msg;
    }

    public void setHttp_msg(String http_msg) {
        this.http_msg = http_msg;
    }

    public static class DataBean {
        /**
         * upload_qiniu_token : <UPLOAD_TOKEN>
         * upload_qiniu_file_host : 七牛服务器域名
         */

        private String upload_qiniu_token;
        private String upload_qiniu_file_host;

        public String getUpload_qiniu_token() {
            return upload_qiniu_token;
        }

        public void setUpload_qiniu_token(String upload_qiniu_token) {
            this.upload_qiniu_token = upload_qiniu_token;
        }

        public String getUpload_qiniu_file_host() {
            return upload_qiniu_file_host;
        }

        public void setUpload_qiniu_file_host(String upload_qiniu_file_host) {
            this.upload_qiniu_file_host = upload_qiniu_file_host;
        }
    }
}
