/*
 * Normalises the intent extras into the imageUrls array, which both the pager adapter and the
 * index label read, then opens the pager on the entry that matches the current url. initData uses
 * vpPhoto and tvIndex, so it runs only after setContentView has inflated the layout. Each page is
 * a new ImageView filled through GlideUtils, and the pager removes it again when it discards that
 * page.
 */
package com.welnelix.umindsleep.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.utils.GlideUtils;

/**
 * Swipeable viewer for the images of a page. It receives "imageUrls" (may be null when a web page
 * passes none) and "curImageUrl", opens at the current image and shows "n/total". A tap on an
 * image closes the viewer.
 */
public class PhotoBrowserActivity extends BaseActivity {
    @BindView(R.id.vpPhoto)
    ViewPager vpPhoto;
    @BindView(R.id.tvIndex)
    TextView tvIndex;

    /**
     * Never null once initData has run. It is an empty array when neither extra is given, which
     * makes the page count zero and the label empty.
     */
    private String[] imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_browser);
        initData();
    }

    private void initData() {
        String curImageUrl = getIntent().getStringExtra("curImageUrl");
        imageUrls = getIntent().getStringArrayExtra("imageUrls");
        // Without a list, the current image is shown alone.
        if (imageUrls == null || imageUrls.length == 0) {
            // For example, with no list and curImageUrl "a" this gives {"a"} and the label "1/1".
            // With no list and no current url it gives an empty array rather than null, so
            // getCount and updateIndex need no null check.
            imageUrls = curImageUrl == null ? new String[0] : new String[]{curImageUrl};
        }
        // Stays at the first page when curImageUrl is null or not in the list. If a url appears
        // twice, the first match wins: {"a","b","a"} with "a" opens at index 0.
        int current = 0;
        for (int i = 0; i < imageUrls.length; i++) {
            // equals is called on the array element, so null entries are skipped and a null
            // curImageUrl matches nothing.
            if (imageUrls[i] != null && imageUrls[i].equals(curImageUrl)) {
                current = i;
                break;
            }
        }
        vpPhoto.setAdapter(new PhotoAdapter());
        vpPhoto.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }
        });
        // Passing false jumps straight to the page without animation. onPageSelected may not fire
        // when the item stays at the pager's starting index 0, so the label is set by hand next.
        vpPhoto.setCurrentItem(current, false);
        updateIndex(current);
    }

    private void updateIndex(int position) {
        // Positions start at zero, so page 0 of 5 reads "1/5".
        tvIndex.setText(imageUrls.length == 0 ? "" : (position + 1) + "/" + imageUrls.length);
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page object, so an identity
            // check is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A fresh view is made for every position and none is reused; destroyItem takes it out
            // of the container.
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            GlideUtils.load(getActivity(), imageUrls[position], imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the ImageView that instantiateItem returned, so this cast holds.
            container.removeView((View) object);
        }
    }
}
