/*
 * Lists MusicMenuData sleep-music menus with two view types chosen by show mode. A show mode of 0
 * maps to NORMAL_MUSIC_ITEM and normal_sleep_music_item; any other value maps to MORE_MUSIC_ITEM
 * and more_sleep_music_item. convert binds only the normal type, setting the menu name and loading
 * the cover through GlideUtils.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.MusicMenuData;
import com.welnelix.umindsleep.utils.GlideUtils;

import java.util.List;

public class FoundSleepMusicAdapter  extends BaseQuickAdapter<MusicMenuData, BaseViewHolder> {

    public static final int NORMAL_MUSIC_ITEM = 0;
    public static final int MORE_MUSIC_ITEM = 1;
    private Context mContext;

    public FoundSleepMusicAdapter(Context mContext, List<MusicMenuData> musicMenuDatas) {
        super(musicMenuDatas);
        this.mContext = mContext;
        setMultiTypeDelegate(new MultiTypeDelegate<MusicMenuData>() {
            @Override
            protected int getItemType(MusicMenuData musicMenuData) {
                // Any non-zero show mode, not just 1, selects the more layout.
                return musicMenuData.getShowMode()==0?NORMAL_MUSIC_ITEM:MORE_MUSIC_ITEM;
            }
        });
        // registerItemType returns the delegate, so both types are registered in one chained
        // statement.
        getMultiTypeDelegate().registerItemType(NORMAL_MUSIC_ITEM, R.layout.normal_sleep_music_item)
                .registerItemType(MORE_MUSIC_ITEM, R.layout.more_sleep_music_item);
    }


    @Override
    protected void convert(BaseViewHolder viewHolder, MusicMenuData musicMenuData) {
        // MORE_MUSIC_ITEM has no case, so those rows show their inflated layout without any item
        // data.
        switch (viewHolder.getItemViewType()) {
            case NORMAL_MUSIC_ITEM:
                viewHolder.setText(R.id.nameTv, musicMenuData.getMenuName());
                GlideUtils.load(mContext, musicMenuData.getCoverUrl(),
                        (ImageView) viewHolder.getView(R.id.normalIv));
                break;
        }

    }


}
