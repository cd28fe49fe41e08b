/*
 * Keeps the scan results in mDeviceBoxes, merging each new batch by address so that one row stays
 * per device, and renders each row with its name and address. addDevice and clear only change the
 * list; the caller has to call notifyDataSetChanged for the grid to follow.
 */
package com.welnelix.umindsleep.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrafen.sm702blesdk.scanner.SleepDevice;
import com.welnelix.umindsleep.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the devices found by the scan, each shown with its name and address. A device is listed
 * once per address.
 */
public class DeviceListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Public and shared with callers; getView, getCount, getItem and getDevice all read positions
     * from it directly.
     */
    public ArrayList<SleepDevice> mDeviceBoxes = new ArrayList<>();

    public DeviceListAdapter(LayoutInflater inflater) {
        this.mInflater = inflater;
    }

    /**
     * Adds the devices whose address is not listed yet; a listed one is replaced by the new
     * object, so its latest state shows.
     */
    public void addDevice(List<SleepDevice> devices) {
        for (SleepDevice device : devices) {
            // Example: list [A at address x], batch [B at x, C at y]: B replaces A at index 0 and
            // C is appended, giving [B, C].
            int index = indexOf(device.getAddress());
            if (index < 0) {
                mDeviceBoxes.add(device);
            } else {
                // Replacing in place keeps each device at its row, so a rescan does not reorder
                // the rows.
                mDeviceBoxes.set(index, device);
            }
        }
    }

    private int indexOf(String address) {
        for (int i = 0; i < mDeviceBoxes.size(); i++) {
            String a = mDeviceBoxes.get(i).getAddress();
            // Entries with a null address never match, and a device with a null address gets -1,
            // so such devices are appended on every batch.
            if (a != null && a.equals(address)) {
                return i;
            }
        }
        return -1;
    }

    public SleepDevice getDevice(int position) {
        return mDeviceBoxes.get(position);
    }

    public void clear() {
        mDeviceBoxes.clear();
    }

    @Override
    public int getCount() {
        return mDeviceBoxes.size();
    }

    @Override
    public Object getItem(int position) {
        return mDeviceBoxes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_device_list, parent, false);
            holder = new ViewHolder();
            holder.nameTv = convertView.findViewById(R.id.tvDeviceListName);
            holder.addressTv = convertView.findViewById(R.id.tvDeviceListAddress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SleepDevice device = mDeviceBoxes.get(position);
        holder.nameTv.setText(device.getName());
        holder.addressTv.setText(device.getAddress());
        return convertView;
    }

    private static class ViewHolder {
        TextView nameTv;
        TextView addressTv;
    }
}
