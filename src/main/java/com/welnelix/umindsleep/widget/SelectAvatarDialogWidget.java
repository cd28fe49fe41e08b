/*
 * Inflates a panel with camera, album, save and cancel buttons and forwards each tap to one
 * optional listener, chosen by the clicked view's id. The widget itself handles clicks for all
 * four buttons, so the host only supplies the listener; taps before one is set, or after it is set
 * to null, do nothing.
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
 *     desc   : 选择头像
 * </pre>
 */

public class SelectAvatarDialogWidget extends LinearLayout implements View.OnClickListener {
    private TextView tvCamera, tvImage, tvSave, tvCancel;
    private OnWidgetClickListener mListener;

    public SelectAvatarDialogWidget(Context context) {
        super(context);
        // Attaching the layout to this widget has to happen before initView, whose findViewById
        // calls search inside it.
        LayoutInflater.from(context).inflate(R.layout.selete_avatar_dailog_widget, this, true);
        initView();
    }


    private void initView() {
        tvCamera = findViewById(R.id.tvCamera);
        tvImage = findViewById(R.id.tvImage);
        tvSave = findViewById(R.id.tvSave);
        tvCancel = findViewById(R.id.tvCancel);

        // One shared handler for all four buttons; onClick tells them apart by id.
        tvCamera.setOnClickListener(this);
        tvImage.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    public void setOnWidgetClickListener(OnWidgetClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here fall to default and are ignored.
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
            case R.id.tvSave:
                if (mListener != null) {
                    mListener.onSave();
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
     * One callback per button, so the host must implement all four.
     */
    public interface OnWidgetClickListener {
        void onCamera();

        void onAlbum();

        void onSave();

        void onCancel();
    }
}
