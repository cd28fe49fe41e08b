/*
 * Edits one alarm clock, either a new one or one passed in as the "clockInfo" extra, and saves it
 * to the database and to the alarm manager. onCreate loads the user's clocks, then initViews fills
 * the two-digit hour and minute labels and wires the save action. initEvents then sets up the
 * pickers and fills the form either from the edited clock or with new-clock defaults. Saving
 * checks the chosen time against the loaded clocks, then addAndUpdateClock writes the row, cancels
 * the clock's old alarm and, if the clock is on, sets one for today or tomorrow. The ring row asks
 * for audio permission, opens SelectRingActivity and takes its result in onActivityResult.
 */
package com.welnelix.umindsleep.activity.clock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.databaselib.bean.ClockBean;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.utils.AlarmManagerUtil;
import com.welnelix.umindsleep.utils.CheckPermission;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.UIUtils;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.view.TitleBarLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 闹钟设置Activity
 *
 */
public class ClockSettintActivity extends BaseActivity {
    /**
     * The bar's right text acts as the save action; its listener is set in initViews.
     */
    @BindView(R.id.top_bar)
    TitleBarLayout topBar;
    /**
     * 小时数据
     */
    private String[] hours = new String[24];
    /**
     * 分钟数据
     */
    private String[] minutes = new String[60];
    /**
     * 小时选择器
     */
    @BindView(R.id.np_hour)
    NumberPicker npHour;
    /**
     * 分钟选择器
     */
    @BindView(R.id.np_minute)
    NumberPicker npMinute;
    /**
     * 闹钟开关
     */
    @BindView(R.id.clock_on)
    Switch clockOn;
    /**
     * Tapping this row asks for audio permission and then opens the ring picker.
     */
    @BindView(R.id.rl_ring)
    RelativeLayout rlRing;
    /**
     * 震动开关
     */
    @BindView(R.id.vibration_on)
    Switch vibrationOn;
    /**
     * 周一
     */
    @BindView(R.id.cb_mon)
    CheckBox cbMon;
    /**
     * 周二
     */
    @BindView(R.id.cb_tue)
    CheckBox cbTue;
    /**
     * 周三
     */
    @BindView(R.id.cb_wed)
    CheckBox cbWed;
    /**
     * 周四
     */
    @BindView(R.id.cb_thu)
    CheckBox cbThu;
    /**
     * 周五
     */
    @BindView(R.id.cb_fri)
    CheckBox cbFri;
    /**
     * 周六
     */
    @BindView(R.id.cb_sat)
    CheckBox cbSat;
    /**
     * 周日
     */
    @BindView(R.id.cb_sun)
    CheckBox cbSun;
    /**
     * 删除闹钟
     */
    @BindView(R.id.btn_delete_clock)
    Button btnDeleteClock;
    /**
     * 闹钟铃声
     */
    @BindView(R.id.seleced_ring)
    TextView selectedRing;

    /**
     * Two-digit picker labels such as "07". They are set at the end of initEvents and on each
     * picker change, and are parsed back to ints on save.
     */
    private String hour;
    private String minute;

    /**
     * Handed to the ring picker as its starting choice and replaced by the picker's result; the
     * saved ring name is read from the label text instead.
     */
    private String ringName;

    /**
     * Starts as Constants.DEFAULT_RING_PATH and is replaced by the edited clock's path or the
     * picker's result. It is saved as the clock path and used as the base of the path given to
     * setAlarm.
     */
    private String ringPath;
    /**
     * 使用默认铃声所需要的铃声
     */
    private String defaultRingName;
    /**
     * 正在编辑的闹钟，新建闹钟时为空
     */
    private ClockBean clockInfo = null;
    public Bundle bundle = new Bundle();
    /**
     * 闹钟ID
     */
    private int clockNum = 0;
    /**
     * 闹钟列表
     */
    private List<ClockBean> clockList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_setting);
        // Null when a new clock is being added; initEvents, the save check, delete and
        // addAndUpdateClock all branch on this.
        clockInfo = (ClockBean) getIntent().getSerializableExtra("clockInfo");

        // ringName and ringPath start at the defaults and are overwritten in initEvents when a
        // clock is edited.
        defaultRingName = getString(R.string.ring_default);
        ringName=defaultRingName;
        //默认的铃声路径
        ringPath = Constants.DEFAULT_RING_PATH;
        //所有的闹钟列表
        clockList = DBManager.getInstance().queryClocks(UserInfoManager.getUserId());
        // initViews must run first, because it fills the hours and minutes arrays that initEvents
        // gives to the pickers. clockList is read only once, just above, so the duplicate check on
        // save sees the clocks as they were when the screen opened.
        initViews();
        initEvents();
    }


    /**
     * 初始化组件
     */
    private void initViews() {
        UIUtils.setNumberPickerDividerColor(this, npHour);
        UIUtils.setNumberPickerDividerHeight(npHour);
        UIUtils.setNumberPickerDividerColor(this, npMinute);
        UIUtils.setNumberPickerDividerHeight(npMinute);

        // Zero-pads to two digits so the labels read 00 to 23; initEvents rebuilds the same format
        // to find a picker index.
        for (int i = 0; i < hours.length; i++) {
            if (i < 10) {
                hours[i] = "0" + i;
            } else {
                hours[i] = "" + i;
            }
        }

        // Minutes use the same padding, 00 to 59.
        for (int i = 0; i < minutes.length; i++) {
            if (i < 10) {
                minutes[i] = "0" + i;
            } else {
                minutes[i] = "" + i;
            }
        }

        topBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hour and minute are not null here, since initEvents sets them from the pickers
                // before any tap.
                int hour1 = Integer.parseInt(hour);
                int minute1 = Integer.parseInt(minute);

                boolean isCompare = false;
                boolean isCompareTime = false;
                // Stops at the first clock with the same hour and minute; days of the week are not
                // compared. isCompareTime marks that the match is the clock being edited, so
                // re-saving an unchanged 07:30 clock finds itself and is allowed.
                for (ClockBean clockBean : clockList) {
                    if (hour1 == clockBean.getClockHour() && minute1 == clockBean.getClockMinute()) {
                        isCompare = true;
                        if (clockInfo != null && clockInfo.getId() == clockBean.getId()) {
                            isCompareTime = true;
                        }
                        break;
                    }
                }
                // A match blocks a new clock, and blocks an edit unless the match is that same
                // clock. Otherwise both branches below store the clock and close the screen.
                if (isCompare && clockInfo == null) {
                    Toast.makeText(ClockSettintActivity.this, "闹钟设置重复", Toast.LENGTH_SHORT).show();
                } else if (isCompare && !isCompareTime) {
                    Toast.makeText(ClockSettintActivity.this, "闹钟设置重复", Toast.LENGTH_SHORT).show();
                } else
                    //说明是从编辑界面过来的
                    if (clockInfo != null) {
                        addAndUpdateClock();
                        IntentUtil.finish(ClockSettintActivity.this);
                        //添加界面
                    } else {
                        addAndUpdateClock();
                        IntentUtil.finish(ClockSettintActivity.this);
                    }
            }
        });
    }

    private void initEvents() {
        npHour.setDisplayedValues(hours);
        npHour.setMinValue(0);
        npHour.setMaxValue(hours.length - 1);
        // Keeps the picker's text field from taking focus, so values can only be scrolled, not
        // typed.
        npHour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        npHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The picker value is an index into the label array, e.g. 7 gives "07".
                hour = hours[newVal];
            }
        });

        npMinute.setDisplayedValues(minutes);
        npMinute.setMinValue(0);
        npMinute.setMaxValue(minutes.length - 1);
        npMinute.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        npMinute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                minute = minutes[newVal];
            }
        });

        if (clockInfo != null) {
            int setHour = clockInfo.getClockHour();
            int setMinute = clockInfo.getClockMinute();
            // Rebuilds the padded label to find its index, e.g. hour 7 gives "07" and index 7.
            npHour.setValue(getPickerIndex(hours, setHour < 10 ? "0" + setHour : setHour + ""));
            npMinute.setValue(getPickerIndex(minutes, setMinute < 10 ? "0" + setMinute : setMinute + ""));

            // A stored day flag of 1 means on; any other value leaves the box unchecked.
            cbMon.setChecked(clockInfo.getMonday() == 1);
            cbTue.setChecked(clockInfo.getTuesday() == 1);
            cbWed.setChecked(clockInfo.getWednesday() == 1);
            cbThu.setChecked(clockInfo.getThursday() == 1);
            cbFri.setChecked(clockInfo.getFriday() == 1);
            cbSat.setChecked(clockInfo.getSaturday() == 1);
            cbSun.setChecked(clockInfo.getSunday() == 1);
            selectedRing.setText(clockInfo.getClockRing());
            clockOn.setChecked(clockInfo.getOpenClock() == 1);
            vibrationOn.setChecked(clockInfo.getVibration() == 1);
            ringName = clockInfo.getClockRing();
            ringPath = clockInfo.getClockPath();
        } else {
            // A new clock repeats on every day by default and has nothing to delete, so the delete
            // button is hidden.
            cbMon.setChecked(true);
            cbTue.setChecked(true);
            cbWed.setChecked(true);
            cbThu.setChecked(true);
            cbFri.setChecked(true);
            cbSat.setChecked(true);
            cbSun.setChecked(true);
            btnDeleteClock.setVisibility(View.GONE);
        }
        // The change listeners fire only when the user scrolls, so the strings are seeded from the
        // current values here. Without this, saving with untouched pickers would parse null and
        // throw.
        hour = hours[npHour.getValue()];
        minute = minutes[npMinute.getValue()];
    }

    @OnClick({R.id.btn_delete_clock, R.id.rl_ring})
    protected void onClick(View v) {
        switch (v.getId()) {
            //删除闹钟
            case R.id.btn_delete_clock:
                // With no clock being edited there is nothing stored, so the screen just closes.
                if (clockInfo != null) {
                    int deleteClockId = clockInfo.getId();
                    DBManager.getInstance().deleteClock(UserInfoManager.getUserId(), deleteClockId);
                    // The alarm is cancelled with the same id that addAndUpdateClock sets it with.
                    AlarmManagerUtil.cancelAlarm(this, AlarmManagerUtil.ALARM_ACTION, deleteClockId);
                }
                IntentUtil.finish(this);
                break;
            case R.id.rl_ring:
                requestMorePermission();
                break;
        }
    }

    /**
     * 添加和编辑闹钟
     */
    private void addAndUpdateClock() {
        // Builds the whole row from the form. The ring name comes from the label text, not from
        // ringName.
        ClockBean clockBean = new ClockBean();
        clockBean.setUserId(UserInfoManager.getUserId());
        clockBean.setClockHour(Integer.parseInt(hour));
        clockBean.setClockMinute(Integer.parseInt(minute));
        clockBean.setMonday(cbMon.isChecked() ? 1 : 0);
        clockBean.setTuesday(cbTue.isChecked() ? 1 : 0);
        clockBean.setWednesday(cbWed.isChecked() ? 1 : 0);
        clockBean.setThursday(cbThu.isChecked() ? 1 : 0);
        clockBean.setFriday(cbFri.isChecked() ? 1 : 0);
        clockBean.setSaturday(cbSat.isChecked() ? 1 : 0);
        clockBean.setSunday(cbSun.isChecked() ? 1 : 0);
        clockBean.setOpenClock(clockOn.isChecked() ? 1 : 0);
        clockBean.setVibration(vibrationOn.isChecked() ? 1 : 0);
        clockBean.setClockPath(ringPath);
        clockBean.setClockRing(selectedRing.getText().toString());
        if (clockInfo == null) {
            //添加闹钟
            DBManager.getInstance().insertNewClock(clockBean);
            // The id is found by reloading the user's clocks and matching the time. The loop does
            // not stop early, so with several matches the last one in query order wins.
            List<ClockBean> clocks = DBManager.getInstance().queryClocks(UserInfoManager.getUserId());
            for (ClockBean clock : clocks) {
                if (clock.getClockHour() == Integer.parseInt(hour) && clock.getClockMinute() == Integer.parseInt(minute)) {
                    clockNum = clock.getId();
                }
            }
        } else {
            //更新闹钟
            clockBean.setId(clockInfo.getId());
            // Keeps the edited clock's id, so updateClock changes that row and the alarm is set
            // under the same id.
            DBManager.getInstance().updateClock(clockBean);
            //闹钟ID
            clockNum = clockInfo.getId();
        }
        // Day numbers run from Monday 1 to Sunday 7 and are added in ascending order, which the
        // search below relies on.
        List<Integer> dayList = new ArrayList<Integer>();
        if (clockBean.getMonday() == 1) {
            dayList.add(1);
        }
        if (clockBean.getTuesday() == 1) {
            dayList.add(2);
        }
        if (clockBean.getWednesday() == 1) {
            dayList.add(3);
        }
        if (clockBean.getThursday() == 1) {
            dayList.add(4);
        }
        if (clockBean.getFriday() == 1) {
            dayList.add(5);
        }
        if (clockBean.getSaturday() == 1) {
            dayList.add(6);
        }
        if (clockBean.getSunday() == 1) {
            dayList.add(7);
        }
        //当天是星期几（周一为1，周日为7）
        int chooseDay = 1;
        // Calendar counts Sunday as 1 and Saturday as 7; this remaps it to Monday 1 to Sunday 7 to
        // match dayList, e.g. Calendar.SUNDAY gives 7.
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (Calendar.SUNDAY == dayOfWeek) {
            chooseDay = 7;
        } else if (Calendar.MONDAY == dayOfWeek) {
            chooseDay = 1;
        } else if (Calendar.TUESDAY == dayOfWeek) {
            chooseDay = 2;
        } else if (Calendar.WEDNESDAY == dayOfWeek) {
            chooseDay = 3;
        } else if (Calendar.THURSDAY == dayOfWeek) {
            chooseDay = 4;
        } else if (Calendar.FRIDAY == dayOfWeek) {
            chooseDay = 5;
        } else if (Calendar.SATURDAY == dayOfWeek) {
            chooseDay = 6;
        }

        // The entry saved before goes; an open clock is set anew below.
        AlarmManagerUtil.cancelAlarm(this, AlarmManagerUtil.ALARM_ACTION, clockNum);
        //打开了闹钟
        if (clockBean.getOpenClock() == 1) {
            //震动闹钟
            if (clockBean.getVibration() == 1) {
                // The path passed to setAlarm gets the suffix "2" when vibration is on and "1"
                // otherwise.
                String alarmRingPath = clockBean.getClockPath() + "2";
                // Only today or tomorrow can be scheduled, and only the first such day. On Sunday
                // Sunday (7) is looked for, else Monday (1). Otherwise, with today Wednesday (3)
                // and days {5, 6}, neither is 3 or 4, so no alarm is set here.
                if (chooseDay == 7) {
                    for (int i = 0; i < dayList.size(); i++) {
                        if (dayList.get(i) == (dayList.contains(7) ? 7 : 1)) {
                            AlarmManagerUtil.setAlarm(ClockSettintActivity.this, 2,
                                    Integer.parseInt(hour), Integer.parseInt(minute), clockNum, dayList.get(i), alarmRingPath, 2);
                            return;
                        }
                    }
                } else {
                    // dayList is ascending, so the first day at or after today decides: an equal
                    // day sets the alarm for today, and a day one more sets it for tomorrow. E.g.
                    // with today Tuesday (2) and days {1, 3, 5}, day 1 is skipped and 3 is 2 + 1,
                    // so the alarm is set for day 3.
                    for (int i = 0; i < dayList.size(); i++) {
                        if (dayList.get(i) >= chooseDay) {
                            if (dayList.get(i) == chooseDay) {
                                AlarmManagerUtil.setAlarm(ClockSettintActivity.this, 2,
                                        Integer.parseInt(hour), Integer.parseInt(minute), clockNum, dayList.get(i), alarmRingPath, 2);
                                // Returning ends the method, so at most one alarm is set per save.
                                return;
                            } else {
                                if (dayList.get(i) - chooseDay == 1) {//明天
                                    AlarmManagerUtil.setAlarm(ClockSettintActivity.this, 2,
                                            Integer.parseInt(hour), Integer.parseInt(minute), clockNum, dayList.get(i), alarmRingPath, 2);
                                    return;
                                }
                            }
                        }
                    }
                }
                //铃声闹钟
            } else if (clockBean.getVibration() == 0) {
                // Runs the same search as the vibration branch, differing only in the path suffix;
                // a vibration value other than 0 or 1 sets no alarm.
                String alarmRingPath = clockBean.getClockPath() + "1";
                if (chooseDay == 7) {
                    for (int i = 0; i < dayList.size(); i++) {
                        if (dayList.get(i) == (dayList.contains(7) ? 7 : 1)) {
                            AlarmManagerUtil.setAlarm(ClockSettintActivity.this, 2,
                                    Integer.parseInt(hour), Integer.parseInt(minute), clockNum, dayList.get(i), alarmRingPath, 2);
                            return;
                        }
                    }
                } else {
                    for (int i = 0; i < dayList.size(); i++) {
                        if (dayList.get(i) >= chooseDay) {
                            if (dayList.get(i) == chooseDay) {
                                AlarmManagerUtil.setAlarm(ClockSettintActivity.this, 2,
                                        Integer.parseInt(hour), Integer.parseInt(minute), clockNum, dayList.get(i), alarmRingPath, 2);
                                return;
                            } else {
                                if (dayList.get(i) - chooseDay == 1) {//明天
                                    AlarmManagerUtil.setAlarm(ClockSettintActivity.this, 2,
                                            Integer.parseInt(hour), Integer.parseInt(minute), clockNum, dayList.get(i), alarmRingPath, 2);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 添加闹钟的http请求
     */
    private void addAlarmHttp(ClockBean clockBean) {
        // Wraps the one clock in a list for AlarmManagerUtil.addAlarm.
        final List<ClockBean> mClockBeans = new ArrayList<>();
        mClockBeans.add(clockBean);
        AlarmManagerUtil.addAlarm(mClockBeans);
    }

    /**
     * Returns the last index whose label equals value, or 0 when none does; a null value would
     * throw.
     */
    private int getPickerIndex(String[] values, String value) {
        int index = 0;
        for (int i = 0; i < values.length; i++) {
            if (value.equals(values[i])) {
                index = i;
            }
        }
        return index;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one requestMorePermission starts the picker with. The result code
        // 2 and the "fileName" and "filePath" extras are what this code expects back, and the
        // local bundle hides the public field of the same name.
        if (requestCode == 2 && resultCode == 2 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                ringName = bundle.getString("fileName");
                ringPath = bundle.getString("filePath");
                selectedRing.setText(ringName);
            }
        }
    }

    /**
     * 请求全部Permission
     */
    private void requestMorePermission() {
        // The picker opens only in the success callback, so it waits until the audio permissions
        // are held; it receives the current ring name and path as extras.
        CheckPermission.checkAndRequestMorePermissions(ClockSettintActivity.this, CheckPermission.PERMISSIONS_AUDIO, REQUEST_CODE_PERMISSIONS, new CheckPermission.PermissionRequestSuccessCallBack() {
            @Override
            public void onHasPermission() {
                Intent selectRing = new Intent();
                Bundle selectData = new Bundle();
                selectData.putString("fileName", ringName);
                selectData.putString("filePath", ringPath);
                selectRing.putExtras(selectData);
                selectRing.setClass(ClockSettintActivity.this, SelectRingActivity.class);
                startActivityForResult(selectRing, 2);
            }
        });
    }

    /**
     * 申请全部权限 Code
     */
    private final int REQUEST_CODE_PERMISSIONS = 2;
}
