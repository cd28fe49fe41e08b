package com.welnelix.umindsleep.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.welnelix.umindsleep.R;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Image loading through Glide. Every call is skipped when the view is null or the activity behind
 * the context is already finishing, since Glide throws for a destroyed activity.
 */
public class GlideUtils {

    private static boolean canLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public static void load(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Shows placeholderRes while loading and when the url is empty or fails.
     */
    public static void load(Context context, String url, ImageView imageView, int placeholderRes) {
        if (!canLoad(context, imageView)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * A round avatar, with the default head image while loading or on failure.
     */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_man)
                .error(R.mipmap.default_man)
                .fallback(R.mipmap.default_man)
                .circleCrop();
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * A round disc cover: placeholderRes while loading, errorRes when the cover can't be had.
     */
    public static void loadCover(Context context, String url, int placeholderRes, int errorRes, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .error(errorRes)
                .fallback(errorRes)
                .circleCrop();
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * A strongly blurred copy of the image, for page backgrounds.
     */
    public static void loadBlur(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        RequestOptions options = new RequestOptions().transform(new BlurTransformation(10, 1f / 8));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Blurs through BlurUtils after scaling down by scale.
     */
    private static class BlurTransformation extends BitmapTransformation {
        private static final String ID = "GlideUtils.BlurTransformation";
        private final int radius;
        private final float scale;

        BlurTransformation(int radius, float scale) {
            this.radius = radius;
            this.scale = scale;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            return BlurUtils.doBlur(toTransform, radius, scale);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof BlurTransformation)) {
                return false;
            }
            BlurTransformation other = (BlurTransformation) o;
            return other.radius == radius && other.scale == scale;
        }

        @Override
        public int hashCode() {
            return (ID + radius + "_" + scale).hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update((ID + radius + "_" + scale).getBytes(Charset.forName("UTF-8")));
        }
    }
}
