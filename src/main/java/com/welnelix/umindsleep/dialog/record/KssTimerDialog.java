/*
 * Runs a 15-minute countdown in a non-cancelable dialog and alerts when it ends. Pressing confirm
 * hides the button and starts the timer, and each tick writes the remaining time to tvTimer. On
 * finish the button returns with new text while a sound plays and the device vibrates; pressing it
 * then stops both and dismisses.
 */
package com.welnelix.umindsleep.dialog.record;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.dialog.BaseAlertDialog;
import com.welnelix.umindsleep.manager.MediaManager;
import com.welnelix.umindsleep.utils.TimeUtils;

import java.util.Arrays;

public class KssTimerDialog extends BaseAlertDialog {

    private Context context;
    private Vibrator vibrator;

    /**
     * 15 * 60 * 1000 = 900000 ms. This field must stay above countDownTimer, since field
     * initializers run in order and the timer reads this value when it is built.
     */
    private long countDown = 15 * 60 * 1000;
    private CountDownTimer countDownTimer = new CountDownTimer(countDown, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            TextView tvTimer = findViewById(R.id.tvTimer);
            tvTimer.setText(TimeUtils.getMSUnit(context,millisUntilFinished));
        }

        @Override
        public void onFinish() {
            Button button = findViewById(R.id.bConfirm);
            button.setText(R.string.kss_form);

            MediaManager.playSound(R.raw.alert, 60);

            // 55 entries of 1000 ms alternate off and on, starting with a 1 s wait. That gives 27
            // one-second pulses spread over 55 s, and repeat index -1 plays the pattern only once.
            long[] pattern = new long[55];
            Arrays.fill(pattern, 1000L);
            vibrator.vibrate(pattern, -1);

            // This replaces the start handler, so after the alert the button stops the sound and
            // vibration and closes the dialog.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaManager.stopSound(R.raw.alert);
                    vibrator.cancel();
                    dismiss();
                }
            });
            button.setVisibility(View.VISIBLE);
        }
    };

    public KssTimerDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_kss_timer);

        // onFinish uses this vibrator. The timer can only start from the button wired in onStart,
        // which runs after this.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    protected void onStart() {
        super.onStart();

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setDim(0.9f);

        Button bConfirm = findViewById(R.id.bConfirm);
        bConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bConfirm.setVisibility(View.INVISIBLE);

                countDownTimer.start();
            }
        });
    }
}
