/*
 * Shows a grid of music menus fetched over the network and a header box that reflects the shared
 * playback service. On each resume it requests, when online, the favourites menu and the type-3
 * menu list; both OkHttp callbacks parse off the UI thread and post a rebuild that puts the
 * favourites entry in front of the typed menus, inside the list the adapter already holds. The
 * header box's visibility and frame animation follow the PlayService from AppContext and are
 * refreshed on resume and by EventBus messages, which arrive while the activity is registered
 * between initView and onDestroy. Taps open the chosen menu's list or the playing screen, or close
 * the activity.
 */
package com.welnelix.umindsleep.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.better.MusicListActivity;
import com.welnelix.umindsleep.activity.better.MusicPlayingActivity;
import com.welnelix.umindsleep.adapter.better.MusicMenuAdapter;
import com.welnelix.umindsleep.entity.music.CommonMusicMenu;
import com.welnelix.umindsleep.entity.music.MusicFavorModel;
import com.welnelix.umindsleep.entity.music.MusicGuideModel;
import com.welnelix.umindsleep.entity.music.MusicMenuData;
import com.welnelix.umindsleep.eventbusmsg.EventMusic;
import com.welnelix.umindsleep.eventbusmsg.PauseMusicMsg;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.service.PlayService;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.NetUtils;
import com.welnelix.umindsleep.view.noscorll.NoScrollGridView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SleepMusicActivity extends BaseSpecialActivity implements MusicMenuAdapter.InnerItemOnclickListener {
    @BindView(R.id.rlLeft)
    RelativeLayout sleepMusicBack;
    @BindView(R.id.ivRight)
    ImageView musicPlayAnimation;
    @BindView(R.id.musicGridView)
    NoScrollGridView musicGridView;
    private MusicMenuAdapter dataAdapter;
    @BindView(R.id.rlRight)
    RelativeLayout musicPlayingStateField;
    /**
     * combineDatas is the very list the adapter was built with and is refilled in place, while
     * datas is replaced wholesale on the UI thread by parseData.
     */
    private ArrayList<CommonMusicMenu>datas= new ArrayList<CommonMusicMenu>();
    private ArrayList<CommonMusicMenu>combineDatas=new ArrayList<CommonMusicMenu>();
    /**
     * Stays null until startAnim first runs, so stopAnim does nothing before then.
     */
    private AnimationDrawable animationDrawable;
    private CommonMusicMenu datasFavor;
    /**
     * These stay at 1 and 50 in this class, so only the first page of up to 50 menus of each kind
     * is ever requested.
     */
    private int pageIndex=1;
    private int pageSize=50;
    private int type=3;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_sleep_music;
    }

    @Override
    public void initView() {
        // Registered once here and unregistered in onDestroy; the subscriber methods below only
        // fire in between.
        EventBus.getDefault().register(this);
        dataAdapter=new MusicMenuAdapter(this,combineDatas);
        musicGridView.setAdapter(dataAdapter);
        dataAdapter.setOnInnerItemOnClickListener(this);
    }

    private void updateGridView() {
        // When offline, the grid is hidden but keeps its layout space and its last items, and no
        // request is made.
        if(NetUtils.isConnectedNet(this)) {
            musicGridView.setVisibility(View.VISIBLE);
            getMusicMenu(type);
        }else {
            musicGridView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新加载数据
        updateGridView();
        // updateMusicBox runs after updateAnim, so when both set the header box's visibility, the
        // second decision is the one shown.
        updateAnim();
        updateMusicBox();
    }

    /**
     * The favourites entry, once loaded, goes first, then the typed menus. Either response triggers a
     * rebuild from the latest of both. Runs only on the UI thread because it changes adapter data.
     */
    private void updateData() {
        combineDatas.clear();
        if(datasFavor!=null){
            combineDatas.add(datasFavor);
        }
        combineDatas.addAll(datas);
        dataAdapter.setData(combineDatas);
    }


    /**
     * The two requests run concurrently and may answer in either order; each answer rebuilds from
     * whatever both have delivered so far. Failures are ignored, which leaves the grid as it was.
     * The type parameter hides the field of the same name.
     */
    private void getMusicMenu(int type){
        OkhttpUtils.getFavorMusicMenu(pageIndex, pageSize, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //网络访问错误
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //网络访问成功
                String json=response.body().string();
                parseFavorData(json);
            }
        });

        OkhttpUtils.getMusicMenu(type,pageIndex, pageSize, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //网络访问错误
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //网络访问成功
                String json=response.body().string();
                parseData(json);
            }
        });
    }

    private void parseFavorData(String json) {
        MusicFavorModel baseModel=new Gson().fromJson(json,MusicFavorModel.class);
        // Only code 0 replaces the favourites entry; any other code leaves the previous one in
        // place.
        if(baseModel.getCode()==0){//网络访问成功！
            datasFavor=new CommonMusicMenu();
            datasFavor.setFavor(true);
            datasFavor.setData(baseModel.getData());
            if(datasFavor!=null){
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       datasFavor.setFavor(true);
                       updateData();
                   }
               });
            }
        }
    }
    private void parseData(String json){
        MusicGuideModel baseModel=new Gson().fromJson(json,MusicGuideModel.class);
        if(baseModel.getCode()==0){//网络访问成功！
            // If the response holds no list, datas keeps its previous menus and no rebuild is posted.
            final ArrayList<CommonMusicMenu> menus=new ArrayList<CommonMusicMenu>();
            ArrayList<MusicMenuData> datasTemp= baseModel.getData();
            if(datasTemp!=null){
                for (int i=0;i<datasTemp.size();i++){
                    CommonMusicMenu commonMusicMenu=new CommonMusicMenu();
                    commonMusicMenu.setFavor(false);
                    commonMusicMenu.setData(datasTemp.get(i));
                    menus.add(commonMusicMenu);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        datas=menus;
                        updateData();
                    }
                });
            }
        }
    }

    /**
     * Hides the box when there is no service. Otherwise it shows the box when the queue is
     * non-empty or a song is current, and animates only while playing. Example: with an empty
     * queue, a current song and playback paused, the box is visible and the animation is stopped.
     */
    private void updateAnim() {
        if(AppContext.getInstance().getPlayService()==null){
            //如果播放器不存在，动画缺省
            musicPlayingStateField.setVisibility(View.GONE);
        }else {
            if(AppContext.getInstance().getPlayService()==null
                ||(AppContext.getInstance().getPlayService().getPlayMusicList()!=null&&
                        AppContext.getInstance().getPlayService().getPlayMusicList().size()>0)||
                        (AppContext.getInstance().getPlayService().getPlayingMusic()!=null)){//如果播放器为空或者当前列表不为空，或有正在播放的音乐
                musicPlayingStateField.setVisibility(View.VISIBLE);
                if(AppContext.getInstance().getPlayService().isPlaying()){
                    startAnim();
                }else {
                    stopAnim();
                }
            }else {
                musicPlayingStateField.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 打开动画
     */
    private void startAnim() {
        // Each start loads the drawable again and casts it, so music_anim must be an
        // animation-list resource or the cast fails.
        musicPlayAnimation.setImageResource(R.drawable.music_anim);// 设置前景图片
        animationDrawable = (AnimationDrawable) musicPlayAnimation.getDrawable();// 获得前景
        animationDrawable.start();// 开始播放动画
    }
    /**
     * 停止动画
     */
    private void stopAnim() {
        // 避免空指针的情况
        if (animationDrawable != null) {
            animationDrawable.stop();
            // Swaps in the still image because a stopped AnimationDrawable keeps showing whatever
            // frame it stopped on.
            musicPlayAnimation.setImageResource(R.mipmap.music_2);
        }
    }


    @OnClick({R.id.rlLeft, R.id.rlRight})
    protected void onClick(View view) {
        // Ids other than the two bound in the binding class fall through with no action.
        switch (view.getId()) {
            case R.id.rlLeft:
                IntentUtil.finish(this);
                break;
            case R.id.rlRight:
                IntentUtil.startActivity(this,MusicPlayingActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the animation before unregistering ends the frame loop together with the
        // screen.
        stopAnim();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * 点击Item局部按钮的回调方法
     *
     * @param position 点击的item位置
     */
    @Override
    public void itemClick(int position) {
        // Position 0 is the favourites entry once it has loaded, because updateData puts it first.
        CommonMusicMenu item=combineDatas.get(position);
        Bundle bundle=new Bundle();
        // The whole entry is passed as a Serializable extra, and its data id is also put
        // separately under its own key.
        bundle.putSerializable("musicMenuData",item);
        bundle.putInt("music_menu_id", item.getData().getId());
        IntentUtil.startActivity(this,MusicListActivity.class,bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PauseMusicMsg msg) {
        // Only the animation stops; the box keeps its current visibility.
        stopAnim();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusic(EventMusic msg) {
        // A list change recomputes only the box's visibility, while an emptied list goes through
        // updateAnim, which also sets the animation.
        if(msg.getType()== EventMusic.TYPE.MUSIC_LIST_CHANGE){
            updateMusicBox();
        }
        if (msg.getType()== EventMusic.TYPE.MUSIC_LIST_EMPTY){
            updateAnim();
        }
    }

    /**
     * Leaves the box unchanged when there is no service. An empty queue with nothing playing hides
     * it, and an empty list while playing shows it; otherwise checkPlayList on the current list
     * decides. Unlike updateAnim, it never touches the animation.
     */
    private void updateMusicBox() {
        PlayService playService=AppContext.getInstance().getPlayService();
        if(playService==null){
            return;
        }
        if(playService.playMusicListIsEmpty()&&!(playService.isPlaying())){
            musicPlayingStateField.setVisibility(View.GONE);
        }else {
            if(playService.getPlayMusicList().isEmpty()&&playService.isPlaying()){
                musicPlayingStateField.setVisibility(View.VISIBLE);
            }else {
                if(!(playService.checkPlayList(playService.getPlayMusicList()))){
                    musicPlayingStateField.setVisibility(View.GONE);
                }else {
                    musicPlayingStateField.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
