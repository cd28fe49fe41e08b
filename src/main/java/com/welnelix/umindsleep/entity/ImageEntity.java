/*
 * Describes one image by its storage uri, pixel width and height, a url, and a list of further url
 * entries, all as public fields with no accessors.
 */
package com.welnelix.umindsleep.entity;

import java.util.List;

public class ImageEntity {


    /**
     * uri : group1/M00/00/00/sample.jpg
     * width : 1125
     * height : 2436
     * url : http://img.example/origin/sample
     * url_list : [{"url":"http://img.example/origin/sample"}]
     */

    public String uri;
    public int width;
    public int height;
    public String url;
    public List<UrlListBeanX> url_list;


    public static class UrlListBeanX {
        /**
         * url : http://img.example/origin/sample
         */

        public String url;

    }
}
