/*
 * A bottom-anchored dialog with a single wheel for height, weight, sex or a custom number range.
 * The type passed in the constructor chooses the list in initNumber, which runs during onCreate.
 * numberString starts from focusString, or from a default when focusString is "--". It is updated
 * on each wheel change and passed to the listener when Ok is pressed. Both buttons close the
 * dialog.
 */
package com.welnelix.umindsleep.dialog.user;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.dialog.BaseAlertDialog;
import com.welnelix.umindsleep.view.wheel.adapter.AbstractWheelTextAdapter;
import com.welnelix.umindsleep.view.wheel.view.OnWheelChangedListener;
import com.welnelix.umindsleep.view.wheel.view.OnWheelScrollListener;
import com.welnelix.umindsleep.view.wheel.view.WheelView;

import java.util.ArrayList;

public class NumberDialog extends BaseAlertDialog implements View.OnClickListener {
	/**
	 * Values for type; initNumber chooses the list from them.
	 */
	public static final int CUSTOM_TYPE = -1;
	public static final int HEIGHT_TYPE = 0;
	public static final int WEIGHT_TYPE = 1;
	public static final int SEX_TYPE = 2;
	private WheelView numberWheelView;
	private TextView titleTv;
	private TextView btnSure;
	private TextView btnCancel;
	private int type;
	private String numberString;// 最后选择好的数值
	/**
	 * The value to show first; "--" means none, and then the range's default is used.
	 */
	private String focusString;
	private OnNumberListener onNumberListener;
	private ArrayList<String> arrayList = new ArrayList<String>();
	private Context context;
	private  int maxTextSize = 24;
	private  int minTextSize = 14;
    private TextView tvUnit;
	private CalendarTextAdapter mNumberAdapter;
	/**
	 * These are read only for CUSTOM_TYPE. Without setRange, start 0, end 0 and interval 1 give
	 * the single item "0".
	 */
	private int start = 0, end = 0, interval = 1;
	private String def = "";

	public NumberDialog(Context context, int type, String focusString) {
		super(context, R.style.Dialog);
		this.context = context;
		this.type = type;
		this.focusString = focusString;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_number);
		setCanceledOnTouchOutside(false);
		initComponents();
		initNumber(type);
		numberWheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// numberString follows each change, so Ok reports the value last centred.
				String currentText = (String) mNumberAdapter.getItemText(wheel.getCurrentItem());
				numberString = currentText;
				setTextViewSize(currentText, mNumberAdapter);
			}
		});

		numberWheelView.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) mNumberAdapter.getItemText(wheel.getCurrentItem());
				setTextViewSize(currentText, mNumberAdapter);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		setWidth(1f);
		setGravity(Gravity.BOTTOM);
	}
	
	/**
	 * Takes effect only for CUSTOM_TYPE and only if called before onCreate, because initNumber
	 * reads these fields there.
	 */
	public void setRange(int start, int end, int interval, String def){
		this.start = start;
		this.end = end;
		this.interval = interval;
		this.def = def;
	}

    /**
     * unit must be non-null. tvUnit is found in initComponents, so this has to be called after
     * onCreate.
     */
    public void setUnit(String unit){
        if(!unit.isEmpty()){
            tvUnit.setText(unit);
            tvUnit.setVisibility(View.VISIBLE);
        }else{
            tvUnit.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Lists start, start + interval and so on while the value is at most end; 100 to 200 by 1
	 * gives 101 items. interval must be positive for the loop to end. The start parameter is a
	 * local copy, so the field keeps its value.
	 */
	private void initRange(int start, int end, int interval, String def){
		arrayList.clear();
		while (start <= end) {
			arrayList.add(start + "");
			start += interval;
		}
		// focusString must be non-null.
		if(focusString.equals("--")){
			numberString = def;
		} else {
			numberString = focusString;
		}
		// If the value is not in the list, the wheel starts at 0 and numberString is that first
		// item, the one shown.
		int pos = arrayList.indexOf(numberString);
        if(pos<0){
            pos = 0;
            if (!arrayList.isEmpty()) {
                numberString = arrayList.get(0);
            }
        }
		// pos is given both to the adapter as its current item and to the wheel.
		mNumberAdapter = new CalendarTextAdapter(context, arrayList, pos, maxTextSize, minTextSize);
		numberWheelView.setVisibleItems(5);
		numberWheelView.setViewAdapter(mNumberAdapter);
		numberWheelView.setCurrentItem(pos);
	}

	/**
	 * Called from onCreate after initComponents, since it uses numberWheelView. With WEIGHT_TYPE
	 * and focus "--", numberString becomes "50" at position 50.
	 */
	public void initNumber(int type) {
		switch (type) {
		case HEIGHT_TYPE:
			// 身高
			initRange(100, 200, 1, "160");
			break;
		case WEIGHT_TYPE:
			// 体重
			initRange(0, 120, 1, "50");
			break;
		case SEX_TYPE:
			// 性别
			arrayList.add(context.getString(R.string.man));
			arrayList.add(context.getString(R.string.women));
			// An unmatched focusString falls back to the first option, the value until the wheel
			// changes.
			int pos = arrayList.indexOf(focusString);
			if(pos == -1){
				pos = 0;
			}
			numberString = arrayList.get(pos);
			mNumberAdapter = new CalendarTextAdapter(context, arrayList, pos, maxTextSize, minTextSize);
			// Two visible rows for the two options.
			numberWheelView.setVisibleItems(2);
			numberWheelView.setViewAdapter(mNumberAdapter);
			numberWheelView.setCurrentItem(pos);
			break;
		case CUSTOM_TYPE:
			// 自定义
			initRange(start, end, interval, def);
			break;
		}
	}

	private void initComponents() {
		numberWheelView = (WheelView) findViewById(R.id.number_wheel);
        tvUnit = (TextView) findViewById(R.id.tvUnit);
		titleTv = (TextView) findViewById(R.id.tvTitle);
		btnSure = (TextView) findViewById(R.id.tvOk);
		btnCancel = (TextView) findViewById(R.id.tvCancel);

		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	public void setNumberListener(OnNumberListener onNumberListener) {
		this.onNumberListener = onNumberListener;
	}

	@Override
	public void onClick(View v) {
		// Only Ok reports a value, and any click closes the dialog.
		if (v == btnSure) {
			if (onNumberListener != null) {
				onNumberListener.onClick(numberString);
			}
		}
		dismiss();
	}

	/**
	 * getItemText indexes the list directly, so the index must be in range.
	 */
	private static class CalendarTextAdapter extends AbstractWheelTextAdapter {
		ArrayList<String> list;

		protected CalendarTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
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
			return list.get(index) + "";
		}
	}

	/**
	 * Enlarges the views whose text equals the given text and shrinks the rest, the same text
	 * match AreaDialog uses.
	 */
	public void setTextViewSize(String curriteItemText, CalendarTextAdapter adapter) {
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextSize(maxTextSize);
			} else {
				textvew.setTextSize(minTextSize);
			}
		}
	}

	/**
	 * Receives numberString, the text of the chosen item.
	 */
	public interface OnNumberListener {
		public void onClick(String string);
	}
}
