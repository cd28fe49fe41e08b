/*
 * Holds the name of one sorted-list entry; the name stays null until setName runs.
 */
package com.welnelix.umindsleep.entity;

/**
 * 排序列表中的一项
 */
public class Channel {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
