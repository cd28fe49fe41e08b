/*
 * Turns an integer score into display values: a level string, a label background and text color,
 * and a gradient-painted number. All three use the same bands at 80, 60 and 40. It also words an
 * age difference, picks state icons from two parallel 13-entry tables, shortens large counts, and
 * converts between label names and codes through two fixed maps. The static helpers are
 * independent and share only the constant tables.
 */
package com.welnelix.umindsleep.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welnelix.umindsleep.R;

import java.util.HashMap;

public class ScoreUtils
{
    /**
     * Each band includes its lower bound, so 80 gets the top level and 79 drops to the next one;
     * anything below 40, including negative scores, gets the lowest level.
     */
    public static String checkScore(Context context, int score)
    {
        String level;
        if (score >= 80)
        {
            level = context.getString(R.string.level_very_good);
        }
        else if (score >= 60)
        {
            level = context.getString(R.string.level_general);
        }
        else if (score >= 40)
        {
            level = context.getString(R.string.level_bad);
        }
        else
        {
            level = context.getString(R.string.level_very_bad);
        }
        return level;
    }

    /**
     * Uses exactly the same bands as checkScore, so a label's style matches its level text for the
     * same score; a threshold changed in one method must be changed in the other and in
     * updateScore.
     */
    public static void checkLabel(Context context, TextView label, int score)
    {
        if (score >= 80)
        {
            label.setBackgroundResource(R.mipmap.background_label_very_good);
            label.setTextColor(ContextCompat.getColor(context, R.color.small_round_very_good_color));
        }
        else if (score >= 60)
        {
            label.setBackgroundResource(R.mipmap.background_label_good);
            label.setTextColor(ContextCompat.getColor(context, R.color.small_round_general_color));
        }
        else if (score >= 40)
        {
            label.setBackgroundResource(R.mipmap.background_label_bad);
            label.setTextColor(ContextCompat.getColor(context, R.color.small_round_bad_color));
        }
        else
        {
            label.setBackgroundResource(R.mipmap.background_label_very_bad);
            label.setTextColor(ContextCompat.getColor(context, R.color.small_round_very_bad_color));
        }
    }

    /**
     * Uses the same bands to pick a pair of colors, sets the number as text, then paints it with a
     * vertical gradient from the first color at the top to the second at the view's height.
     */
    public static void updateScore(TextView score, int value)
    {
        String colorText1;
        String colorText2;
        if (value >= 80)
        {
            colorText1 = "#FF33B7CB";
            colorText2 = "#FF8AE0ED";
        }
        else if (value >= 60)
        {
            colorText1 = "#FF4883C6";
            colorText2 = "#FF8BB9ED";
        }
        else if (value >= 40)
        {
            colorText1 = "#FFE49D51";
            colorText2 = "#FFF7C692";
        }
        else
        {
            colorText1 = "#FF8A949F";
            colorText2 = "#FFB9BFC7";
        }
        score.setText(String.valueOf(value));
        // The height is read when the method is called, so before layout it is 0 and the gradient
        // runs from y=0 to y=0 with no span; call it after layout for the intended shading.
        float textHeight = score.getHeight();
        LinearGradient mLinearGradient = new LinearGradient(
                0, 0, 0, textHeight, Color.parseColor(colorText1),
                Color.parseColor(colorText2), Shader.TileMode.CLAMP);
        // The shader goes on the TextView's own paint, so it persists for later draws until
        // another shader replaces it.
        score.getPaint().setShader(mLinearGradient);
        // Requests a redraw so the new shader is used; changing the paint directly does not
        // invalidate the view by itself.
        score.postInvalidate();
    }

    /**
     * A positive diff gets the age_high prefix and a negative one gets age_low with the sign
     * removed, for example -3 gives age_low, then "3", then unit_age.
     */
    public static String getAgeCompare(Context context, int diff)
    {
        if (diff == 0)
        {
            return context.getString(R.string.age_same);
        }
        else if (diff > 0)
        {
            return context.getString(R.string.age_high) + diff + context.getString(R.string.unit_age);
        }
        else
        {
            return context.getString(R.string.age_low) + (diff * -1) + context.getString(R.string.unit_age);
        }
    }

    /**
     * Position n maps to state_n for n from 0 to 12, so the array must stay in this order.
     */
    private static int[] resIds = {
            R.mipmap.state_0,
            R.mipmap.state_1,
            R.mipmap.state_2,
            R.mipmap.state_3,
            R.mipmap.state_4,
            R.mipmap.state_5,
            R.mipmap.state_6,
            R.mipmap.state_7,
            R.mipmap.state_8,
            R.mipmap.state_9,
            R.mipmap.state_10,
            R.mipmap.state_11,
            R.mipmap.state_12
    };

    /**
     * Parallel to resIds, but index 0 reuses state_0 instead of a stroke variant, so position 0
     * looks the same in both tables.
     */
    private static int[] resStrokeIds = {
            R.mipmap.state_0,
            R.mipmap.state_stroke_1,
            R.mipmap.state_stroke_2,
            R.mipmap.state_stroke_3,
            R.mipmap.state_stroke_4,
            R.mipmap.state_stroke_5,
            R.mipmap.state_stroke_6,
            R.mipmap.state_stroke_7,
            R.mipmap.state_stroke_8,
            R.mipmap.state_stroke_9,
            R.mipmap.state_stroke_10,
            R.mipmap.state_stroke_11,
            R.mipmap.state_stroke_12
    };

    public static int getState(int position)
    {
        // Positions outside 0..12, such as -1 or 13, fall back to index 0 instead of throwing.
        if (position < 0 || position >= 13)
        {
            position = 0;
        }
        return resIds[position];
    }

    public static int getStateStroke(int position)
    {
        if (position < 0 || position >= 13)
        {
            position = 0;
        }
        return resStrokeIds[position];
    }

    /**
     * Values of 10000 or more are cut down to whole ten-thousands with the suffix "W+", so 25999
     * becomes "2W+"; smaller values, including negatives, are printed unchanged.
     */
    public static String formatNumber(int duration)
    {
        String times = String.valueOf(duration);
        if (duration >= 10000)
        {
            times = (duration / 10000) + "W+";
        }
        return times;
    }

    private static HashMap<String, String> hmLabelT = new HashMap<String, String>()
    {
        {
            put("睡眠非常健康", "SL01");
            put("急性轻度失眠", "SL02");
            put("急性中度失眠", "SL03");
            put("急性重度失眠", "SL04");
            put("慢性中度失眠", "SL05");
            put("慢性重度失眠", "SL06");
        }
    };

    private static HashMap<String, String> hmLabelQ = new HashMap<String, String>()
    {
        {
            put("入睡困难", "RL01");
            put("易醒早醒", "RL02");
            put("打鼾", "RL03");
            put("紧张焦虑", "RL04");
            put("抑郁情绪", "RL05");
            put("节律紊乱", "RL06");
            put("多梦噩梦", "RL07");
            put("睡眠健康", "RL08");
        }
    };

    /**
     * Scans the keys for an exact match; a null or unknown name returns "SL01".
     */
    public static String getLabelCodeT(String labelName)
    {
        for (String key : hmLabelT.keySet())
        {
            if (key.equals(labelName))
            {
                return hmLabelT.get(key);
            }
        }
        return "SL01";
    }

    /**
     * Reverse lookup by value; each code appears once, so at most one key matches. An unknown or
     * null code returns the name that maps to "SL01", so unknown codes round-trip to "SL01".
     */
    public static String getLabelNameT(String code)
    {
        for (String key : hmLabelT.keySet())
        {
            if (hmLabelT.get(key).equals(code))
            {
                return key;
            }
        }
        return "睡眠非常健康";
    }

    /**
     * Same scan over the second map; an unknown or null name returns "RL08".
     */
    public static String getLabelCodeQ(String labelName)
    {
        for (String key : hmLabelQ.keySet())
        {
            if (key.equals(labelName))
            {
                return hmLabelQ.get(key);
            }
        }
        return "RL08";
    }
}
