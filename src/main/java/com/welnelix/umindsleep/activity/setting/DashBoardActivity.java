/*
 * Lets the user reorder six metric cards in a GridLayout by long-pressing one card and dragging it
 * onto another. The order lives in types, a list of type numbers by slot, read from SPHelper under
 * "DASHBOARD" with a default of "4,5,3,1,0,2". sortByTypes lays the cards out from that array and
 * tags each card with its slot. Dropping a card swaps two entries and lays the grid out again. The
 * confirm button saves the order and posts an UpdateSortMsg before going back; the title bar's
 * right text resets to the default order.
 */
package com.welnelix.umindsleep.activity.setting;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.eventbusmsg.UpdateSortMsg;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.view.progressbar.ArcProgress;

import org.greenrobot.eventbus.EventBus;

public class DashBoardActivity extends BaseActivity {
    @BindView(R.id.llHind)
    LinearLayout llHind;
    @BindView(R.id.rlHeart)
    RelativeLayout rlHeart;
    @BindView(R.id.rlBmi)
    RelativeLayout rlBmi;
    @BindView(R.id.rlSpo2)
    RelativeLayout rlSpo2;
    @BindView(R.id.rlSnore)
    RelativeLayout rlSnore;
    @BindView(R.id.rlPosition)
    RelativeLayout rlPosition;
    @BindView(R.id.rlMove)
    RelativeLayout rlMove;
    @BindView(R.id.bConfirm)
    Button bConfirm;

    @BindView(R.id.apHeart)
    ArcProgress apHeart;
    @BindView(R.id.apBmi)
    ArcProgress apBmi;
    @BindView(R.id.apSpo2)
    ArcProgress apSpo2;
    @BindView(R.id.apSnore)
    ArcProgress apSnore;
    @BindView(R.id.apPosition)
    ArcProgress apPosition;
    @BindView(R.id.apMove)
    ArcProgress apMove;

    /**
     * vDragging is the long-pressed card; vLocation is the card the drag currently hovers over, or
     * null when it is over none.
     */
    private View vDragging, vLocation;
    /**
     * Maps a type number to its card id: 0 heart, 1 BMI, 2 SpO2, 3 snore, 4 position, 5 move.
     */
    private int[] views = new int[]{
            R.id.rlHeart, R.id.rlBmi, R.id.rlSpo2, R.id.rlSnore, R.id.rlPosition, R.id.rlMove
    };

    /**
     * types[i] is the type number shown in slot i.
     */
    private String[] types = new String[0];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        ButterKnife.bind(this);
        initView();
        initData();
        initDrag();
    }

    private void initView() {
        llHind.setVisibility(View.VISIBLE);
        apHeart.setProgressTarget(apHeart.getMax() / 2);
        apBmi.setProgressTarget(apBmi.getMax() / 2);
        apSpo2.setProgressTarget(apSpo2.getMax() / 2);
        apSnore.setProgressTarget(apSnore.getMax() / 2);
        apPosition.setProgressTarget(apPosition.getMax() / 2);
    }

    private void initData() {
        // Each entry must be a number from 0 to 5, or sortByTypes throws.
        String sort = SPHelper.getString("DASHBOARD", "4,5,3,1,0,2");
        types = sort.split(",");
        sortByTypes(types);
        tblTitle.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves and broadcasts the default order at once, then rebuilds types and the
                // layout from it.
                updateSort("4,5,3,1,0,2");
                types = "4,5,3,1,0,2".split(",");
                sortByTypes(types);
            }
        });
    }

    /**
     * Places each card by slot and tags it with the slot index that the drop handler reads. With
     * the default order, slot 0 puts the position card at row 0 column 0, slot 1 the move card at
     * row 0 column 2, and slot 4 the heart card at row 3 (4/2+1) column 0.
     */
    private void sortByTypes(String[] types) {
        for (int i = 0; i < types.length; i++) {
            int index = Integer.parseInt(types[i]);
            View v = findViewById(views[index]);
            v.setTag(String.valueOf(i));
            // Two cards per row; the last pair is placed one row further down
            int rowOffset = 0;
            if (i >= 4) {
                rowOffset = 1;
            }
            int row = i / 2 + rowOffset;
            int column = 0;
            if (i % 2 != 0) {
                column = 2;
            }
            GridLayout.LayoutParams params = (GridLayout.LayoutParams) v.getLayoutParams();
            params.rowSpec = GridLayout.spec(row);
            params.columnSpec = GridLayout.spec(column, 1.0F);
            v.setLayoutParams(params);
        }
    }

    private void initDrag() {
        setOnDragListener(rlHeart);
        setOnDragListener(rlBmi);
        setOnDragListener(rlSpo2);
        setOnDragListener(rlSnore);
        setOnDragListener(rlPosition);
        setOnDragListener(rlMove);
    }

    private void setOnDragListener(final ViewGroup viewGroup) {
        // The tag read here is the slot index that sortByTypes set in initData; only the clip text
        // uses it, while the drop logic reads the live tags.
        final String type = (String) viewGroup.getTag();
        viewGroup.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipData clipData = ClipData.newPlainText(viewGroup.getClass().getSimpleName(), type);
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(viewGroup);
                // startDragAndDrop exists from API 24; older versions use startDrag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    viewGroup.startDragAndDrop(clipData, shadowBuilder, null, 0);
                } else {
                    viewGroup.startDrag(clipData, shadowBuilder, null, 0);
                }
                // Remembered so the drop handler knows which card is moving.
                vDragging = viewGroup;
                return true;
            }
        });
        viewGroup.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        vLocation = v;
                        v.setBackgroundResource(R.drawable.background_card_cyan);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundResource(R.drawable.background_card);
                        vLocation = null;
                        break;
                    // DRAG_ENDED reaches every card, so the vLocation == v check makes the swap
                    // run once, in the hovered card's listener, and dropping a card on itself does
                    // nothing. Dropping slot 0 onto slot 4 turns 4,5,3,1,0,2 into 0,5,3,1,4,2.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundResource(R.drawable.background_card);
                        if (vDragging != null && vLocation != null && vDragging != vLocation && vLocation == v) {
                            LogUtil.i(TAG, "switch " + vDragging.getTag() + " " + vLocation.getTag());
                            int dragging = Integer.parseInt((String) vDragging.getTag());
                            int location = Integer.parseInt((String) vLocation.getTag());
                            String type = types[dragging];
                            types[dragging] = types[location];
                            types[location] = type;
                            sortByTypes(types);
                        }
                        break;
                }
                // Returning true for every action, including DRAG_STARTED, keeps each card
                // receiving the later drag events.
                return true;
            }
        });
    }

    @OnClick(R.id.bConfirm)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bConfirm:
                // Joins types with commas and no trailing comma, for example 0,5,3,1,4,2.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < types.length; i++) {
                    sb.append(types[i]);
                    sb.append(i == types.length - 1 ? "" : ",");
                }
                updateSort(sb.toString());
                onBackPressed();
                break;
        }
    }

    /**
     * Persists the order and posts UpdateSortMsg(1) on the default EventBus so subscribers can
     * re-read it.
     */
    private void updateSort(String sort) {
        LogUtil.i(TAG, "updateSort " + sort);
        SPHelper.putString("DASHBOARD", sort);
        EventBus.getDefault().post(new UpdateSortMsg(1));
    }
}
