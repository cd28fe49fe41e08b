/*
 * Image view with no behaviour beyond AppCompatImageView; it only keeps the Context it was built
 * with.
 */
package com.welnelix.umindsleep.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AuditionRecordView extends AppCompatImageView {

    Context mContext;

    public AuditionRecordView(Context context) {
        this(context, null);
    }

    public AuditionRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
}
