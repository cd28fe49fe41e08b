/*
 * Shows toasts and share dialogs, with every toast method except the centred overload gated by the
 * static isShow flag. Sharing starts in showShare, which picks the user's stored head image or,
 * for report types, the logo URL. showShareUrl then downloads an http image on OkHttp's callback
 * thread, saves it to a fixed file and hops back to the UI thread, where showSharePath builds a
 * ShareModel and shows a ShareFragment. popupArrow separately shows a popup under a view with an
 * optional looping bounce.
 */
package com.welnelix.umindsleep.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.dialog.report.ShareFragment;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.ShareModel;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ToastUtil {

    public static String TAG = "ToastUtil";
    /**
     * Setting isShow to false silences each toast method that checks it; the flag is public and
     * shared process-wide.
     */
    public static boolean isShow = true;
    /**
     * The query value is whole days since the epoch, computed once when the class loads, so the
     * logo URL differs from day to day but stays fixed for the life of the process.
     */
    private static String urlLogo = "http://images.example/logo_gold.png?t=" + ((System.currentTimeMillis() / 1000) / 3600) / 24;

    private ToastUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * context must be an Activity, since it is cast before use; the toast is posted with
     * runOnUiThread, so this may be called from a background thread, and the message is also
     * logged under the activity's class name.
     */
    public static void showShort(final Context context, final CharSequence message) {
        if (isShow) {
            Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    LogUtil.i(activity.getClass().getSimpleName(), message.toString());
                }
            });
        }
    }

    public static void showShort(final Context context, final int message) {
        if (isShow) {
            // The application context has no runOnUiThread, so its toast is made directly on the
            // calling thread; any other context is cast to Activity.
            if (context instanceof AppContext) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            } else {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Unlike the showShort overloads above, these post nothing to the UI thread, so they must be
     * called on it.
     */
    public static void show(Context context, CharSequence message, int duration) {
        if (isShow) {
            Toast.makeText(context, message, duration).show();
        }
    }

    public static void show(Context context, int resId, int duration) {
        if (isShow) {
            Toast.makeText(context, resId, duration).show();
        }
    }

    /**
     * This overload ignores isShow. X and Y are offsets from the centre.
     */
    public static void showShort(Context context, CharSequence message, int X, int Y) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, X, Y);
        toast.show();
    }

    /**
     * Looks up the stored user's head image path through UserInfoManager and DBManager before
     * choosing the image.
     */
    public static void showShare(FragmentActivity activity, ShareFragment.SHARE share_type, String title, String title_long, String shareText, String titleUrl, String site_id) {
        long user_id = UserInfoManager.getUserId();
        DBManager dbManager = DBManager.getInstance();
        String imageUrl = dbManager.queryUserInfoByUserId(user_id).getHeadPath();
        // Reports are shared with the app logo instead of the user's avatar
        if (share_type == ShareFragment.SHARE.REPORT || share_type == ShareFragment.SHARE.REPORT_SPO2) {
            imageUrl = urlLogo;
        }
        showShareUrl(activity, share_type, title, title_long, shareText, titleUrl, site_id, imageUrl);
    }

    public static void showShareUrl(final FragmentActivity activity, final ShareFragment.SHARE share_type, final String title, final String title_long, final String shareText, final String titleUrl, final String site_id, final String url) {
        LogUtil.d(TAG, "showShare|" + title + "|" + title_long + "|" + shareText + "\n" + titleUrl + "|" + site_id + "\n" + url);
        // Any url starting with "http" is fetched; other values, such as a local path, open the
        // dialog with an empty image path.
        if (url.startsWith("http") || url.startsWith("https")) {
            // Download the remote image first so the share dialog gets a local path
            final String path = Constants.AVATAR + File.separator + "share.png";
            OkhttpHelper.getInstance().get(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    showSharePathOnUiThread(activity, share_type, title, title_long, shareText, titleUrl, site_id, "");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read before the status check; a non-success code, a failed save
                    // or a network failure each open the dialog with an empty image path.
                    byte[] bytes = response.body().bytes();
                    if (!response.isSuccessful()) {
                        showSharePathOnUiThread(activity, share_type, title, title_long, shareText, titleUrl, site_id, "");
                        return;
                    }
                    try {
                        FileUtil.saveFile(bytes, path);
                        showSharePathOnUiThread(activity, share_type, title, title_long, shareText, titleUrl, site_id, path);
                    } catch (Exception e) {
                        showSharePathOnUiThread(activity, share_type, title, title_long, shareText, titleUrl, site_id, "");
                    }
                }
            });
            return;
        }
        showSharePath(activity, share_type, title, title_long, shareText, titleUrl, site_id, "");
    }

    /**
     * OkHttp callbacks run on a background thread while fragment transactions need the main
     * thread, so this posts showSharePath to the activity's UI thread.
     */
    private static void showSharePathOnUiThread(final FragmentActivity activity, final ShareFragment.SHARE share_type, final String title, final String title_long, final String shareText, final String titleUrl, final String site_id, final String path) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSharePath(activity, share_type, title, title_long, shareText, titleUrl, site_id, path);
            }
        });
    }

    /**
     * titleUrl passes through OkhttpUtils.parseUrl once and then fills the title URL, site URL,
     * url and address fields alike; title names both the share and the site and is also the
     * fragment tag.
     */
    private static void showSharePath(FragmentActivity activity, ShareFragment.SHARE share_type, String title, String title_long, String shareText, String titleUrl, String site_id, String path) {
        titleUrl = OkhttpUtils.parseUrl(titleUrl);
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        ShareFragment fragment = new ShareFragment();
        fragment.setShareType(share_type);
        ShareModel shareModel = new ShareModel();
        shareModel.setTitle(title);
        shareModel.setTitleUrl(titleUrl);
        shareModel.setText(shareText);
        shareModel.setSiteUrl(titleUrl);
        shareModel.setSite(title);
        shareModel.setUrl(titleUrl);
        shareModel.setAddress(titleUrl);
        shareModel.setId(site_id);
        shareModel.setImagePath(path);
        shareModel.setTitleLong(title_long);
        fragment.setShareModel(shareModel);
        fragment.show(supportFragmentManager, title);
    }

    /**
     * Shares a local image only: the model carries just the title and image path, with no URLs or
     * text.
     */
    public static void showShareImage(FragmentActivity activity, ShareFragment.SHARE share_type, String title, String path) {
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        ShareFragment fragment = new ShareFragment();
        fragment.setShareType(share_type);
        ShareModel shareModel = new ShareModel();
        shareModel.setTitle(title);
        shareModel.setImagePath(path);
        fragment.setShareModel(shareModel);
        fragment.show(supportFragmentManager, title);
    }

    /**
     * The popup is raised by 2 * 10dp over the anchor. The caller must dismiss the returned window.
     */
    public static PopupWindow popupArrow(final Context context, View view, boolean with_anim) {
        // Inflated with a null parent, so layout params on the root of popup_connect are not
        // applied and the window size comes from the WRAP_CONTENT settings below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_connect, null);
        final PopupWindow pop = new PopupWindow(context);
        pop.setContentView(contentView);
        pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int offset = UIUtils.dip2Px(10);
        pop.showAsDropDown(view, 0, offset * (-2));
        if (with_anim) {
            // Bounce the content down and up indefinitely
            float toYDelta = offset;
            final TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, toYDelta);
            final TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, toYDelta, 0.0f);
            animation.setDuration(1000L);
            translateAnimation.setDuration(1000L);
            // The two listeners chain the animations: when the one-second move down by offset
            // ends, the move back up starts, and its end restarts the first; nothing here cancels
            // the chain.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation2) {
                    contentView.startAnimation(translateAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation2) {
                }

                @Override
                public void onAnimationStart(Animation animation2) {
                }
            });
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation2) {
                    contentView.startAnimation(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation2) {
                }

                @Override
                public void onAnimationStart(Animation animation2) {
                }
            });
            contentView.startAnimation(animation);
        }
        return pop;
    }
}
