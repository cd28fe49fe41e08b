/*
 * onCreate sets the layout and the title text. Clicks on the three rows reach onClick through the
 * @OnClick binding, and onClick starts a screen through IntentUtil based on the view id.
 */
package com.welnelix.umindsleep.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.activity.better.IntroduceActivity;
import com.welnelix.umindsleep.activity.record.WearGuideActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.utils.IntentUtil;

/**
 * Help page of the Mine tab. Each row opens one of the app's help contents: the product
 * introduction page, the wearing guide and the guide videos.
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        tblTitle.setMiddleText(getString(R.string.help_title));
    }

    @Override
    @OnClick({R.id.rlIntroduce, R.id.rlWearGuide, R.id.rlGuideVideo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlIntroduce:
                Intent intent = new Intent(getActivity(), IntroduceActivity.class);
                // The introduction page is the only target given an extra: its address, under the
                // key "url".
                intent.putExtra("url", Constants.URL_HTML_INTRODUCE);
                IntentUtil.startActivity(getActivity(), intent);
                break;
            case R.id.rlWearGuide:
                // The wearing guide and the video list need no extras, so the class-only overload
                // is used.
                IntentUtil.startActivity(getActivity(), WearGuideActivity.class);
                break;
            case R.id.rlGuideVideo:
                IntentUtil.startActivity(getActivity(), GuideVideoActivity.class);
                break;
            default:
                break;
        }
    }
}
