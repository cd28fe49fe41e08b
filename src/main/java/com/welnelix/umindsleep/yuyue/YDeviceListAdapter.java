/*
 * Backs a ListView of scanned devices, showing each device's name and address in its row. The
 * adapter keeps its own list, which addDevice refills from each new scan result. getView inflates
 * the row layout only when no recycled row is given and stores the two text views in a holder on
 * the row's tag.
 */
package com.welnelix.umindsleep.yuyue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnelix.umindsleep.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView rows of the scanned pulse oximeters: the name and the address of each device.
 */
public class YDeviceListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    /**
     * The adapter's own list. addDevice copies entries into it rather than keeping the caller's
     * list.
     */
    private final List<YSleepDevice> mDevices = new ArrayList<>();

    public YDeviceListAdapter(LayoutInflater inflater) {
        mInflater = inflater;
    }

    /**
     * Replaces the rows with the scanner's latest list and redraws.
     */
    public void addDevice(List<YSleepDevice> devices) {
        mDevices.clear();
        // A null list leaves the adapter empty.
        if (devices != null) {
            mDevices.addAll(devices);
        }
        notifyDataSetChanged();
    }

    public YSleepDevice getDevice(int position) {
        // An out-of-range position throws here, unlike removeDevice.
        return mDevices.get(position);
    }

    /**
     * Removes the row at position; a position outside the list is ignored.
     */
    public void removeDevice(int position) {
        if (position >= 0 && position < mDevices.size()) {
            // Unlike addDevice, this method and clear do not call notifyDataSetChanged.
            mDevices.remove(position);
        }
    }

    public void clear() {
        mDevices.clear();
    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return mDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when rows before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already holds its ViewHolder in the tag, so the findViewById lookups run
        // only once per inflated row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_yuyue_device, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tvYDeviceName);
            holder.tvAddress = convertView.findViewById(R.id.tvYDeviceAddress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        YSleepDevice device = mDevices.get(position);
        holder.tvName.setText(device.getName());
        holder.tvAddress.setText(device.getAddress());
        return convertView;
    }

    private static class ViewHolder {
        TextView tvName;
        TextView tvAddress;
    }
}
