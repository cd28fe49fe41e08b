/*
 * Feeds music menu entries to an AdapterView through BaseAdapter, recycling each row with a
 * ViewHolder kept in the view's tag. Rows are split into favorite and other types by isFavor,
 * though both types inflate the same layout and are bound the same way. getView fills the cover,
 * play count, name, song count and hot badge from the entry's MusicMenuData. Taps on the musicMenu
 * area are reported to the InnerItemOnclickListener as the row position, and setData swaps the
 * whole list and redraws.
 */
package com.welnelix.umindsleep.adapter.better;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.music.CommonMusicMenu;
import com.welnelix.umindsleep.entity.music.MusicMenuData;
import com.welnelix.umindsleep.utils.GlideUtils;

import java.util.ArrayList;

public class MusicMenuAdapter extends BaseAdapter {
    private Context mContext;
    private InnerItemOnclickListener mListener;
    /**
     * Mixed list of menu entries. Null entries count as OtherType and have no data bound.
     */
    private ArrayList<CommonMusicMenu> combineData;
    private  static final int FavorType=0;
    private static final int OtherType=1;
    public MusicMenuAdapter(Context context, ArrayList<CommonMusicMenu> combineData) {
        super();
        this.mContext = context;
        this.combineData = combineData;
    }

    /**
     * Stores the passed reference without copying it, so later changes to that list show up on the
     * next redraw.
     */
    public void setData(ArrayList<CommonMusicMenu> combineData) {
        this.combineData = combineData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return combineData.size();
    }

    @Override
    public Object getItem(int position) {
        return combineData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must be 2 to cover FavorType (0) and OtherType (1), because AdapterView requires every
        // getItemViewType value to be below this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        CommonMusicMenu item=combineData.get(position);
        return (item != null && item.isFavor()) ? FavorType:OtherType;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type=getItemViewType(position);
        ViewHolder holder = null;
        View view=null;
        // A null convertView means a fresh row. Otherwise the holder stored with setTag at
        // inflation is reused, so the tag must always be a ViewHolder.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.music_menu_item_layout, null,false);
            holder.musicMenu = (RelativeLayout) view.findViewById(R.id.musicMenu);
            holder.ivCover = view.findViewById(R.id.ivCover);
            holder.tvPlay = view.findViewById(R.id.tvPlay);
            holder.tvName = view.findViewById(R.id.tvName);
            holder.tvNumber = view.findViewById(R.id.tvNumber);
            holder.ivHot = view.findViewById(R.id.ivHot);
            view.setTag(holder);
        } else {
            view=convertView;
            holder = (ViewHolder) view.getTag();
        }

        CommonMusicMenu item=combineData.get(position);
        // When the item or its data is null, a reused row keeps whatever the previous binding set.
        if (item != null) {
            MusicMenuData data = item.getData();
            if(data!=null){
                GlideUtils.load(mContext,data.getCoverUrl(),holder.ivCover);
                // Counts are joined with a unit string; for example, a play count of 120 becomes
                // "120" followed by R.string.play_count.
                holder.tvPlay.setText(data.getPlayNum()+mContext.getString(R.string.play_count));
                holder.tvName.setText(data.getName());
                holder.tvNumber.setText(data.getSongNum()+mContext.getString(R.string.unit_song));
                holder.ivHot.setVisibility(data.getIsHot().equals("1")?View.VISIBLE:View.GONE);
            }
        }

        // The click listener is attached only when a listener is set at bind time, so set it
        // before the list is shown. The row position is captured per binding.
        if (mListener != null) {
            holder.musicMenu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mListener.itemClick(position);
                }
            });
        }
        return view;
    }

    public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener) {
        this.mListener = listener;
    }

    /**
     * 类的作用：向外暴露的接口
     */
    public interface InnerItemOnclickListener {
        void itemClick(int position);
    }

    private static class ViewHolder {
        RelativeLayout musicMenu;
        ImageView ivCover;
        TextView  tvPlay;
        TextView  tvName;
        TextView  tvNumber;
        ImageView ivHot;

    }

}
