/*
 * Shows SmartCallRange entries in a RecyclerView. Each row shows the range name, and when the
 * entry is checked it also shows a check icon and uses the accent text color. A tap is reported by
 * position to the CheckOnItemClickListener that the owner sets. The adapter never changes the
 * check flags itself, so the owner updates the entries and notifies the adapter to redraw. While
 * no listener is set, taps are ignored.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.model.SmartCallRange;

import java.util.ArrayList;

public class SmartCallRangeListAdapter extends RecyclerView.Adapter<SmartCallRangeListAdapter.ViewHolder> {
    private ArrayList<SmartCallRange> list = new ArrayList<>();
    private Context context;
    private CheckOnItemClickListener mItemClickListener;

    public SmartCallRangeListAdapter(Context context, ArrayList<SmartCallRange> list) {
        this.context = context;
        // The caller's list is kept by reference, not copied.
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.smart_call_range_item, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        SmartCallRange callRange = list.get(position);

        viewHolder.nameTv.setText(callRange.getName());
        // Color and icon are both set on every bind, so a reused row never keeps a previous
        // entry's checked look. An unchecked icon is INVISIBLE, so it keeps its space in the row.
        viewHolder.nameTv.setTextColor(ContextCompat.getColor(context, callRange.isCheck() ? R.color.colorAccent : R.color.common_text_color));
        viewHolder.checkIv.setVisibility(callRange.isCheck() ? View.VISIBLE : View.INVISIBLE);

        // The position is the one at bind time. After inserting or removing items, notify the
        // adapter so the listeners are rebound.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the row container, the name text and the check icon once for each inflated row. The
     * fields are private, but the enclosing adapter can still read them, as Java allows for nested
     * classes.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View itemLayout;
        private TextView nameTv;
        private ImageView checkIv;

        public ViewHolder(View view) {
            super(view);

            itemLayout = view.findViewById(R.id.itemLayout);
            nameTv = view.findViewById(R.id.nameTv);
            checkIv = view.findViewById(R.id.checkIv);
        }
    }

    /**
     * item选择的监听接口
     */
    public interface CheckOnItemClickListener {
        /**
         * pos is the adapter position captured when the tapped row was last bound.
         */
        void onItemClick(int pos);
    }

    /**
     * 设置mItemClickListener
     */
    public void setCheckOnItemClickListener(CheckOnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
