/*
 * Plays a sleep animation sequence when the dialog is shown. A frame animation on ivCard starts at
 * once, the Lottie view ivShow appears and plays 400 ms later, and when ivShow ends, the Lottie
 * view ivBreath appears and plays. The close icon, wired in onStart, dismisses the dialog.
 */
package com.welnelix.umindsleep.dialog;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.welnelix.umindsleep.R;

public class SleepAnimDialog extends BaseAlertDialog {
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog, and
     * that looper runs the 400 ms delayed start.
     */
    private Handler handler = new Handler();

    public SleepAnimDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sleep);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ImageView ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the views startAnim looks up exist by
        // then.
        super.show();
        startAnim();
    }

    private void startAnim() {
        ImageView ivCard = findViewById(R.id.ivCard);
        if (null != ivCard) {
            // The cast requires ivCard's drawable to be an AnimationDrawable.
            AnimationDrawable drawable = (AnimationDrawable) ivCard.getDrawable();
            drawable.start();
        }
        LottieAnimationView ivShow = findViewById(R.id.ivShow);
        if (null != ivShow) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivShow.setVisibility(View.VISIBLE);
                    ivShow.playAnimation();
                }
            }, 400);
            // Clearing listeners first keeps repeated shows from stacking end listeners that would
            // each restart ivBreath.
            ivShow.removeAllAnimatorListeners();
            ivShow.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // ivBreath is looked up only when ivShow finishes, and it is skipped if the
                    // layout lacks it.
                    LottieAnimationView ivBreath = findViewById(R.id.ivBreath);
                    if (null != ivBreath) {
                        ivBreath.setVisibility(View.VISIBLE);
                        ivBreath.playAnimation();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }
}
