/*
 * Reuses the avatar panel layout but hides its save button, so only camera, album and cancel taps
 * reach the optional listener. Clicks are routed by view id as in the avatar widget, and a null
 * listener turns every tap into a no-op.
 */
package com.welnelix.umindsleep.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnelix.umindsleep.R;

/**
 * <pre>
 *     desc   : 选择图片
 * </pre>
 */

public class SelectImageDialogWidget extends LinearLayout implements View.OnClickListener {
    private TextView tvCamera, tvImage, tvSave, tvCancel;
    private OnWidgetClickListener mListener;

    public SelectImageDialogWidget(Context context) {
        super(context);
        // Same layout as the avatar widget; its save view still exists and is looked up and hidden
        // in initView.
        LayoutInflater.from(context).inflate(R.layout.selete_avatar_dailog_widget, this, true);
        initView();
    }

    private void initView() {
        tvCamera = findViewById(R.id.tvCamera);
        tvImage = findViewById(R.id.tvImage);
        tvSave = findViewById(R.id.tvSave);
        tvCancel = findViewById(R.id.tvCancel);

        tvCamera.setOnClickListener(this);
        tvImage.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // Save stays hidden and has no case in onClick, so even a programmatic click on it lands
        // in default.
        tvSave.setVisibility(GONE);
    }

    public void setOnWidgetClickListener(OnWidgetClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCamera:
                if (mListener != null) {
                    mListener.onCamera();
                }
                break;
            case R.id.tvImage:
                if (mListener != null) {
                    mListener.onAlbum();
                }
                break;
            case R.id.tvCancel:
                if (mListener != null) {
                    mListener.onCancel();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lacks onSave, matching the hidden save button.
     */
    public interface OnWidgetClickListener {
        void onCamera();

        void onAlbum();

        void onCancel();

    }
}
