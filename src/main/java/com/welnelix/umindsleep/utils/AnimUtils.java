/*
 * Drives two kinds of view animation. For a voice list row, a looping frame animation on the row
 * icon starts and stops, and stopping resets the icon to a static frame. A separate entrance
 * effect makes a view visible and slides it up into place while fading it in.
 */
package com.welnelix.umindsleep.utils;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.adapter.VoiceListAdapter;

public class AnimUtils {
    /**
     * 停止动画
     *
     * @param viewHolder
     */
    public static void stopPlayAnim(VoiceListAdapter.ViewHolder viewHolder) {
        if (viewHolder != null) {
            // The icon's drawable must already be an AnimationDrawable, as startPlayAnim sets it,
            // or the cast fails.
            AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder.ivIcon.getDrawable();
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
                // The static frame is restored only when the animation was running.
                viewHolder.ivIcon.setImageResource(R.drawable.voice_03);
            }
        }
    }

    public static void startPlayAnim(VoiceListAdapter.ViewHolder viewHolder) {
        if (viewHolder != null) {
            viewHolder.ivIcon.setImageResource(R.drawable.voice_animation);
            AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder.ivIcon.getDrawable();
            // Loops until stopPlayAnim is called.
            animationDrawable.setOneShot(false);
            animationDrawable.start();
        }
    }

    public static void startUpAnim(View view) {
        view.setVisibility(View.VISIBLE);
        AnimationSet animSet = new AnimationSet(true);
        //渐变
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(1500);
        animSet.addAnimation(alphaAnimation);

        // Starts two of the view's own heights below its place and moves up to it over 1500 ms
        // while fading from transparent to opaque.
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 2.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translate.setDuration(1500);
        animSet.addAnimation(translate);

        // fillAfter keeps the final position and opacity once the animation ends.
        animSet.setFillAfter(true);
        animSet.setInterpolator(new AccelerateInterpolator());
        view.startAnimation(animSet);
    }
}
