/*
 * Builds one tag view for each search-history string in a FlowLayout, inflating
 * item_search_history with the text on the left and an image on the right. Taps on the text and
 * taps on the image are reported separately, each with that tag's string, to an
 * OnHistoryClickListener. A do-nothing listener is in place by default, so taps made before the
 * owner sets one have no effect.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class TagAdapterHistory extends TagAdapter<String> {
    private Context context;

    private List<String> datas = new ArrayList<>();

    /**
     * setOnHistoryClickListener replaces this default; if null is passed there, later taps throw.
     */
    private OnHistoryClickListener onHistoryClickListener = new OnHistoryClickListener() {
        @Override
        public void onImageClick(String data) {

        }

        @Override
        public void onTextClick(String data) {

        }
    };

    public TagAdapterHistory(Context context, List<String> datas) {
        super(datas);
        this.context = context;
        // The base TagAdapter gets the same list reference, so both see the same strings.
        this.datas = datas;
    }

    @Override
    public View getView(FlowLayout parent, int position, final String searchHistory) {
        // A fresh view is inflated for every tag, with no reuse, so the listeners below always
        // belong to this tag's string.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);

        TextView textView = view.findViewById(R.id.left_tv);
        textView.setText(searchHistory);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHistoryClickListener.onTextClick(searchHistory);
            }
        });

        ImageView imageView = view.findViewById(R.id.right_iv);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHistoryClickListener.onImageClick(searchHistory);
            }
        });
        return view;
    }

    public OnHistoryClickListener getOnHistoryClickListener() {
        return onHistoryClickListener;
    }

    public void setOnHistoryClickListener(OnHistoryClickListener onHistoryClickListener) {
        this.onHistoryClickListener = onHistoryClickListener;
    }

    public interface OnHistoryClickListener {
        void onTextClick(String data);

        void onImageClick(String data);

    }
}
