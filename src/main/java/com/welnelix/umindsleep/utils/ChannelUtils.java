package com.welnelix.umindsleep.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welnelix.umindsleep.entity.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's channel order, stored as JSON in SPHelper under CHANNELS.
 */
public class ChannelUtils {
    public static final String KEY_CHANNELS = "CHANNELS";

    /**
     * The stored channels in their saved order; an empty list when none were saved or the stored
     * text can't be read.
     */
    public static List<Channel> getChannels(Context context) {
        String json = SPHelper.getString(KEY_CHANNELS, "");
        List<Channel> list = null;
        if (!json.isEmpty()) {
            try {
                list = new Gson().fromJson(json, new TypeToken<List<Channel>>() {
                }.getType());
            } catch (RuntimeException e) {
                LogUtil.e("ChannelUtils", "getChannels " + e.getMessage());
            }
        }
        return list == null ? new ArrayList<Channel>() : list;
    }

    public static void saveChannels(List<Channel> list) {
        SPHelper.putString(KEY_CHANNELS, new Gson().toJson(list));
    }
}
