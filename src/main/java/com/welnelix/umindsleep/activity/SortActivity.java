/*
 * Lets the user reorder channels by long-press dragging rows of a vertical list. The channel list
 * is loaded from ChannelUtils before the adapter is built, so the activity and the adapter share
 * one list object. Each drag step swaps entries in that list, refreshes the rows and saves the
 * whole list back through ChannelUtils. When the screen pauses after at least one move, an
 * UpdateSortMsg is posted on the default EventBus.
 */
package com.welnelix.umindsleep.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.adapter.SortAdapter;
import com.welnelix.umindsleep.entity.Channel;
import com.welnelix.umindsleep.eventbusmsg.UpdateSortMsg;
import com.welnelix.umindsleep.utils.ChannelUtils;
import com.welnelix.umindsleep.utils.UIUtils;
import com.welnelix.umindsleep.view.TitleBarLayout;
import com.welnelix.umindsleep.view.recyleview.RecycleViewDivider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SortActivity extends BaseActivity {
    @BindView(R.id.mTitleBar)
    TitleBarLayout mTitleBar;
    @BindView(R.id.rv)
    RecyclerView rv;
    private SortAdapter adapter;
    private List<Channel> list = new ArrayList<>();
    /**
     * Set by the first drag move and never reset, so every later pause of this screen posts the
     * update message again.
     */
    private boolean isChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mTitleBar.setMiddleText(getText(R.string.sort));
        mTitleBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run before initRv, because the adapter is built over whatever list object the field
        // holds at that moment; loading afterwards would leave the adapter on the empty initial
        // list.
        updateData();
        initRv();
    }

    /**
     * 初始化话recycleview
     */
    private void initRv() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, R.drawable.divider, UIUtils.dp2px(this, 20.0F)));
        adapter = new SortAdapter(list);
        rv.setAdapter(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {//是否支持长按拖拽
                return true;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {//设置条目拖拽的方向
                int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;//只支持上下拖拽
                int swipeFlag = 0;//不支持滑动
                return makeMovementFlags(dragFlag, swipeFlag);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {//当拖拽的时候回调这个方法
                // Swaps the two positions in the shared list first, so the adapter's data already
                // matches when it is told the row moved; dragging a row from position 2 to 3 swaps
                // entries 2 and 3.
                Collections.swap(list, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                // Persists the full order after every single step, not only when the drag ends.
                ChannelUtils.saveChannels(list);
                isChange = true;
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }
        });

        itemTouchHelper.attachToRecyclerView(rv);
    }

    /**
     * 数据初始化
     */
    private void updateData() {
        list = ChannelUtils.getChannels(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing is posted if the user opened the screen but moved no row.
        if (isChange) {
            EventBus.getDefault().post(new UpdateSortMsg(0));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
