/*
 * Shows one commodity, identified by the commodityId intent extra (0 when absent), as a banner of
 * cover images, a title and price line, and an HTML detail page in a WebView. init loads the web
 * page and starts an HTTP request whose body is parsed on the UI thread. parseData refills
 * imageUrls and rebuilds the banner, then sets the texts. Tapping a banner image opens
 * PhotoBrowserActivity with all URLs and the tapped one. When the page calls local_obj.showSource
 * with its HTML, the image URLs found there go to the imagelistener bridge.
 */
package com.welnelix.umindsleep.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.entity.CommodityDetailData;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.GlideUtils;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.UIUtils;
import com.welnelix.umindsleep.utils.Utils;
import com.welnelix.umindsleep.webview.MJavascriptInterface;
import com.welnelix.umindsleep.webview.MyWebViewClient;
import com.welnelix.umindsleep.webview.StringUtils;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/*
商品详情
 */
public class CommodityDetailActivity extends BaseSpecialActivity implements View.OnClickListener {

    private Typeface typeface;
    private int commodityId = 0;  //商品Id
    /**
     * Cover image URLs from the latest detail response, in response order. The banner and its
     * click handler both read this list, so it is cleared and refilled rather than replaced.
     */
    private List<String> imageUrls = new ArrayList<>();

    @BindView(R.id.rlLeft)
    View rlLeft;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.priceTv)
    TextView priceTv;

    private MJavascriptInterface mJavascriptInterface;
    /**
     * Image URLs extracted from the page HTML by showSource, and also handed to
     * mJavascriptInterface.
     */
    private String[] imageStr;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_commodity_detail;
    }

    @Override
    public void initView() {
        ButterKnife.bind(CommodityDetailActivity.this);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        titleTv.setTypeface(typeface);
        priceTv.setTypeface(typeface);
        // commodityId must be read before loadWeb and getCommodityDetail, which both send it.
        commodityId = getIntent().getIntExtra("commodityId",0);
        bannerClick();
        loadWeb();
        getCommodityDetail();
    }

    /**
     * 图片点击事件
     */
    private void bannerClick() {
        // Also called by updateBanner after the banner starts.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The array is copied at click time, so it reflects imageUrls after the latest
                // parseData, and position indexes that same list.
                String[] urls=new String[imageUrls.size()];
                for(int i=0;i<imageUrls.size();i++){
                    urls[i] = imageUrls.get(i);
                }
                Intent intent=new Intent();
                intent.putExtra("imageUrls",urls);
                intent.putExtra("curImageUrl",imageUrls.get(position));
                intent.setClass(CommodityDetailActivity.this,PhotoBrowserActivity.class);
                IntentUtil.startActivity(getActivity(), intent);
            }
        });
    }

    /**
     * 更新headView
     */
    private void updateBanner(){
        banner.setBannerStyle(2);
        banner.setImageLoader(new CommodityDetailActivity.GlideImageLoader());
        //设置图片集合
        banner.setImages(imageUrls);
        //不自动轮播
        banner.isAutoPlay(false);
        //轮播图片指示器位置
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        bannerClick();
    }

    public void loadWeb(){
        // The page URL is the base H5 address combined by Utils.getRqstUrl with a single
        // commodityId parameter.
        String url = Constants.URL_GET_COMMODITY_DETAIL_H5;
        Map<String,String> params = new HashMap<>();
        params.put("commodityId",String.valueOf(commodityId));
        url = Utils.getRqstUrl(url,params);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);    //打开js支持
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);   //有数据库读写功能
        webView.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj"); //来源 js 里面的 local_obj 方法
        webView.loadUrl(url);
        // showSource writes to mJavascriptInterface, so this object must exist before page script
        // calls local_obj.
        mJavascriptInterface = new MJavascriptInterface(this);
        webView.addJavascriptInterface(mJavascriptInterface, "imagelistener");
        webView.setWebViewClient(new MyWebViewClient());
    }

    private void getCommodityDetail(){
        //获取商品详情
        OkhttpUtils.getCommodityDetail(commodityId,new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp callbacks run off the main thread, so the toast is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CommodityDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功执行的方法
                final String strResults = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parseData(strResults);
                    }
                });
            }
        });
    }

    private void parseData(String str){
        Gson gson = new Gson();
        // Only code 0 with non-null data changes the screen. Any other response leaves the banner
        // and texts as they were.
        CommodityDetailData commodityDetailData = gson.fromJson(str, CommodityDetailData.class);
        if (commodityDetailData.getCode() == 0) {
            CommodityDetailData.DataBean commodityDetail = commodityDetailData.getData();
            if (commodityDetail != null) {
                // Clearing first keeps a repeated response from duplicating banner images.
                imageUrls.clear();
                List<CommodityDetailData.DataBean.CoverData> listCoverUrl  = commodityDetailData.getData().getListCoverUrl();
                for(int i=0;i<listCoverUrl.size();i++){
                    imageUrls.add(listCoverUrl.get(i).getCoverUrl());
                }
                updateBanner();
                titleTv.setText(commodityDetail.getTitle());
                priceTv.setText(Utils.getPrice(commodityDetail.getPirce()));
                Spannable cost = new SpannableString(priceTv.getText());
                // Enlarges only the first character of the formatted price to 18 dp, converted to
                // pixels by UIUtils.dip2Px. The rest of the text keeps the TextView's size.
                cost.setSpan(new AbsoluteSizeSpan(UIUtils.dip2Px(18)),0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceTv.setText(cost);
            }
        }
    }

    @OnClick({R.id.rlLeft})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlLeft:
                finish();
                break;
        }
    }

    // 给JS提供调用Java的代码
    final public class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            // Called by page script through the local_obj name, on a WebView background thread
            // rather than the UI thread. It replaces imageStr and the URLs held by
            // mJavascriptInterface with those found in the given HTML.
            imageStr = StringUtils.returnImageUrlsFromHtml(html);   //必须要先把HTML页面上的图片转化为图片数组
            mJavascriptInterface.setImageUrls(imageStr);
        }
    }

    /**
     * banner网络图片加载类
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // path is one element of imageUrls, turned into a string for Glide.
            GlideUtils.load(context, path.toString(), imageView);
        }
    }
}
