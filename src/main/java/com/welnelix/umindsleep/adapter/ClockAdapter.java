/*
 * Lists alarm clocks in a RecyclerView; each row shows the time with a morning or night icon,
 * repeat days, ring name and an on/off switch. Toggling the switch saves openClock through
 * DBManager. It then schedules one alarm through AlarmManagerUtil for a day picked from the
 * clock's repeat days relative to today, or cancels the alarm by clock id. refreshAdapterData
 * swaps in a new list, and setOnItemClickLitener must be called before rows are bound for them to
 * get click handlers.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.databaselib.bean.ClockBean;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.utils.AlarmManagerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ClockAdapter extends RecyclerView.Adapter<ClockAdapter.ClockViewHolder> {
    private Context mContext;

    private List<ClockBean> list;

    private ArrayList weeksFlag = new ArrayList();
    /**
     * Today's weekday in the same Monday = 1 numbering, recomputed on every bind and toggle.
     */
    private int week;


    public ClockAdapter(Context context) {
        this.mContext = context;
        list = new ArrayList<ClockBean>();
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void refreshAdapterData(List<ClockBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ClockViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.clock_item, viewGroup, false);
        return new ClockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClockViewHolder clockViewHolder, final int position) {
        final ClockBean clock = list.get(position);
        final int hour = clock.getClockHour();
        final int minute = clock.getClockMinute();
        clockViewHolder.ivIcon.setImageResource(getTimeState(hour, minute));
        // Pads both parts to two digits: 7 and 5 give "07:05".
        clockViewHolder.tvTime.setText(
                (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute));
        clockViewHolder.tvMonday.setVisibility(clock.getMonday() == 1 ? View.VISIBLE : View.GONE);
        clockViewHolder.tvTuesday.setVisibility(clock.getTuesday() == 1 ? View.VISIBLE : View.GONE);
        clockViewHolder.tvWednesday
                .setVisibility(clock.getWednesday() == 1 ? View.VISIBLE : View.GONE);
        clockViewHolder.tvThrusday.setVisibility(clock.getThursday() == 1 ? View.VISIBLE : View.GONE);
        clockViewHolder.tvFriday.setVisibility(clock.getFriday() == 1 ? View.VISIBLE : View.GONE);
        clockViewHolder.tvSaturday.setVisibility(clock.getSaturday() == 1 ? View.VISIBLE : View.GONE);
        clockViewHolder.tvSunday.setVisibility(clock.getSunday() == 1 ? View.VISIBLE : View.GONE);
        clockViewHolder.tvRing.setText(clock.getClockRing());
        // The listener is detached before setChecked, so restoring a recycled row's state doesn't
        // fire the previous row's listener and reschedule or cancel its alarm.
        clockViewHolder.swOff.setOnCheckedChangeListener(null);
        clockViewHolder.swOff.setChecked(clock.getOpenClock() == 1 ? true : false);
        // When all seven day flags are 0, the never label is shown instead of day labels.
        if (clock.getMonday() == 0 && clock.getTuesday() == 0 && clock.getWednesday() == 0 &&
                clock.getThursday() == 0 && clock.getFriday() == 0 && clock.getSaturday() == 0 &&
                clock.getSunday() == 0) {
            clockViewHolder.tvNever.setVisibility(View.VISIBLE);
        } else {
            clockViewHolder.tvNever.setVisibility(View.GONE);
        }

        // This row's own days; the shared field would gather every row's.
        final ArrayList weeksFlag = new ArrayList();
        // Days use Monday = 1 to Sunday = 7 and are added in ascending order, so the loops below
        // scan from Monday onward and prefer today over tomorrow.
        if (clock.getMonday() == 1) {
            weeksFlag.add(1);
        }
        if (clock.getTuesday() == 1) {
            weeksFlag.add(2);
        }
        if (clock.getWednesday() == 1) {
            weeksFlag.add(3);
        }
        if (clock.getThursday() == 1) {
            weeksFlag.add(4);
        }
        if (clock.getFriday() == 1) {
            weeksFlag.add(5);
        }
        if (clock.getSaturday() == 1) {
            weeksFlag.add(6);
        }
        if (clock.getSunday() == 1) {
            weeksFlag.add(7);
        }

        Calendar c = Calendar.getInstance();

        // The listener replaces this with currentWeek() when the switch changes, so scheduling
        // uses the day of the toggle, not the day of the bind.
        week = c.get(Calendar.DAY_OF_WEEK);

        // Calendar counts from Sunday = 1; convert to Monday = 1 ... Sunday = 7
        if (1 == week) {
            week = 7;
        } else if (2 == week) {
            week = 1;
        } else if (3 == week) {
            week = 2;
        } else if (4 == week) {
            week = 3;
        } else if (5 == week) {
            week = 4;
        } else if (6 == week) {
            week = 5;
        } else if (7 == week) {
            week = 6;
        }

        clockViewHolder.swOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean
                    isChecked) {
                // Recomputed here because the row may have been bound on an earlier day.
                week = currentWeek();
                clock.setOpenClock(isChecked ? 1 : 0);
                // The database is written before any alarm call, whether the switch went on or
                // off.
                DBManager.getInstance().updateClock(clock);
                if (isChecked) {
                    int id = clock.getId();
                    String customRing = clock.getClockPath();
                    // Used only when getClockPath() is null; it joins the ring folder and the ring
                    // name with the file separator.
                    String defaultRing = Constants.MRING + File.separator + clock.getClockRing();
                    // Every setAlarm call here passes this value and the 2 before hour unchanged.
                    int alarmNumber = 2;
                    if (clock.getVibration() == 1) {
                        // The suffix is 2 when vibration is on and 1 when it is off. The clock's
                        // path ".../a.mp3" becomes ".../a.mp3" + "2".
                        String settingRing = (customRing == null ? defaultRing : customRing) + 2;
                        // On Sunday (7), a Sunday entry is scheduled, else a Monday one: the
                        // first one found, then return.
                        if (week == 7) {
                            for (int m = 0; m < weeksFlag.size(); m++) {
                                // If today is Sunday and the days include neither Sunday nor
                                // Monday, for example {3, 5}, no day matches and nothing is
                                // scheduled.
                                if ((int) weeksFlag.get(m) == (weeksFlag.contains(7) ? 7 : 1)) {
                                    AlarmManagerUtil.setAlarm(mContext, 2, hour, minute, id, (int) weeksFlag.get(m), settingRing, alarmNumber);
                                    return;
                                }
                            }
                        } else {
                            for (int m = 0; m < weeksFlag.size(); m++) {
                                // On other days, the first repeat day equal to today or to
                                // tomorrow is scheduled. Today Wednesday (3) with days {1, 4, 6}:
                                // 1 is skipped, and 4 - 3 = 1, so Thursday is set. With days {1,
                                // 6}: 6 - 3 = 3, so nothing is set.
                                if ((int) weeksFlag.get(m) >= week) {
                                    if ((int) weeksFlag.get(m) == week) {
                                        AlarmManagerUtil.setAlarm(mContext, 2, hour, minute, id, (int) weeksFlag.get(m), settingRing, alarmNumber);
                                        return;
                                    }
                                    if ((int) weeksFlag.get(m) - week == 1) {
                                        AlarmManagerUtil.setAlarm(mContext, 2, hour, minute, id, (int) weeksFlag.get(m), settingRing, alarmNumber);
                                        return;
                                    }
                                }

                            }
                        }

                    } else if (clock.getVibration() == 0) {
                        // The day choice is the same as in the vibration branch, and only the
                        // suffix 1 differs; a vibration value other than 0 or 1 schedules nothing.
                        String settingRing = (customRing == null ? defaultRing : customRing) + 1;
                        if (week == 7) {
                            for (int m = 0; m < weeksFlag.size(); m++) {
                                if ((int) weeksFlag.get(m) == (weeksFlag.contains(7) ? 7 : 1)) {
                                    AlarmManagerUtil.setAlarm(mContext, 2, hour, minute, id, (int) weeksFlag.get(m), settingRing, alarmNumber);
                                    return;
                                }
                            }
                        } else {
                            for (int m = 0; m < weeksFlag.size(); m++) {
                                if ((int) weeksFlag.get(m) >= week) {
                                    if ((int) weeksFlag.get(m) == week) {
                                        AlarmManagerUtil.setAlarm(mContext, 2, hour, minute, id, (int) weeksFlag.get(m), settingRing, alarmNumber);
                                        return;
                                    }
                                    if ((int) weeksFlag.get(m) - week == 1) {
                                        AlarmManagerUtil.setAlarm(mContext, 2, hour, minute, id, (int) weeksFlag.get(m), settingRing, alarmNumber);
                                        return;
                                    }
                                }

                            }
                        }

                    }
                } else {
                    // This is the else of isChecked, so the test always passes; the alarm is
                    // cancelled by clock id under ALARM_ACTION.
                    if (!isChecked) {
                        AlarmManagerUtil.cancelAlarm(mContext, AlarmManagerUtil.ALARM_ACTION, clock.getId());
                    }
                }
            }
        });

        // The listener is read at bind time, so one set after rows are bound reaches only rows
        // bound later.
        if (mOnItemClickLitener != null) {
            clockViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured at bind time, while list is read at click time.
                    mOnItemClickLitener.onItemClick(list.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list passed to refreshAdapterData shows no rows.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(ClockBean clockBean);

    }

    /**
     * Finds each row view once per inflated layout, so binding doesn't search the hierarchy again.
     */
    class ClockViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvTime;
        public Switch swOff;
        public TextView tvNever;
        public TextView tvMonday;
        public TextView tvTuesday;
        public TextView tvWednesday;
        public TextView tvThrusday;
        public TextView tvFriday;
        public TextView tvSaturday;
        public TextView tvSunday;
        public TextView tvRing;

        public ClockViewHolder(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            swOff = (Switch) view.findViewById(R.id.sw_off);
            tvNever = (TextView) view.findViewById(R.id.tv_never);
            tvMonday = (TextView) view.findViewById(R.id.tv_monday);
            tvTuesday = (TextView) view.findViewById(R.id.tv_tuesday);
            tvWednesday = (TextView) view.findViewById(R.id.tv_wednesday);
            tvThrusday = (TextView) view.findViewById(R.id.tv_thrusday);
            tvFriday = (TextView) view.findViewById(R.id.tv_friday);
            tvSaturday = (TextView) view.findViewById(R.id.tv_saturday);
            tvSunday = (TextView) view.findViewById(R.id.tv_sunday);
            tvRing = (TextView) view.findViewById(R.id.tv_ring);
        }
    }

    /**
     * Uses the same mapping as the chain in onBindViewHolder: Sunday (1) becomes 7, Monday (2)
     * becomes 1 and Saturday (7) becomes 6.
     */
    private int currentWeek() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    private int getTimeState(int hour, int minute) {
        // Joins the hour with the padded minute into one number: 7:05 gives "705", then 705, and
        // 23:30 gives 2330.
        int hhmm = Integer.valueOf("" + hour + (minute < 10 ? "0" + minute : minute));
        // The result is true only for 700 to 1859: 06:59 (659) fails the first test, and 19:00
        // (1900) fails every alternative, so both show the night icon, while 12:30 shows the
        // morning icon.
        boolean morning = !(hhmm >= 0 && hhmm <= 659) && ((hhmm >= 700 && hhmm <= 1259)
                || (hhmm >= 1300 && hhmm <= 1859) || !(hhmm >= 1900 && hhmm <= 2359));
        return morning ? R.mipmap.icon_morning : R.mipmap.icon_night;
    }

}
