/*
 * Binds a list of FoundScaleTest entries to a RecyclerView through the BRVAH multi-type adapter,
 * where every entry maps to one view type and one layout. The constructor installs a type delegate
 * that defers to getViewType and then registers that type's layout, so convert only ever sees that
 * type. convert fills the title and subtitle, formats the user, question and time counts into
 * string resources in the device locale, and loads the cover through GlideUtils along with the
 * item's local cover id.
 */
package com.welnelix.umindsleep.adapter.better;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.model.FoundScaleTest;
import com.welnelix.umindsleep.utils.GlideUtils;

import java.util.List;
import java.util.Locale;

public class ScaleListAdapter extends MultipleItemRvAdapter<FoundScaleTest, BaseViewHolder> {

    private static final int SINGLE_NEWS = 200;
    private Context mContext;

    public ScaleListAdapter(Context context, List<FoundScaleTest> data) {
        super(data);
        mContext = context;

        // registerItemProvider reads this delegate through getMultiTypeDelegate, so the delegate
        // is set before that call.
        setMultiTypeDelegate(new MultiTypeDelegate<FoundScaleTest>() {
            @Override
            protected int getItemType(FoundScaleTest entity) {
                return getViewType(entity);
            }
        });
        registerItemProvider();
    }

    @Override public void registerItemProvider() {
        getMultiTypeDelegate().registerItemType(SINGLE_NEWS, R.layout.scale_list_item);
    }

    @Override protected void convert(BaseViewHolder holder, FoundScaleTest item) {
        // Only the one registered type is handled, so a row of any other type would be left
        // unbound.
        switch (holder.getItemViewType()) {
            case SINGLE_NEWS:
                holder.setText(R.id.tvTitle, item.getTitle())
                        .setText(R.id.tvContent, item.getSubtitle())
                        .setText(R.id.tvTest, String.format(Locale.getDefault(),
                                mContext.getString(R.string.scale_person),
                                item.getUserNum()))
                        .setText(R.id.tvQuestion, String.format(Locale.getDefault(),
                                mContext.getString(R.string.scale_question),
                                item.getQuestionNum()))
                        .setText(R.id.tvTime, String.format(Locale.getDefault(),
                                mContext.getString(R.string.scale_time),
                                item.getTimeLength()));
                GlideUtils.load(mContext, item.getCoverUrl(), (ImageView) holder.getView(R.id.bgIv),
                        item.getLocalCoverId());
                break;
        }
    }

    /**
     * Every entity gets the same type, whatever its content.
     */
    @Override protected int getViewType(FoundScaleTest entity) {
        return SINGLE_NEWS;
    }
}
