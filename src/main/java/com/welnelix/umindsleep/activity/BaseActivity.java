/*
 * Shared base for the app's screens. onCreate registers each activity with ActManager, and
 * onDestroy releases it. setContentView binds ButterKnife views and finds a back icon, WebView and
 * title bar by fixed ids, using only those present. A WebView gets JavaScript, a progress dialog
 * and inline bar, and fullscreen video with forced orientation. initCheck hooks the
 * device-initialization check, which offers a countdown reconnect or a disconnect while the screen
 * is in the foreground. onResume/onPause drive Umeng page tracking, and onStart/onStop attach the
 * floating view.
 */
package com.welnelix.umindsleep.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.better.MusicPlayingActivity;
import com.welnelix.umindsleep.activity.record.SleepActivity;
import com.welnelix.umindsleep.activity.user.LoginActivity;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.dialog.ProgressDialog;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.service.AlphaDataService;
import com.welnelix.umindsleep.utils.ActManager;
import com.welnelix.umindsleep.utils.CheckPermission;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.NetUtils;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.navigationBar.SystemBarConfig;
import com.welnelix.umindsleep.view.TitleBarLayout;
import com.welnelix.umindsleep.webview.MJavascriptInterface;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.check.CheckOrderUtils;
import com.syrafen.sm702blesdk.listener.OnDataListener;
import com.syrafen.sm702blesdk.util.DataParseUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class BaseActivity extends FragmentActivity {
    /**
     * Holds the runtime subclass's simple name, not "BaseActivity". It is used both as the log tag
     * and as the Umeng page name.
     */
    public String TAG = this.getClass().getSimpleName();
    public ProgressDialog progressDialog;
    /**
     * Built while the activity is constructed, so its posts run on that thread. Delayed progress
     * changes and the reconnect delay both go through it.
     */
    public Handler handler = new Handler();
    /**
     * True only between onResume and onPause. The device-check dialog is raised only while this is
     * true.
     */
    private boolean isShow = false;

    //连接状态监听
    private OnDataListener onDataListener = new OnDataListener() {
        @Override
        public void onDataConnect(boolean isConnect) {
            if (isConnect) {
                countCheck = 0;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
        ActManager.getAppManager().addActivity(this);
    }

    /**
     * The layout must be inflated by super before any findViewById call. Subclasses get binding,
     * back handling and WebView setup only through this layout-id overload.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        ImageView ivBack = this.findViewById(R.id.ivBack);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // Stored in the field so that onDestroy and hideCustomView can reach the WebView later.
        webView = this.findViewById(R.id.webView);
        if (webView != null) {
            initWebView(webView);
        }

        tblTitle = this.findViewById(R.id.tblTitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
        ActManager.getAppManager().finishActivity(this);
        // Destroys the WebView with its screen so the page stops running after the activity is
        // gone.
        if (webView != null) {
            webView.destroy();
        }
        if (progressDialog != null) progressDialog.dismiss();
        // Pairs with the registration in initCheck. This runs even for screens that never called
        // initCheck.
        DataParseUtil.getInstance().removeOnDataListener(onDataListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
        isShow = true;
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
        isShow = false;
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    public void startActivity(Context packageContext, Class cls) {
        Intent intent = new Intent(packageContext, cls);
        IntentUtil.startActivity(packageContext, intent);
    }

    /**
     * Resolves a colour resource id to an ARGB int through ContextCompat, which also works on
     * older API levels.
     */
    public int parseColor(int id) {
        return ContextCompat.getColor(getActivity(), id);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtil.i(TAG, "onBackPressed");
        IntentUtil.finish(this);
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public void showSoftKeyboard(EditText mEditText) {
        if (mEditText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // showSoftInput returns false when the request is not accepted, for example when the
            // field has no focus. In that case the keyboard is toggled forcibly.
            if (!imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT)) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    }

    public WebView webView;
    public View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private FrameLayout fullscreenContainer;
    /**
     * One shared match-parent params object. It sizes both the fullscreen container and the video
     * view inside it.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * A missing network only shows a toast, and setup continues. The JavaScript bridge is exposed
     * to pages under the name "UMindSleep". LOAD_NO_CACHE makes every load go to the network.
     */
    public void initWebView(WebView webView) {
        if (!NetUtils.isConnectedNet(getActivity())) {
            ToastUtil.showShort(getActivity(), R.string.check_network);
        }
        webView.addJavascriptInterface(new MJavascriptInterface(getActivity()), "UMindSleep");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Page start and finish drive the modal progress dialog. The Chrome client below
                // drives the inline bar separately.
                showProgress(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showProgress(false);
            }
        });
        // Looked up once and captured by the client below. It stays null when the layout has no
        // progressBar, and then progress updates are ignored.
        ProgressBar progressBar = this.findViewById(R.id.progressBar);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
            }

            @Override
            public View getVideoLoadingProgressView() {
                // Returns an empty full-size frame as the view shown while a video loads.
                FrameLayout frameLayout = new FrameLayout(getActivity());
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                // Entering fullscreen video forces landscape, and leaving it restores portrait.
                showCustomView(view, callback);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView(webView);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view may be shown at a time. A second request is refused at once by
        // reporting it hidden to its callback.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        FrameLayout decorView = (FrameLayout) this.getWindow().getDecorView();
        SystemBarConfig systemBarConfig = new SystemBarConfig(this);
        //有底部navigationbar时，右侧留出其高度
        if (systemBarConfig.hasNavigationBar()) {
            decorView.setPadding(0, 0, systemBarConfig.getNavigationBarHeight(), 0);
        } else {
            decorView.setPadding(0, 0, 0, 0);
        }
        // The black holder swallows all touches, so taps do not reach the page underneath while a
        // video is fullscreen.
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decorView.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        // Kept so that hideCustomView can tell the WebView its custom view was closed.
        customViewCallback = callback;
    }

    /**
     * Does nothing if no custom view is shown. Otherwise it restores the status bar and padding,
     * removes the container, and clears both fields before notifying the callback. The cleared
     * fields let a later showCustomView succeed.
     */
    public void hideCustomView(WebView webView) {
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decorView = (FrameLayout) this.getWindow().getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    private static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Returning true consumes every touch.
            return true;
        }
    }

    private void setStatusBarVisibility(boolean visible) {
        // With FLAG_FULLSCREEN as the mask, passing the flag hides the status bar and passing 0
        // clears it. Other window flags are left untouched.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public TitleBarLayout tblTitle;

    /**
     * The local logout runs whether the server call fails or answers. On an answer, the response
     * is closed first.
     */
    public void logoutAction() {
        OkhttpUtils.logout(null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                logout();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
                logout();
            }
        });
    }

    /**
     * Resets every stored user field to -1 or an empty string, then refreshes the HTTP header.
     * NEW_TASK|CLEAR_TASK starts LoginActivity on an emptied task, so back cannot return to a
     * signed-in screen.
     */
    private void logout() {
        MobclickAgent.onProfileSignOff();
        //清空缓存
        SPHelper.putLong("user_id", -1L);
        SPHelper.putString("user_token", "");
        SPHelper.putString("user_login_id", "");
        SPHelper.putString("user_phone", "");
        SPHelper.putString("user_password", "");
        SPHelper.putInt("user_third_party_type", -1);
        SPHelper.putString("user_third_party_code", "");
        SPHelper.putString("qiniu_token", "");
        SPHelper.putString("qiniu_image_url", "");
        AppContext.getInstance().updateHttpHeader();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        IntentUtil.startActivity(getActivity(), intent);
    }

    public void showProgress(boolean isShow) {
        showProgress(isShow, getString(R.string.loading));
    }

    /**
     * Returns at once if the activity is finishing. Showing is posted with no delay, while hiding
     * waits 400 ms. On hide the dialog is dismissed and dropped, so the next show builds a fresh
     * one with the given message.
     */
    public void showProgress(boolean isShow, String strMessage) {
        Activity activity = (Activity) getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        handler.postDelayed(() -> {
            if (isShow) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
                }
                progressDialog.setStrMessage(strMessage);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        }, isShow ? 0 : 400);
    }

    //检查设备连接状态
    public void initCheck() {
        // The resend-check callback switches to the UI thread. It does nothing once the activity
        // is destroyed, and it reacts only while the screen is in the foreground. That reaction
        // hides progress, then opens the device-initialization dialog.
        CheckPermission.showRequestPermission(this);
        CheckOrderUtils.setOnResendCheckListener(() -> runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = (Activity) getActivity();
                if (activity.isDestroyed()) {
                    return;
                }
                if (isShow) {
                    showProgress(false);
                    showInitDevice();
                }
            }
        }));
        DataParseUtil.getInstance().addOnDataListener(onDataListener);
    }

    public int countCheck = 0;
    private ConfirmDialog confirmDialogCheck;  //初始化弹框
    private CountDownTimer countDownTimerInit; //初始化倒计时

    /**
     * Logs the failure with the current attempt count. When countCheck is at least 0, a
     * single-button dialog appears whose confirm disconnects without reconnecting, and the counter
     * is reset. The other branch shows a countdown dialog instead.
     */
    private void showInitDevice() {
        AlphaDataService.saveLog("设备初始化失败", countCheck + "");
        if (countCheck >= 0) {
            new ConfirmDialog.Builder(getActivity(), getString(R.string.reset_mind_connect))
                    .setTitle(getString(R.string.reset_failure))//标题
                    .setHasLeft(false)
                    .setOnClickListener(new ConfirmDialog.OnClickListener() {
                        @Override
                        public void clickLeft() {
                        }

                        @Override
                        public void clickRight() {
                            AndroidBle.getInstance().disConnectAndNotReconnect();
                        }
                    })
                    .show();
            countCheck = 0;
            return;
        }
        String strRight = getString(R.string.yes) + "(5)";
        if (confirmDialogCheck != null && confirmDialogCheck.isShowing()) {
            confirmDialogCheck.dismiss();
        }
        // Left disconnects without reconnecting, stops the countdown and resets the counter. Right
        // runs the timer's finish logic, which starts a reconnect at once.
        confirmDialogCheck = new ConfirmDialog.Builder(getActivity(), getString(R.string.reset_mind_connect))
                .setRightButtonText(strRight)
                .setOnClickListener(new ConfirmDialog.OnClickListener() {
                    @Override
                    public void clickLeft() {
                        AndroidBle.getInstance().disConnectAndNotReconnect();
                        countDownTimerInit.cancel();
                        confirmDialogCheck = null;
                        countCheck = 0;
                    }

                    @Override
                    public void clickRight() {
                        countDownTimerInit.onFinish();
                        confirmDialogCheck = null;
                    }
                })
                .show();


        // Cancels any earlier countdown so that only one timer updates the button.
        if (countDownTimerInit != null) {
            countDownTimerInit.cancel();
        }
        // Counts down 5000 ms in 1000 ms ticks and reconnects when it ends. The button label
        // tracks whole seconds left: with 3999 ms remaining it reads "(3)".
        countDownTimerInit = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String strRight = getString(R.string.yes) + "(" + millisUntilFinished / 1000 + ")";
                if (confirmDialogCheck != null) {
                    confirmDialogCheck.setRightButtonText(strRight);
                }
            }

            @Override
            public void onFinish() {
                reconnect();
            }
        };
        countDownTimerInit.start();
    }

    //重新连接
    private void reconnect() {
        showProgress(true);
        if (confirmDialogCheck != null && confirmDialogCheck.isShowing()) {
            confirmDialogCheck.dismiss();
        }
        AndroidBle.getInstance().disConnect();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String lastAddress = AndroidBle.getInstance().getAddressLast(getActivity());
                AndroidBle.getInstance().connect(getActivity(), lastAddress);
                countCheck++;
            }
        }, 400);
    }

    /**
     * Screens on which the floating view is hidden.
     */
    private Class[] activities = {SleepActivity.class, MusicPlayingActivity.class};

    /**
     * Matches by simple name only, so a class with the same simple name in another package also
     * counts as a match.
     */
    public boolean inHideFloat(Class cls) {
        boolean isFind = false;
        for (Class activity : activities) {
            if (activity.getSimpleName().equals(cls.getSimpleName())) {
                isFind = true;
                break;
            }
        }
        return isFind;
    }

    /**
     * Each started activity attaches the shared floating view, and onStop detaches it. The view is
     * hidden on the listed screens. Elsewhere it is made visible only when FloatingView reports it
     * as showing.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FloatingView.get().attach(this);
        FloatingMagnetView floatingMagnetView = FloatingView.get().getView();
        if (floatingMagnetView != null) {
            if (inHideFloat(this.getClass())) {
                floatingMagnetView.setVisibility(View.GONE);
            } else {
                if (FloatingView.get().isShow()) {
                    floatingMagnetView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingView.get().detach(this);
    }

    /**
     * Returns this activity as a Context. showProgress and initCheck cast the result back to
     * Activity.
     */
    public Context getActivity() {
        return this;
    }

}
