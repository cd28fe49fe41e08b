/*
 * Shows a numbered song list in a RecyclerView: order number, title, singer, cover, duration as
 * mm:ss, label tags and a checkbox whose state and visibility come from each MusicInfo. Free songs
 * show either a playing animation or the duration, while non-free songs show only the ivFree
 * marker. Clicks and long clicks go by adapter position to optional listeners that are read at
 * click time, so they may be set after rows are bound. The list passed in is held directly, so
 * later changes to it show after a notify call.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.MusicInfo;
import com.welnelix.umindsleep.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MusicMenuListAdapter extends RecyclerView.Adapter<MusicMenuListAdapter.MenuListViewHolder> {
    private Context context;
    public OnItemClickListener mItemClickListener;
    public OnItemLongClickListener mItemLongClickListener;
    private List<MusicInfo> list = new ArrayList<>();
    private int hasPublish = 1;//是否发布

    public MusicMenuListAdapter(Context context, List<MusicInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MenuListViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_music_menu_list, parent, false);
        return new MenuListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuListViewHolder holder, final int position) {
        MusicInfo musicInfo = list.get(position);
        // Order numbers are 1-based: position 0 shows "1".
        holder.getMusicOrderNum().setText(String.valueOf(position + 1));
        holder.musicTitle.setText(musicInfo.getSongName());
        holder.musicAuthor.setText(musicInfo.getSinger());
        GlideUtils.load(context, musicInfo.getCoverUrl(), holder.ivCover);
        // Play time is split into minutes and seconds with no hour part, so 125 gives "02:05" and
        // 3725 gives "62:05".
        String time = String.format(Locale.getDefault(), "%02d:%02d", musicInfo.getPlayTime() / 60, musicInfo.getPlayTime() % 60);
        holder.tvTime.setText(time);
        // getIsFree must be non-null; only the exact string "1" counts as free.
        if (musicInfo.getIsFree().equals("1")) {
            // For free songs the animation and the duration are mutually exclusive, chosen by
            // isPlay.
            holder.ivPlay.setVisibility(musicInfo.isPlay() ? View.VISIBLE : View.GONE);
            holder.tvTime.setVisibility(musicInfo.isPlay() ? View.GONE : View.VISIBLE);
            holder.ivFree.setVisibility(View.GONE);
        } else {
            holder.ivPlay.setVisibility(View.GONE);
            holder.tvTime.setVisibility(View.GONE);
            holder.ivFree.setVisibility(View.VISIBLE);
        }
        List<String> labels = musicInfo.getLabels();
        // Each existing child of llTag is reused as a tag: child i shows label i, and children
        // past the label count are hidden. With three children and two labels, the third is GONE;
        // labels beyond the child count are not shown, and a null label list hides all of them.
        for (int i = 0; i < holder.llTag.getChildCount(); i++) {
            TextView tvTitle = (TextView) holder.llTag.getChildAt(i);
            if (labels != null && i < labels.size()) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(labels.get(i));
            } else {
                tvTitle.setVisibility(View.GONE);
            }
        }
        // Both checked state and visibility are set on every bind so a recycled row never keeps
        // another song's checkbox state.
        holder.cbMusic.setChecked(musicInfo.isChecked());
        holder.cbMusic.setVisibility(musicInfo.isShowCheckBox() ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null){
                    mItemClickListener.onItemClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mItemLongClickListener != null) {
                    mItemLongClickListener.onItemLongClick(position);
                }
                // The long press is not consumed, so the normal click can still fire after it.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty view rather than an exception.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public void setOnItemClickListener(MusicMenuListAdapter.OnItemClickListener listener){
        this.mItemClickListener=listener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemLongClickListener(MusicMenuListAdapter.OnItemLongClickListener listener){
        this.mItemLongClickListener=listener;
    }

    public interface OnItemLongClickListener{
        void onItemLongClick(int position);
    }

    /**
     * Caches the row's views once per inflated row; the outer adapter reads the private fields
     * directly because the holder is nested inside it.
     */
    public static class MenuListViewHolder extends RecyclerView.ViewHolder {
        private TextView musicOrderNum,musicTitle,musicAuthor,tvTime;
        private ImageView notPlayLable;
        private LinearLayout deleteMusicItem;
        private ImageView ivCover,ivFree;
        private CheckBox cbMusic;
        private LottieAnimationView ivPlay;
        private LinearLayout llTag;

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

        public MenuListViewHolder(View itemView) {
            super(itemView);
            musicOrderNum = (TextView) itemView.findViewById(R.id.musicOrderNum);
            notPlayLable= itemView.findViewById(R.id.notPlayMusic);
            musicTitle = itemView.findViewById(R.id.musicTitle);
            musicAuthor = itemView.findViewById(R.id.musicAuthor);
            deleteMusicItem = itemView.findViewById(R.id.deleteMusicItem);
            ivCover = itemView.findViewById(R.id.ivCover);
            tvTime = itemView.findViewById(R.id.tvTime);
            cbMusic = itemView.findViewById(R.id.cbMusic);
            ivFree = itemView.findViewById(R.id.ivFree);
            llTag = itemView.findViewById(R.id.llTag);
            ivPlay = itemView.findViewById(R.id.ivPlay);
        }
    }
}
