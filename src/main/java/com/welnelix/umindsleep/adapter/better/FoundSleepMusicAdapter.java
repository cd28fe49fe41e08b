/*
 * Maps sleep music menu entries to two row styles. A showMode of 0 gives NORMAL_MUSIC_ITEM with
 * normal_sleep_music_item, and any other value gives MORE_MUSIC_ITEM with more_sleep_music_item.
 * convert fills only normal rows, setting the menu name and loading the cover through GlideUtils.
 */
package com.welnelix.umindsleep.adapter.better;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.music.MusicMenuData;
import com.welnelix.umindsleep.utils.GlideUtils;

import java.util.List;

public class FoundSleepMusicAdapter extends MultipleItemRvAdapter<MusicMenuData, BaseViewHolder> {
    private Context mContext;
    public static final int NORMAL_MUSIC_ITEM=0;
    public static final int MORE_MUSIC_ITEM=1;
    public FoundSleepMusicAdapter(Context mContext,List<MusicMenuData> data){
        super(data);
        this.mContext=mContext;
    }

    @Override
    protected int getViewType(MusicMenuData item) {
        // Only 0 counts as normal; for example, showMode 1 or 2 both give MORE_MUSIC_ITEM.
        return item.getShowMode()==0?NORMAL_MUSIC_ITEM:MORE_MUSIC_ITEM;
    }

    @Override
    public void registerItemProvider() {
        getMultiTypeDelegate()
                .registerItemType(NORMAL_MUSIC_ITEM, R.layout.normal_sleep_music_item)
                .registerItemType(MORE_MUSIC_ITEM, R.layout.more_sleep_music_item);

    }

    @Override
    protected void convert(BaseViewHolder helper, MusicMenuData item) {
        // MORE_MUSIC_ITEM rows get no item data and keep their content as the layout inflates it.
        switch (helper.getItemViewType()){
            case NORMAL_MUSIC_ITEM:

                helper.setText(R.id.nameTv,item.getMenuName());
                ImageView normalIv=helper.getView(R.id.normalIv);
                GlideUtils.load(mContext,item.getCoverUrl(),normalIv);
                break;
        }
    }
}
