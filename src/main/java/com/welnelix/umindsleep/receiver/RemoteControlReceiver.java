/*
 * Turns media-button key events carried in a broadcast into playback service commands. Play, pause
 * and headset-hook keys all become one toggle command, and next and previous map to their own
 * commands.
 */
package com.welnelix.umindsleep.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.welnelix.umindsleep.config.Actions;
import com.welnelix.umindsleep.service.PlayService;

/**
 * 监听外部媒体控制，实现远程控制播放的广播接收器
 */
public class RemoteControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent keyevent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Acts only on key-up, so one press (down then up) sends exactly one command; a missing
        // extra or a key-down event does nothing.
        if (keyevent != null && keyevent.getAction() == KeyEvent.ACTION_UP) {
            switch (keyevent.getKeyCode()) {
                // 播放、暂停操作
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    PlayService.startCommand(context, Actions.ACTION_MEDIA_PLAY_PAUSE);
                    break;

                // 上一首
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    PlayService.startCommand(context, Actions.ACTION_MEDIA_PREVIOUS);
                    break;

                // 下一首
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    PlayService.startCommand(context, Actions.ACTION_MEDIA_NEXT);
                    break;

                // Every other key code is ignored.
                default:
                    break;
            }
        }
    }
}
