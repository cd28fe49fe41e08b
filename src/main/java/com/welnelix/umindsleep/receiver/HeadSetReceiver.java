package com.welnelix.umindsleep.receiver;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.eventbusmsg.EventMusic;
import com.welnelix.umindsleep.service.PlayService;

import org.greenrobot.eventbus.EventBus;

/**
 * Pauses the sleep music when wired or Bluetooth headphones are taken off, so it does not go on
 * through the loudspeaker. Registered at run time by MainActivity for ACTION_HEADSET_PLUG and
 * BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.
 */
public class HeadSetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null || isInitialStickyBroadcast()) {
            // The plug state is sticky: the copy delivered on registering is the current state,
            // not a change.
            return;
        }
        boolean removed = false;
        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            removed = intent.getIntExtra("state", 0) == 0;
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            removed = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1) == BluetoothProfile.STATE_DISCONNECTED;
        }
        if (removed) {
            PlayService playService = AppContext.getInstance().getPlayService();
            if (playService != null && playService.isPlaying()) {
                playService.pause();
                EventBus.getDefault().post(new EventMusic(EventMusic.TYPE.PLAY_STATE_CHANGE));
            }
        }
    }
}
