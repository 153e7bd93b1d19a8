/*
 * All drawing goes through one Matrix in MATRIX scale mode. fitImage resets it to centre the
 * drawable in the view and sets scale to 1; onScale multiplies it around the pinch focus, and
 * one-finger moves translate it. scale tracks zoom relative to the fitted state, keeping it
 * between 1 and MAX_SCALE and allowing panning only above 1. A new drawable or a size change
 * refits and so drops any zoom.
 */
package com.lorrino.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageView that fits its image, zooms with two fingers (1x to 5x) and pans with one finger
 * while zoomed.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 5f;

    private Matrix matrix;
    private ScaleGestureDetector scaleDetector;
    /**
     * Zoom relative to the fitted image: 1 means fitted, at most MAX_SCALE.
     */
    private float scale = 1f;
    /**
     * Last pointer position, so each move pans by the change since the previous event.
     */
    private float lastX, lastY;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamping first and then applying only the ratio keeps matrix and scale in step;
                // at scale 4 a gesture factor of 1.5 clamps newScale to 5 and scales the matrix by
                // 1.25.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                scale = newScale;
                // Reaching the floor refits instead of scaling, which also removes any pan offset
                // left over.
                if (scale == 1f) {
                    fitImage();
                } else {
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
        // At construction the view has no size yet, so this returns early; onSizeChanged performs
        // the first real fit.
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        // Also reached from the super constructor, before init() has run.
        Drawable drawable = getDrawable();
        // Drawables with no intrinsic size, such as plain colours, report -1 and cannot be fitted,
        // so they are left as they are.
        if (matrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        // CENTER keeps the aspect ratio; a 1000 x 500 image in a 400 x 400 view scales by 0.4 to
        // 400 x 200 and sits 100 px down.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        scale = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so a pinch is recognised even though it
        // starts with a one-finger down.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, tracking moves to the finger that stays, so the
                // next move does not jump the image by the distance between the fingers.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                // No panning during a pinch or at fitted zoom, but the position is still updated
                // so a later pan starts from where the finger is.
                if (!scaleDetector.isInProgress() && scale > 1f) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // Returning true keeps the rest of each gesture coming to this view.
        return true;
    }
}
