/*
 * Binds each Question in the list to a card row whose controls depend on the question's type
 * string: radio and check types show an inline ListView of options, while list, range, time_point
 * and time_length types show a result text and a select button that opens a NumberDialog or
 * TimeDialog. Every user choice is written straight back into the Question object (its check
 * indices, focus and focus2 values and error flag), so a later rebind of the same position
 * rebuilds the same state. Each edit also sets or clears the error flag and repaints the card
 * background through updateError. Types the switch does not match leave the row's controls as a
 * recycled holder left them.
 */
package com.welnelix.umindsleep.adapter.evaluate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.dialog.user.NumberDialog;
import com.welnelix.umindsleep.dialog.user.TimeDialog;
import com.welnelix.umindsleep.model.better.Question;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterQuestion extends RecyclerView.Adapter<RecyclerAdapterQuestion.VH> {

	private String TAG = this.getClass().getSimpleName();

	private Context context;
	private List<Question> list = new ArrayList<>();

	public RecyclerAdapterQuestion(Context context, List<Question> list) {
		this.context = context;
		// Keeps the caller's list itself; the click and dialog callbacks change the Question
		// objects in it, so the caller sees the answers without any extra step.
		this.list = list;
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_listview_question, parent, false);
		return new VH(view);
	}

	@Override
	public void onBindViewHolder(VH holder, int position) {
		final Question question = list.get(position);

		holder.tvTitle.setText(question.getTitle());

		// The background follows the stored error flag on every bind, so a recycled card never
		// keeps the red stroke of an earlier question.
		holder.llQuestion.setBackgroundResource(question.isError() ? R.drawable.background_stroke_red : R.drawable.background_card);

		switch (question.getType()) {
			case "radio":
				holder.bSelect.setVisibility(View.GONE);
				holder.tvResult.setVisibility(View.GONE);
				holder.lvOption.setVisibility(View.VISIBLE);

				// A holder recycled from a check row may still carry that row's hierarchy
				// listener, which would enable or disable option views here; clearing it leaves
				// radio options alone.
				holder.lvOption.setOnHierarchyChangeListener(null);
				ArrayAdapter<String> apdRadio = new ArrayAdapter<>(context, R.layout.item_listview_question_option, question.getData());
				holder.lvOption.setAdapter(apdRadio);
				holder.lvOption.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
				holder.lvOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						LogUtil.i(TAG, "CHOICE_MODE_SINGLE " + position);
						// Single choice: the check list is replaced with just the tapped index,
						// and any answer counts as valid.
						question.getCheck().clear();
						question.getCheck().add(position);
						question.setError(false);
						updateError(holder.llQuestion, question);
					}
				});
				// Re-applies the stored indices after the new adapter and choice mode are set, so
				// a rebind shows the saved answer.
				for (Integer integer : question.getCheck()) {
					holder.lvOption.setItemChecked(integer, true);
				}
				break;
			case "check":
				holder.bSelect.setVisibility(View.GONE);
				holder.tvResult.setVisibility(View.GONE);
				holder.lvOption.setVisibility(View.VISIBLE);

				ArrayAdapter<String> apdCheck = new ArrayAdapter<>(context, R.layout.item_listview_question_option, question.getData());
				holder.lvOption.setAdapter(apdCheck);
				holder.lvOption.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
				holder.lvOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Options from index 2 on can be disabled by enable(); a tap on one of
						// them only undoes the checked look of its CheckedTextView and leaves the
						// stored answer unchanged.
						if (!view.isEnabled()) {
							if (view instanceof CheckedTextView) {
								((CheckedTextView) view).setChecked(false);
							}
							return;
						}
						if (position == 0) {     /* 无以下症状的开关，开关开启，忽略其余选项 */
							// Example: stored [1, 3] becomes [0], rows from index 2 on are
							// disabled, and option 1 stays enabled but unchecked.
							holder.lvOption.clearChoices();
							question.getCheck().clear();
							holder.lvOption.setItemChecked(0, true);
							add(question.getCheck(), 0);
							enable(holder.lvOption, 2, false);
						} else {
							// Any other tap drops 0 and forces option 1 on, then toggles the
							// tapped index unless it is 1, so 1 cannot be unchecked from here.
							// Example: from [] tapping 3 gives [1, 3]; tapping 3 again gives [1].
							holder.lvOption.setItemChecked(0, false);
							remove(question.getCheck(), 0);
							add(question.getCheck(), 1);
							holder.lvOption.setItemChecked(1, true);
							if (position != 1) {
								if (question.getCheck().contains(position)) {
									remove(question.getCheck(), position);
								} else {
									add(question.getCheck(), position);
								}
							}
							enable(holder.lvOption, 2, true);
						}

						// The answer is an error exactly when option 1 is the only stored index:
						// with the trace above, [1, 3] and [0] are valid while [1] is flagged red.
						question.setError(question.getCheck().size() == 1 && question.getCheck().get(0) == 1);
						updateError(holder.llQuestion, question);
					}
				});
				for (Integer selectIndex : question.getCheck()) {
					holder.lvOption.setItemChecked(selectIndex, true);
				}
				// At bind time the ListView has no option rows yet, so disabling is deferred: once
				// the child count equals the option count, rows from index 2 on are enabled only
				// if option 1 is stored.
				holder.lvOption.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
					@Override
					public void onChildViewAdded(View parent, View child) {
						if (holder.lvOption.getChildCount() == question.getData().size())
							enable(holder.lvOption, 2, question.getCheck().contains(1));
					}

					@Override
					public void onChildViewRemoved(View parent, View child) {
					}
				});
				break;
			/* 单选 */
			case "list":
				holder.bSelect.setVisibility(View.VISIBLE);
				holder.tvResult.setVisibility(View.VISIBLE);
				holder.lvOption.setVisibility(View.GONE);

				holder.tvResult.setText(question.getFocus() + question.getUnit());

				holder.bSelect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showList(question, holder.tvResult, holder);
					}
				});
				break;
			/* 指定时间点（?:?）*/
			case "time_point":
				holder.bSelect.setVisibility(View.VISIBLE);
				holder.tvResult.setVisibility(View.VISIBLE);
				holder.lvOption.setVisibility(View.GONE);

				// The text stays empty while focus is empty, so no lone colon is shown; otherwise
				// it is focus, a colon, then focus2.
				String timePoint = "";
				if (!question.getFocus().isEmpty() && !question.getFocus().isEmpty()) {
					timePoint = question.getFocus() + ":" + question.getFocus2();
				}
				holder.tvResult.setText(timePoint);

				holder.bSelect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showTimePoint(question, holder.tvResult, holder);
					}
				});
				break;
			/* 指定时间段（?h?m）*/
			case "time_length":
				holder.bSelect.setVisibility(View.VISIBLE);
				holder.tvResult.setVisibility(View.VISIBLE);
				holder.lvOption.setVisibility(View.GONE);

				// Same rule as time_point, with the hour and minute unit strings after the two
				// parts.
				String timeLength = "";
				if (!question.getFocus().isEmpty() && !question.getFocus().isEmpty()) {
					timeLength = question.getFocus() + context.getString(R.string.unit_hour) + question.getFocus2() + context.getString(R.string.unit_minute);
				}
				holder.tvResult.setText(timeLength);

				holder.bSelect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showTimeLength(question, holder.tvResult, holder);
					}
				});
				break;
			case "range":
				holder.bSelect.setVisibility(View.VISIBLE);
				holder.tvResult.setVisibility(View.VISIBLE);
				holder.lvOption.setVisibility(View.GONE);

				holder.tvResult.setText(question.getFocus() + question.getUnit());

				holder.bSelect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showRange(question, holder.tvResult, holder);
					}
				});
				break;
			default:
				break;
		}
	}

	/**
	 * Applies the same error-to-background mapping as onBindViewHolder, for changes made after the
	 * row was bound.
	 */
	private void updateError(LinearLayout llQuestion, Question question) {
		llQuestion.setBackgroundResource(question.isError() ? R.drawable.background_stroke_red : R.drawable.background_card);
	}

	/**
	 * Appends only if absent, so these helpers never put a duplicate index in the check list.
	 */
	private void add(List<Integer> check, Integer index) {
		if (!check.contains(index)) {
			check.add(index);
		}
	}

	private void remove(List<Integer> check, Integer index) {
		// index is an Integer, so this calls List.remove(Object) and removes that value, not the
		// element at that position; removing 3 from [1, 3] gives [1].
		check.remove(index);
	}

	private void enable(ListView listView, int start, boolean enable) {
		// Counts over the ListView's current child views, so i is the i-th attached row, and a
		// call before any rows are laid out changes nothing.
		for (int i = 0; i < listView.getChildCount(); i++) {
			if (i >= start) {
				listView.getChildAt(i).setEnabled(enable);
			}
		}
	}

	private void showList(final Question question, final TextView textView, final VH holder) {
		// Opens on the current focus; the chosen content replaces focus and the shown text, and
		// clears the error flag.
		NumberDialog dialog = new NumberDialog(context, 2, question.getFocus());
		dialog.show();
		dialog.setNumberListener(new NumberDialog.OnNumberListener() {
			@Override
			public void onClick(String content) {
				question.setFocus(content);
				String result = question.getFocus() + question.getUnit();
				textView.setText(result);

				question.setError(false);
				updateError(holder.llQuestion, question);
			}
		});
	}

	/* 指定范围 */
	private void showRange(final Question question, final TextView textView, final VH holder) {
		// Range questions pass -1 and then take bounds, step, default and unit from the question
		// itself; the result is handled the same way as in showList.
		NumberDialog dialog = new NumberDialog(context, -1, question.getFocus());
		dialog.setRange(question.getStart(), question.getEnd(), question.getInterval(), question.getDef());
		dialog.show();
		dialog.setUnit(question.getUnit());
		dialog.setNumberListener(new NumberDialog.OnNumberListener() {
			@Override
			public void onClick(String content) {
				question.setFocus(content);
				String result = question.getFocus() + question.getUnit();
				textView.setText(result);

				question.setError(false);
				updateError(holder.llQuestion, question);
			}
		});
	}

	/* 指定时间点（?:?）*/
	private void showTimePoint(final Question question, final TextView textView, final VH holder) {
		// Opens on the stored focus and focus2, limited by the question's start, end and interval.
		TimeDialog dialog = new TimeDialog(context, question.getFocus(), question.getFocus2());
		dialog.setRange(question.getStart(), question.getEnd(), question.getInterval());
		dialog.show();
		dialog.setNumberListener(new TimeDialog.OnNumberListener() {
			@Override
			public void onClick(int first, int second) {
				// first is stored as focus and second as focus2, the same fields onBindViewHolder
				// uses to rebuild the text.
				question.setFocus(TimeUtils.formatTime(first));
				question.setFocus2(TimeUtils.formatTime(second));
				String result = TimeUtils.formatTime(first) + ":" + TimeUtils.formatTime(second);
				textView.setText(result);

				question.setError(false);
				updateError(holder.llQuestion, question);
			}
		});
	}

	/* 指定时间段（?h?m）*/
	private void showTimeLength(final Question question, final TextView textView, final VH holder) {
		TimeDialog dialog = new TimeDialog(context, question.getFocus(), question.getFocus2());
		dialog.setRange(question.getStart(), question.getEnd(), question.getInterval());
		dialog.show();
		dialog.setUnit(context.getString(R.string.unit_hour), context.getString(R.string.unit_minute));
		dialog.setNumberListener(new TimeDialog.OnNumberListener() {
			@Override
			public void onClick(int first, int second) {
				// Stores the two parts as time_point does; only the shown text differs, using the
				// hour and minute unit strings.
				question.setFocus(TimeUtils.formatTime(first));
				question.setFocus2(TimeUtils.formatTime(second));
				String result = TimeUtils.formatTime(first) + context.getString(R.string.unit_hour) + TimeUtils.formatTime(second) + context.getString(R.string.unit_minute);
				textView.setText(result);

				question.setError(false);
				updateError(holder.llQuestion, question);
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Holds the row views looked up once per inflated row; bSelect is a TextView used as the tap
	 * target for the dialog-based types.
	 */
	static class VH extends RecyclerView.ViewHolder {
		LinearLayout llQuestion;
		TextView tvTitle;
		ListView lvOption;
		TextView bSelect;
		TextView tvResult;

		VH(View itemView) {
			super(itemView);
			llQuestion = (LinearLayout) itemView.findViewById(R.id.llQuestion);
			tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
			lvOption = (ListView) itemView.findViewById(R.id.lvOption);
			bSelect = (TextView) itemView.findViewById(R.id.bSelect);
			tvResult = (TextView) itemView.findViewById(R.id.tvResult);
		}
	}

}
