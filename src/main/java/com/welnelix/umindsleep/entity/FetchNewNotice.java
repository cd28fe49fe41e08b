/*
 * Carries a notice reply as a code, a message and a list of DataBean entries. Each entry keeps
 * only an id.
 */
package com.welnelix.umindsleep.entity;

import java.util.List;

/**
 * Reply of URL_FETCH_NEW_NOTICE: new family notices, newest first.
 */
public class FetchNewNotice {
    private int code;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Only the id of each notice is kept; it is 0 when unset.
         */
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
