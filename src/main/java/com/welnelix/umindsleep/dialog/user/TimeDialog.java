package com.welnelix.umindsleep.dialog.user;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.dialog.BaseAlertDialog;
import com.welnelix.umindsleep.view.wheel.adapter.AbstractWheelTextAdapter;
import com.welnelix.umindsleep.view.wheel.view.WheelView;

import java.util.ArrayList;

/**
 * Two-wheel picker for a time point (hour : minute) or a time length (hours and minutes). The
 * first wheel runs from start to end in steps of 1, the second from 0 to 59 in steps of
 * interval. OK reports both chosen numbers through OnNumberListener.
 */
public class TimeDialog extends BaseAlertDialog implements View.OnClickListener {
	private int maxTextSize = 24;
	private int minTextSize = 14;
	private Context context;
	private WheelView firstWheelView;
	private WheelView secondWheelView;
	private TextView btnSure;
	private TextView btnCancel;
	private TextView tvUnitStart;
	private TextView tvUnitEnd;
	private TimeTextAdapter firstAdapter;
	private TimeTextAdapter secondAdapter;
	private ArrayList<Integer> firstList = new ArrayList<>();
	private ArrayList<Integer> secondList = new ArrayList<>();
	/**
	 * The values shown first: the question's saved answer, or "--" / "" for none.
	 */
	private String focus;
	private String focus2;
	/**
	 * setRange must be called before show, because onCreate builds the wheels from these.
	 */
	private int start = 0, end = 23, interval = 1;
	private OnNumberListener onNumberListener;

	public TimeDialog(Context context, String focus, String focus2) {
		super(context, R.style.Dialog);
		this.context = context;
		this.focus = focus;
		this.focus2 = focus2;
	}

	public void setRange(int start, int end, int interval) {
		this.start = start;
		this.end = end;
		this.interval = interval;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_time_picker);
		setCanceledOnTouchOutside(false);
		firstWheelView = (WheelView) findViewById(R.id.hour_wheel);
		secondWheelView = (WheelView) findViewById(R.id.minute_wheel);
		tvUnitStart = (TextView) findViewById(R.id.tvUnitStart);
		tvUnitEnd = (TextView) findViewById(R.id.tvUnitEnd);
		btnSure = (TextView) findViewById(R.id.tvOk);
		btnCancel = (TextView) findViewById(R.id.tvCancel);
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		buildLists();
		firstAdapter = initWheel(firstWheelView, firstList, indexOf(firstList, focus));
		secondAdapter = initWheel(secondWheelView, secondList, indexOf(secondList, focus2));
	}

	@Override
	protected void onStart() {
		super.onStart();
		setWidth(1f);
		setGravity(Gravity.BOTTOM);
	}

	/**
	 * Replaces the ":" between the wheels by unitStart and shows unitEnd after the second wheel,
	 * e.g. "h" and "m" for a time length. Call after show.
	 */
	public void setUnit(String unitStart, String unitEnd) {
		if (tvUnitStart != null) {
			tvUnitStart.setText(unitStart);
		}
		if (tvUnitEnd != null) {
			tvUnitEnd.setText(unitEnd);
			tvUnitEnd.setVisibility(unitEnd == null || unitEnd.isEmpty() ? View.GONE : View.VISIBLE);
		}
	}

	public void setNumberListener(OnNumberListener onNumberListener) {
		this.onNumberListener = onNumberListener;
	}

	/**
	 * The first wheel from start to end (a reversed range is swapped); the second from 0 to 59 in
	 * steps of interval (a step below 1 counts as 1).
	 */
	private void buildLists() {
		firstList.clear();
		secondList.clear();
		int from = Math.min(start, end);
		int to = Math.max(start, end);
		for (int i = from; i <= to; i++) {
			firstList.add(i);
		}
		int step = interval < 1 ? 1 : interval;
		for (int i = 0; i < 60; i += step) {
			secondList.add(i);
		}
	}

	/**
	 * The position of the value written in text ("8" or "08"), or 0 when it is not a number in
	 * the list.
	 */
	private static int indexOf(ArrayList<Integer> list, String text) {
		if (text == null) {
			return 0;
		}
		try {
			int pos = list.indexOf(Integer.parseInt(text.trim()));
			return pos < 0 ? 0 : pos;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private TimeTextAdapter initWheel(WheelView wheelView, ArrayList<Integer> list, int pos) {
		TimeTextAdapter adapter = new TimeTextAdapter(context, list, pos, maxTextSize, minTextSize);
		wheelView.setVisibleItems(5);
		wheelView.setViewAdapter(adapter);
		wheelView.setCurrentItem(pos);
		return adapter;
	}

	/**
	 * The chosen value of the first wheel.
	 */
	public int getFirstValue() {
		return firstList.isEmpty() ? 0 : firstList.get(firstWheelView.getCurrentItem());
	}

	/**
	 * The chosen value of the second wheel.
	 */
	public int getSecondValue() {
		return secondList.isEmpty() ? 0 : secondList.get(secondWheelView.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		// Every click closes the dialog; only OK reports the values.
		if (v == btnSure && onNumberListener != null) {
			onNumberListener.onClick(getFirstValue(), getSecondValue());
		}
		dismiss();
	}

	/**
	 * Two-digit labels, e.g. 8 shows "08".
	 */
	private static class TimeTextAdapter extends AbstractWheelTextAdapter {
		ArrayList<Integer> list;

		protected TimeTextAdapter(Context context, ArrayList<Integer> list, int currentItem, int maxsize, int minsize) {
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
			int value = list.get(index);
			return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
		}
	}

	public interface OnNumberListener {
		void onClick(int first, int second);
	}
}
