package com.welnelix.umindsleep.config;

/**
 * description: 静态常量
 */
public interface Actions {
    /**
     * 播放暂停
     */
    String ACTION_MEDIA_PLAY_PAUSE = "com.welnelix.alphasleep.ACTION_MEDIA_PLAY_PAUSE";
    /**
     * 下一首
     */
    String ACTION_MEDIA_NEXT = "com.welnelix.alphasleep.ACTION_MEDIA_NEXT";
    /**
     * 上一首
     */
    String ACTION_MEDIA_PREVIOUS = "com.welnelix.alphasleep.ACTION_MEDIA_PREVIOUS";
}
