package com.welnelix.viewlibs.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One day of the work and rest chart: the date and the time of falling asleep or waking up,
 * in hundredths of an hour on the axis that starts at 18:00. Parcelable so that the lists can
 * be handed to the full-screen chart.
 */
public class SleepAwakeBean implements Parcelable {

    private String time;
    private float data;

    public SleepAwakeBean(String time, float data) {
        this.time = time;
        this.data = data;
    }

    protected SleepAwakeBean(Parcel in) {
        time = in.readString();
        data = in.readFloat();
    }

    public static final Creator<SleepAwakeBean> CREATOR = new Creator<SleepAwakeBean>() {
        @Override
        public SleepAwakeBean createFromParcel(Parcel in) {
            return new SleepAwakeBean(in);
        }

        @Override
        public SleepAwakeBean[] newArray(int size) {
            return new SleepAwakeBean[size];
        }
    };

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getData() {
        return data;
    }

    public void setData(float data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeFloat(data);
    }
}
