package com.welnelix.umindsleep.service;

import com.welnelix.umindsleep.entity.music.MusicInfo;

import java.util.List;

/**
 * 播放状态监听器
 */
public interface OnPlayerEventListener {
    /**
     * 更新播放进度
     *
     * @param progress 进度值
     */
    void onProgressPublish(int progress);

    /**
     * 缓冲更新
     *
     * @param percent 百分比
     */
    void onBufferingUpdate(int percent);

    /**
     * 音乐列表更新的回调
     *
     * @param list 音乐列表
     */
    void onMusicListUpdate(List<MusicInfo> list);

    /**
     * 当切换歌曲之前回调
     */
    void onChangeBefore(MusicInfo music);

    /**
     * 当切换歌曲的时候回调
     *
     * @param music MusicInfo 对象
     */
    void onChange(MusicInfo music);

    /**
     * 同步播放/暂停状态
     */
    void onStateChanged(int state);

    /**
     * 计时回调
     */
    void onTimer(long time);

    /**
     * 开始播放回调
     */
    void onPlayerStart();

    /**
     * 暂停播放回调
     */
    void onPlayerPause();
}
