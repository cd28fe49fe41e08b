/*
 * Pauses or releases two players: the static MediaManager, and the PlayService that AppContext
 * holds when one exists. Only the pause path posts a PLAY_STATE_CHANGE event on the default
 * EventBus, so subscribers can refresh their play state.
 */
package com.welnelix.umindsleep.utils;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.eventbusmsg.EventMusic;
import com.welnelix.umindsleep.manager.MediaManager;
import com.welnelix.umindsleep.service.PlayService;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放控制
 */
public class PlayerUtils
{



    /**
     * 停止播放
     */
    public static void stopMusic()
    {

        MediaManager.pause();

        PlayService playService=AppContext.getInstance().getPlayService();
        // The service can be null, for example when none is bound; then only MediaManager is acted
        // on.
        if(playService!=null)
        {
            playService.pause();
        }

        // The event is posted after both pause calls, and whether or not a PlayService existed.
        EventBus.getDefault().post(new EventMusic(EventMusic.TYPE.PLAY_STATE_CHANGE));
    }

    /*
      释放播放器资源
     */
    public static void releasePlayer()
    {

        MediaManager.release();

        PlayService playService=AppContext.getInstance().getPlayService();
        if(playService!=null)
        {
            playService.release();
        }

    }
}
