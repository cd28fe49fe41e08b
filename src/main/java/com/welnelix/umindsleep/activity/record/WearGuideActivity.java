/*
 * Shows a five-page wear guide that the user can move through by swiping or with the back and next
 * buttons. A single index field is shared by both paths. The buttons change it directly, while the
 * ViewPager listener overwrites it on every page selection. After each change, changeState clamps
 * the index and brings the dots, the number label, the next button and the pager's current page
 * into line with it. Pressing next on the last page saves a completion flag. When opened with
 * "auto", it also closes ConnectDeviceActivity and brings SleepActivity forward before finishing.
 */
package com.welnelix.umindsleep.activity.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.adapter.DataPagerAdapter;
import com.welnelix.umindsleep.utils.ActManager;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 【佩戴导引界面】
 */
public class WearGuideActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.wearBackIv)
    ImageButton wearBackIv;
    @BindView(R.id.wearNextIv)
    Button wearNextIv;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.tvNumber)
    TextView tvNumber;

    /**
     * Current page, 0 to 4. In onClick it can briefly reach 5, and that value triggers finishing.
     */
    private int index = 0;
    /**
     * Its length sets the page count. dots and the inflated pages must each have at least this
     * many entries.
     */
    private String[] numbers = {"①", "②", "③", "④", "⑤"};// 1 2 3 4 5

    private List<ImageView> dots;
    private List<ImageView> imageViews;
    /**
     * Taken from the "auto" extra. It picks the last page's button text and decides whether
     * finishing also launches SleepActivity.
     */
    private boolean isAuto = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wear_guide);
        ButterKnife.bind(this);

        StatusBarUtil.setColorNoTranslucent(this, parseColor(R.color.background_white));

        StatusBarUtil.setStatusBarTextColor(this, true);

        if (getIntent().hasExtra("auto")) {
            isAuto = getIntent().getBooleanExtra("auto", false);
        }
        // Must run after ButterKnife.bind, because initGuide uses viewPager.
        initGuide();
    }

    @OnClick({R.id.wearBackIv, R.id.wearNextIv})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wearBackIv:
                // Back is clamped at the first page. For example, index 0 becomes -1 and is reset
                // to 0.
                index--;
                if (index < 0) {
                    index = 0;
                }
                changeState();
                break;
            case R.id.wearNextIv:
                // On the last page index goes from 4 to 5, which equals numbers.length, so the
                // guide finishes instead of calling changeState.
                index++;
                if (index == numbers.length) {
                    // The flag is saved whether or not isAuto is set.
                    SPHelper.putBoolean("is_connect_guide_over", true);
                    if (isAuto) {
                        ActManager.getAppManager().finishActivity(ConnectDeviceActivity.class);
                        Intent intent = new Intent(this.getActivity(), SleepActivity.class);
                        // REORDER_TO_FRONT brings an existing SleepActivity in the task forward
                        // instead of stacking a new copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        IntentUtil.startActivity(this.getActivity(), intent);
                    }
                    finish();
                } else {
                    changeState();
                }

                break;
        }
    }

    private void initGuide() {
        DataPagerAdapter pagerAdapter = new DataPagerAdapter(showView());
        viewPager.setAdapter(pagerAdapter);
        dots = new ArrayList<>();
        dots.add((ImageView) findViewById(R.id.dot1));
        dots.add((ImageView) findViewById(R.id.dot2));
        dots.add((ImageView) findViewById(R.id.dot3));
        dots.add((ImageView) findViewById(R.id.dot4));
        dots.add((ImageView) findViewById(R.id.dot5));

        imageViews = new ArrayList<>();
        imageViews.add((ImageView) findViewById(R.id.Iv1));
        imageViews.add((ImageView) findViewById(R.id.Iv2));
        imageViews.add((ImageView) findViewById(R.id.Iv3));
        imageViews.add((ImageView) findViewById(R.id.Iv4));
        imageViews.add((ImageView) findViewById(R.id.Iv5));

        // The listener is attached before the first page is set, so swipes from then on update
        // index.
        viewPager.setOnPageChangeListener(showPageChange);
        viewPager.setCurrentItem(0);
        clearFocus();// 所有圆点取消选中状态
        setFocus(0); // 设置当前引导页为选中状态
    }

    // ViewPager滑动绑定分页控制器
    ViewPager.OnPageChangeListener showPageChange = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int state) {


        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // 当前页为被选中状态
        public void onPageSelected(int index) {
            // Swipes write the shared index, so the next button press continues from the page the
            // user swiped to.
            WearGuideActivity.this.index = index;
            changeState();
        }
    };

    private ArrayList<View> showView() {
        ArrayList<View> views = new ArrayList<View>();
        LayoutInflater lf = LayoutInflater.from(this);

        // Each page is inflated with no parent. The list order is the page order, so wear_guide1
        // is page 0.
        View v1 = lf.inflate(R.layout.wear_guide1, null);
        View v2 = lf.inflate(R.layout.wear_guide2, null);
        View v3 = lf.inflate(R.layout.wear_guide3, null);
        View v4 = lf.inflate(R.layout.wear_guide4, null);
        View v5 = lf.inflate(R.layout.wear_guide5, null);

        views.add(v1);
        views.add(v2);
        views.add(v3);
        views.add(v4);
        views.add(v5);
        return views;
    }

    // 设置当前引导页的圆点为选中状态
    private void setFocus(int num) {
        // num must be a valid dots position, 0 to 4.
        dots.get(num).setImageResource(R.drawable.wear_focus);
    }

    // 所有圆点取消选中状态
    private void clearFocus() {
        for (int i = 0; i < numbers.length; i++)
            dots.get(i).setImageResource(R.drawable.wear_not_focus);
    }

    private void changeState() {
        // Only the upper bound is clamped here, for example 5 becomes 4. Callers keep index at 0
        // or above.
        index = index >= numbers.length ? numbers.length - 1 : index;
        clearFocus();
        setFocus(index);
        // The next button is visible only on the last page, index 4. Its text depends on isAuto.
        if (index == numbers.length - 1) {
            if (isAuto) {
                wearNextIv.setText(R.string.experience_now);
            } else {
                wearNextIv.setText(R.string.i_known);
            }
            wearNextIv.setVisibility(View.VISIBLE);
        } else {
            wearNextIv.setVisibility(View.INVISIBLE);
        }
        // The pager moves after the clamp, so setCurrentItem always receives a valid page.
        viewPager.setCurrentItem(index);
        tvNumber.setText(numbers[index]);
    }
}
