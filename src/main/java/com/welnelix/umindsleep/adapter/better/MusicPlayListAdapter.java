/*
 * Shows the current play queue in a RecyclerView and highlights the song now playing. index holds
 * the current song's row, as found by MusicUtils.indexOf. setMusicInfo recomputes index and
 * rebinds only the old and the new rows. Each row colors its title and singer by publish status
 * and current state, and its delete button shifts index, redraws the list and asks PlayService to
 * remove that queue position. Row taps go to the optional PlayOnItemClickListener.
 */
package com.welnelix.umindsleep.adapter.better;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.music.MusicInfo;
import com.welnelix.umindsleep.service.PlayService;
import com.welnelix.umindsleep.utils.MusicUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayListAdapter extends RecyclerView.Adapter<MusicPlayListAdapter.PlayListViewHolder> {

    private Context context;
    private List<MusicInfo> list=new ArrayList<>();
    /**
     * Row of the current song. A negative value marks no row as current, matching the >= 0 check
     * in setMusicInfo.
     */
    private int index=-1;
    private MusicInfo musicInfo;//当前播放的音乐

    private int hasPublish=1;

    private PlayOnItemClickListener mItemClickListener;

    /**
     * Only index is derived here. The musicInfo field stays null until setMusicInfo is called, so
     * getMusicInfo returns null before that.
     */
    public MusicPlayListAdapter(Context context, List<MusicInfo> list,MusicInfo musicInfo) {
        this.context = context;
        this.list = list;
        this.index = MusicUtils.indexOf(list,musicInfo);
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        int oldIndex=index;
        this.index = MusicUtils.indexOf(list,musicInfo);

        // The old row is rebound to drop its highlight and the new row to gain it, instead of
        // redrawing the whole list.
        notifyItemChanged(oldIndex);
        if(this.index>=0){
            notifyItemChanged(index);
        }
    }

    @Override
    public PlayListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_music_list_play, parent, false);
        return new PlayListViewHolder(view);
    }


    @Override
    public void onBindViewHolder(PlayListViewHolder holder, int itemPosition) {
        //数据源中可能会发生删除的情况
        final int position=holder.getAdapterPosition();
        MusicInfo musicInfo = list.get(position);
        String author=" - "+musicInfo.getSinger();
        holder.musicTitle.setText(musicInfo.getSongName());
        holder.musicAuthor.setText(author);

        // Songs whose status is not hasPublish (1) are gray regardless of whether they are
        // current. This branch hides the delete button only on the current row.
        if( musicInfo.getStatus()!=hasPublish){
            holder.musicTitle.setTextColor(Color.GRAY);
            holder.musicAuthor.setTextColor(Color.GRAY);
            // INVISIBLE keeps the delete button's space, so the row layout does not shift when the
            // row becomes current.
            holder.deleteMusicPlay.setVisibility(this.index==position?View.INVISIBLE:View.VISIBLE);
        }else if(this.index==position){
            holder.musicTitle.setTextColor(ContextCompat.getColor(context,R.color.colorAccent));
            holder.musicAuthor.setTextColor(ContextCompat.getColor(context,R.color.colorAccent));
            holder.deleteMusicPlay.setVisibility(View.INVISIBLE);
        }else{
            holder.musicTitle.setTextColor(ContextCompat.getColor(context,R.color.common_text_white));
            holder.musicAuthor.setTextColor(ContextCompat.getColor(context,R.color.common_text_white));
            holder.deleteMusicPlay.setVisibility(View.VISIBLE);
        }

        holder.deleteMusicPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps index on the same song when a row above it is deleted: with index 5 and
                // row 2 deleted, index becomes 4. Deleting a row below leaves index unchanged.
                if(index>position){
                    index--;
                }
                // Rebinding every row refreshes the positions captured in the click listeners.
                // This method does not change the adapter's list itself; its only removal request
                // is PlayService.removeMusic(position), sent when the service exists.
                notifyDataSetChanged();

                PlayService playService=AppContext.getInstance().getPlayService();
                if(playService!=null){
                    playService.removeMusic(position);
                }

            }
        });

        // The click listener is attached only when one exists at bind time, and it reports the
        // position read from the holder during this bind.
        if (mItemClickListener != null) {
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
        return list ==null?0: list.size();
    }

    public void setPlayOnItemClickListener(PlayOnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface PlayOnItemClickListener {
        void onItemClick(int position);
    }

    public static class PlayListViewHolder extends RecyclerView.ViewHolder {
        private TextView musicAuthor;
        private TextView musicTitle;
        private LinearLayout selecedMusicPlayState;
        private LinearLayout deleteMusicPlay;
        public PlayListViewHolder(View itemView) {
            super(itemView);
            musicTitle = (TextView) itemView.findViewById(R.id.musicTitle);
            musicAuthor = (TextView) itemView.findViewById(R.id.musicAuthor);
            deleteMusicPlay = (LinearLayout) itemView.findViewById(R.id.deleteMusicPlay);
            selecedMusicPlayState = (LinearLayout) itemView.findViewById(R.id.selecedMusicPlayState);
        }
    }
}
