package com.welnelix.umindsleep.entity.music;

import java.io.Serializable;

/**
 * A music menu as the album list shows it: a real menu, or the favourites entry
 * (favor true).
 */
public class CommonMusicMenu implements Serializable {
    private MusicMenuData data;
    private boolean favor;

    public MusicMenuData getData() {
        return data;
    }

    public void setData(MusicMenuData data) {
        this.data = data;
    }

    public boolean isFavor() {
        return favor;
    }

    public void setFavor(boolean favor) {
        this.favor = favor;
    }
}
