/*
 * A bottom-anchored dialog that lets the user pick one value from a scrolling wheel and hands the
 * chosen text to a listener. The constructor fixes the type, and onCreate builds the wheel's list
 * and adapter from it. A change listener keeps numberString in step with the centred item and
 * enlarges that item's text. Tapping OK passes numberString to OnNumberListener. Either button
 * closes the dialog. For CUSTOM_TYPE, setRange has to run before the dialog is first shown,
 * because onCreate reads its values.
 */
package com.welnelix.umindsleep.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.wheel.adapter.AbstractWheelTextAdapter;
import com.welnelix.umindsleep.view.wheel.view.OnWheelChangedListener;
import com.welnelix.umindsleep.view.wheel.view.OnWheelScrollListener;
import com.welnelix.umindsleep.view.wheel.view.WheelView;

import java.util.ArrayList;

public class NumberDialog extends BaseAlertDialog implements View.OnClickListener {

	private WheelView numberWheelView;
	private ArrayList<String> arrayList = new ArrayList<String>();
	private CalendarTextAdapter mNumberAdapter;
	/**
	 * Sizes in sp (TextView.setTextSize treats a bare number as sp). The centred item gets
	 * maxTextSize and every other item gets minTextSize.
	 */
	private int maxTextSize = 24;
	private int minTextSize = 14;
	private TextView btnSure, btnCancel;
	private Context context;
	private OnNumberListener onNumberListener;
	/**
	 * This is the preselected value. "--" means no value, and then the default applies. It must
	 * not be null, because initRange calls equals on it.
	 */
	private String focusString;
	/**
	 * This holds the text currently selected. OK reports it. It is set when the list is built and
	 * again on each wheel change.
	 */
	private String numberString;

	public static final int HEIGHT_TYPE = 0;
	public static final int WEIGHT_TYPE = 1;
	public static final int SEX_TYPE = 2;
	public static final int CUSTOM_TYPE = -1;

	/**
	 * Only CUSTOM_TYPE reads start, end, interval and def. They go through initRange when onCreate
	 * runs.
	 */
	private int type = HEIGHT_TYPE, start = 0, end = 0, interval = 1;
	private String def = "";
	private TextView titleTv;
	private TextView tvUnit;

	public NumberDialog(Context context, int type, String focus) {
		super(context, R.style.Dialog);
		this.context = context;
		this.type = type;
		focusString = focus;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_number);
		setCanceledOnTouchOutside(false);
		numberWheelView = (WheelView) findViewById(R.id.number_wheel);
		this.tvUnit = findViewById(R.id.tvUnit);
		titleTv = findViewById(R.id.tvTitle);

		btnSure = (TextView) findViewById(R.id.tvOk);
		btnCancel = (TextView) findViewById(R.id.tvCancel);
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		initNumber(type);

		// numberString is updated only here, so the value sent on OK is the item the wheel last
		// settled its current index on.
		numberWheelView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) mNumberAdapter.getItemText(wheel.getCurrentItem());
				numberString = currentText;
				setTextViewSize(currentText, mNumberAdapter);
			}
		});

		numberWheelView.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) mNumberAdapter.getItemText(wheel.getCurrentItem());
				setTextViewSize(currentText, mNumberAdapter);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		setWidth(1.0f);
		setGravity(Gravity.BOTTOM);
	}

	public void setRange(int start, int end, int interval, String def) {
		this.start = start;
		this.end = end;
		this.interval = interval;
		this.def = def;
	}

	/**
	 * tvUnit is assigned only in onCreate, so call this after the dialog has been created. An
	 * empty string hides the unit label.
	 */
	public void setUnit(String unit) {
		if (!unit.isEmpty()) {
			tvUnit.setText(unit);
			tvUnit.setVisibility(View.VISIBLE);
		} else {
			tvUnit.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the entries start, start+interval, and so on up to end, inclusive. For example, 100
	 * to 200 in steps of 1 gives 101 entries, "100" to "200". If the focus (or def) is not in the
	 * list, the wheel falls back to the first entry. For an empty list, numberString keeps the
	 * unmatched value.
	 */
	private void initRange(int start, int end, int interval, String def) {

		arrayList.clear();
		for (int i = start; i <= end; i += interval) {
			arrayList.add("" + i);
		}
		if (focusString.equals("--")) {
			numberString = def;
		} else {
			numberString = focusString;
		}
		int index = arrayList.indexOf(numberString);
		if (index < 0) {
			index = 0;
			if (!arrayList.isEmpty()) {
				numberString = arrayList.get(0);
			}
		}
		mNumberAdapter = new CalendarTextAdapter(context, arrayList, index, maxTextSize, minTextSize);
		numberWheelView.setVisibleItems(5);
		numberWheelView.setViewAdapter(mNumberAdapter);
		numberWheelView.setCurrentItem(index);

	}

	public void initNumber(int type) {

		int index = 0;

		switch (type) {
			case HEIGHT_TYPE:
				initRange(100, 200, 1, "160");
				break;
			case WEIGHT_TYPE:
				initRange(0, 120, 1, "50");
				break;
			// These two entries come from localized strings. A focus that matches neither entry
			// selects the first one.
			case SEX_TYPE:
				arrayList.add(context.getString(R.string.man));
				arrayList.add(context.getString(R.string.women));
				index = arrayList.indexOf(focusString);
				index = (index == -1) ? 0 : index;
				numberString = arrayList.get(index);
				mNumberAdapter = new CalendarTextAdapter(context, arrayList, index, maxTextSize, minTextSize);
				numberWheelView.setVisibleItems(2);
				numberWheelView.setViewAdapter(mNumberAdapter);
				numberWheelView.setCurrentItem(index);
				break;
			case CUSTOM_TYPE:
				initRange(start, end, interval, def);
				break;
		}

	}

	public void setNumberListener(OnNumberListener listener) {
		this.onNumberListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v == btnSure) {
			if (onNumberListener != null) {
				onNumberListener.onClick(numberString);
			}
		}
		this.dismiss();
	}

	public interface OnNumberListener {
		public void onClick(String number);
	}

	/**
	 * Compares each item view by its displayed text. Every view whose text equals the current item
	 * is enlarged, and all the others are shrunk.
	 */
	public void setTextViewSize(String curriteItemText, CalendarTextAdapter adapter) {
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		TextView textView;
		for (int i = 0; i < size; i++) {
			textView = (TextView) arrayList.get(i);
			String currentText = textView.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textView.setTextSize(maxTextSize);
			} else {
				textView.setTextSize(minTextSize);
			}
		}

	}

	/**
	 * Shows each string from the list in the tempValue view of the time_item layout.
	 */
	private static class CalendarTextAdapter extends AbstractWheelTextAdapter {
		ArrayList<String> list;

		CalendarTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
			super(context, R.layout.time_item, 0, currentItem, maxsize, minsize);
			this.list = list;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Appending "" makes the result a String, which the (String) casts in the wheel
			// listeners rely on.
			return list.get(index) + "";
		}
	}

}
