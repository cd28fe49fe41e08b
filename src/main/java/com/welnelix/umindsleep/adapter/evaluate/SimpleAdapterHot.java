/*
 * Extends SimpleAdapter so each row first gets the standard from/to binding, then has its cover
 * image, hot marker and title set from the same row map. Each map is read for the keys coverUrl,
 * isHot and tvTitle as String values, and isHot must be present because equals is called on it.
 */
package com.welnelix.umindsleep.adapter.evaluate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.utils.GlideUtils;

import java.util.List;
import java.util.Map;

public class SimpleAdapterHot extends SimpleAdapter {

	private List<? extends Map<String, ?>> data;
	private Context context;

	public SimpleAdapterHot(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.data = data;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);

		/*封面*/
		String coverUrl = (String) data.get(position).get("coverUrl");
		ImageView ivCover = (ImageView) v.findViewById(R.id.ivCover);
		// Runs on every getView, including reused convertViews, so each row loads its own cover.
		GlideUtils.load(context, coverUrl, ivCover);

		String isHot = (String) data.get(position).get("isHot");
		TextView tvHot = (TextView) v.findViewById(R.id.tvHot);
		tvHot.setVisibility(isHot.equals("1") ? View.VISIBLE : View.GONE);

		String title = (String) data.get(position).get("tvTitle");
		TextView tvTitleView = (TextView) v.findViewById(R.id.tvTitle);
		// A hot row's title is prefixed with three ideographic spaces (U+3000), shifting the text
		// while the hot marker is visible.
		tvTitleView.setText((isHot.equals("1") ? "\u3000\u3000\u3000" : "") + title);

		return v;
	}

}
