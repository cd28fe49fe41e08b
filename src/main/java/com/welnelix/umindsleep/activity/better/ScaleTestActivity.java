/*
 * Shows one scale test as a page in a JS-bridge WebView and offers a buy button when the test is
 * not free. onCreate binds the views, sets up the WebView and its "openShareWindow" handler, reads
 * the SCALE_ID extra and requests the test detail. The detail response goes to parseData, which
 * loads the page with the user id appended and fills shareUrl and coverUrl. The share handler
 * reads those two fields, so until the detail has arrived it sees shareUrl as null and coverUrl as
 * empty. The back key walks the web history before it leaves the screen.
 */
package com.welnelix.umindsleep.activity.better;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.dialog.report.ShareFragment;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.FoundScaleTest;
import com.welnelix.umindsleep.model.WebModel;
import com.welnelix.umindsleep.model.better.BuyMoney;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ScaleTestActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.wvScale)
    BridgeWebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.ivBuy)
    ImageView ivBuy;
    @BindView(R.id.bBuy)
    Button bBuy;
    /**
     * Scale id that the detail and purchase requests send; a missing SCALE_ID extra leaves it 0,
     * and 0 is still requested.
     */
    private int id = 0;
    private int userId;
    private String shareUrl;
    private String coverUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_test);
        ButterKnife.bind(this);
        // The stored user id is narrowed to int here, and that value is what gets appended to the
        // page URL.
        userId = (int) UserInfoManager.getUserId();
        display();
        id = getIntent().getIntExtra("SCALE_ID", 0);
        getScaleDetail(id);
    }

    private void display() {
        webView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new ScaleWebViewClient(webView));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress 100 hides the bar; every lower value shows it and moves it, so a reload
                // makes it reappear.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }
        });
        // The page calls this name through the bridge; data is JSON carrying the share id, title
        // and content.
        webView.registerHandler("openShareWindow", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.i("webView", "handler = submitFromWeb, data from web = " + data);
                Gson gson = new Gson();
                // A null parse result, which Gson returns for empty input, skips the share sheet.
                WebModel webModel = gson.fromJson(data, WebModel.class);
                if (null != webModel) {
                    // With shareId 7 the link becomes shareUrl + "?shareId=7".
                    String editUrl = shareUrl + "?shareId=" + webModel.getShareId();
                    // The share title fills both title arguments; the scale id and the cover image
                    // go along with the link.
                    ToastUtil.showShareUrl(ScaleTestActivity.this, ShareFragment.SHARE.SCALE, webModel.getShareTitle(),
                            webModel.getShareTitle(), webModel.getShareContent(), editUrl, String.valueOf(id), coverUrl);
                }
            }
        });
    }

    private void getScaleDetail(int id) {
        OkhttpUtils.getScaleDetail(id, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is mapped to FoundScaleTest, and the callback hands it to
                // parseData, which changes views.
                OkhttpHelper.runMap(getActivity(), response, FoundScaleTest.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object data) {
                        FoundScaleTest foundScaleTest = (FoundScaleTest) data;
                        parseData(foundScaleTest);
                    }
                });
            }
        });
    }

    private void parseData(FoundScaleTest foundScaleTest) {
        String url = foundScaleTest.getUrl();
        // With userId 42 the loaded URL is the server URL + "?userId=42", before
        // OkhttpUtils.parseUrl processes it.
        url = url + "?userId=" + userId;
        url = OkhttpUtils.parseUrl(url);
        webView.loadUrl(url);
        shareUrl = foundScaleTest.getShareUrl();
        // Only the exact string "1" counts as free; any other value shows the buy image and the
        // buy button.
        boolean isFree = foundScaleTest.getIsFree().equals("1");
        ivBuy.setVisibility(isFree ? View.GONE : View.VISIBLE);
        bBuy.setVisibility(isFree ? View.GONE : View.VISIBLE);
        // The button label is the price followed by the buy_money string.
        bBuy.setText(foundScaleTest.getUPrice() + getString(R.string.buy_money));
        coverUrl = foundScaleTest.getCoverUrl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through pages inside the WebView first and closes the activity only when
            // no web history is left.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * ButterKnife routes taps on bBuy here, and the id check keeps other views from starting a
     * purchase.
     */
    @OnClick(R.id.bBuy)
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.bBuy) {
            buyScale();
        }
    }

    private void buyScale() {
        OkhttpUtils.buyScale(id, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OkhttpHelper.runMap(getActivity(), response, BuyMoney.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object data) {
                        // Any successfully mapped reply counts as a purchase; the buy controls are
                        // hidden without reading the BuyMoney content.
                        ToastUtil.showShort(getActivity(), R.string.buy_success);
                        ivBuy.setVisibility(View.GONE);
                        bBuy.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Calls the bridge client's own page callbacks first so the bridge keeps working, then toggles
     * the activity's progress indicator.
     */
    private class ScaleWebViewClient extends BridgeWebViewClient {
        public ScaleWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            showProgress(false);
        }
    }
}
