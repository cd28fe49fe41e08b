/*
 * Supplies a list widget with song-list entries from CommonMusicMenu items, each row showing
 * cover, play count, name, song count and a hot badge taken from the entry's MusicMenuData. Rows
 * are recycled through a ViewHolder kept in the view's tag, so view lookups run once per inflated
 * row. Favourite entries and others get separate view types so their recycled rows are never
 * mixed, though both inflate the same layout. Row clicks go by position to an optional
 * InnerItemOnclickListener, which only reaches rows bound after it is set.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.CommonMusicMenu;
import com.welnelix.umindsleep.entity.MusicMenuData;
import com.welnelix.umindsleep.utils.GlideUtils;

import java.util.ArrayList;

public class MusicMenuAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CommonMusicMenu> combineData = new ArrayList<CommonMusicMenu>();
	private InnerItemOnclickListener mListener;
	// 0：收藏的歌单,1:其他歌单
	private static final int FavorType = 0;
	private static final int OtherType = 1;

	/**
	 * Keeps the caller's list itself rather than a copy, then asks the widget to redraw every row.
	 */
	public void setData(ArrayList<CommonMusicMenu> combineData) {
		this.combineData = combineData;
		notifyDataSetChanged();
	}

	public MusicMenuAdapter(Context context,
			ArrayList<CommonMusicMenu> combineData) {
		super();
		this.mContext = context;
		this.combineData = combineData;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since its size is read directly.
		return combineData.size();

	}

	@Override
	public Object getItem(int position) {
		return combineData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		// Null entries are treated as OtherType; the returned types 0 and 1 must stay below
		// getViewTypeCount's 2.
		return combineData.get(position) != null
				&& combineData.get(position).isFavor() ? FavorType : OtherType;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommonMusicMenu combine = combineData.get(position);
		int type = getItemViewType(position);

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.music_menu_item_layout, null, false);
			holder.musicMenu = (RelativeLayout) convertView.findViewById(R.id.musicMenu);
			holder.ivCover = (ImageView) convertView.findViewById(R.id.ivCover);
			holder.tvPlay = (TextView) convertView.findViewById(R.id.tvPlay);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.tvNumber);
			holder.ivHot = (ImageView) convertView.findViewById(R.id.ivHot);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null entry or one without data binds nothing, so the row keeps whatever its recycled
		// views last showed.
		if (combine != null && combine.getData() != null) {
			MusicMenuData menuData = combine.getData();
			GlideUtils.load(mContext, menuData.getCoverUrl(), holder.ivCover);
			holder.tvPlay.setText(menuData.getPlayNum() + mContext.getString(R.string.play_count));
			holder.tvName.setText(menuData.getName());
			holder.tvNumber.setText(menuData.getSongNum() + mContext.getString(R.string.unit_song));
			// getIsHot must be non-null; only the exact string "1" shows the hot badge.
			holder.ivHot.setVisibility(menuData.getIsHot().equals("1") ? View.VISIBLE :View.GONE);
		}
		// position is captured as final so the click reports the row this binding was made for.
		if (mListener != null) {
			holder.musicMenu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.itemClick(position);
				}
			});
		}
		return convertView;
	}
	private static class ViewHolder {
		RelativeLayout musicMenu;
		ImageView ivCover;
		TextView tvPlay;
		TextView tvName;
		TextView tvNumber;
		ImageView ivHot;
	}
	/**
	 * Callback for taps on a row's musicMenu area, given the adapter position.
	 */
	public interface InnerItemOnclickListener {
		void itemClick(int pos);
	}

	public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener) {
		this.mListener = listener;
	}
}
