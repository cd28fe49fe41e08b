/*
 * Shows one entry of the function history, with its title, date line and remark, and loads the H5
 * page for that version into a WebView.
 */
package com.welnelix.umindsleep.activity.setting;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.HistoryModel;

public class FunctionExpActivity extends BaseActivity {

    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.msgTv)
    TextView msgTv;
    @BindView(R.id.webView)
    WebView webView;
    private HistoryModel historyModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_exp);
        ButterKnife.bind(this);
        // The intent must carry the HistoryModel under "historyModel", as
        // FunctionListActivity.onItemClick supplies; init dereferences it directly.
        historyModel = (HistoryModel) getIntent().getSerializableExtra("historyModel");
        init();
    }

    private void init() {
        titleTv.setText(historyModel.getTitle());
        tvTime.setText(historyModel.getMsg());
        msgTv.setText(historyModel.getDetailMsg());
        // The page is chosen by versionId set to the entry's id, with smClientType fixed at 3, and
        // the full address passes through OkhttpUtils.parseUrl before loading.
        String url = OkhttpUtils.parseUrl(Constants.URL_FUNCTION_H5 + "?smClientType=3&versionId=" + historyModel.getId());
        webView.loadUrl(url);
    }
}
