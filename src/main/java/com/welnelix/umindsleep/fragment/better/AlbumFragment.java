/*
 * Shows music playlists in a grid and opens either the favourites screen or a single playlist's
 * track list. Callers push MusicMenuData rows in through addData, which wraps each one in a
 * CommonMusicMenu the adapter can display, and clear them with clearData. Item taps arrive through
 * the adapter's inner-item callback, and a RESULT_OK coming back from the track list restarts the
 * inherited refresh layout.
 */
package com.welnelix.umindsleep.fragment.better;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.better.MusicLikeActivity;
import com.welnelix.umindsleep.activity.better.MusicListActivity;
import com.welnelix.umindsleep.adapter.better.MusicMenuAdapter;
import com.welnelix.umindsleep.entity.music.CommonMusicMenu;
import com.welnelix.umindsleep.entity.music.MusicMenuData;
import com.welnelix.umindsleep.fragment.base.BaseFoundFragment;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends BaseFoundFragment implements MusicMenuAdapter.InnerItemOnclickListener {
    @BindView(R.id.musicGridView)
    GridView musicGridView;

    /**
     * Wrapper rows shared with the adapter; addData and clearData change it in place so the
     * adapter sees every update.
     */
    private ArrayList<CommonMusicMenu> datas = new ArrayList<>();
    private MusicMenuAdapter dataAdapter;

    /**
     * Matched in onActivityResult to recognise a return from the playlist screen.
     */
    private int REQUEST_CODE_ALBUM= 0;

    private void initAdapter() {
        dataAdapter = new MusicMenuAdapter(mActivity,datas);
        musicGridView.setAdapter(dataAdapter);
        // This fragment handles row taps itself through itemClick.
        dataAdapter.setOnInnerItemOnClickListener(this);
        ListUtils.listenEmpty(musicGridView);
    }

    public void clearData(){
        datas.clear();
        if (this.dataAdapter != null)
            this.dataAdapter.notifyDataSetChanged();
    }

    /**
     * Each incoming item gets a new wrapper, so three MusicMenuData items add three rows after any
     * existing ones; the adapter is notified only if it has been created.
     */
    public void addData(List<MusicMenuData> list){
        for (MusicMenuData musicMenuData : list) {
            CommonMusicMenu data = new CommonMusicMenu();
            data.setData(musicMenuData);
            datas.add(data);
        }
        if(dataAdapter != null)
            dataAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView(View parent) {
        initAdapter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sleep_music_content;
    }

    @OnClick({R.id.llFavorite})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.llFavorite:
                // The favourites entry opens its screen directly and expects no result.
                IntentUtil.startActivity(getActivity(), MusicLikeActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void itemClick(int position) {
        // Sends both the whole wrapper and the playlist id as extras so the list screen can read
        // either one.
        CommonMusicMenu data = datas.get(position);
        Intent intent = new Intent(getActivity(),MusicListActivity.class);
        intent.putExtra("musicMenuData",data);
        intent.putExtra("music_menu_id",data.getData().getId());
        IntentUtil.startFragmentForResult(this,intent,REQUEST_CODE_ALBUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ALBUM) {
                mRefreshLayout.beginRefreshing();
            }
        }
    }
}
