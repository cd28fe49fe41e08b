/*
 * Shows the songs of a music menu in a RecyclerView, one item_music_menu_list row per MusicInfo.
 * onBindViewHolder fills the order number, title, singer, cover and duration. It then switches
 * between a playing animation, the duration and a paid marker according to the free and playing
 * flags. It also fills a fixed set of tag views from the song's labels and shows the selection
 * checkbox when the song asks for it. Taps and long presses report the row position to the
 * optional listeners.
 */
package com.welnelix.umindsleep.adapter.better;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.music.MusicInfo;
import com.welnelix.umindsleep.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MusicMenuListAdapter extends RecyclerView.Adapter<MusicMenuListAdapter.MenuListViewHolder> {
    private Context context;
    /**
     * The constructor replaces this with its argument, and getItemCount treats a null list as
     * empty.
     */
    private List<MusicInfo > list = new ArrayList();

    private int hasPublish=1;

    /**
     * This field is read at tap time, not at bind time, so setting the listener after rows are
     * bound still takes effect.
     */
    public OnItemClickListener mItemClickListener;
    public OnItemLongClickListener mItemLongClickListener;

    public MusicMenuListAdapter(Context context, List<MusicInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MenuListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_music_menu_list, parent, false);
        return new MenuListViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MenuListViewHolder holder, final int position) {
        MusicInfo musicInfo = list.get(position);
        // Order numbers are one-based, so position 0 shows "1".
        holder.musicOrderNum.setText(String.valueOf(position + 1));
        holder.musicTitle.setText(musicInfo.getSongName());
        holder.musicAuthor.setText(musicInfo.getSinger());

        GlideUtils.load(context,musicInfo.getCoverUrl(),holder.ivCover);
        // getPlayTime is treated as seconds and shown as minutes:seconds with two-digit padding.
        // For example, 125 gives "02:05", and 3700 gives "61:40" because minutes are not capped at
        // 60.
        String time=String.format(Locale.getDefault(),"%02d:%02d",musicInfo.getPlayTime()/60,musicInfo.getPlayTime()%60);
        holder.tvTime.setText(time);

        //免费音乐
        if(musicInfo.getIsFree().equals("1")){
            // For a free song, isPlay decides which of the playing animation and the duration is
            // visible; exactly one of them shows. A paid song hides both and shows the ivFree
            // marker.
            holder.ivPlay.setVisibility(musicInfo.isPlay()?View.VISIBLE:View.GONE);
            holder.tvTime.setVisibility(musicInfo.isPlay()?View.GONE:View.VISIBLE);
            holder.ivFree.setVisibility(View.GONE);
        }else{
            holder.ivPlay.setVisibility(View.GONE);
            holder.tvTime.setVisibility(View.GONE);
            holder.ivFree.setVisibility(View.VISIBLE);
        }

        List<String> tagList = musicInfo.getLabels();
        // The number of tag views comes from the children of llTag in the layout, not from the
        // label list. With three children and one label, the first shows the label and the other
        // two are hidden, and labels beyond the child count are never shown. Every child must be a
        // TextView for the cast to work.
        for(int i=0;i<holder.llTag.getChildCount();i++){
            TextView tag = (TextView)holder.llTag.getChildAt(i);
            if(tagList!=null && i<tagList.size()){
                tag.setVisibility(View.VISIBLE);
                tag.setText(tagList.get(i));
            }else {
                tag.setVisibility(View.GONE);
            }
        }

        // Both checked state and visibility are set on every bind, because a recycled row
        // otherwise keeps the previous song's checkbox.
        holder.cbMusic.setChecked(musicInfo.isChecked());
        holder.cbMusic.setVisibility(musicInfo.isShowCheckBox()?View.VISIBLE:View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // position is the value captured at bind time, so it stays correct only while
                    // rows are rebound after insertions or removals.
                    mItemClickListener.onItemClick(position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemLongClickListener != null) {
                    // Returning true consumes the long press, so the normal click does not fire as
                    // well.
                    mItemLongClickListener.onItemLongClick(position);
                    return true;
                }
                // Without a long-press listener, returning false lets the normal click fire.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return list ==null?0: list.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mItemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public static class MenuListViewHolder extends RecyclerView.ViewHolder {
        private TextView musicAuthor;
        private TextView musicTitle;
        private LinearLayout llTag;
        private TextView musicOrderNum;
        private ImageView notPlayLable;
        private TextView tvTime;
        private ImageView ivCover;
        private LottieAnimationView ivPlay;
        private ImageView ivFree;
        private LinearLayout deleteMusicItem;
        private CheckBox cbMusic;
        /**
         * Accessors for the order number and the notPlayMusic image. The adapter itself reads the
         * holder's fields directly.
         */
        public TextView getMusicOrderNum() {
            return musicOrderNum;
        }

        public void setMusicOrderNum(TextView musicOrderNum) {
            this.musicOrderNum = musicOrderNum;
        }


        public ImageView getNotPlayLable() {
            return notPlayLable;
        }

        public void setNotPlayLable(ImageView notPlayLable) {
            this.notPlayLable = notPlayLable;
        }

        /**
         * Each holder looks up all its child views once. onBindViewHolder uses most of them
         * without null checks, so these ids must exist in item_music_menu_list.
         */
        public MenuListViewHolder(View itemView) {
            super(itemView);
            musicOrderNum = (TextView) itemView.findViewById(R.id.musicOrderNum);
            notPlayLable = (ImageView) itemView.findViewById(R.id.notPlayMusic);
            musicTitle = (TextView) itemView.findViewById(R.id.musicTitle);
            musicAuthor = (TextView) itemView.findViewById(R.id.musicAuthor);
             deleteMusicItem = (LinearLayout) itemView.findViewById(R.id.deleteMusicItem);
             ivCover = (ImageView) itemView.findViewById(R.id.ivCover);
             tvTime = (TextView) itemView.findViewById(R.id.tvTime);
             cbMusic = (CheckBox) itemView.findViewById(R.id.cbMusic);
             ivFree = (ImageView) itemView.findViewById(R.id.ivFree);
             llTag = (LinearLayout) itemView.findViewById(R.id.llTag);
             ivPlay = (LottieAnimationView) itemView.findViewById(R.id.ivPlay);
        }
    }
}
