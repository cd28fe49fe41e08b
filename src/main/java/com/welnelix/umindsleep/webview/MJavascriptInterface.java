/*
 * Exposes methods that page scripts in a WebView can call to open app screens, go back, jump to a
 * path through the WXPayUtils builder, set the hosting activity's result or read a report id. The
 * host stores the report id and the image URL list on this object beforehand, and getReportId and
 * openImage read those stored values. Navigation goes through IntentUtil with the context given at
 * construction, and returnRank needs that context to be an Activity.
 */
package com.welnelix.umindsleep.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.welnelix.umindsleep.activity.PhotoBrowserActivity;
import com.welnelix.umindsleep.activity.better.ArticleDetailsActivity;
import com.welnelix.umindsleep.activity.better.MusicListActivity;
import com.welnelix.umindsleep.activity.evaluate.QuickHistoryActivity;
import com.welnelix.umindsleep.activity.evaluate.QuickQuestionActivity;
import com.welnelix.umindsleep.activity.setting.FeedbackActivity;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.wxapi.WXPayUtils;

/**
 * <pre>
 *     desc   : @JavascriptInterface js注解
 * </pre>
 */
public class MJavascriptInterface {
    private String TAG = getClass().getSimpleName();
    private Context context;
    /**
     * Starts empty, so the page gets an empty string until setReportId is called.
     */
    private String reportId = "";
    /**
     * Stays null until setImageUrls runs; openImage forwards whatever is stored when it is called.
     */
    private String[] imageUrls;

    public MJavascriptInterface(Context context) {
        this.context = context;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * 打开图片
     */
    @JavascriptInterface
    public void openImage(String curImageUrl) {
        // The whole URL array and the tapped URL travel together under imageUrls and curImageUrl,
        // so the browser screen gets both the list and the starting image.
        Intent intent = new Intent();
        intent.putExtra("imageUrls", imageUrls);
        intent.putExtra("curImageUrl", curImageUrl);
        intent.setClass(context, PhotoBrowserActivity.class);
        IntentUtil.startActivity(context, intent);
    }

    /**
     * 返回排行榜
     */
    @JavascriptInterface
    public void returnRank() {
        // Script-bridge methods are called off the main thread, so the back press is posted with
        // runOnUiThread; the cast requires the context to be an Activity.
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.onBackPressed();
            }
        });
    }

    /**
     * 跳转有赞商城
     */
    @JavascriptInterface
    public void gotoMarket() {
        // With no argument the fixed default path is used, and a new builder is built on every
        // call.
        String path = "pages/home/feature/index?alias=hW3oGrAqaU&kdt_id=41590394";
        new WXPayUtils.WXPayBuilder().build().jumpYouzanPath(context, path);
    }

    /**
     * 跳转有赞商城
     */
    @JavascriptInterface
    public void gotoMarket(String path) {
        // A null or empty path from the page falls back to the same default as the no-argument
        // overload.
        if (path == null || path.isEmpty()) {
            path = "pages/home/feature/index?alias=hW3oGrAqaU&kdt_id=41590394";
        }
        new WXPayUtils.WXPayBuilder().build().jumpYouzanPath(context, path);
    }

    /**
     * 跳转专辑
     */
    @JavascriptInterface
    public void clickAlbum(String menuId) {
        Intent intent = new Intent(context, MusicListActivity.class);
        // The id arrives from script as a string and is stored as an int extra; a null or
        // non-numeric value makes Integer.parseInt throw NumberFormatException before anything
        // starts.
        intent.putExtra("music_menu_id", Integer.parseInt(menuId));
        IntentUtil.startActivity(context, intent);
    }

    /**
     * 跳转文章
     */
    @JavascriptInterface
    public void clickArticle(String articleId) {
        Intent intent = new Intent(context, ArticleDetailsActivity.class);
        // Same string-to-int conversion as clickAlbum, stored under ARTICLE_ID.
        intent.putExtra("ARTICLE_ID", Integer.parseInt(articleId));
        IntentUtil.startActivity(context, intent);
    }

    /**
     * 点击反馈
     */
    @JavascriptInterface
    public void clickFeedback() {
        Intent intent = new Intent(context, FeedbackActivity.class);
        IntentUtil.startActivity(context, intent);
    }

    /**
     * 取消收藏
     */
    @JavascriptInterface
    public void cancelCollect() {
        // Only an Activity context gets RESULT_OK, which the screen that started it receives once
        // it finishes; other contexts are left alone.
        if (context instanceof Activity) {
            ((Activity) context).setResult(Activity.RESULT_OK);
        }
    }

    /**
     * 获取报告id
     */
    @JavascriptInterface
    public String getReportId() {
        return reportId;
    }

    /**
     * 历史报告
     */
    @JavascriptInterface
    public void goHistoricalReport() {
        // The history screen is started first, then the same context is handed to
        // IntentUtil.finish.
        IntentUtil.startActivity(context, QuickHistoryActivity.class);
        IntentUtil.finish(context);
    }

    /**
     * 评估
     */
    @JavascriptInterface
    public void testAgain() {
        // Same start-then-finish order as goHistoricalReport, opening the question screen.
        IntentUtil.startActivity(context, QuickQuestionActivity.class);
        IntentUtil.finish(context);
    }
}
