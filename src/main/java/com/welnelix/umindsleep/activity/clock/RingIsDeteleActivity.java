/*
 * Shows a confirm dialog, three quarters of the screen width, for deleting one recording. Cancel
 * just closes it. Confirm deletes the file named by the "deleteRecordName" extra when that extra
 * is present, returns RESULT_OK with an intent pointing at SelectRingActivity, and closes.
 */
package com.welnelix.umindsleep.activity.clock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.welnelix.umindsleep.R;

import java.io.File;

public class RingIsDeteleActivity extends Activity implements View.OnClickListener{
    /**
     * 取消铃声按钮
     */
    private Button cancelRing;
    /**
     * 确定铃声按钮
     */
    private Button confirmRing;

    /**
     * 删除的记录文件名
     */
    private String deleteRecordPath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_is_delete_ring);
        Window window = this.getWindow();
        //获得窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //获得屏幕的宽度
        int windowWide = getResources().getDisplayMetrics().widthPixels;
        // E.g. a 1080-pixel-wide screen gives an 810-pixel window; the cast drops any fraction.
        lp.width = (int) (windowWide * 0.75f);
        //设置窗口的属性
        window.setAttributes(lp);
        deleteRecordPath=getIntent().getStringExtra("deleteRecordName");
        cancelRing=(Button)findViewById(R.id.ring_cancel);
        confirmRing=(Button)findViewById(R.id.ring_confirm);
        cancelRing.setOnClickListener(this);
        confirmRing.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ring_cancel:                    //取消铃声
                this.finish();
                break;
            case R.id.ring_confirm:
                // With no extra nothing is deleted, but the caller still gets RESULT_OK, just as
                // when delete returns false.
                if(deleteRecordPath!=null){
                    File deleteRecord=new File(deleteRecordPath);
                    deleteRecord.delete();
                }
                Intent newSelectData=new Intent();
                newSelectData.setClass(RingIsDeteleActivity.this,SelectRingActivity.class);
                setResult(RESULT_OK,newSelectData);
                this.finish();
                break;
        }
    }
}
