/*
 * Persists the play list, the full music list and the current track as Gson JSON strings in
 * PreUtils under fixed keys, and reads them back. It also finds a track by id, checks a list for
 * free tracks, and reports a play count without handling the reply.
 */
package com.welnelix.umindsleep.utils;

import android.text.TextUtils;
import android.util.Log;

import com.welnelix.umindsleep.entity.music.MusicInfo;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MusicUtils {
    public static void saveMusicPlayList(List<MusicInfo> list) {
        PreUtils.putString("sleepMusicPlayList", new Gson().toJson(list));
    }

    public static List<MusicInfo> getSavedMusicList() {
        // Nothing saved gives an empty list rather than null. If a null list was saved, the stored
        // text is "null" and fromJson returns null.
        List<MusicInfo> list = new ArrayList<>();
        Gson gson = new Gson();
        String str = PreUtils.getString("sleepMusicPlayList", "");
        if (str != null && !str.isEmpty()) {
            // The TypeToken keeps the generic element type, so Gson builds MusicInfo objects
            // instead of maps.
            list = gson.fromJson(str, new TypeToken<List<MusicInfo>>() {
            }.getType());
        }

        return list;
    }

    public static void saveMusicAllList(List<MusicInfo> list) {
        PreUtils.putString("sleepMusicAllList", new Gson().toJson(list));

    }

    public static List<MusicInfo> getSavedMusicAllList() {
        List<MusicInfo> list = new ArrayList<>();
        Gson gson = new Gson();
        String str = PreUtils.getString("sleepMusicAllList", "");
        if (str != null && !str.isEmpty()) {
            list = gson.fromJson(str, new TypeToken<List<MusicInfo>>() {
            }.getType());
        }

        return list;
    }

    public static void saveCurrentMusicInfo(MusicInfo obj) {
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        PreUtils.putString("key_current_music_info", json);
    }

    public static MusicInfo getSavedMusicInfo() {
        Gson gson = new Gson();
        String json  = PreUtils.getString("key_current_music_info","");
        MusicInfo musicInfo = null;
        // With nothing saved, this returns null.
        if (!TextUtils.isEmpty(json)) {
            musicInfo = gson.fromJson(json,
                    new TypeToken<MusicInfo>() {
                    }.getType());
        }

        return musicInfo;
    }


    /**
     * 记录歌曲播放次数
     */
    public static void submitMusicPlayCount(int id) {
        Log.e("TAG", "submitMusicPlayCount");
        // Both callbacks are empty, so network failures and server replies are ignored.
        OkhttpUtils.submitMusicPlayCount(id, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });

    }

    public static int indexOf(List<MusicInfo> playList, MusicInfo musicInfo) {
        int ret = -1;
        // Returns the first index whose id matches, or -1 when there is none or the list is empty.
        for (int i = 0; i < playList.size(); i++) {
            if (playList.get(i).getId() == musicInfo.getId()) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    public static boolean hasNoFree(List<MusicInfo> playList) {
        boolean ret = false;
        for (MusicInfo mi : playList) {
            // getIsFree must not be null for any entry. The result is true only when no entry is
            // "1", so an empty list also gives true.
            if (mi.getIsFree().equals("1")) {
                ret = true;
            }
        }
        return !ret;
    }

}
