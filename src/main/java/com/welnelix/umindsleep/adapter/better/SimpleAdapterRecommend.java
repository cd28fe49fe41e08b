/*
 * Extends SimpleAdapter so the base class binds the from-to columns, then loads each row's cover
 * through GlideUtils from the "coverUrl" key, sets a type label, and grays the title of entries
 * whose "see" key reads as true. Each data entry must be a HashMap, since getView casts it, and
 * its values are read as Strings.
 */
package com.welnelix.umindsleep.adapter.better;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.utils.GlideUtils;
import com.welnelix.umindsleep.view.imageview.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleAdapterRecommend extends SimpleAdapter {
    private Context context;
    @SuppressWarnings("unchecked")
    private List<? extends Map<String, ?>> data = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public SimpleAdapterRecommend(Context context, List<? extends Map<String, ?>> data,
                                  int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.context = context;
        // Keeps a reference to the same list so getView can read keys outside the from array.
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        HashMap<String, ?> map = (HashMap<String, ?>) data.get(position);

        RoundImageView rivCover = view.findViewById(R.id.rivCover);
        String coverUrl = (String) map.get("coverUrl");
        if (rivCover != null) {
            GlideUtils.load(context, coverUrl, rivCover);
        }

        // The label is chosen in order: "isSuperior" equal to "1" marks a featured item, and only
        // then is "scienceMediaType" read, where "2" marks a video; anything else is labeled
        // popular. Whichever key is read must be present, because equals is called on its value.
        // Each branch sets color, background and text together, so a recycled view keeps no stale
        // part.
        TextView tvType = view.findViewById(R.id.tvType);
        if (tvType != null) {
            if (((String) map.get("isSuperior")).equals("1")) {
                tvType.setTextColor(ContextCompat.getColor(context, R.color.common_text_white));
                tvType.setBackgroundResource(R.drawable.shape_label_feature);
                tvType.setText(R.string.article_feature);
            } else if (((String) map.get("scienceMediaType")).equals("2")) {
                tvType.setTextColor(ContextCompat.getColor(context, R.color.cloud));
                tvType.setBackgroundResource(R.drawable.shape_label_video);
                tvType.setText(R.string.article_video);
            } else {
                tvType.setTextColor(ContextCompat.getColor(context, R.color.common_text_gray));
                tvType.setBackgroundResource(R.drawable.shape_stroke_gray_small);
                tvType.setText(R.string.article_popular);
            }
        }

        if (map.containsKey("see")) {
            // Only "true" in any letter case counts as seen; seen titles turn gray and all others
            // keep the normal color.
            boolean see = Boolean.parseBoolean((String) map.get("see"));
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            tvTitle.setTextColor(ContextCompat.getColor(context,
                    !see ? R.color.common_text_color : R.color.common_text_gray));
        }
        return view;
    }
}
