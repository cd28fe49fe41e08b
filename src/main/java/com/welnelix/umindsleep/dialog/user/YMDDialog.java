/*
 * The year, month and day fields hold the chosen date throughout: setDate (run by the constructor
 * with today's date) clamps a start date into them, onCreate builds the three wheels positioned on
 * them, and one shared change listener writes each wheel move back into them. A year or month move
 * also rebuilds the day wheel, so the day always fits the month. OK hands the fields to
 * OnBirthListener, and getYear, getMonth and getDay read the same values.
 */
package com.welnelix.umindsleep.dialog.user;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.dialog.BaseAlertDialog;
import com.welnelix.umindsleep.view.wheel.adapter.AbstractWheelTextAdapter;
import com.welnelix.umindsleep.view.wheel.view.OnWheelChangedListener;
import com.welnelix.umindsleep.view.wheel.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Birthday picker with year, month and day wheels. Years run from 1900 to the current year; the
 * day wheel follows the chosen month (29 days for February of a leap year). OK reports the date
 * as unpadded numbers, e.g. "1990", "5", "7".
 */
public class YMDDialog extends BaseAlertDialog implements View.OnClickListener {
	/**
	 * Both the first entry of the year wheel and the lower bound that setDate clamps to.
	 */
	public static final int MIN_YEAR = 1900;
	private int maxTextSize = 24;
	private int minTextSize = 14;
	private Context context;
	private WheelView yearWheelView;
	private WheelView monthWheelView;
	private WheelView dayWheelView;
	private TextView btnSure;
	private TextView btnCancel;
	private NumberTextAdapter yearAdapter;
	private NumberTextAdapter monthAdapter;
	private NumberTextAdapter dayAdapter;
	private ArrayList<Integer> years = new ArrayList<>();
	private ArrayList<Integer> months = new ArrayList<>();
	private ArrayList<Integer> days = new ArrayList<>();
	/**
	 * The chosen date, month counted 1-12, kept in step with the wheels by the listener set up in
	 * onCreate.
	 */
	private int year;
	private int month;
	private int day;
	private OnBirthListener onBirthListener;

	public YMDDialog(Context context) {
		super(context, R.style.Dialog);
		this.context = context;
		Calendar calendar = Calendar.getInstance();
		// Calendar months count from 0, hence the +1 to match this class's 1-12 months.
		setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * The date shown first, month 1-12. Values out of range are moved into it. Call before show.
	 */
	public void setDate(int year, int month, int day) {
		int maxYear = Calendar.getInstance().get(Calendar.YEAR);
		this.year = Math.max(MIN_YEAR, Math.min(maxYear, year));
		this.month = Math.max(1, Math.min(12, month));
		// The day limit uses the already clamped year and month, e.g. setDate(2023, 2, 31) keeps
		// day 28.
		this.day = Math.max(1, Math.min(getDaysOfMonth(this.year, this.month), day));
	}

	public void setBirthdayListener(OnBirthListener onBirthListener) {
		this.onBirthListener = onBirthListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ymd_picker);
		setCanceledOnTouchOutside(false);
		yearWheelView = (WheelView) findViewById(R.id.year_wheel);
		monthWheelView = (WheelView) findViewById(R.id.month_wheel);
		dayWheelView = (WheelView) findViewById(R.id.day_wheel);
		btnSure = (TextView) findViewById(R.id.tvOk);
		btnCancel = (TextView) findViewById(R.id.tvCancel);
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		// The year list ends at the current year, the same upper bound setDate uses, so indexOf
		// finds the clamped year.
		int maxYear = Calendar.getInstance().get(Calendar.YEAR);
		for (int y = MIN_YEAR; y <= maxYear; y++) {
			years.add(y);
		}
		for (int m = 1; m <= 12; m++) {
			months.add(m);
		}
		fillDays();
		yearAdapter = initWheel(yearWheelView, years, years.indexOf(year));
		monthAdapter = initWheel(monthWheelView, months, months.indexOf(month));
		dayAdapter = initWheel(dayWheelView, days, days.indexOf(day));

		// One listener serves all three wheels and tells them apart by identity; any wheel that is
		// not the year or month wheel is taken as the day wheel.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (wheel == yearWheelView) {
					year = years.get(newValue);
					updateDays();
				} else if (wheel == monthWheelView) {
					month = months.get(newValue);
					updateDays();
				} else {
					day = days.get(newValue);
				}
			}
		};
		yearWheelView.addChangingListener(listener);
		monthWheelView.addChangingListener(listener);
		dayWheelView.addChangingListener(listener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		setWidth(1f);
		setGravity(Gravity.BOTTOM);
	}

	private void fillDays() {
		days.clear();
		int count = getDaysOfMonth(year, month);
		for (int d = 1; d <= count; d++) {
			days.add(d);
		}
	}

	/**
	 * Rebuilds the day wheel for the chosen month, keeping the day when it still exists (31 May
	 * to June gives 30).
	 */
	private void updateDays() {
		fillDays();
		// Clamps the kept day to the new month's length, e.g. 29 February 2024 with the year moved
		// to 2023 gives day 28.
		day = Math.min(day, days.size());
		// The days list starts at 1, so day d sits at index d - 1; a new adapter is installed
		// because the list length may have changed.
		dayAdapter = initWheel(dayWheelView, days, day - 1);
	}

	/**
	 * The number of days of the month (1-12) in that year.
	 */
	public static int getDaysOfMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops today's fields, so the day defaults to 1 and setting the month cannot roll
		// over, as a 31st carried into February would land in March.
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		// Calendar months count from 0, e.g. (2024, 2) sets February and gives 29, while (2023, 2)
		// gives 28.
		calendar.set(Calendar.MONTH, month - 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private NumberTextAdapter initWheel(WheelView wheelView, ArrayList<Integer> list, int pos) {
		// A value missing from its list (indexOf returned -1) falls back to the first entry.
		if (pos < 0) {
			pos = 0;
		}
		NumberTextAdapter adapter = new NumberTextAdapter(context, list, pos, maxTextSize, minTextSize);
		wheelView.setVisibleItems(5);
		wheelView.setViewAdapter(adapter);
		wheelView.setCurrentItem(pos);
		return adapter;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	@Override
	public void onClick(View v) {
		// Every click closes the dialog; only OK reports the date.
		if (v == btnSure && onBirthListener != null) {
			// Reports the fields as last set by the wheel listener rather than reading the wheels
			// again.
			onBirthListener.onClick(String.valueOf(year), String.valueOf(month), String.valueOf(day));
		}
		dismiss();
	}

	private static class NumberTextAdapter extends AbstractWheelTextAdapter {
		ArrayList<Integer> list;

		protected NumberTextAdapter(Context context, ArrayList<Integer> list, int currentItem, int maxsize, int minsize) {
			super(context, R.layout.time_item, 0, currentItem, maxsize, minsize);
			this.list = list;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Plain number labels with no zero padding.
			return String.valueOf(list.get(index));
		}
	}

	public interface OnBirthListener {
		void onClick(String year, String month, String day);
	}
}
