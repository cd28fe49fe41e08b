/*
 * Lists voice items in a BaseAdapter. Each row shows the item's timestamp as yyyy-MM-dd HH:mm:ss,
 * its duration with a '' suffix, and a bar whose width is the duration times a per-unit width
 * taken from the screen width. Rows are reused through a ViewHolder stored as the view's tag.
 * Click and long click on the bar go to optional listeners, which get that holder and its current
 * position. Every bound holder is also recorded by position in mViewHolders.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.VoiceListItemData;
import com.welnelix.umindsleep.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VoiceListAdapter extends BaseAdapter {
    private final String TAG = "ES" + VoiceListAdapter.class.getSimpleName();
    private final List<VoiceListItemData> mVoiceDatas;
    private final Context mContext;
    private SimpleDateFormat dateFormat;
    private final int mViewWidth;
    private OnViewItemClickListener mListener;
    private OnViewItemLongClickListener mLongListener;
    /**
     * Indexed by list position. A slot stays null until a row for that position is bound, and
     * later binds replace it. Because holders are reused, one holder can sit in several slots at
     * once.
     */
    private List<ViewHolder> mViewHolders = new ArrayList<>();

    public VoiceListAdapter(Context context, List<VoiceListItemData> data) {
        mVoiceDatas = data;
        // The constructor calls data.size(), so data must not be null.
        LogUtil.d(TAG, " data size = " + mVoiceDatas.size());
        mContext = context;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Bar width per unit of duration: 30 units span 70% of the screen width.
        mViewWidth = (int) (AppContext.getInstance().getmScreenWidth() * 0.7f / 30f);
    }

    public void setOnViewItemClickListener(OnViewItemClickListener listener) {
        mListener = listener;
    }

    public void setOnViewItemLongClickListener(OnViewItemLongClickListener listener) {
        mLongListener = listener;
    }

    @Override
    public int getCount() {
        return mVoiceDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mVoiceDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they do not stay stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // With a null root, layout params declared on the item layout's root element are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_voice_list_layout, null);
            holder = new ViewHolder();
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvDuration = (TextView) convertView.findViewById(R.id.tvRecordTime);
            holder.tvVoiceBg = (TextView) convertView.findViewById(R.id.tvVoice);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivVoiceIcon);
            // These listeners are attached only when a row is first inflated. They read the
            // position stored in the holder, which every bind updates.
            holder.tvVoiceBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onVoiceViewClick(holder, holder.position);
                    }
                }
            });
            holder.tvVoiceBg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != mLongListener) {
                        mLongListener.onVoiceViewLongClick(holder, holder.position);
                    }
                    // Returning true consumes the long press, so no normal click follows it,
                    // whether or not a listener is set.
                    return true;
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.position = position;
        VoiceListItemData item = mVoiceDatas.get(position);
        // A null item leaves the reused row's previous texts and bar width in place.
        if (null != item) {
            int duration = item.getDuration();
            long timeStamp = item.getTimestamp();
            holder.tvDuration.setText(duration + "''");
            holder.tvTime.setText(dateFormat.format(timeStamp));
            // Example: on a screen 1080 pixels wide, mViewWidth is (int)(1080 × 0.7 / 30) = 25, so
            // a duration of 10 gives a bar 250 pixels wide.
            int barWidth = duration * mViewWidth;
            holder.tvVoiceBg.setWidth(barWidth);
        }

        // The list is padded up to position, and the entry at position is replaced.
        while (mViewHolders.size() <= position) {
            mViewHolders.add(null);
        }
        mViewHolders.set(position, holder);

        return convertView;
    }

    /**
     * This is an inner class, so each holder keeps a reference to its adapter. position is
     * rewritten on every bind and read by the bar's listeners.
     */
    public class ViewHolder {
        TextView tvTime;
        TextView tvDuration;
        TextView tvVoiceBg;
        public ImageView ivIcon;
        int position;
    }

    /**
     * Gets the tapped row's holder and position. From outside this package, ivIcon is the only
     * field reachable on the holder.
     */
    public interface OnViewItemClickListener {
        public void onVoiceViewClick(ViewHolder holder, int position);
    }

    /**
     * Gets the same arguments as a click, but for a long press on the bar.
     */
    public interface OnViewItemLongClickListener {
        public void onVoiceViewLongClick(ViewHolder holder, int position);
    }

}
