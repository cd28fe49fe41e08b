/*
 * Shows ArticleTopic cards where an item flagged isAll becomes a narrow card showing only the
 * tvAll view, and every other item is a wider card with its cover image and topic name. The card
 * width is set on each bind by editing rlCard's layout params, so one holder can switch between
 * both forms when it is recycled.
 */
package com.welnelix.umindsleep.adapter.evaluate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.model.better.ArticleTopic;
import com.welnelix.umindsleep.utils.GlideUtils;
import com.welnelix.umindsleep.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicLiteAdapter extends RecyclerView.Adapter<TopicLiteAdapter.VH> {

	private Context context;
	private List<ArticleTopic> list = new ArrayList<>();

	public TopicLiteAdapter(Context context, List<ArticleTopic> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with a null parent, so the root's layout_ attributes are not applied at
		// inflation and RecyclerView supplies default params.
		View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_theme, null, false);
		return new VH(view);
	}

	@Override
	public void onBindViewHolder(VH holder, int position) {
		ArticleTopic articleTopic = list.get(position);

		// The cast needs rlCard's params to be RelativeLayout.LayoutParams, which follows from its
		// parent in the layout; the object is changed in place and assigned back at the end.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.rlCard.getLayoutParams();
		holder.tvTitle.setText(articleTopic.getTopicName());

		// Both branches set all three visibilities, so a holder reused from the other kind of item
		// shows no leftover views; the width is 72 or 120 passed through UIUtils.dip2Px.
		if (articleTopic.isAll()) {
			params.width = UIUtils.dip2Px(context,  72);
			holder.ivCover.setVisibility(View.INVISIBLE);
			holder.tvTitle.setVisibility(View.INVISIBLE);
			holder.tvAll.setVisibility(View.VISIBLE);
		} else {
			params.width = UIUtils.dip2Px(context,  120);
			GlideUtils.load(context, articleTopic.getUrl(), holder.ivCover);
			holder.ivCover.setVisibility(View.VISIBLE);
			holder.tvTitle.setVisibility(View.VISIBLE);
			holder.tvAll.setVisibility(View.INVISIBLE);
		}
		// Assigning the params again makes the view pick up the new width, since changing the
		// field alone does not request a new layout.
		holder.rlCard.setLayoutParams(params);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	static class VH extends RecyclerView.ViewHolder {
		private ImageView ivCover;
		private TextView tvTitle;
		private RelativeLayout rlCard;
		private TextView tvAll;
		private ImageView ivBackground;

		VH(View itemView) {
			super(itemView);

			ivCover = (ImageView) itemView.findViewById(R.id.ivCover);
			tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
			rlCard = (RelativeLayout) itemView.findViewById(R.id.rlCard);
			tvAll = (TextView) itemView.findViewById(R.id.tvAll);
			ivBackground = (ImageView) itemView.findViewById(R.id.ivBackground);
		}
	}

}
