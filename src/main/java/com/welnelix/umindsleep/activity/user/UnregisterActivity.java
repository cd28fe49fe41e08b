/*
 * Offers three actions: clearing data, removing the account and opening feedback. Clear and remove
 * each open a ConfirmDialog, and only its right button sends the matching OkhttpUtils request.
 * Either request ends in logoutAction when OkhttpHelper.isCorrect accepts the response body, and a
 * network failure does nothing. Clicks reach OnClick through the ButterKnife binding for the three
 * ids.
 */
package com.welnelix.umindsleep.activity.user;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.activity.setting.FeedbackActivity;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.IntentUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UnregisterActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unregister);
    }

    /**
     * These ids must match the listeners set in the binding class; the switch dispatches on the
     * clicked view's id.
     */
    @OnClick({R.id.llClear, R.id.llUnregister, R.id.bFeedback})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.llClear: {
                new ConfirmDialog.Builder(getActivity())
                        .setTitle(getString(R.string.unregister_clear))
                        .setMsg(getString(R.string.unregister_clear_hint))
                        .setOnClickListener(new ConfirmDialog.OnClickListener() {
                            @Override
                            public void clickRight() {
                                // Only the right button sends the request; clickLeft does nothing
                                // here.
                                clearData();
                            }

                            @Override
                            public void clickLeft() {
                            }
                        }).show();
                break;
            }
            case R.id.llUnregister: {
                new ConfirmDialog.Builder(getActivity())
                        .setTitle(getString(R.string.account_unregister))
                        .setMsg(getString(R.string.unregister_destroy_hint))
                        .setOnClickListener(new ConfirmDialog.OnClickListener() {
                            @Override
                            public void clickRight() {
                                // This is the same confirm pattern as the clear action, but with
                                // the account-removal title and message.
                                unregister();
                            }

                            @Override
                            public void clickLeft() {
                            }
                        }).show();
                break;
            }
            case R.id.bFeedback: {
                IntentUtil.startActivity(getActivity(), FeedbackActivity.class);
                break;
            }
        }
    }

    private void clearData() {
        // The body is read once with string() and handed to isCorrect; logoutAction is called
        // directly on the callback thread.
        OkhttpUtils.clearData(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (OkhttpHelper.isCorrect(getActivity(), response.body().string())) {
                    logoutAction();
                }
            }
        });
    }

    private void unregister() {
        // Response handling matches clearData; the two differ only in the request OkhttpUtils
        // sends.
        OkhttpUtils.unregister(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (OkhttpHelper.isCorrect(getActivity(), response.body().string())) {
                    logoutAction();
                }
            }
        });
    }
}
