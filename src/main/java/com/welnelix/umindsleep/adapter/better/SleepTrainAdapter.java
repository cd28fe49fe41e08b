/*
 * Shows training items as rows with a name, a mm:ss duration, a play or lock icon and a seek bar,
 * in a course look or a meditation look chosen by isComeFromCourse. onBindViewHolder draws each
 * row from its SleepTrainModel. It sends taps on the icon, name and time to the
 * OnViewItemClickListener, and seek bar changes to the OnItemSeekBarChangedListener. Later,
 * setFocusPos walks every created holder, marks the focused item as playing and resets all other
 * rows to their idle look. The play flag on each model and mPlayingVH track which row is playing.
 */
package com.welnelix.umindsleep.adapter.better;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.SleepTrainModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Row list for training items. Every holder ever created stays in mViewHolders, and setFocusPos
 * finds each holder's row from its adapter position.
 */
public class SleepTrainAdapter extends RecyclerView.Adapter<SleepTrainAdapter.ViewHolder>{
    /**
     * The constructor stores the caller's list itself, and setFocusPos writes the play flag back
     * into these models.
     */
    private List<SleepTrainModel> list;
    private Context mContext;
    private boolean isComeFromCourse;
    private boolean isNeedPay;
    /**
     * Text color of the playing row in both looks; unSelectColor and needPayColor are the course
     * look's idle and locked colors.
     */
    public static int selectColor = Color.parseColor("#7095fc");
    public static int unSelectColor = Color.parseColor("#535353");
    public static int needPayColor = Color.parseColor("#b7bdc8");
    /**
     * Every holder made by onCreateViewHolder, in creation order; no entry is ever removed, and
     * the whole list is handed to the click listener.
     */
    private List<SleepTrainAdapter.ViewHolder> mViewHolders = new ArrayList<>();
    private OnViewItemClickListener mListener;
    private OnFocusItemClickListener mFocusListener;
    /**
     * Holder last bound or focused as playing; it is only replaced and is never cleared when a row
     * stops playing.
     */
    private ViewHolder mPlayingVH;
    private OnItemSeekBarChangedListener onItemSeekBarChangedListener;
    /**
     * Template for the seek bar progress layers; each row gets its own mutated copy in
     * onBindViewHolder.
     */
    private Drawable seekBarProgressDrawable;

    /**
     * Idle and locked text colors for the meditation look.
     */
    public static int meditationUnSelectColor = Color.parseColor("#b3d2fa");
    public static int meditationNeedPayColor = Color.parseColor("#576a85");
    public SleepTrainAdapter(Context context, List<SleepTrainModel> list, boolean isNeedPay, boolean isComeFromCourse){
        mContext = context;
        this.list = list;
        this.isNeedPay = isNeedPay;
        this.isComeFromCourse = isComeFromCourse;
        // The course look and the meditation look use different seek bar progress layers.
        if (isComeFromCourse) {
            seekBarProgressDrawable = mContext.getResources().getDrawable(R.drawable.layers_seek_bar_progress_1);
        } else {
            seekBarProgressDrawable = mContext.getResources().getDrawable(R.drawable.layers_seek_bar_progress_med);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sleep_train_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Holders are never recycled, so each keeps the row it was first bound to. setFocusPos
        // reads that row from each holder's adapter position.
        holder.setIsRecyclable(false);
        mViewHolders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        SleepTrainModel model = list.get(position);
        // An item is locked when getIsCharge() is 1 and isNeedPay is set; locked rows get the
        // muted color of the current look.
        if (isComeFromCourse) {
            holder.nameTv.setTextColor(model.getIsCharge() == 1 && isNeedPay ? needPayColor : unSelectColor);
            holder.timeTv.setTextColor(model.getIsCharge() == 1 && isNeedPay ? needPayColor : unSelectColor);
        } else {
            holder.nameTv.setTextColor(model.getIsCharge() == 1 && isNeedPay ? meditationNeedPayColor : meditationUnSelectColor);
            holder.timeTv.setTextColor(model.getIsCharge() == 1 && isNeedPay ? meditationNeedPayColor : meditationUnSelectColor);
        }
        holder.nameTv.setText(model.getName());
        holder.lineView.setBackgroundColor(Color.parseColor(isComeFromCourse ? "#e1e5e8" : "#303f58"));
        // Each row's seek bar gets its own copy, so the bars' progress levels stay apart.
        holder.seekBar.setProgressDrawable(seekBarProgressDrawable.getConstantState().newDrawable().mutate());
        // A playing item overrides the colors just set, shows the stop icon and the seek bar, and
        // sets the bar max to duration times 1000, so a duration of 90 gives 90000.
        if(model.isPlay()){
            mPlayingVH = holder;
            holder.nameTv.setTextColor(selectColor);
            holder.timeTv.setTextColor(selectColor);
            holder.playStateIv.setBackgroundResource(R.mipmap.stop_train);
            holder.seekBar.setMax(model.getDuration()*1000);
            holder.showPlayingUI();
        }else{
            if (isComeFromCourse) {
                holder.playStateIv.setBackgroundResource((model.getIsCharge()==1 && isNeedPay) ? R.mipmap.lock : R.mipmap.play_train);
            } else {
                holder.playStateIv.setBackgroundResource((model.getIsCharge()==1 && isNeedPay) ? R.mipmap.meditation_lock : R.mipmap.play_train);
            }
        }
        // Icon, name and time taps all go to notifyItemContentClick with the position captured at
        // bind time, which is not re-read on tap.
        holder.playStateIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemContentClick(holder, position);
            }
        });
        holder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyItemContentClick(holder,position);
            }
        });
        holder.timeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyItemContentClick(holder,position);
            }
        });
        // Every progress change is forwarded, whether it comes from the user or from code; touch
        // start and stop are not reported.
        holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                notifySeekBarChange(seekBar,progress,fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Only rows that are not playing get a duration text; a playing row keeps what its time
        // view already shows. Minutes wrap at 60, so 125 gives 02:05 and 3725 also gives 02:05.
        if(!model.isPlay()){
            holder.timeTv.setText(String.format(Locale.CHINA,"%02d:%02d",model.getDuration()/60%60,model.getDuration()%60));
        }
    }

    /**
     * Passes the full mViewHolders list so the listener can reach other rows; does nothing while
     * no listener is set.
     */
    private void notifyItemContentClick(ViewHolder holder, int position){
        if(mListener!=null){
            mListener.onViewClick(holder,position,mViewHolders);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Restyles rows in place instead of rebinding them. The holder at focusPos is marked playing
     * and every other bound holder is reset. A focusPos that matches no holder resets all bound
     * rows, and models with no bound holder keep their play flag as it was.
     */
    public void setFocusPos(int focusPos) {
        SleepTrainModel model;
        ViewHolder holder;
        for (int i = 0; i < mViewHolders.size(); i++) {
            holder = mViewHolders.get(i);
            int pos = holder.getAdapterPosition();
            // Holders with no current item are skipped.
            if (pos >= 0 && pos < list.size()) {
                model = list.get(pos);
            } else {
                continue;
            }
            // The focused row keeps its icon, progress and max; only its visibility and text color
            // change.
            if (pos == focusPos) {// 点击播放的
                model.setPlay(true);
                mPlayingVH = holder;
                holder.seekBar.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.INVISIBLE);
                holder.nameTv.setTextColor(selectColor);
                holder.timeTv.setTextColor(selectColor);
                continue;
            }
            // Other rows go back to idle: progress cleared, max reset from the duration, and icon
            // and colors chosen by the same lock rule as onBindViewHolder.
            model.setPlay(false);
            holder.seekBar.setVisibility(View.INVISIBLE);
            holder.seekBar.setProgress(0);
            holder.seekBar.setSecondaryProgress(0);
            holder.seekBar.setMax(model.getDuration()*1000);
            holder.lineView.setVisibility(View.VISIBLE);
            boolean isLocked = model.getIsCharge() == 1 && isNeedPay;
            if (isComeFromCourse) {
                holder.nameTv.setTextColor(isLocked ? needPayColor : unSelectColor);
                holder.timeTv.setTextColor(isLocked ? needPayColor : unSelectColor);
                holder.playStateIv.setBackgroundResource(isLocked ? R.mipmap.lock : R.mipmap.play_train);
            } else {
                holder.nameTv.setTextColor(isLocked ? meditationNeedPayColor : meditationUnSelectColor);
                holder.timeTv.setTextColor(isLocked ? meditationNeedPayColor : meditationUnSelectColor);
                holder.playStateIv.setBackgroundResource(isLocked ? R.mipmap.meditation_lock : R.mipmap.play_train);
            }
            holder.timeTv.setText(String.format(Locale.CHINA, "%02d:%02d", model.getDuration() / 60 % 60, model.getDuration() % 60));
        }
    }

    /**
     * Null until a row is bound or focused as playing.
     */
    public ViewHolder getPlayingVH() {
        return mPlayingVH;
    }

    /**
     * Looks up the row's child views once, so binding and setFocusPos can reach them directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public View itemLayout;
        public ImageView playStateIv;
        public TextView nameTv;
        public TextView timeTv;
        public View lineView;
        public SeekBar seekBar;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            playStateIv = itemView.findViewById(R.id.playStateIv);
            nameTv = itemView.findViewById(R.id.nameTv);
            timeTv = itemView.findViewById(R.id.timeTv);
            lineView = itemView.findViewById(R.id.lineView);
            seekBar = itemView.findViewById(R.id.play_sb);
        }

        /**
         * The show methods switch only the icon and swap the seek bar with the divider line; they
         * leave text colors and progress alone.
         */
        public void showPlayingUI(){
            playStateIv.setBackgroundResource(R.mipmap.stop_train);
            seekBar.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.INVISIBLE);
        }

        public void showIdleUI(){
            playStateIv.setBackgroundResource(R.mipmap.play_train);
            seekBar.setVisibility(View.INVISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }

        /**
         * Pause keeps the seek bar visible as in playing, but shows the play icon.
         */
        public void showPauseUI(){
            playStateIv.setBackgroundResource(R.mipmap.play_train);
            seekBar.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnViewItemClickListener(OnViewItemClickListener listener){
        mListener = listener;
    }
    /**
     * Receives the tapped holder, its bind-time position and every holder the adapter has created.
     */
    public interface OnViewItemClickListener{
        void onViewClick(ViewHolder vh, int position, List<ViewHolder> viewHolders);
    }

    public void setOnFocusItemClickListener(
            OnFocusItemClickListener focusItemClickListener) {
        mFocusListener = focusItemClickListener;
    }

    public interface OnFocusItemClickListener{
        void onViewClick(ViewHolder vh, int position, List<ViewHolder> viewHolders);
    }

    public void setOnItemSeekBarChangedListener(OnItemSeekBarChangedListener listener){
        onItemSeekBarChangedListener = listener;
    }

    public interface OnItemSeekBarChangedListener{
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    }

    private void notifySeekBarChange(SeekBar seekBar, int progress, boolean fromUser){
        if(onItemSeekBarChangedListener!= null){
            onItemSeekBarChangedListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }
}
