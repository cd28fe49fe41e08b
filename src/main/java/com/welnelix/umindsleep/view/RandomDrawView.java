/*
 * Draws up to 20 random shapes. drawShape builds a Shape with a random spot in the middle half of
 * the view, plus random stroke, size, colour, kind, fill and alpha. It appends the shape under the
 * list's lock, dropping the oldest past 20, then calls postInvalidate, which may be called off the
 * UI thread. onDraw holds the same lock while it iterates. It reuses one Paint, Path and Rect, and
 * scales each fractional position by the current size.
 */
package com.welnelix.umindsleep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RandomDrawView extends View {

    /**
     * Shared by all shapes and reconfigured for each one in onDraw.
     */
    private Paint paintShape;
    private Path pathShape;
    private Rect rectShape;
    private List<Shape> list;

    public RandomDrawView(Context context) {
        super(context);
        paintShape = new Paint();
        pathShape = new Path();
        rectShape = new Rect();
        list = new ArrayList<>();
        init();
    }

    public RandomDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintShape = new Paint();
        pathShape = new Path();
        rectShape = new Rect();
        list = new ArrayList<>();
        init();
    }

    public RandomDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paintShape = new Paint();
        pathShape = new Path();
        rectShape = new Rect();
        list = new ArrayList<>();
        init();
    }

    public RandomDrawView(Context context, AttributeSet attrs, int defStyle, int defres) {
        super(context, attrs, defStyle, defres);
        paintShape = new Paint();
        pathShape = new Path();
        rectShape = new Rect();
        list = new ArrayList<>();
        init();
    }

    /**
     * Sets up the paint used for the shapes.
     */
    private void init() {
        paintShape.setAntiAlias(true);
        paintShape.setStrokeCap(Paint.Cap.ROUND);
        paintShape.setStrokeJoin(Paint.Join.ROUND);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Same lock as drawShape, so the list cannot change mid-iteration.
        synchronized (list) {
        for (Shape shape : list) {
            //set paint width
            paintShape.setStrokeWidth(shape.strokeWidth);
            // set paint color
            paintShape.setColor(shape.color);
            // set paint fill
            paintShape.setStyle(shape.fill ? Paint.Style.FILL_AND_STROKE
                    : Paint.Style.STROKE);
            // set paint alpha
            paintShape.setAlpha(shape.alpha);
            // Positions are fractions of the view; x from 0.25 to 0.75 on an 800 px width gives cx
            // from 200 to 600.
            int cx = (int) (shape.x * getWidth());
            int cy = (int) (shape.y * getHeight());

            // Kinds 0, 1 and 2 all draw a circle, so with corner uniform over 0..4, three in five
            // shapes are circles.
            if (shape.corner == 0) {
                canvas.drawCircle(cx, cy, shape.radius, paintShape);
            } else if (shape.corner == 1) {
                canvas.drawCircle(cx, cy, shape.radius, paintShape);
            } else if (shape.corner == 2) {
                canvas.drawCircle(cx, cy, shape.radius, paintShape);
            } else if (shape.corner == 3) {
                pathShape.reset();
                // Apex one radius above the centre, base along the centre line from cx − r to cx +
                // r, closed back at the apex.
                pathShape.moveTo(cx, cy - shape.radius);
                pathShape.lineTo(cx - shape.radius, cy);
                pathShape.lineTo(cx + shape.radius, cy);
                pathShape.lineTo(cx, cy - shape.radius);
                canvas.drawPath(pathShape, paintShape);
            } else if (shape.corner == 4) {
                // A square of side 2 × radius centred on the point.
                rectShape.left = (cx - shape.radius);
                rectShape.top = (cy - shape.radius);
                rectShape.right = (cx + shape.radius);
                rectShape.bottom = (cy + shape.radius);
                canvas.drawRect(rectShape, paintShape);
            }
        }
        }
    }

    public void drawShape() {
        Shape shape = new Shape();
        // Math.random is in [0, 1), so x and y fall in [0.25, 0.75).
        shape.x = (float) (Math.random() * 0.5) + 0.25f;
        shape.y = (float) (Math.random() * 0.5) + 0.25f;
        // Stroke 0..49 px and radius 0..99 px, truncated to int.
        shape.strokeWidth = (int) (Math.random() * 50);
        shape.radius = (int) (Math.random() * 100);
        // Each channel 0..254.
        shape.color = Color.rgb((int) (Math.random() * 255), (int) (Math.random() * 255),
                (int) (Math.random() * 255));
        // Picks kind 0..4.
        shape.corner = (int) (Math.random() * 5);
        // About nine in ten shapes are filled.
        shape.fill = Math.random() < 0.9f;
        // Alpha 150..249.
        shape.alpha = 150 + (int) (Math.random() * 100);
        synchronized (list) {
            list.add(shape);
            // Keeps only the 20 newest shapes.
            if (list.size() > 20) {
                list.remove(0);
            }
        }
        postInvalidate();
    }

    /**
     * shape object to draw in canvas
     */
    private static class Shape {
        /**
         * Defaults; drawShape overwrites every field.
         */
        private int corner = 0;
        private boolean fill = false;
        private int color = Color.BLACK;
        private int strokeWidth = 10;
        private float x = 0;
        private float y = 0;
        private int radius = 100;
        private int alpha = 125;

    }

}
