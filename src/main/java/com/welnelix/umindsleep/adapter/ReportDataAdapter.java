/*
 * Renders sleep reports in a RecyclerView, one card per ReportData.DataBean, with a title of a
 * time range or a month, a score set through ScoreUtils, an optional header and colours that
 * depend on the record's type. The report kind given at construction controls the title format and
 * whether the score and name labels are changed. Headers come from flags already set on each bean,
 * so the list's order must agree with how those flags were assigned. Clicks and long presses go by
 * position to optional listeners that are read when the event happens.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.ReportData;
import com.welnelix.umindsleep.utils.ScoreUtils;
import com.welnelix.umindsleep.utils.TimeUtils;

import java.util.List;

public class ReportDataAdapter extends RecyclerView.Adapter {
    /**
     * Report kinds for the constructor; only DAY_REPORT, MONTH_REPORT and SPO2_REPORT are tested
     * below, so WEEK_REPORT takes the default paths.
     */
    public static final int DAY_REPORT = 1;
    public static final int WEEK_REPORT = 2;
    public static final int MONTH_REPORT = 3;
    public static final int SPO2_REPORT = 4;

    private OnViewItemClickListener mListener;
    private OnViewLongItemClickListener mLongListener;

    private Context mContext;
    private List<ReportData.DataBean> mData;
    private int mType = DAY_REPORT;

    public ReportDataAdapter(Context context, List<ReportData.DataBean> data, int type) {
        this.mContext = context;
        this.mData = data;
        this.mType = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.report_data_item_layout, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final ReportData.DataBean dataBean = mData.get(position);
        holder.textView.setText(getText(dataBean));
        final TextView tvScore = holder.tvScore;
        // The score update is posted to the TextView's queue, so it runs after this bind returns;
        // dataBean and tvScore are final for capture.
        tvScore.post(new Runnable() {
            @Override
            public void run() {
                ScoreUtils.updateScore(tvScore, dataBean.getSleepScore());
            }
        });

        // A first offline report gets the "not uploaded" header. The year header shows only on the
        // first online report of a year.
        if (dataBean.isFirstFail()) {//首次离线报告
            holder.tvDate.setText(R.string.upload_not);
            holder.tvDate.setVisibility(View.VISIBLE);
        } else {
            if (dataBean.isFirstYear()) {//年度首次在线报告
                String date = TimeUtils.formatY(TimeUtils.parseTimeDefault(dataBean.getStartTime()));
                holder.tvDate.setText(date);
                holder.tvDate.setVisibility(View.VISIBLE);
            } else {//在线报告
                holder.tvDate.setVisibility(View.GONE);
            }
        }
        // Failed uploads get a cyan retry button, short records get red "incomplete" text with no
        // background, and all others get the online label with tvUpload hidden.
        if (dataBean.getType() == ReportData.TYPE_FAILED) {//load 失败
            holder.tvLabel.setBackgroundResource(R.mipmap.label_offline);
            holder.itemLayout.setBackgroundResource(R.drawable.background_card_gray);
            holder.tvUpload.setText(mContext.getString(R.string.upload_retry));
            holder.tvUpload.setVisibility(View.VISIBLE);
            holder.tvUpload.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_white));
            holder.tvUpload.setBackgroundResource(R.drawable.shape_solid_cyan_small);
        } else if (dataBean.getType() == ReportData.TYPE_SHORT) {//短记录
            holder.tvLabel.setBackgroundResource(R.mipmap.label_offline);
            holder.itemLayout.setBackgroundResource(R.drawable.background_card_gray);
            holder.tvUpload.setText(mContext.getString(R.string.un_complete_record));
            holder.tvUpload.setVisibility(View.VISIBLE);
            holder.tvUpload.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_red));
            holder.tvUpload.setBackgroundResource(R.color.transparent);
        } else {//正常
            holder.tvLabel.setBackgroundResource(R.mipmap.label_online);
            holder.itemLayout.setBackgroundResource(R.drawable.background_card);
            // INVISIBLE keeps tvUpload's space, so the card's layout matches the failed and short
            // variants.
            holder.tvUpload.setVisibility(View.INVISIBLE);
        }

        // mType is fixed for the adapter, so week and month reports leave tvName and tvScore as
        // the layout defines them.
        if (mType == DAY_REPORT) {
            holder.tvName.setText(R.string.sleep_score);
            tvScore.setVisibility(View.VISIBLE);
        } else if (mType == SPO2_REPORT) {
            tvScore.setVisibility(View.INVISIBLE);
            // SpO2 reports are named night or day by their sleepType.
            if (dataBean.getSleepType() == ReportData.SPO2_NIGHT) {
                holder.tvName.setText(R.string.report_night);
            } else {
                holder.tvName.setText(R.string.report_day);
            }
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onViewClick(position);
                }
            }
        });
        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mLongListener != null) {
                    mLongListener.onViewLongClick(position);
                    return true;
                }
                // Without a long-press listener, returning false lets the normal click fire.
                return false;
            }
        });
    }

    /**
     * Builds the card's title line from the bean's times according to mType.
     */
    private String getText(ReportData.DataBean bean) {
        String text;
        if (mType == MONTH_REPORT) {
            //yyyy-MM
            String[] strings = bean.getStartTime().split("-");
            // getStartTime must contain a dash; the month part "07" is parsed to 7, dropping the
            // leading zero, while the year part stays as text.
            text = strings[0] + "年" + Integer.parseInt(strings[1]) + "月";
        } else {
            // Other kinds show the start and end times joined with " ~ ".
            text = bean.getStartTime() + " ~ " + bean.getEndTime();
        }
        return text;
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        if (mData != null) {
            return mData.size();
        }
        return 0;
    }

    public void setOnViewItemClickListener(OnViewItemClickListener listener) {
        this.mListener = listener;
    }

    public void setOnViewLongItemClickListener(OnViewLongItemClickListener listener) {
        this.mLongListener = listener;
    }

    public interface OnViewItemClickListener {
        void onViewClick(int position);
    }

    public interface OnViewLongItemClickListener {
        void onViewLongClick(int position);
    }

    /**
     * Holds the card's views so each bind avoids repeated lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View itemLayout;
        public TextView textView;
        private TextView tvScore;
        private TextView tvUpload;
        private TextView tvDate;
        private TextView tvName;
        private TextView tvLabel;

        public ViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.itemLayout);
            textView = (TextView) view.findViewById(R.id.textView);
            tvScore = (TextView) view.findViewById(R.id.tvScore);
            tvUpload = (TextView) view.findViewById(R.id.tvUpload);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvLabel = (TextView) view.findViewById(R.id.tvLabel);
        }
    }
}
