/*
 * Reacts to each broadcast it receives by sending the play/pause toggle command to the playback
 * service. It ignores the intent's action and extras.
 */
package com.welnelix.umindsleep.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welnelix.umindsleep.config.Actions;
import com.welnelix.umindsleep.service.PlayService;

/**
 * 音频输出即将变得嘈杂时的广播
 */
public class NoisyAudioStreamReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //发送一个命令给PlayService的command方法
        // 暂停或播放操作
        PlayService.startCommand(context, Actions.ACTION_MEDIA_PLAY_PAUSE);
    }
}
