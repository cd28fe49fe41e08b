/*
 * Shows a record-player style disc carousel: a three-page ViewPager holds the previous, current
 * and next track covers, and the middle page is the playing track. Callers fill the three-slot
 * window with resetDataWindow and then call loadCovers. When a swipe or a programmatic switch
 * settles, the page listener posts a runnable that jumps the pager back to the middle without
 * animation, reloads the covers from the window and notifies the listener. Each page's cover has
 * its own endless rotation animator, and scrolling pauses the middle one. The layout must contain
 * ivDiscBackground and vpDiscContain, because both are looked up in onFinishInflate.
 */
package com.welnelix.umindsleep.view.musicview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.music.MusicInfo;
import com.welnelix.umindsleep.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscView extends RelativeLayout {
    private static final String TAG = "ESAppDiscView";

    /**
     * Milliseconds ViewPagerScroller uses for one page change, for swipes and for
     * showSwitchNextAnime/showSwitchPrevAnime alike.
     */
    private static final int PAGER_SCROLL_DURATION = 550;
    /**
     * Pages 0, 1 and 2 hold previous, current and next, so the pager is always back at index 1
     * once a switch has settled.
     */
    private static final int DATA_BUFFER_SIZE = 3;
    private static final int MUSIC_MIDDLE_INDEX = 1;

    /**
     * Each command value equals the page index the user landed on, so onPageSelected can pass the
     * position straight through.
     */
    public static final int SWITCH_CMD_PREV = 0;
    public static final int SWITCH_CMD_NEXT = 2;

    private Context mContext;

    private ObjectAnimator mLeftAnimator;
    private ObjectAnimator mMiddleAnimator;
    private ObjectAnimator mRightAnimator;

    private ViewPagerAdapter mViewPagerAdapter;
    private OnEvent onEventListener;
    /**
     * 屏幕宽高
     */
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * pager数据源
     */
    private List<MusicInfo> mPagerMusicList = new ArrayList<>(DATA_BUFFER_SIZE);
    /**
     * pager滑动状态
     */
    private int mPageScrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * 用户是否通过手势触发的滑动事件，用于区分是否为用户滑动选择
     */
    private boolean mUserDragged = false;

    /**
     * pager隐藏在两侧用于提前缓冲唱片数据
     */
    private ViewPager mVpContain;

    /**
     * 滑动结束后将pager设置到中间位置并重新载入封面
     */
    private Handler mHandler = new Handler();

    /**
     * The jump back uses smoothScroll false, so the track is swapped under the middle page with no
     * visible scroll, and the covers are reloaded only after the jump.
     */
    private Runnable mSetPagerToMiddleReloadPicRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "[PageChange]  将pager设置到中间并重新载入图片");
            mVpContain.setCurrentItem(MUSIC_MIDDLE_INDEX, false);
            loadCovers();
            notifyReloadDataFinish();
        }
    };

    public DiscView(Context context) {
        this(context, null);
    }

    public DiscView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Screen size is read once here and later scales the disc images and the top margins.
        mScreenWidth = DisplayUtil.getScreenWidth(context);
        mScreenHeight = DisplayUtil.getScreenHeight(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initDiscBackground();
        initViewPager();
    }

    /**
     * 是否手指按住ViewPager
     */
    public boolean isUserDragging() {
        // Reads the last state reported to the page listener; true only while a finger holds the
        // pager.
        return mPageScrollState == ViewPager.SCROLL_STATE_DRAGGING;
    }

    /**
     * 是否在滑动中
     */
    public boolean isScrollingPage() {
        return mPageScrollState == ViewPager.SCROLL_STATE_SETTLING;
    }

    /**
     * 是否空闲中
     */
    public boolean isScrollIdle() {
        return mPageScrollState == ViewPager.SCROLL_STATE_IDLE;
    }

    /**
     * 初始化唱盘背景控件
     */
    private void initDiscBackground() {
        // 背景盘片
        ImageView baseCircle = (ImageView) findViewById(R.id.ivDiscBackground);
        baseCircle.setImageDrawable(getDiscBackgroundDrawable());
        // 加上margin
        int marginTop = (int) (mScreenHeight * 0.0989583333333333F);
        LayoutParams baseCircleParams = (LayoutParams) baseCircle.getLayoutParams();
        baseCircleParams.setMargins(0, marginTop, 0, 0);
        baseCircle.setLayoutParams(baseCircleParams);
    }

    /**
     * 初始化ViewPager配置
     */
    private void initViewPager() {
        // 设置pager滑动动画
        ViewPagerScroller viewPagerScroller = new ViewPagerScroller(mContext);
        viewPagerScroller.setScrollDuration(PAGER_SCROLL_DURATION);

        mViewPagerAdapter = new ViewPagerAdapter();

        mVpContain = (ViewPager) this.findViewById(R.id.vpDiscContain);
        mVpContain.setOverScrollMode(OVER_SCROLL_NEVER);
        // 为ViewPager应用自定义滑动时长
        viewPagerScroller.initViewPagerScroll(mVpContain);

        mVpContain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Makes pagerInitFinish fire only once, the first time the pager rests exactly on the
            // middle page.
            private boolean mmNotifyInitFirst = true;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll progress, including the first layout pass, pauses the middle
                // rotation; callers resume it with playDiscAnimator.
                pauseDiscAnimator();
                if (positionOffset == 0 && position == MUSIC_MIDDLE_INDEX && mmNotifyInitFirst) {
                    notifyPagerInitFinish();
                    mmNotifyInitFirst = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Pages that are not selected go back to 0 degrees, so a disc sliding into view
                // starts unrotated.
                resetOtherDiscAnimation(position);

                // Programmatic switches leave mUserDragged false, so only a real swipe reaches
                // onUserDragSwitch; landing back on the middle sends nothing.
                if (mUserDragged) {
                    Log.d(TAG, "用户滑动选择了 下标=" + position);
                    if (position == MUSIC_MIDDLE_INDEX - 1) {
                        notifyUserDragSwitch(SWITCH_CMD_PREV);
                    } else if (position == MUSIC_MIDDLE_INDEX + 1) {
                        notifyUserDragSwitch(SWITCH_CMD_NEXT);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mPageScrollState = state;
                if (isUserDragging()) {
                    // Stays true through the settling phase that follows the drag, which is when
                    // onPageSelected usually runs.
                    mUserDragged = true;
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mHandler.removeCallbacksAndMessages(mSetPagerToMiddleReloadPicRunnable);
                    // Posting defers the jump to a later message-loop turn, after this listener
                    // call has returned.
                    mHandler.post(mSetPagerToMiddleReloadPicRunnable);
                    // Cleared on idle so that a later showSwitchNextAnime is not reported as a
                    // user swipe.
                    mUserDragged = false;
                }
            }
        });

        // The adapter must be set first, otherwise index 1 does not exist for setCurrentItem.
        mVpContain.setAdapter(mViewPagerAdapter);
        // 滑动到中间
        mVpContain.setCurrentItem(MUSIC_MIDDLE_INDEX, false);

        // 加上margin
        int marginTop = (int) (mScreenHeight * 0.0989583333333333F);
        LayoutParams vpContainParams = (LayoutParams) mVpContain.getLayoutParams();
        vpContainParams.setMargins(0, marginTop, 0, 0);
        mVpContain.setLayoutParams(vpContainParams);
    }

    /**
     * 重置未显示的唱片动画旋转角度
     *
     * @param selectedIndex 选择的下标
     */
    private void resetOtherDiscAnimation(int selectedIndex) {
        for (int i = 0; i < vpViewList.size(); i++) {
            if (selectedIndex != i) {
                ImageView ivDisc = (ImageView) vpViewList.get(i).findViewById(R.id.ivDisc);
                ivDisc.setRotation(0f);
            }
        }
    }

    /**
     * 获取唱盘边框图的圆角Drawable
     */
    private Drawable getDiscBackgroundDrawable() {
        // Disc size is a fraction of screen width, e.g. 1080 px wide gives (int)(1080 * 0.7592593)
        // = 820 px, and the adapter uses the same factor for the covers.
        int discWidth = (int) (mScreenWidth * 0.7592592592592593F);
        Bitmap interimBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.basecircle);
        Bitmap basecircle = Bitmap.createScaledBitmap(interimBitmap, discWidth, discWidth, false);
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), basecircle);
        return drawable;
    }

    /**
     * 重置PagerMusicList数据
     *
     * @param playMusicList playMusicList
     * @param playingMusic  playingMusic
     */
    public void resetDataWindow(List<MusicInfo> playMusicList, MusicInfo playingMusic) {
        // Every branch below adds exactly DATA_BUFFER_SIZE entries, which loadCovers relies on
        // when it indexes 0 to 2.
        mPagerMusicList.clear();

        int musicCount = playMusicList.size();
        // Uses equals; gives -1 when playingMusic is not in the list.
        int currentIndex = playMusicList.indexOf(playingMusic);

        // With zero or one track, all three slots show the playing track, so a swipe either way
        // lands on the same cover.
        if (musicCount <= 1) {
            for (int i = 0; i < DATA_BUFFER_SIZE; i++) {
                mPagerMusicList.add(playingMusic);
            }
        } else if (musicCount == 2) {
            // 找出当前没有播放的音乐，放在两侧
            MusicInfo nextMusic = playMusicList.get(musicCount - 1);
            for (int i = 0; i < musicCount; i++) {
                if (!playingMusic.equals(playMusicList.get(i))) {
                    nextMusic = playMusicList.get(i);
                    break;
                }
            }
            mPagerMusicList.add(nextMusic);
            mPagerMusicList.add(playingMusic);
            mPagerMusicList.add(nextMusic);
        } else {
            // Neighbours wrap around: with 5 tracks, index 0 gives prev 4 and next 1, and index 4
            // gives prev 3 and next 0; an index of -1 gives prev 4 and next 0.
            int prevIndex = currentIndex - 1;
            if (prevIndex < 0) {
                prevIndex = musicCount - 1;
            }
            int nextIndex = currentIndex + 1;
            if (nextIndex >= musicCount) {
                nextIndex = 0;
            }
            mPagerMusicList.add(playMusicList.get(prevIndex));
            mPagerMusicList.add(playingMusic);
            mPagerMusicList.add(playMusicList.get(nextIndex));
        }
    }

    /**
     * 载入三张唱片的封面
     */
    public void loadCovers() {
        // Same list as the vpViewList field, which the adapter constructor replaced.
        List<View> vpViewList = mViewPagerAdapter.getVpViewList();
        for (int i = 0; i < DATA_BUFFER_SIZE; i++) {
            ImageView ivDisc = (ImageView) vpViewList.get(i).findViewById(R.id.ivDisc);
            // Slot i of the data window maps to page i, so the covers follow the order prev,
            // current, next.
            GlideUtils.loadCover(mContext, mPagerMusicList.get(i).getCoverUrl(),
                    R.drawable.play_bg_loading_black, R.mipmap.play_music_circle, ivDisc);
        }
    }

    /**
     * Replaced by the adapter constructor, and shared by the adapter, resetOtherDiscAnimation and
     * loadCovers.
     */
    private List<View> vpViewList = new ArrayList<>(3);

    /**
     * ViewPager适配器
     */
    class ViewPagerAdapter extends PagerAdapter {

        List<View> getVpViewList() {
            return vpViewList;
        }

        ViewPagerAdapter() {
            // All three pages are built once and reused; mVpContain is still null here because
            // initViewPager creates the adapter before it finds the pager.
            vpViewList = new ArrayList<>(DATA_BUFFER_SIZE);
            int imageWidth = (int) (mScreenWidth * 0.7592592592592593F);

            for (int i = 0; i < DATA_BUFFER_SIZE; i++) {
                View view = LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_disc, mVpContain, false);
                ImageView ivDisc = (ImageView) view.findViewById(R.id.ivDisc);

                ivDisc.setImageResource(R.drawable.play_bg_loading_black);

                ViewGroup.LayoutParams imageViewParams = ivDisc.getLayoutParams();
                // Cover is 40 px smaller than the frame, e.g. 820 becomes 780, so the frame ring
                // shows around it.
                imageViewParams.width = imageViewParams.height = imageWidth - 40;
                ivDisc.setLayoutParams(imageViewParams);

                view.setPadding(0, 20, 0, 0);
                vpViewList.add(view);

                // Each page gets its own animator, bound to that page's ImageView by index.
                if (i == MUSIC_MIDDLE_INDEX) {
                    mMiddleAnimator = getDiscObjectAnimator(ivDisc);
                } else if (i == MUSIC_MIDDLE_INDEX - 1) {
                    mLeftAnimator = getDiscObjectAnimator(ivDisc);
                } else if (i == MUSIC_MIDDLE_INDEX + 1) {
                    mRightAnimator = getDiscObjectAnimator(ivDisc);
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.d(TAG, "ViewPagerAdapter instantiateItem " + position);
            // Returns the cached view itself as the page key, which is why isViewFromObject can
            // compare by identity.
            View childView = vpViewList.get(position);
            container.addView(childView);
            return childView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.d(TAG, "ViewPagerAdapter destroyItem " + position);
            // Only detaches the view; it stays in vpViewList for reuse when the page is
            // instantiated again.
            container.removeView(vpViewList.get(position));
        }

        @Override
        public int getCount() {
            return vpViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }
    }

    /**
     * 设置唱片动画
     * <p>
     * 绕Z轴转动
     */
    private ObjectAnimator getDiscObjectAnimator(ImageView target) {
        // One full turn every 50000 ms at constant speed (7.2 degrees per second), repeating until
        // cancelled.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.ROTATION, 0f, 360f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(50000);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a pending jump back from touching the pager after detach.
        mHandler.removeCallbacks(mSetPagerToMiddleReloadPicRunnable);
        // Animators exist only once the adapter has been built in onFinishInflate; the check
        // covers detaching before that.
        if (mMiddleAnimator != null) {
            cancelAllAnime();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 继续播放唱片动画
     */
    public void playDiscAnimator() {
        Log.d(TAG, "继续播放正中间的唱片动画");
        // Paused resumes from the current angle, stopped starts from 0 degrees, and already
        // running is left alone.
        if (mMiddleAnimator.isPaused()) {
            mMiddleAnimator.resume();
        } else if (!mMiddleAnimator.isRunning()) {
            mMiddleAnimator.start();
        }

        // The side discs are kept still.
        mLeftAnimator.cancel();
        mRightAnimator.cancel();
    }

    /**
     * 选定从头开始播放唱片
     */
    public void startDiscAnime() {
        // Cancel then start always restarts the middle disc from 0 degrees, even if it was running
        // or paused.
        mMiddleAnimator.cancel();
        mMiddleAnimator.start();
        mLeftAnimator.cancel();
        mRightAnimator.cancel();
    }

    /**
     * 暂停唱片动画
     */
    public void pauseDiscAnimator() {
        // Keeps the current angle, so playDiscAnimator resumes where it stopped.
        mMiddleAnimator.pause();
    }

    /**
     * 开始平滑切换到下一张唱片动画
     */
    public void showSwitchNextAnime() {
        // Moving one page from the middle triggers the idle jump back; no drag command is sent
        // because mUserDragged stays false.
        mVpContain.setCurrentItem(mVpContain.getCurrentItem() + 1, true);
    }

    /**
     * 开始平滑切换到上一张唱片动画
     */
    public void showSwitchPrevAnime() {
        mVpContain.setCurrentItem(mVpContain.getCurrentItem() - 1, true);
    }

    /**
     * 取消全部
     * 唱片动画
     */
    public void cancelAllAnime() {
        mLeftAnimator.cancel();
        mMiddleAnimator.cancel();
        mRightAnimator.cancel();
    }

    /**
     * 设置唱片滑动回调
     */
    public void setOnEventListener(OnEvent onEventListener) {
        // Holds a single listener; a new call replaces it, and null is allowed because each notify
        // method checks for it.
        this.onEventListener = onEventListener;
    }

    private void notifyUserDragSwitch(int switchCommand) {
        if (onEventListener != null) {
            onEventListener.onUserDragSwitch(switchCommand);
        }
    }

    private void notifyReloadDataFinish() {
        if (onEventListener != null) {
            onEventListener.reloadDataFinish();
        }
    }

    private void notifyPagerInitFinish() {
        if (onEventListener != null) {
            onEventListener.pagerInitFinish();
        }
    }

    /**
     * Callbacks run on the thread that drives the pager and the Handler, which was created on the
     * thread that built this view.
     */
    public interface OnEvent {
        /**
         * 滑动选中回调
         *
         * @param switchCommand 执行切换命令
         * @see #SWITCH_CMD_NEXT
         * @see #SWITCH_CMD_PREV
         */
        void onUserDragSwitch(int switchCommand);

        /**
         * 屏幕重新载入数据完成回调
         */
        void reloadDataFinish();

        /**
         * pager第一次初始化
         */
        void pagerInitFinish();
    }
}
