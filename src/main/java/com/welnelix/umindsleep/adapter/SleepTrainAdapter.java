/*
 * Binds a list of sleep-training tracks to rows that show a name, a duration, a play or lock icon
 * and a seek bar. Rows are coloured by whether an item is charged and by whether the list is in
 * course or meditation mode. Holders are never recycled, and every one created is kept in
 * mViewHolders. Clicks on the icon, name or time go to one OnViewItemClickListener together with
 * that holder list, and seek bar changes go to OnItemSeekBarChangedListener. setFocusPos marks one
 * position as playing and restyles each holder that has a row. The playing holder it records, or
 * the one onBindViewHolder finds with its play flag set, is what getPlayingVH returns.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.SleepTrainModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @desc: 入眠训练 adapter
 */
public class SleepTrainAdapter extends RecyclerView.Adapter<SleepTrainAdapter.ViewHolder> {
    private List<SleepTrainModel> list;
    private Context mContext;
    /**
     * Every holder ever created, in creation order. setFocusPos finds each holder's row from its
     * adapter position.
     */
    private List<ViewHolder> mViewHolders = new ArrayList<>();
    /**
     * Holder of the row last drawn as playing, set by onBindViewHolder and setFocusPos; it is null
     * until one of them finds a playing row.
     */
    private ViewHolder mPlayingVH;

    /**
     * Shared palette: selectColor marks the playing row, unSelectColor and needPayColor style
     * course rows, and the two meditation colours style rows otherwise.
     */
    public static int selectColor = Color.parseColor("#7095fc");
    public static int unSelectColor = Color.parseColor("#535353");
    public static int needPayColor = Color.parseColor("#b7bdc8");
    public static int meditationUnSelectColor = Color.parseColor("#b3d2fa");
    public static int meditationNeedPayColor = Color.parseColor("#576a85");

    /**
     * A row is drawn as locked only when its model has isCharge == 1 and isNeedPay is true;
     * isComeFromCourse picks the course colours and icons over the meditation ones.
     */
    private boolean isNeedPay, isComeFromCourse;
    private Drawable seekBarProgressDrawable;

    public SleepTrainAdapter(Context context, List<SleepTrainModel> courseBeans, boolean isPay, boolean isCourse) {
        mContext = context;
        list = courseBeans;
        isNeedPay = isPay;
        isComeFromCourse = isCourse;
        if (isCourse) {
            // A single drawable is chosen once from isCourse; each row's seek bar gets its own copy.
            seekBarProgressDrawable = mContext.getResources().getDrawable(R.drawable.layers_seek_bar_progress_1);
        } else {
            seekBarProgressDrawable = mContext.getResources().getDrawable(R.drawable.layers_seek_bar_progress_med);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.sleep_train_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // Keeps holders out of the recycle pool, so a holder keeps the row it was first bound to.
        // A row that scrolls back into view gets a new holder.
        viewHolder.setIsRecyclable(false);
        mViewHolders.add(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final SleepTrainModel trainModel = list.get(position);
        if (isComeFromCourse) {
            // Locked styling needs both conditions, so with isNeedPay false a charged item
            // (isCharge 1) looks the same as a free one.
            holder.nameTv.setTextColor(trainModel.getIsCharge() == 1 && isNeedPay ? needPayColor : unSelectColor);
            holder.timeTv.setTextColor(trainModel.getIsCharge() == 1 && isNeedPay ? needPayColor : unSelectColor);
        } else {
            holder.nameTv.setTextColor(trainModel.getIsCharge() == 1 && isNeedPay ? meditationNeedPayColor : meditationUnSelectColor);
            holder.timeTv.setTextColor(trainModel.getIsCharge() == 1 && isNeedPay ? meditationNeedPayColor : meditationUnSelectColor);
        }

        holder.nameTv.setText(trainModel.getName());
        // The divider colour depends only on the mode, so every row in one adapter gets the same
        // colour.
        holder.lineView.setBackgroundColor(Color.parseColor(isComeFromCourse ? "#e1e5e8" : "#303f58"));

        // The shared drawable is copied through its constant state and mutated, so progress drawn
        // on one row's bar does not show on the others.
        holder.seekBar.setProgressDrawable(seekBarProgressDrawable.getConstantState().newDrawable().mutate());

        // A playing row overrides the colours and icon set above; its seek bar max is the duration
        // times 1000, so a 300-second track gets a max of 300000.
        if (trainModel.isPlay()) {
            mPlayingVH = holder;
            holder.nameTv.setTextColor(selectColor);
            holder.timeTv.setTextColor(selectColor);
            holder.playStateIv.setBackgroundResource(R.mipmap.stop_train);
            holder.seekBar.setMax(trainModel.getDuration() * 1000);
            holder.showPlayingUI();
        } else {
            if (isComeFromCourse) {
                holder.playStateIv.setBackgroundResource(trainModel.getIsCharge() == 1 && isNeedPay ? R.mipmap.lock : R.mipmap
                        .play_train);
            } else {
                holder.playStateIv.setBackgroundResource(trainModel.getIsCharge() == 1 && isNeedPay ? R.mipmap.meditation_lock : R
                        .mipmap.play_train);
            }
        }

        holder.playStateIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time, not the holder's current adapter
                // position.
                notifyItemContentClick(holder, position);
            }
        });

        holder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyItemContentClick(holder, position);
            }
        });

        holder.timeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyItemContentClick(holder, position);
            }
        });

        holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // All rows report through the same callback, which can tell them apart only by the
                // SeekBar instance it receives.
                notifySeekBarChange(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Only idle rows get the duration text; a playing row keeps its current text. Hours are
        // dropped: 3725 s gives 3725/60 = 62, 62 % 60 = 2 and 3725 % 60 = 5, shown as "02:05".
        if (!trainModel.isPlay()) {
            int temp = trainModel.getDuration() / 60 % 60;
            int temp2 = trainModel.getDuration() % 60;
            holder.timeTv.setText(String.format(Locale.CHINA, "%02d:%02d", temp, temp2));
        }
    }

    /**
     * The listener gets every holder ever created, so it can restyle rows other than the clicked
     * one.
     */
    private void notifyItemContentClick(ViewHolder holder, int position) {
        if (mListener != null) {
            mListener.onViewClick(holder, position, mViewHolders);
        }
    }

    /**
     * Non-static inner holder. Its three show methods switch between the seek bar and the divider
     * line; the divider is visible only in the idle state.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View itemLayout;
        public ImageView playStateIv;
        public TextView nameTv, timeTv;
        public SeekBar seekBar;
        public View lineView;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            playStateIv = (ImageView) itemView.findViewById(R.id.playStateIv);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            timeTv = (TextView) itemView.findViewById(R.id.timeTv);
            lineView = itemView.findViewById(R.id.lineView);
            seekBar = (SeekBar) itemView.findViewById(R.id.play_sb);
        }

        public void showPlayingUI() {
            playStateIv.setBackgroundResource(R.mipmap.stop_train);
            seekBar.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.INVISIBLE);
        }

        public void showIdleUI() {
            playStateIv.setBackgroundResource(R.mipmap.play_train);
            seekBar.setVisibility(View.INVISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }

        /**
         * Paused rows keep the seek bar visible so the position stays on screen, but show the play
         * icon.
         */
        public void showPauseUI() {
            playStateIv.setBackgroundResource(R.mipmap.play_train);
            seekBar.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    // 设置焦点item
    public void setFocusPos(int position) {
        // Models whose rows have no holder keep their old play flag.
        for (int i = 0; i < mViewHolders.size(); i++) {
            final ViewHolder holder = mViewHolders.get(i);
            // The loop index is creation order, not row order; a holder with no current item
            // reports -1 here.
            int pos = holder.getAdapterPosition();
            // Holders with no current item are skipped.
            if (pos < 0 || pos >= list.size()) {
                continue;
            }
            SleepTrainModel trainModel = list.get(pos);
            // Exactly one in-range row gets the play flag; if position matches no bound holder,
            // every checked model is set to not playing.
            trainModel.setPlay(pos == position);
            // Rows other than the focused one go back to idle: progress and secondary progress are
            // cleared, the max is reset, the divider is shown, and lock or play styling is
            // restored.
            if (pos != position) {
                holder.seekBar.setVisibility(View.INVISIBLE);
                holder.seekBar.setProgress(0);
                holder.seekBar.setSecondaryProgress(0);
                holder.seekBar.setMax(trainModel.getDuration() * 1000);
                holder.lineView.setVisibility(View.VISIBLE);
                boolean obstacle = false;
                if (trainModel.getIsCharge() == 1 && isNeedPay) {
                    obstacle = true;
                }

                if (isComeFromCourse) {
                    holder.nameTv.setTextColor(obstacle ? needPayColor : unSelectColor);
                    holder.timeTv.setTextColor(obstacle ? needPayColor : unSelectColor);
                    holder.playStateIv.setBackgroundResource(obstacle ? R.mipmap.lock :
                            R.mipmap.play_train);
                } else {
                    holder.nameTv.setTextColor(obstacle ? meditationNeedPayColor : meditationUnSelectColor);
                    holder.timeTv.setTextColor(obstacle ? meditationNeedPayColor : meditationUnSelectColor);
                    holder.playStateIv.setBackgroundResource(obstacle ? R.mipmap.meditation_lock :
                            R.mipmap.play_train);
                }

                int temp = trainModel.getDuration() / 60 % 60;
                int temp2 = trainModel.getDuration() % 60;
                holder.timeTv.setText(String.format(Locale.CHINA, "%02d:%02d", temp, temp2));
            } else {
                // The focused row gets its colours and seek bar here; its icon and time text are
                // left as they were.
                mPlayingVH = holder;
                holder.seekBar.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.INVISIBLE);
                holder.nameTv.setTextColor(selectColor);
                holder.timeTv.setTextColor(selectColor);
            }
        }
    }

    /**
     * Returns null until some row has been drawn as playing.
     */
    public ViewHolder getPlayingVH() {
        return mPlayingVH;
    }

    private OnViewItemClickListener mListener;

    public void setOnViewItemClickListener(OnViewItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Called for clicks on a row's icon, name or time.
     */
    public interface OnViewItemClickListener {
        void onViewClick(ViewHolder parentVH, int position, List<ViewHolder> viewHolders);
    }

    private OnFocusItemClickListener mFocusListener;

    public void setOnFocusItemClickListener(OnFocusItemClickListener listener) {
        mFocusListener = listener;
    }

    public interface OnFocusItemClickListener {
        void onViewClick(ViewHolder parentVH, int position, List<ViewHolder> viewHolders);
    }

    private OnItemSeekBarChangedListener onItemSeekBarChangedListener;

    public void setOnItemSeekBarChangedListener(OnItemSeekBarChangedListener listener) {
        onItemSeekBarChangedListener = listener;
    }

    public interface OnItemSeekBarChangedListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    }

    /**
     * Does nothing when no seek bar listener is set.
     */
    private void notifySeekBarChange(SeekBar seekBar, int progress, boolean fromUser) {
        if (onItemSeekBarChangedListener != null) {
            onItemSeekBarChangedListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }
}
