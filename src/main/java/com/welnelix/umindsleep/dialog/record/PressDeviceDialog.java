/*
 * Walks the user through a three-step device press check driven by live sensor data. Each step is
 * marked passed, shows a praise animation and requests a coin reward. Sensor callbacks from the
 * shared DataParseUtil feed movement, distance and signal quality into a PressDevice. PressDevice
 * reports progress through onPressListener, whose handlers post view changes to the handler and
 * advance to the next step after showTime. onStart registers both listeners, and the dismiss
 * handler unregisters them before forwarding to the caller's close listener.
 */
package com.welnelix.umindsleep.dialog.record;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.welnelix.noise.PressDevice;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.record.WearGuideActivity;
import com.welnelix.umindsleep.dialog.BaseAlertDialog;
import com.welnelix.umindsleep.eventbusmsg.EventCoin;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.manager.MediaManager;
import com.welnelix.umindsleep.model.user.OperateCoin;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.UIUtils;
import com.welnelix.umindsleep.view.progressbar.ArcProgress;
import com.syrafen.sm702blesdk.listener.OnDataListener;
import com.syrafen.sm702blesdk.util.DataParseUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class PressDeviceDialog extends BaseAlertDialog {

    private ArcProgress apPress;
    private ImageView ivWear;
    private TextView cbStand;
    private TextView tvStandNo;
    private TextView cbHold;
    private TextView tvHoldNo;
    private TextView cbWear;
    private TextView tvWearNo;
    private TextView tvPress;
    private TextView tvCurrent;
    private ImageView ivClose;
    private TextView tvResult;
    private LottieAnimationView lavCoin;
    private TextView tvCoin;
    private LottieAnimationView lavGood;
    private LottieAnimationView lavNice;
    private LottieAnimationView lavPerfect;
    private PressDevice pressDevice = new PressDevice();
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * dialog. Every view change from the press callbacks goes through it.
     */
    private Handler handler = new Handler();
    private DialogInterface.OnDismissListener onDismissListenerOut;
    private TextView tvWearGuide;
    /**
     * Holds the latest value from onSignalQuality. It starts at 200 and is compared against 200 in
     * onBodyMove.
     */
    private int noise = 200;
    private OnDataListener onDataListener = new OnDataListener() {
        @Override
        public void onBodyMove(String posture, int position, int move) {
            LogUtil.i(TAG, "onBodyMove " + move + " " + noise);
            // Movement reaches PressDevice only while its move check is enabled, which onStart
            // turns on. The second argument is true whenever the last reported quality differs
            // from 200.
            if (pressDevice.isCheckMove) {
                pressDevice.checkMove(move, noise != 200);
            }
        }

        @Override
        public void onDistance(float distance, int label, int proximity) {
            // Distance reaches PressDevice only while its press check flag is set; this class
            // never sets that flag itself.
            if (pressDevice.isCheckPress) {
                pressDevice.checkPress(distance);
            }
        }

        @Override
        public void onSignalQuality(int quality) {
            noise = quality;
        }
    };
    private PressDevice.OnPressListener onPressListenerOut;
    /**
     * Delay in milliseconds between finishing a step and showing the next one, which keeps the
     * praise and coin animations on screen for 1.5 s.
     */
    private int showTime = 1500;
    private PressDevice.OnPressListener onPressListener = new PressDevice.OnPressListener() {
        @Override
        public void onValue(float value) {
            // View updates are posted to the handler instead of being applied inside the callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    tvCurrent.setText(String.valueOf((int) value));
                }
            });
        }

        @Override
        public void onFirst(float value) {
            LogUtil.i(TAG, "onFirst " + value);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finishStep(tvStandNo, cbStand);
                }
            });
            // The coin request is sent immediately, alongside the posted step change; each of the
            // three steps sends its own code.
            showCoin("W001");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNextStep(tvHoldNo, cbHold, R.mipmap.press_step_2);
                    apPress.setVisibility(View.VISIBLE);
                }
            }, showTime);
        }

        @Override
        public void onDiff(float value) {
            // Negative differences are clamped to 0 before display. The arc target is half the
            // integer value: a diff of 150.7 shows "150" and targets 75. The copy into finalValue
            // exists because value is reassigned and the Runnable needs an effectively final
            // variable.
            if (value < 0) {
                value = 0;
            }
            float finalValue = value;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(apPress!=null&&tvPress!=null) {
                        tvPress.setText(String.valueOf((int) finalValue));
                        apPress.setProgressTarget(((int) finalValue) / 2);
                    }
                }
            });
        }

        @Override
        public void onHold(float value) {
            LogUtil.i(TAG, "onHold " + value);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finishStep(tvHoldNo, cbHold);
                }
            });
            showCoin("W002");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNextStep(tvWearNo, cbWear, R.mipmap.press_step_3);
                }
            }, showTime);
        }

        @Override
        public void onFall(float value) {
            LogUtil.i(TAG, "onFall " + value);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finishStep(tvWearNo, cbWear);
                }
            });
            // The final step forwards the value to the caller's press listener only after
            // showTime, so the praise animation is seen first. Without an outer listener nothing
            // further happens after step three.
            showCoin("W003");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (onPressListenerOut != null) {
                        onPressListenerOut.onFall(value);
                    }
                }
            }, showTime);
        }
    };

    public PressDeviceDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_press_device);
        apPress = findViewById(R.id.apPress);
        ivWear = findViewById(R.id.ivWear);
        cbStand = findViewById(R.id.cbStand);
        tvStandNo = findViewById(R.id.tvStandNo);
        cbHold = findViewById(R.id.cbHold);
        tvHoldNo = findViewById(R.id.tvHoldNo);
        cbWear = findViewById(R.id.cbWear);
        tvWearNo = findViewById(R.id.tvWearNo);
        tvPress = findViewById(R.id.tvPress);
        tvCurrent = findViewById(R.id.tvCurrent);
        ivClose = findViewById(R.id.ivClose);
        tvResult = findViewById(R.id.tvResult);
        lavCoin = findViewById(R.id.lavCoin);
        tvCoin = findViewById(R.id.tvCoin);
        lavGood = findViewById(R.id.lavGood);
        lavNice = findViewById(R.id.lavNice);
        lavPerfect = findViewById(R.id.lavPerfect);
        tvWearGuide = findViewById(R.id.tvWearGuide);
    }

    @Override
    protected void onStart() {
        super.onStart();
        apPress.setDuration(200);
        DataParseUtil.getInstance().addOnDataListener(onDataListener);
        pressDevice.setOnPressListener(onPressListener);
        pressDevice.isCheckMove = true;

        // This replaces any listener set through setOnDismissListener, so callers use
        // setOnCloseListener instead. Removing the listener from the DataParseUtil singleton stops
        // sensor data from driving PressDevice after the dialog is gone.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DataParseUtil.getInstance().removeOnDataListener(onDataListener);
                pressDevice.setOnPressListener(null);
                if (onDismissListenerOut != null) {
                    onDismissListenerOut.onDismiss(dialog);
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Opens the wear guide and closes this dialog, which runs the dismiss cleanup above.
        tvWearGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(context, WearGuideActivity.class);
                dismiss();
            }
        });
    }

    public void setOnCloseListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListenerOut = onDismissListener;
    }

    public void setOnPressListener(PressDevice.OnPressListener onPressListener) {
        this.onPressListenerOut = onPressListener;
    }

    /**
     * Marks a step as passed. The praise animation is chosen from the number still shown in
     * stepNo: "1" gives good, "2" nice, "3" perfect. This must run before stepNo is overwritten
     * with the pass text; a second call on the same step finds no number and plays nothing.
     */
    private void finishStep(TextView stepNo, TextView stepCheck) {
        lavGood.setVisibility(View.INVISIBLE);
        lavGood.cancelAnimation();
        lavNice.setVisibility(View.INVISIBLE);
        lavNice.cancelAnimation();
        lavPerfect.setVisibility(View.INVISIBLE);
        lavPerfect.cancelAnimation();
        tvWearGuide.setVisibility(View.INVISIBLE);

        String step = stepNo.getText().toString();
        LogUtil.i(TAG, "step " + step);
        switch (step) {
            case "1":
                lavGood.setVisibility(View.VISIBLE);
                lavGood.playAnimation();
                break;
            case "2":
                lavNice.setVisibility(View.VISIBLE);
                lavNice.playAnimation();
                break;
            case "3":
                lavPerfect.setVisibility(View.VISIBLE);
                lavPerfect.playAnimation();
                break;
            default:
                break;
        }
        stepNo.setText(R.string.press_pass);
        stepNo.setTextColor(UIUtils.getColor(R.color.common_text_blue_light));
        stepNo.setBackgroundResource(R.drawable.shape_stroke_gray_dark);
        stepCheck.setTextColor(UIUtils.getColor(R.color.common_text_blue_light));
    }

    /**
     * Highlights the given step as current, swaps the guide image, and hides the result text and
     * every animation from the previous step. Of those animations, only the coin animation is
     * cancelled.
     */
    private void showNextStep(TextView stepNo, TextView stepCheck, int ivWearResId) {
        stepNo.setBackgroundResource(R.drawable.shape_solid_yellow);
        stepNo.setTextColor(UIUtils.getColor(R.color.cloud));
        stepCheck.setTextColor(UIUtils.getColor(R.color.common_text_yellow));
        ivWear.setImageResource(ivWearResId);
        apPress.setVisibility(View.VISIBLE);
        tvResult.setVisibility(View.INVISIBLE);

        lavCoin.setVisibility(View.INVISIBLE);
        lavCoin.cancelAnimation();
        lavGood.setVisibility(View.INVISIBLE);
        lavNice.setVisibility(View.INVISIBLE);
        lavPerfect.setVisibility(View.INVISIBLE);
    }

    /**
     * Requests a coin award for a step code. Network failures are ignored, so a step still
     * advances without a coin. The coin animation, the sound and an EventCoin with update set to
     * true happen only when the parsed response's getIsAddSuccess() equals "1".
     */
    private void showCoin(String code) {
        OkhttpUtils.getUCoin(code, OperateCoin.TYPE_WEAR, "", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                OkhttpHelper.runMap(context, res, OperateCoin.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object object) {
                        OperateCoin operateCoin = ((OperateCoin) object);
                        if (operateCoin.getIsAddSuccess().equals("1")) {
                            lavCoin.setVisibility(View.VISIBLE);
                            lavCoin.playAnimation();
                            MediaManager.playSound(R.raw.coin);

                            EventCoin eventCoin = new EventCoin();
                            eventCoin.setUpdate(true);
                            EventBus.getDefault().post(eventCoin);
                        }
                    }
                });
            }
        });
    }
}
