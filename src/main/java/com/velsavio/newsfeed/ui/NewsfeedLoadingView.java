/*
 * Shows a spinner: a full circle stroked with a sweep gradient that fades from the chosen color to
 * transparent, while an endless animator turns the whole view. The animator is created and started
 * in the constructor, started again on attach if it is not running, and cancelled on detach.
 * setGradient recomputes the inset circle bounds and the shader on construction, on color change
 * and on resize, and onDraw strokes a circle inside those bounds.
 */
package com.velsavio.newsfeed.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.ColorInt;

import com.velsavio.newsfeed.NewsfeedUtils;

/**
 * NewsfeedLoadingView.java
 *
 * UI Class for showing the video loading animation
 */
public class NewsfeedLoadingView extends View {

    private Paint paint;
    @ColorInt
    private int color = Color.WHITE;
    private Rect rect;
    private ObjectAnimator rotationAnimation;

    public NewsfeedLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rect = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(NewsfeedUtils.DEFAULT_VIDEO_LOADING_LINE_WIDTH);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(color);
        // The view has no size yet here, so the bounds are empty. The usable gradient comes from
        // onSizeChanged.
        setGradient();

        startAnimation();
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
        // This does not invalidate, so the new color shows at the next redraw, which the running
        // rotation triggers.
        setGradient();
    }

    private void startAnimation() {
        rotationAnimation = ObjectAnimator.ofFloat(this, View.ROTATION, 0, 360);
        // One full turn takes 2000 ms and repeats forever.
        rotationAnimation.setDuration(2000);
        rotationAnimation.setRepeatCount(Animation.INFINITE);

        // Starting is posted through the activity from NewsfeedUtils so the animator begins on the
        // UI thread.
        NewsfeedUtils.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rotationAnimation.start();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Turns again when put back after a detach stopped it.
        if (!rotationAnimation.isStarted()) {
            rotationAnimation.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The endless turn stops with the view, so it no longer holds the view and its context.
        rotationAnimation.cancel();
    }

    private void setGradient() {
        getDrawingRect(rect);

        float lineWidth = paint.getStrokeWidth();
        // Each side is inset by a full line width so the stroke, half of which lies outside the
        // path, stays inside the view. Example: 100×100 with a 4 px line gives (4, 4, 96, 96),
        // centered at (50, 50).
        rect.left += lineWidth;
        rect.right -= lineWidth;
        rect.bottom -= lineWidth;
        rect.top += lineWidth;

        // The color sweeps around the center from full strength to transparent. Turning the view
        // makes that fade look like a moving tail.
        Shader gradient = new SweepGradient(rect.centerX(), rect.centerY(), color, Color.TRANSPARENT);

        paint.setShader(gradient);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setGradient();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF canvasRect = new RectF(rect.left, rect.top, rect.right, rect.bottom);

        // A sweep from 0 to 360 degrees draws a closed ring; the fading look comes only from the
        // shader.
        canvas.drawArc(canvasRect, 0, 360, false, paint);
    }
}
