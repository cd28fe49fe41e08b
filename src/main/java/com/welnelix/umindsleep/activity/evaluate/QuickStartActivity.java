/*
 * Sets up the layout and the title, then relies on the @OnClick binding to deliver taps on the two
 * buttons to onClick, which starts the matching activity. No other state is kept.
 */
package com.welnelix.umindsleep.activity.evaluate;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.utils.IntentUtil;

/**
 * Entry page of the quick sleep evaluation. bStart opens the questions and bHistory the list of
 * earlier quick reports.
 */
public class QuickStartActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_start);
        tblTitle.setMiddleText(getString(R.string.quick_start_title));
    }

    /**
     * The interface is declared, but the ButterKnife annotation is what ties this method to the
     * two ids. Any other id falls through to default and does nothing.
     */
    @Override
    @OnClick({R.id.bStart, R.id.bHistory})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bStart:
                IntentUtil.startActivity(getActivity(), QuickQuestionActivity.class);
                break;
            case R.id.bHistory:
                IntentUtil.startActivity(getActivity(), QuickHistoryActivity.class);
                break;
            default:
                break;
        }
    }
}
