package com.welnelix.umindsleep.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmaps to and from files, views to bitmaps.
 */
public class ImageUtils {
    private static final String TAG = "ImageUtils";

    /**
     * The local file name of an avatar url, the same name OkhttpUtils.downloadAvatar stores it
     * under in Constants.AVATAR: the last path segment, plus the user id and ".jpg" when the
     * segment does not end in ".jpg". "" for a null or empty url.
     */
    public static String getImageFileName(String url) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        return new File(UserInfoManager.getUserHead(url)).getName();
    }

    /**
     * The decoded bitmap, or null when the file is missing or not an image.
     */
    public static Bitmap getImageBitmapByFilePath(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Draws the view as laid out now into a new bitmap, on white. A view not yet laid out is
     * measured to its wrapped size first.
     */
    public static Bitmap createBitmap(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = Math.max(1, view.getMeasuredWidth());
            height = Math.max(1, view.getMeasuredHeight());
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as JPEG (quality 100), creating the folder; false on failure.
     */
    public static boolean bitmapToImageFile(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogUtil.e(TAG, "bitmapToImageFile " + e.getMessage());
            return false;
        }
    }

    /**
     * Saves the bitmap as fileName.jpg in the shared Pictures folder and tells the media scanner,
     * so it shows in the gallery.
     */
    public static boolean saveBitmapPhoto(Context context, Bitmap bitmap, String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, fileName + ".jpg");
        if (!bitmapToImageFile(bitmap, file)) {
            return false;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()},
                new String[]{"image/jpeg"}, null);
        return true;
    }
}
