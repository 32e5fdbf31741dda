/*
 * Draws a chevron-shaped arrow button whose size comes from fixed dp constants rather than from
 * its layout. The left_arrow attribute picks the direction, and setStyle supplies the color and,
 * in one overload, a touch callback. Nothing is drawn until some setStyle has run. onMeasure fixes
 * the size and margin, onSizeChanged then builds the path from them and re-centers the view on
 * centerY, and onDraw strokes that path, covering it in light grey while pressed.
 */
package com.velsavio.newsfeed.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.ColorInt;

import com.velsavio.mcservices.R;
import com.velsavio.newsfeed.NewsfeedStyleAndroid;
import com.velsavio.newsfeed.NewsfeedUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

public class NewsfeedArrow extends Button {

    private Paint arrowPaint;
    private Paint clickPaint;
    protected boolean isLeftArrow;
    private Path arrowPath;

    private boolean styleIsSet;

    @ColorInt private int arrowColor;

    int centerY;

    int viewWidth;
    int viewHeight;
    float arrowHalfHeight;
    // Margin between the edge of the button and the open ends of the arrow
    float margin;
    float arrowWidth;

    public NewsfeedArrow(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Defaults to a right-pointing arrow when the attribute is absent; the array is recycled
        // right after this single read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.newsfeed_arrow);
        isLeftArrow = typedArray.getBoolean(R.styleable.newsfeed_arrow_left_arrow, false);
        typedArray.recycle();

        styleIsSet = false;
        // Arrow lines are 2.5 times the icon stroke width used by the other newsfeed buttons.
        float strokeWidth = NewsfeedUtils.DEFAULT_BUTTON_ICON_STROKE_WIDTH * 2.5f;

        arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setStrokeJoin(Paint.Join.ROUND);
        arrowPaint.setStrokeCap(Paint.Cap.ROUND);
        arrowPaint.setStrokeWidth(strokeWidth);

        // Same stroke as arrowPaint, so the grey pass drawn while pressed covers the arrow
        // exactly.
        clickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clickPaint.setStyle(Paint.Style.STROKE);
        clickPaint.setStrokeJoin(Paint.Join.ROUND);
        clickPaint.setStrokeCap(Paint.Cap.ROUND);
        clickPaint.setColor(Color.LTGRAY);
        clickPaint.setStrokeWidth(strokeWidth);

        arrowPath = new Path();
    }

    /**
     * Only this overload installs the touch listener and makes the view clickable;
     * setStyle(styleAndroid) just sets the color.
     */
    public void setStyle(NewsfeedStyleAndroid styleAndroid, Callable<Void> onClickCallback) {
        setStyleFields(styleAndroid);
        setClickCallback(onClickCallback);
        setClickable(true);
    }

    private void setClickCallback(Callable<Void> onClickCallback) {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // Returning false lets Button's own touch handling run too, which sets the
                    // pressed state that onDraw reads.
                    case (MotionEvent.ACTION_DOWN):
                        if (onClickCallback != null) {
                            try {
                                onClickCallback.call();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        invalidate();
                        return false;
                    case (MotionEvent.ACTION_UP):
                        // Delay the redraw so the pressed state stays visible briefly
                        final Timer timer = new Timer();
                        // Redraws 100 ms later on the UI thread; getContext() must be an Activity
                        // or the cast throws.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // One run: the timer ends its thread.
                                timer.cancel();
                                ((Activity) getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        invalidate();
                                    }
                                });
                            }
                        }, 100);
                        return false;
                }
                return false;
            }
        });
    }

    /**
     * Uses viewHeight from the last onMeasure; before the first measure it is 0, so the top sits
     * at centerY until onSizeChanged re-centers it.
     */
    public void setCenterY(int centerY) {
        this.centerY = centerY;
        setY(centerY - viewHeight / 2);
    }

    public void setStyle(NewsfeedStyleAndroid styleAndroid) {
        setStyleFields(styleAndroid);
    }

    private void setStyleFields(NewsfeedStyleAndroid style) {
        // An empty string keeps the paint's current color; a non-empty one must be accepted by
        // Color.parseColor or it throws.
        if (!style.arrowHexColor.isEmpty()) {
            arrowColor = Color.parseColor(style.arrowHexColor);
            arrowPaint.setColor(arrowColor);
        }

        styleIsSet = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 3.5x the arrow width plus margin, capped at the available width
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        margin = NewsfeedUtils.DEFAULT_ARROW_MARGIN;
        arrowWidth = NewsfeedUtils.DEFAULT_ARROW_WIDTH;
        float w = (arrowWidth + margin) * 3.5f;
        // Example at density 2: arrowWidth 10 and margin 22 give 112 px, used unless the spec
        // offers less.
        w = (w > specWidth) ? specWidth : w;

        viewWidth = (int) w;
        arrowHalfHeight = arrowWidth * 2;
        // The height spec is ignored; with arrowWidth 10 this is 2.4 * 20 * 5.95 = 285.6,
        // truncated to 285.
        viewHeight = (int) (2.4f * arrowWidth * 2 * 5.9500003f);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Keep the arrow vertically centered on centerY
        setY(centerY - viewHeight / 2);

        // The chevron spans 2 * arrowHalfHeight vertically, centered on the view's middle row.
        int centerH = h / 2;

        // Left arrow: open ends sit margin in from the right edge, and the tip is arrowWidth
        // further left.
        float topX = w - margin;
        float topY = centerH - arrowHalfHeight;
        float tipX = w - margin - arrowWidth;

        // A right arrow mirrors this, with open ends margin from the left edge and the tip
        // arrowWidth to their right.
        if (!isLeftArrow) {
            topX = margin;
            tipX = margin + arrowWidth;
        }

        // A fresh path each time, so segments from earlier sizes are not kept.
        arrowPath = new Path();
        arrowPath.moveTo(topX, topY);
        arrowPath.lineTo(tipX, centerH);
        arrowPath.lineTo(topX, centerH + arrowHalfHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before any setStyle call only the base Button is drawn.
        if (!styleIsSet) {
            return;
        }
        canvas.drawPath(arrowPath, arrowPaint);
        if (isPressed()) {
            canvas.drawPath(arrowPath, clickPaint);
        }
    }
}
