/*
 * Fills a noise summary panel from a BgNoiseDataBean: one all-night headline with a quietness
 * verdict, plus maximum and average dB for the whole night and for the Q- and H-prefixed values,
 * which go into the labels passed as before and after. The constructor stores the views and sets
 * the headline placeholder. updateText fills every label, and resetData returns them all to "--".
 */
package com.welnelix.umindsleep.view.day;

import android.widget.TextView;

import com.welnelix.viewlibs.views.SingleColumnChat;
import com.syrafen.sm702blesdk.record.BgNoiseDataBean;

public class BgNoiseView {

    private SingleColumnChat lineChat;
    private TextView allNightTv;
    private TextView allMaxTv, allAvgTv;
    private TextView beforeMaxTv, beforeAvgTv;
    private TextView afterMaxTv, afterAvgTv;
    /**
     * Unit suffix appended to every number shown, e.g. 52 becomes "52dB".
     */
    private String DB = "dB";

    public BgNoiseView(SingleColumnChat lineChat, TextView allNightTv,
                       TextView allMaxTv, TextView allAvgTv,
                       TextView beforeMaxTv, TextView beforeAvgTv,
                       TextView afterMaxTv, TextView afterAvgTv) {
        this.lineChat = lineChat;
        this.allNightTv = allNightTv;
        this.allMaxTv = allMaxTv;
        this.allAvgTv = allAvgTv;
        this.beforeMaxTv = beforeMaxTv;
        this.beforeAvgTv = beforeAvgTv;
        this.afterMaxTv = afterMaxTv;
        this.afterAvgTv = afterAvgTv;
        // Only the headline gets a placeholder here; the six value labels keep their layout text
        // until updateText or resetData runs.
        initData();
    }

    public void initData() {
        allNightTv.setText("整夜最大噪音：--");
    }

    public void updateText(String startTime, String endTime,
                           BgNoiseDataBean bgNoiseDataBean, int intAge) {
        // The headline always prints the number, even 0, e.g. "整夜最大噪音：0dB, 很安静", unlike the six
        // labels below, which show "--" for 0.
        allNightTv.setText("整夜最大噪音：" + bgNoiseDataBean.getMaxDb() + DB + ", " +
                getText(bgNoiseDataBean.getMaxDb()));
        // Same rule for all six labels: a value of exactly 0 shows "--", and any other value shows
        // the number plus "dB".
        allMaxTv.setText(bgNoiseDataBean.getMaxDb() == 0 ? "--" : bgNoiseDataBean.getMaxDb() + DB);
        allAvgTv.setText(bgNoiseDataBean.getAverageDb() == 0 ? "--" : bgNoiseDataBean.getAverageDb() + DB);
        beforeMaxTv.setText(bgNoiseDataBean.getQmaxDb() == 0 ? "--" : bgNoiseDataBean.getQmaxDb() + DB);
        beforeAvgTv.setText(bgNoiseDataBean.getQaverageDb() == 0 ? "--" : bgNoiseDataBean.getQaverageDb() + DB);
        afterMaxTv.setText(bgNoiseDataBean.getHmaxDb() == 0 ? "--" : bgNoiseDataBean.getHmaxDb() + DB);
        afterAvgTv.setText(bgNoiseDataBean.getHaverageDb() == 0 ? "--" : bgNoiseDataBean.getHaverageDb() + DB);
    }

    /**
     * 重置内容
     */
    public void resetData() {
        allNightTv.setText("整夜最大噪音：--");
        allMaxTv.setText("--");
        allAvgTv.setText("--");
        beforeMaxTv.setText( "--");
        beforeAvgTv.setText("--");
        afterMaxTv.setText("--");
        afterAvgTv.setText("--");
    }

    /**
     * Picks a verdict by checking inclusive upper bounds in rising order (30, 40, 60), with
     * anything above 60 counted as noisy, e.g. 40 gives 比较安静, 41 gives 不太安静, 61 gives 环境吵闹.
     */
    private String getText(int db) {
        String text = "";
        if (db <= 30) {
            text = "很安静";
        } else if (db <= 40) {
            text = "比较安静";
        } else if (db <= 60) {
            text = "不太安静, 影响睡眠";
        } else {
            text = "环境吵闹, 有损神经";
        }
        return text;
    }
}
