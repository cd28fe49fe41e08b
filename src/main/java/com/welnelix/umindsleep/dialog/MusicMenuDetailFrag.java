/*
 * Shows a music menu's details in a dialog fragment pinned to the bottom of the screen: cover
 * image, blurred cover background, menu name, and a description fetched from the network.
 * setModel() must be called before the fragment attaches, because onAttach reads the model to
 * start all loading. The description arrives on an OkHttp callback thread, and the cover bitmap is
 * loaded on a plain worker thread. Both results are posted to the shared Handler so the views are
 * changed on the handler's thread.
 */
package com.welnelix.umindsleep.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.music.MusicMenuDescribe;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.MusicMenuDetailModel;
import com.welnelix.umindsleep.utils.BlurUtils;
import com.welnelix.umindsleep.utils.GlideUtils;
import com.welnelix.umindsleep.utils.UIUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MusicMenuDetailFrag extends BaseDialogFragment {
    private ImageView closeIv,bgIv;
    private TextView menuName;
    private TextView menuDetailTv;

    /**
     * Created at construction, so it posts to the looper of the thread that builds the fragment.
     * Both async paths depend on this to reach the views.
     */
    private Handler handler = new Handler();
    private MusicMenuDetailModel model;
    private View detailBgLayout;

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on every start, so the width and bottom gravity survive the dialog being shown
        // again.
        setWidth(1);
        setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The view is built only on the first attach. A later attach reuses rootView and does not
        // refetch the description or reload the cover.
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.music_menu_detail_dialog, null, false);
            detailBgLayout = rootView.findViewById(R.id.detailBgLayout);
            closeIv = rootView.findViewById(R.id.closeIv);
            bgIv = rootView.findViewById(R.id.bgIv);
            menuName = rootView.findViewById(R.id.menuName);
            menuDetailTv = rootView.findViewById(R.id.menuDetailTv);
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // A null model throws NullPointerException here, so setModel() is a precondition.
            getMenuDescribe(model.getMenuId());
            updateBg(model.getCoverUrl());
            // The cover is requested twice: once as a bitmap for the blurred background, and once
            // straight into bgIv through GlideUtils.
            GlideUtils.load(activity,model.getCoverUrl(),bgIv);
            menuName.setText(model.getMenuName());
        }

    }

    private void updateBg(final String coverUrl) {
        // A non-empty URL loads on a new thread. A null or empty URL falls back to the bundled
        // cloud image right away, on the calling thread.
        if (coverUrl!=null&&!coverUrl.equals("")){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Glide's get() blocks until the 400x800 bitmap is ready, which is why
                        // this runs off the calling thread.
                        final Bitmap myBitmap = Glide.with(activity)
                                .asBitmap()
                                .load(Uri.parse(coverUrl)).into(400, 800).get();
                        handler. post(new Runnable() {
                            @Override
                            public void run() {
                                if (myBitmap!=null){
                                    // The blur itself runs on the handler's thread. 1f/8 is float
                                    // division, giving 0.125, whereas integer 1/8 would give 0.
                                    final Bitmap bitmap = BlurUtils.doBlur(myBitmap, 10, 1f/8);
                                    detailBgLayout.setBackground(new BitmapDrawable(detailBgLayout.getResources(), bitmap));
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        // On interruption or load failure the stack trace is printed and the
                        // background keeps its layout default.
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }else {
            Bitmap bitmap = ((BitmapDrawable)getResources().getDrawable(R.mipmap.background_cloud)).getBitmap();
            if (bitmap!=null){
                detailBgLayout.setBackground(new BitmapDrawable(getResources(), bitmap));
            }
        }
    }

    public void setModel(MusicMenuDetailModel model) {
        this.model = model;
    }


    private void getMenuDescribe(int menuId) {
        // OkHttp runs these callbacks on its own thread. A failure is ignored, so the description
        // view keeps its layout text.
        OkhttpUtils.getMenuDescribe(menuId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body blocks, so it is done here on the callback thread rather than
                // on the handler's thread.
                String body = response.body().string();
                parseData(body);
            }
        });
    }

    private void parseData(String body) {
        Gson gson = new Gson();
        final MusicMenuDescribe resultsData;
        try {
            // Malformed JSON makes the method return silently, leaving the text unchanged.
            resultsData = gson.fromJson(body, MusicMenuDescribe.class);
        } catch (JsonSyntaxException e) {
            return;
        }
        // Only a parsed result with code 0 updates the UI. Any other code is dropped.
        if (resultsData != null && resultsData.getCode() == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A missing data object or a null or empty description leaves the view
                    // untouched.
                    if (resultsData.getData()!=null&&resultsData.getData().getDescribe()!=null&&!resultsData.getData().getDescribe().equals("")){
                        menuDetailTv.setText(resultsData.getData().getDescribe());
                        SpannableString s = new SpannableString("　"+menuDetailTv.getText());
                        // Span [1,2) covers exactly the first character of the description and
                        // sets it to 23dp, converted to the pixels that AbsoluteSizeSpan expects
                        // by default.
                        s.setSpan(new AbsoluteSizeSpan(UIUtils.dip2Px(23)),1,2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        menuDetailTv.setText(s);
                    }
                }
            });
        }
    }

}
