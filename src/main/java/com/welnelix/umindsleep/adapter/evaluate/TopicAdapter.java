/*
 * Shows each ArticleTopic as a row with its topic name and an image loaded through GlideUtils from
 * the topic's url into ivCoverSmall. Rows are rebound by position from the list passed to the
 * constructor, which is kept by reference, so the item count follows that list's size.
 */
package com.welnelix.umindsleep.adapter.evaluate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.model.better.ArticleTopic;
import com.welnelix.umindsleep.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.VH> {

	private Context context;
	private List<ArticleTopic> list = new ArrayList<>();

	public TopicAdapter(Context context, List<ArticleTopic> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		// With a null parent the root's layout_ attributes are not turned into layout params at
		// inflation; RecyclerView supplies default params when the row is attached.
		View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_topic, null, false);
		return new VH(view);
	}

	@Override
	public void onBindViewHolder(VH holder, int position) {
		ArticleTopic articleTopic = list.get(position);
		holder.tvTitle.setText(articleTopic.getTopicName());
		GlideUtils.load(context, articleTopic.getUrl(), holder.ivCoverSmall);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	static class VH extends RecyclerView.ViewHolder {
		private ImageView ivCover;
		private TextView tvTitle;
		private ImageView ivCoverSmall;

		VH(View itemView) {
			super(itemView);

			ivCover = (ImageView) itemView.findViewById(R.id.ivCover);
			tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
			ivCoverSmall = (ImageView) itemView.findViewById(R.id.ivCoverSmall);
		}
	}

}
