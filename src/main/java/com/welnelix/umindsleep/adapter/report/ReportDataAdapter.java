/*
 * Binds a list of sleep report entries to report cards in a RecyclerView, one card per
 * ReportData.DataBean. The report type given to the constructor decides how the time range, title
 * and score are shown. onBindViewHolder fills each card from its bean: the time text through
 * getText, the score through ScoreUtils on a posted runnable, a year or not-uploaded header, a
 * device label, upload-state styling and a new badge. Taps and long presses are forwarded by
 * position to the optional listeners set through the two setters. With no listener set, a tap does
 * nothing and a long press is left unconsumed.
 */
package com.welnelix.umindsleep.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.ReportData;
import com.welnelix.umindsleep.utils.ScoreUtils;
import com.welnelix.umindsleep.utils.TimeUtils;

import java.util.List;

public class ReportDataAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<ReportData.DataBean> mData;
    /**
     * Report type chosen by the caller, one of the four constants below; it picks the time format
     * in getText and the title and score visibility in onBindViewHolder.
     */
    private int mType;
    public static final int DAY_REPORT = 1; // 每日睡眠报告
    public static final int WEEK_REPORT = 2; // 周睡眠报告
    public static final int MONTH_REPORT = 3;//月睡眠报告
    public static final int SPO2_REPORT = 4;//血氧睡眠报告

    /**
     * The list is kept by reference rather than copied, so later changes to it appear once the
     * caller notifies the adapter.
     */
    public ReportDataAdapter(Context context, List<ReportData.DataBean> data, int reportType) {
        this.mContext = context;
        this.mData = data;
        this.mType = reportType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses the same item layout; viewType is not consulted.
        View view = LayoutInflater.from(mContext).inflate(R.layout.report_data_item_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // position is captured here and reused by both click handlers below, so they report the
        // position the row had when it was last bound.
        final ReportData.DataBean bean = mData.get(position);
        viewHolder.textView.setText(getText(bean));
        final TextView tvScore = viewHolder.tvScore;
        // The score update is queued on the view's message queue and runs after this bind returns,
        // reading the bean captured in the closure.
        tvScore.post(new Runnable() {
            @Override
            public void run() {
                ScoreUtils.updateScore(tvScore, bean.getSleepScore());
            }
        });
        // A failed-first entry shows the not-uploaded header and takes precedence over the year
        // header. Otherwise a first-of-year entry shows the year parsed from its start time, and
        // any other row hides the header with GONE so it takes no space.
        if (bean.isFirstFail()) {
            viewHolder.tvDate.setText(R.string.upload_not);
            viewHolder.tvDate.setVisibility(View.VISIBLE);
        } else if (bean.isFirstYear()) {
            String yearStr = TimeUtils.formatY(TimeUtils.parseTimeDefault(bean.getStartTime()));
            viewHolder.tvDate.setText(yearStr);
            viewHolder.tvDate.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvDate.setVisibility(View.GONE);
        }

        // An empty label is replaced with the app name and written back into the bean, so later
        // reads of this bean return the same text.
        String deviceName = bean.getLabel(); //设备名称
        if (deviceName.isEmpty()) {
            deviceName = mContext.getString(R.string.app_name);
            bean.setLabel(deviceName);
        }
        viewHolder.tvLabel.setText(deviceName);
        // Failed and too-short entries share the offline label and gray card but differ in the
        // upload text. Failed shows a retry prompt in white on cyan; too-short shows red text on a
        // transparent background. Other types get the online label and normal card, with the
        // upload view INVISIBLE so it still keeps its space.
        if (bean.getType() == ReportData.TYPE_FAILED) { //脱机待上传
            viewHolder.tvLabel.setBackgroundResource(R.mipmap.label_offline);
            viewHolder.itemLayout.setBackgroundResource(R.drawable.background_card_gray);
            viewHolder.tvUpload.setText(mContext.getString(R.string.upload_retry));
            viewHolder.tvUpload.setVisibility(View.VISIBLE);
            viewHolder.tvUpload.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_white));
            viewHolder.tvUpload.setBackgroundResource(R.drawable.shape_solid_cyan_small);
        } else if (bean.getType() == ReportData.TYPE_SHORT) { // 采集时间过短
            viewHolder.tvLabel.setBackgroundResource(R.mipmap.label_offline);
            viewHolder.itemLayout.setBackgroundResource(R.drawable.background_card_gray);
            viewHolder.tvUpload.setText(mContext.getString(R.string.un_complete_record));
            viewHolder.tvUpload.setVisibility(View.VISIBLE);
            viewHolder.tvUpload.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_red));
            viewHolder.tvUpload.setBackgroundResource(R.color.transparent);
        } else {
            viewHolder.tvLabel.setBackgroundResource(R.mipmap.label_online);
            viewHolder.itemLayout.setBackgroundResource(R.drawable.background_card);
            viewHolder.tvUpload.setVisibility(View.INVISIBLE);
        }

        // Only day and SpO2 reports set the title and score visibility here; week and month
        // reports keep what the layout or the previous bind left.
        if (mType == DAY_REPORT) {
            viewHolder.tvName.setText(R.string.sleep_score);
            tvScore.setVisibility(View.VISIBLE);
        } else if (mType == SPO2_REPORT) {
            tvScore.setVisibility(View.INVISIBLE);
            if (bean.getSleepType() == ReportData.SPO2_NIGHT) {
                viewHolder.tvName.setText(R.string.share_report_sleep);
            } else {
                viewHolder.tvName.setText(R.string.share_report_day);
            }
        }

        // A tag other than TAG_OLD or TAG_NEW leaves the badge visibility unchanged.
        if (bean.getTag() == ReportData.TAG_OLD) {
            viewHolder.rlNew.setVisibility(View.INVISIBLE);
        } else if (bean.getTag() == ReportData.TAG_NEW) {
            viewHolder.rlNew.setVisibility(View.VISIBLE);
        }
        //点击查看报告
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onViewClick(position);
                }
            }
        });

        viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true only when a listener exists lets an unhandled long press pass on
                // as unconsumed.
                if (mLongListener != null) {
                    mLongListener.onViewLongClick(position);
                    return true;
                }
                return false;
            }
        });

    }


    /**
     * Month reports split the start time on '-' and parse the second field as an int to drop a
     * leading zero. For example, a second field of "07" gives the year, 年, 7, 月. Other reports
     * show start and end on two lines joined by " ~", or the start alone when there is no end
     * time.
     */
    private String getText(ReportData.DataBean bean) {
        String timeStr = "";
        if (mType == MONTH_REPORT) {
            String[] timeStrs = bean.getStartTime().split("-");
            timeStr = timeStrs[0] + "年" + Integer.parseInt(timeStrs[1]) + "月";
        } else {
            if (bean.getEndTime() != null) {
                timeStr = bean.getStartTime() + " ~\n" + bean.getEndTime();
            } else {
                timeStr = bean.getStartTime();
            }
        }
        return timeStr;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData != null ? mData.size() : 0;
    }


    /**
     * Looks up the card's child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public View itemLayout;
        private TextView tvName, tvLabel, tvDate;
        private TextView tvScore;
        private TextView tvUpload;
        private RelativeLayout rlNew;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            textView = (TextView) itemView.findViewById(R.id.textView);
            tvScore = (TextView) itemView.findViewById(R.id.tvScore);
            tvUpload = (TextView) itemView.findViewById(R.id.tvUpload);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvLabel = (TextView) itemView.findViewById(R.id.tvLabel);
            rlNew = (RelativeLayout) itemView.findViewById(R.id.rlNew);
        }

    }

    private OnViewItemClickListener mListener;

    /**
     * 创建一个回调接口
     */
    public interface OnViewItemClickListener {
        void onViewClick(int position);
    }

    /**
     * Replaces any earlier listener; passing null turns tap forwarding off because of the null
     * check in the click handler.
     */
    public void setOnViewItemClickListener(OnViewItemClickListener listener) {
        this.mListener = listener;
    }

    private OnViewLongItemClickListener mLongListener;

    //长按
    public interface OnViewLongItemClickListener {
        void onViewLongClick(int position);
    }

    public void setOnViewLongItemClickListener(OnViewLongItemClickListener listener) {
        this.mLongListener = listener;
    }
}
