/*
 * Shows one article in a WebView and lets the user like, collect, comment on and share it.
 * onCreate builds two request URLs from the article id and user id. When online, it loads the app
 * URL into the WebView. It also asks the server for the article's like, collect and comment state,
 * and that reply fills the counters and stores articlesDetail, which sharing needs. Like, collect
 * and comment taps each send a request and, on a correct reply, update the views inside
 * runOnUiThread. A successful collect toggle is remembered and posted as an event when the
 * activity is destroyed.
 */
package com.welnelix.umindsleep.activity.better;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.dialog.AdjustDialog;
import com.welnelix.umindsleep.dialog.report.ShareFragment;
import com.welnelix.umindsleep.eventbusmsg.MsgArticle;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.ArticlesDetail;
import com.welnelix.umindsleep.model.user.SystemConfig;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.NetUtils;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.utils.Utils;
import com.welnelix.umindsleep.utils.navigationBar.SystemBarConfig;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ArticleDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.webView)
    WebView articlesContent;
    @BindView(R.id.etComment)
    EditText etComment;
    @BindView(R.id.ivLike)
    ImageView ivLike;
    @BindView(R.id.tvLike)
    TextView tvLike;
    @BindView(R.id.ivStar)
    ImageView ivStar;
    @BindView(R.id.tvStar)
    TextView tvStar;
    @BindView(R.id.ivComment)
    ImageView ivComment;
    @BindView(R.id.tvComment)
    TextView tvComment;
    @BindView(R.id.ivSend)
    ImageView ivSend;
    @BindView(R.id.vComment)
    View vComment;
    @BindView(R.id.llComment)
    LinearLayout llComment;
    /**
     * Latest article state from the server; null until the first collect check answers, and
     * shareToThirdPart does nothing while it is null.
     */
    private ArticlesDetail articlesDetail;
    /**
     * Loaded into the WebView; built with isApp=1, while articleShareUrl uses the same endpoint
     * and ids with isApp=0.
     */
    private String articleUrl;
    private String articleShareUrl;
    /**
     * Falls back to 0 when the intent has no ARTICLE_ID extra, and initWebView then loads no URL.
     */
    private int articlesId;
    private long userId;
    /**
     * Non-null exactly while a fullscreen custom view is shown; showCustomView, hideCustomView and
     * onKeyDown use it as the fullscreen flag.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
            .MATCH_PARENT);
    private SystemBarConfig mSystemBarConfig;

    private String mChannelId;

    /**
     * Set only by a successful collect toggle, not by likes or comments; onDestroy posts
     * MsgArticle only when it is true.
     */
    private boolean mArticleChanged = false;
    /**
     * Guards the global-layout listener: it stays true for 300 ms after the comment box gains
     * focus, so the layout pass caused by opening the keyboard cannot clear that focus at once.
     */
    private boolean isFocus = false;
    /**
     * Created during construction on the main thread, so its delayed runnables run there too.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details);


        mSystemBarConfig = new SystemBarConfig(this);

        userId = UserInfoManager.getUserId();
        LogUtil.i(TAG, "userId " + userId);
        mChannelId = getIntent().getStringExtra("key_channel_id");
        articlesId = getIntent().getIntExtra("ARTICLE_ID", 0);
        LogUtil.i(TAG, "articlesId " + articlesId);

        //文章详情
        String baseUrl = Constants.URL_GET_HEALTH_INFO;
        Map<String, String> maps = new HashMap();
        maps.put("id", String.valueOf(articlesId));
        maps.put("uid", String.valueOf(userId));
        maps.put("isApp", String.valueOf(1));
        articleUrl = Utils.getRqstUrl(baseUrl, maps);

        //分享文章详情
        Map<String, String> shareMap = new HashMap();
        shareMap.put("id", String.valueOf(articlesId));
        shareMap.put("uid", String.valueOf(userId));
        shareMap.put("isApp", String.valueOf(0));
        articleShareUrl = Utils.getRqstUrl(baseUrl, shareMap);

        initData();

        // Asynchronous; the counters keep their layout text until this reply arrives.
        checkArticleIsCollect(articlesId);

        // The comment box, icon and count are hidden only when a stored config exists, its
        // not-comment version equals this literal and isShowComment is "0"; an empty stored string
        // skips parsing entirely.
        String ss = SPHelper.getString("SYSTEM_CONFIG");
        if (!ss.isEmpty()) {
            Gson gson = new Gson();
            SystemConfig systemConfig = gson.fromJson(ss, SystemConfig.class);
            if (systemConfig.getNotCommentVersion().equals("3.6.1") && systemConfig.getIsShowComment().equals("0")) {
                etComment.setVisibility(View.GONE);
                ivComment.setVisibility(View.GONE);
                tvComment.setVisibility(View.GONE);
            }
        }

    }

    private void initData() {
        // When offline, the WebView is only made invisible; the listeners below are still
        // installed and nothing here retries the load.
        if (NetUtils.isConnectedNet(this)) {
            articlesContent.setVisibility(View.VISIBLE);
            initWebView();
        } else {
            articlesContent.setVisibility(View.INVISIBLE);
        }

        etComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.i(TAG, "onFocusChange " + hasFocus);

                // Only a focus gain sets the guard; a focus loss leaves it alone and the delayed
                // runnable clears it.
                if(!isFocus && hasFocus){
                    isFocus = true;
                }

                // While the box has focus, the like, collect and comment controls hide and the
                // send button and the vComment overlay appear; losing focus swaps them back.
                ivLike.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                tvLike.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                ivStar.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                tvStar.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                tvComment.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                ivComment.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                ivSend.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                vComment.setVisibility(hasFocus ? View.VISIBLE : View.GONE);

                /**
                 * 延迟300ms重置isFocus，期间onGlobalLayout不会清除输入框焦点
                 */
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isFocus = false;
                    }
                }, 300);

            }
        });

        tblTitle.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToThirdPart();
            }
        });

        // Read once; every later layout pass compares against this fixed height.
        int heightScreen = AppContext.getInstance().getScreenHeight() ;
        /**
         * 评论栏底部到达屏幕底部且输入框不是刚获取焦点时，清除输入框焦点
         */
        llComment.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int[] location = new int[2];
                llComment.getLocationOnScreen(location);

                //控件底部位置【location[1]（llComment距离顶部的位置） + llComment.getHeight()】
                int llBottomPositionY = location[1] + llComment.getHeight();
                if (llBottomPositionY >= heightScreen && !isFocus) {
                    etComment.clearFocus();
                }
            }
        });

    }

    private void initWebView() {
        if (articlesId != 0) {
            articlesContent.loadUrl(articleUrl);
        }

        //读取保存的文字大小设置
        setWebTextSize(AppContext.getInstance().getWebSize());
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        // With a navigation bar, the decor is padded on its right side by the bar's height;
        // otherwise all padding is reset.
        if (mSystemBarConfig != null && mSystemBarConfig.hasNavigationBar()) {
            decor.setPadding(0, 0, mSystemBarConfig.getNavigationBarHeight(), 0);
        } else {
            decor.setPadding(0, 0, 0, 0);
        }

        // The holder is black and swallows touches, so nothing under the fullscreen view reacts
        // while it is shown.
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);

        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    private void hideCustomView() {
        if (customView == null) {
            return;
        }

        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.setPadding(0, 0, 0, 0);
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The callback is told only after the holder is removed; because customView is already
        // null, a repeated call returns early.
        customViewCallback.onCustomViewHidden();
        articlesContent.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // The mask limits the change to FLAG_FULLSCREEN: 0 clears that bit and the flag value sets
        // it, leaving other window flags untouched.
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void checkArticleIsCollect(int articlesId) {
        OkhttpUtils.checkIsCollect(articlesId, userId, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // runMap maps the body to ArticlesDetail, and the result is handed to
                // updateArticle.
                OkhttpHelper.runMap(getActivity(), response, ArticlesDetail.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object obj) {
                        ArticlesDetail articlesDetail = (ArticlesDetail) obj;
                        updateArticle(articlesDetail);
                    }
                });
            }
        });
    }

    private void updateArticle(ArticlesDetail articlesDetail) {
        this.articlesDetail = articlesDetail;
        // Only the string "1" counts as set. The resulting isLike and isStar decide which
        // direction the next tap on onClick requests.
        isLike = articlesDetail.getIsPraised().equals("1");
        ivLike.setImageResource(isLike ? R.drawable.icon_like_red : R.drawable.icon_like_gray);
        tvLike.setText(String.valueOf(articlesDetail.getPraiseNum()));
        isStar = articlesDetail.getIsCollected().equals("1");
        ivStar.setImageResource(isStar ? R.drawable.icon_star_gold : R.drawable.icon_star_gray);
        tvStar.setText(String.valueOf(articlesDetail.getCollectNum()));
        LogUtil.i(TAG, "getMsgNum " + articlesDetail.getMsgNum());
        tvComment.setText(String.valueOf(articlesDetail.getMsgNum()));
    }

    private void shareToThirdPart() {
        if (articlesDetail == null) return;

        String title = this.articlesDetail.getTitle();
        // Any "shareType=0" in the share URL becomes "shareType=1"; otherwise the URL is passed
        // through unchanged.
        String shareUrl = this.articleShareUrl.replace("shareType=0", "shareType=1");
        String content = articlesDetail.getSummary();
        ToastUtil.showShareUrl(this, ShareFragment.SHARE.ARTICLE, title, title, content, shareUrl,
                String.valueOf(articlesId), articlesDetail.getCoverUrl());
    }

    private void collectArticle(final boolean star) {
        // Sends 1 to collect and 2 to uncollect; failures are silently dropped and the view stays
        // as it was.
        OkhttpUtils.addFavor(articlesId, star ? 1 : 2, 0, userId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String ret = response.body().string();
                if (OkhttpHelper.isCorrect(getActivity(), ret)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: with tvStar showing "5", collecting shows "6" at once and
                            // uncollecting shows "4". The re-fetch started just before this later
                            // overwrites the counts with the server's values.
                            isStar = star;
                            mArticleChanged = true;
                            checkArticleIsCollect(articlesId);
                            ivStar.setImageResource(star ? R.drawable.icon_star_gold :
                                    R.drawable.icon_star_gray);
                            int number = Integer.parseInt(tvStar.getText().toString());
                            tvStar.setText(String.valueOf(number + (star ? 1 : -1)));
                            ToastUtil.showShort(getActivity(), star ? R.string.collect_ok :
                                    R.string.collect_cancel);
                        }
                    });

                    // Runs on the HTTP callback thread right after the UI work is posted, and only
                    // when the reply is correct.
                    setResult(RESULT_OK);
                }
            }
        });
    }

    private int getWebViewTexType() {
        return AppContext.getInstance().getWebSize();
    }

    private void fontOperation() {
        FragmentManager fm = getSupportFragmentManager();
        AdjustDialog adjustDialog = new AdjustDialog();
        adjustDialog.show(fm, null);
        // Preselects the currently stored size after the dialog is shown.
        adjustDialog.setType(getWebViewTexType());
        adjustDialog.setSelectCallBak(new AdjustDialog.SelectCallBak() {
            @Override
            public void callBack(int type) {
                // The choice is stored in AppContext, so initWebView applies it the next time an
                // article opens.
                AppContext.getInstance().setWebSize(type);
                setWebTextSize(type);
            }
        });
    }

    private void setWebTextSize(int type) {
        // Maps the four dialog sizes to 75, 100, 150 and 200 percent text zoom; any other value
        // leaves the zoom unchanged.
        if (type == AdjustDialog.SMALL_TYPE) {
            articlesContent.getSettings().setTextZoom(75);
        } else if (type == AdjustDialog.NORMAL_TYPE) {
            articlesContent.getSettings().setTextZoom(100);
        } else if (type == AdjustDialog.LARGE_TYPE) {
            articlesContent.getSettings().setTextZoom(150);
        } else if (type == AdjustDialog.SUPPER_TYPE) {
            articlesContent.getSettings().setTextZoom(200);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves fullscreen, then steps back in the WebView's history, and only then
        // closes the activity; the key is consumed in all three cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (customView != null) {
                hideCustomView();
            } else if (articlesContent.canGoBack()) {
                articlesContent.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Container for the fullscreen view that hideCustomView later removes from the decor.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consuming every touch keeps events from reaching the page beneath the fullscreen
            // view.
            return true;
        }
    }

    /**
     * Mirror the server's flags and the last successful toggle; onClick always requests their
     * negation.
     */
    private boolean isLike = false;
    private boolean isStar = false;

    @OnClick({R.id.ivLike, R.id.tvLike, R.id.ivStar, R.id.tvStar, R.id.ivComment, R.id.tvComment,
            R.id.ivSend, R.id.vComment})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLike:
            case R.id.tvLike:
                likeArticle(!isLike);
                break;
            case R.id.ivStar:
            case R.id.tvStar:
                collectArticle(!isStar);
                break;
            case R.id.ivComment:
            case R.id.tvComment:
                Intent intent = new Intent(getActivity(), ArticleCommentActivity.class);
                intent.putExtra("ARTICLE_ID", articlesId);
                intent.putExtra("user_id", userId);
                intent.putExtra("articleType", 0);
                // The count passed on is parsed from the text currently displayed in tvComment.
                intent.putExtra("COMMENT_NUMBER", Integer.parseInt(tvComment.getText().toString()));
                IntentUtil.startActivity(getActivity(), intent);
                break;
            case R.id.ivSend:
                String comment = etComment.getText().toString().trim();
                // Whitespace-only input is not sent.
                if (!comment.isEmpty()) {
                    commentArticle(comment);
                }
                break;

            case R.id.vComment:
                // Clearing focus triggers the focus listener, which restores the like, collect and
                // comment controls.
                etComment.clearFocus();
                hideSoftKeyboard();
                break;
        }
    }

    private void likeArticle(final boolean like) {
        OkhttpUtils.likeArticle(articlesId, userId, like ? 1 : 2, 0, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String ret = response.body().string();
                if (OkhttpHelper.isCorrect(getActivity(), ret)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isLike = like;
                            ivLike.setImageResource(like ? R.drawable.icon_like_red :
                                    R.drawable.icon_like_gray);
                            int number = Integer.parseInt(tvLike.getText().toString());
                            tvLike.setText(String.valueOf(number + (like ? 1 : -1)));
                            ToastUtil.showShort(getActivity(), like ? R.string.agree_ok :
                                    R.string.agree_cancel);
                        }
                    });
                }
            }
        });
    }

    private void commentArticle(String comment) {
        // On a correct reply the input is emptied; the comment count shown in tvComment is not
        // changed here.
        OkhttpUtils.commentArticle(articlesId, 0, comment, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String ret = response.body().string();
                if (OkhttpHelper.isCorrect(getActivity(), ret)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort(getActivity(), R.string.comment_ok);
                            etComment.setText("");
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        articlesContent.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumeTimers acts on the JavaScript timers of every WebView in the process, not just
        // this one.
        articlesContent.resumeTimers();
        articlesContent.onResume();
    }

    @Override
    protected void onDestroy() {
        // The event carries the channel id from the intent and whatever detail the last collect
        // check stored; it is posted before the WebView is destroyed.
        if (mArticleChanged)
            EventBus.getDefault().post(new MsgArticle(mChannelId, articlesDetail));

        articlesContent.destroy();
        articlesContent = null;

        super.onDestroy();
    }
}
