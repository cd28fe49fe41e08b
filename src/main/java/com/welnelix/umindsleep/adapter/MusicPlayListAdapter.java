/*
 * Lists the songs of a play queue in a RecyclerView and colours each row by state: grey when its
 * status is not the published value 1, accent colour for the selected song, white otherwise. The
 * selected song is kept both as a MusicInfo and as its index in the list, found through
 * MusicUtils.indexOf. setMusicInfo redraws only the previously and newly selected rows. Each row's
 * delete button removes that entry from the caller's list, recomputes the index and redraws every
 * row.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.MusicInfo;
import com.welnelix.umindsleep.utils.MusicUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayListAdapter extends RecyclerView.Adapter<MusicPlayListAdapter.PlayListViewHolder> {
    private Context context;
    private PlayOnItemClickListener mItemClickListener;
    private List<MusicInfo> list = new ArrayList<>();
    private int hasPublish = 1;
    private MusicInfo musicInfo;
    /**
     * -1 marks no selected row; it stays negative when the selected song is not in the list.
     */
    private int index = -1;//当前选中音乐位置，默认-1

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;

        //刷新前一个选中的item
        int before = index;
        // The old index is saved before recomputing so both rows redraw; moving the selection from
        // 2 to 5 refreshes rows 2 and 5.
        index = MusicUtils.indexOf(list, musicInfo);
        notifyItemChanged(before);
        //刷新当前选中的item
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public MusicPlayListAdapter(Context context, List<MusicInfo> list, MusicInfo musicInfo) {
        this.context = context;
        this.list = list;
        //确定初始选中的音乐位置
        this.index = MusicUtils.indexOf(list, musicInfo);
    }

    @Override
    public PlayListViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_music_list_play, parent, false);
        return new PlayListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlayListViewHolder holder, final int position) {
        MusicInfo musicInfo = list.get(position);
        String singer = " - " + musicInfo.getSinger();
        holder.musicTitle.setText(musicInfo.getSongName());
        holder.musicAuthor.setText(singer);
        // Unpublished rows are grey whether or not they are selected.
        if (musicInfo.getStatus() != hasPublish) {//该音乐未发布
            holder.musicTitle.setTextColor(Color.GRAY);
            holder.musicAuthor.setTextColor(Color.GRAY);
        } else {
            if (index == position) {//当前选中的音乐
                holder.musicTitle.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                holder.musicAuthor.setTextColor(ContextCompat.getColor(context, R.color.colorAccent) );
            } else {
                holder.musicTitle.setTextColor(ContextCompat.getColor(context, R.color.common_text_white));
                holder.musicAuthor.setTextColor(ContextCompat.getColor(context, R.color.common_text_white) );
            }
        }
        holder.deleteMusicPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was captured at bind time; notifyDataSetChanged rebinds every row,
                // so each row then captures its shifted position again.
                list.remove(position);
                // Removal shifts later entries, so the index is searched again: removing row 1
                // while row 3 is selected moves the selection to 2.
                index = MusicUtils.indexOf(list, getMusicInfo());
                notifyDataSetChanged();
            }
        });
        // The click listener is attached only if one exists at bind time, so it must be set before
        // rows are bound.
        if (mItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public void setPlayOnItemClickListener(MusicPlayListAdapter.PlayOnItemClickListener listener){
        this.mItemClickListener=listener;
    }

    public interface PlayOnItemClickListener {
        void onItemClick(int position);
    }

    public static class PlayListViewHolder extends RecyclerView.ViewHolder {
        private TextView musicTitle;
        private TextView musicAuthor;
        private LinearLayout deleteMusicPlay;
        private LinearLayout selecedMusicPlayState;

        public PlayListViewHolder(View itemView) {
            super(itemView);
            musicTitle = (TextView) itemView.findViewById(R.id.musicTitle);
            musicAuthor = itemView.findViewById(R.id.musicAuthor);
            deleteMusicPlay = itemView.findViewById(R.id.deleteMusicPlay);
            selecedMusicPlayState = itemView.findViewById(R.id.selecedMusicPlayState);
        }
    }
}
