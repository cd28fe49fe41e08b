package com.welnelix.umindsleep.eventbusmsg;

/**
 * Music player EventBus message. USE_MOBILE carries the MusicInfo to play once the user accepted
 * playing over mobile data; PLAY_STATE_CHANGE may carry the new play state as an Integer.
 */
public final class EventMusic {

    public enum TYPE {
        /**
         * Playing, paused or stopped.
         */
        PLAY_STATE_CHANGE,
        /**
         * Another song is now current.
         */
        MUSIC_CHANGE,
        /**
         * The play list was replaced or edited.
         */
        MUSIC_LIST_CHANGE,
        /**
         * The play list became empty.
         */
        MUSIC_LIST_EMPTY,
        /**
         * Playing over mobile data was confirmed.
         */
        USE_MOBILE
    }

    private TYPE type;
    private Object value;

    public EventMusic(TYPE type) {
        this(type, null);
    }

    public EventMusic(TYPE type, Object value) {
        this.type = type;
        this.value = value;
    }

    public TYPE getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
