package com.welnelix.umindsleep.utils;

import android.content.Context;

import com.welnelix.umindsleep.R;

/**
 * Turns the diary's stored label text back into the flag arrays of SleepDiaryModel, for editing
 * a diary. The labels are the localized strings the diary screen stores, comma-separated.
 */
public class DiaryUtils {

    /**
     * The four after-sleep states, in the order of SleepDiaryModel.singles.
     */
    public static final int[] SINGLE_LABELS = {R.string.very_good, R.string.good, R.string.not_good, R.string.tired};

    /**
     * The eight before-sleep events, in the order of SleepDiaryModel.multiples.
     */
    public static final int[] MULTIPLE_LABELS = {R.string.drink, R.string.eat, R.string.exercise, R.string.press,
            R.string.tea, R.string.bed, R.string.sick, R.string.other};

    /**
     * int[4] with 1 at the after-sleep state named in text (commas ignored, as the day view shows
     * it), 0 elsewhere.
     */
    public static int[] getSleepBf(Context context, String text) {
        int[] singles = new int[SINGLE_LABELS.length];
        if (text == null || text.isEmpty()) {
            return singles;
        }
        String state = text.replace(",", "");
        for (int i = 0; i < SINGLE_LABELS.length; i++) {
            if (state.equals(context.getString(SINGLE_LABELS[i]))) {
                singles[i] = 1;
            }
        }
        return singles;
    }

    /**
     * int[8] with 1 for each before-sleep event listed in the comma-separated text.
     */
    public static int[] getSleepItem(Context context, String text) {
        int[] multiples = new int[MULTIPLE_LABELS.length];
        if (text == null || text.isEmpty()) {
            return multiples;
        }
        for (String item : text.split(",")) {
            for (int i = 0; i < MULTIPLE_LABELS.length; i++) {
                if (item.trim().equals(context.getString(MULTIPLE_LABELS[i]))) {
                    multiples[i] = 1;
                }
            }
        }
        return multiples;
    }
}
