package com.welnelix.umindsleep.activity.clock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.AbandonEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Confirmation screen shown when the user leaves SelectRingActivity while naming a new recording.
 * Confirming posts AbandonEvent("abandon edit"), on which SelectRingActivity deletes the recorded
 * file and closes; cancelling returns to the naming panel.
 */
public class AbandonEditRecordNameActivity extends Activity implements View.OnClickListener {
    /**
     * 继续编辑按钮
     */
    private Button cancelAbandon;
    /**
     * 放弃编辑按钮
     */
    private Button confirmAbandon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abandon_edit_record_name);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Three quarters of the screen width, as the ring delete confirmation.
        int windowWide = getResources().getDisplayMetrics().widthPixels;
        lp.width = (int) (windowWide * 0.75f);
        window.setAttributes(lp);
        cancelAbandon = (Button) findViewById(R.id.abandon_cancel);
        confirmAbandon = (Button) findViewById(R.id.abandon_confirm);
        cancelAbandon.setOnClickListener(this);
        confirmAbandon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.abandon_cancel:                 //继续编辑
                this.finish();
                break;
            case R.id.abandon_confirm:                //放弃编辑
                // SelectRingActivity compares the message by reference, so the literal is passed
                // as it is.
                EventBus.getDefault().post(new AbandonEvent("abandon edit"));
                this.finish();
                break;
            default:
                break;
        }
    }
}
