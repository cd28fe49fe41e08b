/*
 * Holds a single image url in one public field, null until assigned.
 */
package com.welnelix.umindsleep.entity;

public class ImageUrl {

    /**
     * url : http://img.example/obj/sample
     */

    public String url;

}
