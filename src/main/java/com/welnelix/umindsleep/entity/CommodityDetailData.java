/*
 * Models the commodity detail reply as a code and a message plus a DataBean with a title, a price
 * and the cover images. Each cover is wrapped in its own CoverData object rather than held as a
 * bare string. data and the cover list stay null until set.
 */
package com.welnelix.umindsleep.entity;

import java.util.List;

/**
 * Reply of URL_GET_COMMODITY_DETAIL.
 */
public class CommodityDetailData {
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
        private String title;
        private float pirce; //价格（字段名与服务器一致）
        /**
         * Stays null until set, so check it before iterating; a null list and an empty one are
         * different states.
         */
        private List<CoverData> listCoverUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * A float is binary, so a value such as 0.1 is not held exactly; round or format it before
         * showing it as money.
         */
        public float getPirce() {
            return pirce;
        }

        public void setPirce(float pirce) {
            this.pirce = pirce;
        }

        public List<CoverData> getListCoverUrl() {
            return listCoverUrl;
        }

        public void setListCoverUrl(List<CoverData> listCoverUrl) {
            this.listCoverUrl = listCoverUrl;
        }

        /**
         * Wraps one cover address so that each list element is an object holding a coverUrl.
         */
        public static class CoverData {
            private String coverUrl;

            public String getCoverUrl() {
                return coverUrl;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }
        }
    }
}
