/*
 * Plays a staged sleep animation whenever the dialog is shown. A frame animation on the card image
 * starts at once, the Lottie view ivShow appears and plays after 400 ms, and when it ends the
 * ivBreath Lottie view appears and plays. A close icon dismisses the dialog.
 */
package com.welnelix.umindsleep.dialog.record;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.dialog.BaseAlertDialog;

public class SleepAnimDialog extends BaseAlertDialog
{
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the dialog.
     */
    private Handler handler = new Handler();

    public SleepAnimDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sleep);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        ImageView ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });
    }

    @Override
    public void show()
    {
        super.show();
        // Dialog.show() runs onCreate on the first show, so the views exist only after
        // super.show() returns.
        startAnim();
    }

    private void startAnim()
    {
        ImageView ivCard = (ImageView) findViewById(R.id.ivCard);
        if (ivCard != null) {
            // Relies on the layout giving ivCard an AnimationDrawable; any other drawable type
            // fails this cast.
            AnimationDrawable drawable = (AnimationDrawable) ivCard.getDrawable();
            drawable.start();
        }

        final LottieAnimationView ivShow = (LottieAnimationView) findViewById(R.id.ivShow);
        if (ivShow != null)
        {
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    ivShow.setVisibility(View.VISIBLE);
                    ivShow.playAnimation();
                }
            }, 400);
            // Repeated show() calls would otherwise stack listeners, and each one would restart
            // ivBreath when ivShow ends.
            ivShow.removeAllAnimatorListeners();
            ivShow.addAnimatorListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animator)
                {

                }

                @Override
                public void onAnimationEnd(Animator animator)
                {
                    // Starting ivBreath is posted rather than run inline, so it happens after the
                    // end callback has returned.
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            LottieAnimationView ivBreath = (LottieAnimationView) findViewById(R.id.ivBreath);
                            if (ivBreath != null) {
                                ivBreath.setVisibility(View.VISIBLE);
                                ivBreath.playAnimation();
                            }
                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animator)
                {

                }

                @Override
                public void onAnimationRepeat(Animator animator)
                {

                }
            });

        }
    }
}
