/*
 * Holds a device's address, name and signal strength so it can be listed, sorted and passed in a
 * Parcel. Two instances are equal when name and address match, whatever their rssi, which lets
 * YScanner find and update a device it has already seen. Ordering is by rssi, strongest first.
 */
package com.welnelix.umindsleep.yuyue;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * compareTo casts its argument, so comparing with any other type throws ClassCastException.
 */
public final class YSleepDevice implements Parcelable, Comparable{

    private String address; // MAC Address
    private String name; // Device Name
    private int rssi;

    /**
     * Copies name and address at construction, so later changes on the BluetoothDevice are not
     * reflected here.
     */
    public YSleepDevice(BluetoothDevice device, int rssi) {
        this.address = device.getAddress();
        this.name = device.getName();
        this.rssi = rssi;
    }

    /**
     * Reads address, name and rssi in the order writeToParcel writes them; the two must change
     * together.
     */
    protected YSleepDevice(Parcel in) {
        this.address = in.readString();
        this.name = in.readString();
        this.rssi = in.readInt();
    }

    public String getAddress() {
        return address;
    }
    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int value){
        this.rssi = value;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeString(this.name);
        dest.writeInt(this.rssi);
    }

    public static final Creator<YSleepDevice> CREATOR = new Creator<YSleepDevice>() {
        @Override
        public YSleepDevice createFromParcel(Parcel source) {
            return new YSleepDevice(source);
        }

        @Override
        public YSleepDevice[] newArray(int size) {
            return new YSleepDevice[size];
        }
    };

    /**
     * rssi is left out so a device with an updated signal is still found in lists.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof YSleepDevice) {
            if (o == this) return true;
            YSleepDevice other = (YSleepDevice) o;
            return other.getName().equals(this.getName()) && other.getAddress().equals(this.getAddress());
        } else return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with null treated as 0, so equal devices hash alike.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (address != null ? address.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return name + " "+address + " "+rssi;
    }

    /**
     * Sorts higher rssi first: -40 against -70 returns -1, putting -40 ahead. Equal rssi gives 0
     * even for different devices.
     */
    @Override
    public int compareTo(Object o) {
        YSleepDevice other = (YSleepDevice) o;
        int otherRssi = other.getRssi();
        if (this.rssi > otherRssi) return -1;
        else if (this.rssi < otherRssi) return 1;
        return 0;
    }
}
