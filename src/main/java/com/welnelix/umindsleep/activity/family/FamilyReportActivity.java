/*
 * Shows one family member's sleep report as day, week and month pages, or an empty placeholder
 * when viewing is blocked or there is no data. onCreate binds the views, then init reads the
 * member from the FamilyInfo held in AppContext. It copies the id, nickname and avatar into three
 * record fragments and hands them to a ViewPager. The radio group picks the page and whether the
 * share button shows. onResume reloads the title from AppContext, so a remark changed in
 * InfoSettingActivity appears on return.
 */
package com.welnelix.umindsleep.activity.family;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.adapter.PagerFragmentAdapter;
import com.welnelix.umindsleep.entity.family.FamilyInfo;
import com.welnelix.umindsleep.fragment.record.RecordDayFragment;
import com.welnelix.umindsleep.fragment.record.RecordMonthFragment;
import com.welnelix.umindsleep.fragment.record.RecordWeekFragment;
import com.welnelix.umindsleep.utils.IntentUtil;

import java.util.ArrayList;

public class FamilyReportActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.hasReportLayout)
    View hasReportLayout;
    @BindView(R.id.segmentedGroup)
    RadioGroup segmentedGroup;
    @BindView(R.id.dayRb)
    RadioButton dayRb;
    @BindView(R.id.weekRb)
    RadioButton weekRb;
    @BindView(R.id.monthRb)
    RadioButton monthRb;
    @BindView(R.id.hvpContent)
    ViewPager hvpContent;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    @BindView(R.id.ivShare)
    ImageView ivShare;

    /**
     * Holds 0, 1 or 2, matching the INDEX_ constants and the pager positions. onClickShare reads
     * it to pick which fragment shares.
     */
    private int mCurlIndex = 0; // 选中的tab标签下标
    private ArrayList<Fragment> mFragments;

    public static final int INDEX_DAY = 0;
    public static final int INDEX_WEEK = 1;
    public static final int INDEX_MONTH = 2;

    private FamilyInfo familyInfo;
    public int memberId = 0;
    public int age = 18;
    private String memberName = "";
    private String memberAvatar = "";

    //--tab片段
    private RecordDayFragment dayFragment = new RecordDayFragment();
    /**
     * Created with the activity, so the instances placed in the pager are the same ones
     * onClickShare calls into.
     */
    private RecordWeekFragment weekFragment = new RecordWeekFragment();
    private RecordMonthFragment monthFragment = new RecordMonthFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_report);
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        // Must run first: updateTitle is what loads familyInfo, and the next lines would fail on a
        // null reference without it.
        updateTitle();
        memberId = familyInfo.getMemberId();
        age = familyInfo.getAge();
        memberAvatar = familyInfo.getMemberHeadPicUrl();
        // The report appears only when the not-allow type is 0 and hasSleepData is 1. For example,
        // type 1, or hasSleepData 0, falls through to the empty layout.
        if (familyInfo.getNotAllowViewReportTtype() == 0 && familyInfo.getHasSleepData() == 1){
            initHasReport();
        }else {
            initEmptyReport();
        }
        // The inherited title bar's right image opens the settings screen, where the remark and
        // visibility can be changed.
        tblTitle.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(FamilyReportActivity.this, InfoSettingActivity.class);
            }
        });
    }

    /**
     * Reloads familyInfo from AppContext on every call. The title prefers the remark and falls
     * back to the nickname when the remark is null or empty, while memberName always takes the
     * nickname.
     */
    private void updateTitle(){
        familyInfo = AppContext.getInstance().getFamilyInfo();
        String remark = familyInfo.getRemark();
        if (remark == null || remark.isEmpty()){
            remark = familyInfo.getMemberNickName();
        }
        tblTitle.setMiddleText(remark);
        memberName = familyInfo.getMemberNickName();
    }

    private void initEmptyReport(){
        // The pager and the radio listener are left unset here, so the tabs do nothing in the
        // empty state.
        hasReportLayout.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
    }

    private void initHasReport(){
        hasReportLayout.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
        // 状态监听
        segmentedGroup.setOnCheckedChangeListener(this);
        // 初始化三个tab视图
        hvpContent.setOffscreenPageLimit(3);
        initFragment();
        FragmentManager fm = getSupportFragmentManager();
        PagerFragmentAdapter fragmentAdapter = new PagerFragmentAdapter(fm, mFragments);
        hvpContent.setAdapter(fragmentAdapter);
        // Because the listener was attached first, checking dayRb runs onCheckedChanged, which
        // selects page 0 and shows the share button.
        dayRb.setChecked(true);
    }

    private void initFragment() {
        // The add order fixes the page positions: day 0, week 1, month 2, matching INDEX_DAY to
        // INDEX_MONTH. memberName was already filled in by updateTitle.
        mFragments = new ArrayList<>();
        dayFragment.memberId = memberId;
        dayFragment.memberName = memberName;
        dayFragment.memberAvatar = memberAvatar;
        mFragments.add(dayFragment);

        weekFragment.memberId = memberId;
        weekFragment.memberName = memberName;
        weekFragment.memberAvatar = memberAvatar;
        mFragments.add(weekFragment);

        monthFragment.memberId = memberId;
        monthFragment.memberName = memberName;
        monthFragment.memberAvatar = memberAvatar;
        mFragments.add(monthFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so on first launch the title is set twice. On later
        // resumes it picks up a remark saved by InfoSettingActivity.
        updateTitle();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unknown id leaves mCurlIndex as it was, so setCurrentItem below keeps the current
        // page.
        switch (checkedId) {
            case R.id.dayRb: {
                mCurlIndex = INDEX_DAY; // 日
                ivShare.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.weekRb: {
                mCurlIndex = INDEX_WEEK; // 周
                ivShare.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.monthRb: {
                mCurlIndex = INDEX_MONTH; // 月
                // INVISIBLE hides the share button but keeps its space in the layout, so the title
                // bar does not shift.
                ivShare.setVisibility(View.INVISIBLE);
                break;
            }
            default:
                break;
        }
        hvpContent.setCurrentItem(mCurlIndex); // 设置当前tab要显示的页面
    }

    @OnClick(R.id.ivShare)
    public void onClickShare(View view) {
        // Only the day and week indexes are handled, so a click while on month does nothing. Both
        // branches call onShareDayReport on their own fragment.
        switch (mCurlIndex) {
            case INDEX_DAY: // 日
                dayFragment.onShareDayReport();
                break;
            case INDEX_WEEK: // 周
                weekFragment.onShareDayReport();
                break;
        }
    }
}
