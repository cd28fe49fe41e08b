// Stand-in for com.cunoraz.gifview.library.GifView (Cutta GifView), which no registry serves: a view that
// plays the GIF named by its "gif" attribute until paused.
package com.cunoraz.gifview.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF resource in a loop. pause() freezes the frame shown. Where the platform cannot
 * decode the GIF as a movie, its first frame is shown as a still image.
 */
public class GifView extends View {

    private Movie movie;
    private Drawable still;
    private long movieStart;
    private int pausedTime;
    private boolean paused;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attrId = context.getResources().getIdentifier("gif", "attr", context.getPackageName());
        if (attrs != null && attrId != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attrId});
            int resId = a.getResourceId(0, 0);
            a.recycle();
            if (resId != 0) {
                try (InputStream in = getResources().openRawResource(resId)) {
                    movie = Movie.decodeStream(in);
                } catch (IOException e) {
                    movie = null;
                }
                // When Movie cannot decode the resource, this stub loads it as a Drawable and
                // shows that still image instead. Cutta GifView has no such fallback: it keeps the
                // null Movie and draws nothing.
                if (movie == null) {
                    still = context.getDrawable(resId);
                }
            }
        }
    }

    /**
     * Stops the animation on the frame shown now.
     */
    public void pause() {
        if (!paused) {
            paused = true;
            pausedTime = currentTime();
            invalidate();
        }
    }

    private int currentTime() {
        if (movie == null || movie.duration() <= 0) {
            return 0;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        return (int) ((now - movieStart) % movie.duration());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            if (still != null) {
                setMeasuredDimension(resolveSize(still.getIntrinsicWidth(), widthMeasureSpec),
                        resolveSize(still.getIntrinsicHeight(), heightMeasureSpec));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            return;
        }
        setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            if (still != null) {
                still.setBounds(0, 0, getWidth(), getHeight());
                still.draw(canvas);
            }
            return;
        }
        movie.setTime(paused ? pausedTime : currentTime());
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, (getWidth() / scale - movie.width()) / 2f, (getHeight() / scale - movie.height()) / 2f);
        canvas.restore();
        if (!paused) {
            postInvalidateOnAnimation();
        }
    }
}
