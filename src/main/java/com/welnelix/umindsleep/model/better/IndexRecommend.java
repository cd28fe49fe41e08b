/*
 * Groups the home page recommendations into three lists: music, science articles and products.
 * Each list has its own nested static item class. The three item classes share id, name and
 * coverUrl but have no common supertype, so code that handles all three must deal with each type
 * on its own. None of the lists is given a starting value, and nothing in this file implements
 * Serializable.
 */
package com.welnelix.umindsleep.model.better;

import java.util.List;

/**
 * 首页推荐：音乐、科普、商品
 */
public class IndexRecommend {
    /**
     * All three lists start as null, not empty. Each setter stores the given list itself, not a
     * copy.
     */
    private List<MusicList> musicList;
    private List<ScienceList> scienceList;
    private List<ProductList> productList;

    public List<MusicList> getMusicList() {
        return musicList;
    }

    public void setMusicList(List<MusicList> musicList) {
        this.musicList = musicList;
    }

    public List<ScienceList> getScienceList() {
        return scienceList;
    }

    public void setScienceList(List<ScienceList> scienceList) {
        this.scienceList = scienceList;
    }

    public List<ProductList> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductList> productList) {
        this.productList = productList;
    }

    /**
     * The smallest of the three item types: only id, name and coverUrl.
     */
    public static class MusicList {
        /**
         * Defaults to 0 when never set.
         */
        private int id;
        private String name;
        private String coverUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }
    }

    /**
     * A lighter form of an article than ArticlesDetail. Its media type field is named
     * scienceMediaType rather than mediaType.
     */
    public static class ScienceList {
        private int id;
        private String name;
        private String coverUrl;
        /**
         * A String flag with no starting value, so it is null until set.
         */
        private String isSuperior;
        /**
         * An int that defaults to 0.
         */
        private int scienceMediaType;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getIsSuperior() {
            return isSuperior;
        }

        public void setIsSuperior(String isSuperior) {
            this.isSuperior = isSuperior;
        }

        public int getScienceMediaType() {
            return scienceMediaType;
        }

        public void setScienceMediaType(int scienceMediaType) {
            this.scienceMediaType = scienceMediaType;
        }
    }

    /**
     * Adds sourcesUrl to the three shared fields. The other two item types have no such field.
     */
    public static class ProductList {
        private int id;
        private String name;
        private String coverUrl;
        /**
         * Starts as null until set.
         */
        private String sourcesUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getSourcesUrl() {
            return sourcesUrl;
        }

        public void setSourcesUrl(String sourcesUrl) {
            this.sourcesUrl = sourcesUrl;
        }
    }
}
