/*
 * A title bar built from custom XML attributes. The two-argument constructor inflates title_layout
 * into itself and finds the background area, the middle title, a trailing text, a back button, a
 * trailing image button and a Lottie view. It then applies their text, color, image and visibility
 * from the attributes. The back button calls onBackPressed on the context cast to Activity. The
 * setters change these views later; those with a null check do nothing on a bar made with the
 * one-argument constructor, which inflates nothing.
 */
package com.welnelix.umindsleep.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.welnelix.umindsleep.R;

public class TitleBarLayout extends RelativeLayout {

    private RelativeLayout mLayout;
    private TextView mMidTv;
    private ImageButton mNavigationBtn;
    private ImageButton mEndBtn;
    private View titleLayout;
    private TextView tvEnd;
    private LottieAnimationView lavRed;

    public TitleBarLayout(Context context) {
        super(context);
    }

    public TitleBarLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray stays in use until every attribute, including navigationSrc further down,
        // has been read; recycle comes last.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarLayout, 0, 0);
        final String title = a.getString(R.styleable.TitleBarLayout_headTitle);
        String text_end = a.getString(R.styleable.TitleBarLayout_text_end);
        // Without src_end, the trailing button shows the transparent color resource.
        int src_end = a.getResourceId(R.styleable.TitleBarLayout_src_end, R.color.transparent);
        boolean useRed = a.getBoolean(R.styleable.TitleBarLayout_use_red,false);

        // Both trailing views default to hidden unless the layout sets these flags to true.
        boolean end_tv_visible = a.getBoolean(R.styleable.TitleBarLayout_end_tv_visible,false);
        boolean end_img_visible = a.getBoolean(R.styleable.TitleBarLayout_end_img_visible,false);

        // Falls back to colorAccent when no background attribute is given.
        int color_title = a.getColor(R.styleable.TitleBarLayout_background,ContextCompat.getColor(context,R.color.colorAccent));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (mLayout == null) {
            // With a non-null root, inflate attaches the layout to this bar and returns the root,
            // so mLayout is this bar itself.
            mLayout = (RelativeLayout) inflater.inflate(R.layout.title_layout, this);
        }

        titleLayout = mLayout.findViewById(R.id.titleLayout);
        titleLayout.setBackgroundColor(color_title);
        mMidTv = mLayout.findViewById(R.id.mid_title);
        mMidTv.setText(title);

        tvEnd = mLayout.findViewById(R.id.end_tv);
        tvEnd.setText(text_end);
        // GONE removes the trailing text from layout entirely when hidden.
        tvEnd.setVisibility(end_tv_visible ? View.VISIBLE : View.GONE);

        boolean navigationSrc = a.getBoolean(R.styleable.TitleBarLayout_navigationSrc, true);
        mNavigationBtn = mLayout.findViewById(R.id.navigation_img_btn);
        // INVISIBLE, unlike the GONE used for the trailing views, keeps the button's space in the
        // layout when it is hidden.
        mNavigationBtn.setVisibility(navigationSrc ? View.VISIBLE : View.INVISIBLE);
        mNavigationBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar's context must be an Activity, or this cast throws ClassCastException on
                // the first click.
                Activity act = (Activity) context;
                act.onBackPressed();
            }
        });

        mEndBtn = mLayout.findViewById(R.id.end_img_btn);
        mEndBtn.setImageResource(src_end);
        mEndBtn.setVisibility(end_img_visible ? View.VISIBLE : View.GONE);

        lavRed = mLayout.findViewById(R.id.lavRed);
        lavRed.setVisibility(useRed ? View.VISIBLE : View.GONE);

        // Returns the TypedArray after all attribute reads; it must not be used afterward.
        a.recycle();
    }

    public void setColor(int color){
        titleLayout.setBackgroundColor(color);
    }

    public void setMiddleText(CharSequence text) {
        if (mMidTv != null) {
            mMidTv.setText(text);
            // Also makes the title visible, whatever its earlier visibility was.
            mMidTv.setVisibility(VISIBLE);
        }
    }

    public void setLeftImageClickListener(OnClickListener listener){
        if (mNavigationBtn!=null){
            // Replaces the default back-press listener set in the constructor.
            mNavigationBtn.setOnClickListener(listener);
        }
    }

    public void setRightImageClickListener(OnClickListener listener){
        if (mEndBtn!=null){
            mEndBtn.setOnClickListener(listener);
        }
    }

    public void setRightTextClickListener(OnClickListener listener){
        if (tvEnd!=null){
            tvEnd.setOnClickListener(listener);
        }
    }

    public void setRightImage(int resId){
        if (mEndBtn!=null){
            mEndBtn.setImageResource(resId);
        }
    }

    public void setRightImageShow(boolean show){
        // GONE here, matching the constructor, so a hidden button takes no space.
        if (mEndBtn!=null){
            mEndBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setMiddleClickListener(OnClickListener listener){
        if (mMidTv!=null){
            mMidTv.setOnClickListener(listener);
        }
    }

}
