/*
 * Extends SimpleAdapter so the base class binds the from-to columns, then loads each row's cover
 * through GlideUtils from the "coverUrl" key and grays the title when the "see" key reads as true.
 * Each data entry must be a HashMap, since getView casts it, and "see" must hold a String.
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

public class SimpleAdapterQuick extends SimpleAdapter {
    private Context context;
    @SuppressWarnings("unchecked")
    private List<? extends Map<String, ?>> data = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public SimpleAdapterQuick(Context context, List<? extends Map<String, ?>> data,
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
        // The cast fails for any Map that is not a HashMap.
        HashMap<String, ?> map = (HashMap<String, ?>) data.get(position);

        RoundImageView rivCover = view.findViewById(R.id.rivCover);
        String coverUrl = (String) map.get("coverUrl");
        if (rivCover != null)
            GlideUtils.load(context, coverUrl, rivCover);

        if (map.containsKey("see")) {
            // Boolean.parseBoolean gives true only for "true" in any letter case, so any other
            // value or null keeps the normal title color.
            boolean see = Boolean.parseBoolean((String) map.get("see"));
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            tvTitle.setTextColor(ContextCompat.getColor(context,
                    see ? R.color.common_text_gray : R.color.common_text_color));
        }

        return view;
    }
}
