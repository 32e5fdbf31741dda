/*
 * Draws a close button by hand. It has a frame filled with a vertical gradient, a border, an X
 * made of two diagonal strokes over a darker copy shifted down, and an overlay while pressed. The
 * constructor builds the paints, setStyle supplies colors, and onSizeChanged rebuilds all geometry
 * and the gradient from the current size. onDraw draws nothing of its own until setStyle has run.
 * The two-argument setStyle also installs a touch listener: it runs the callback when the finger
 * goes down and schedules a redraw 100 ms after release.
 */
package com.velsavio.newsfeed.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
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

/**
 * NewsfeedCloseButton.java
 *
 * UI Button to close the newsfeed panel
 */
public class NewsfeedCloseButton extends Button {

    private Paint backgroundPaint;
    private Paint clickPaint;
    private Paint xPaint;
    private Paint shadowPaint;
    private Paint borderPaint;
    private boolean useRoundCorners;
    private boolean styleIsSet;

    @ColorInt
    private int backgroundGradientColor;
    RectF frameRect;
    Path xPath;
    Path xShadowPath;
    Point center;

    public NewsfeedCloseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        xPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xPaint.setStrokeJoin(Paint.Join.ROUND);
        xPaint.setStrokeCap(Paint.Cap.ROUND);
        xPaint.setStyle(Paint.Style.STROKE);
        // The X stroke is 1.5 times the shared icon stroke width, which makes it heavier than
        // other icons.
        xPaint.setStrokeWidth(NewsfeedUtils.DEFAULT_BUTTON_ICON_STROKE_WIDTH * 1.5f);

        clickPaint = NewsfeedUtils.getClickPaint();
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeJoin(Paint.Join.ROUND);
        shadowPaint.setStrokeCap(Paint.Cap.ROUND);
        // The shadow width is copied from xPaint, so this line must stay after the X width is set
        // for the two strokes to match.
        shadowPaint.setStrokeWidth(xPaint.getStrokeWidth());
        shadowPaint.setColor(Color.BLACK);
        // An alpha of 90 out of 255 makes the black shadow about one third opaque.
        shadowPaint.setAlpha(90);

        center = new Point();
    }

    public void setStyle(
        NewsfeedStyleAndroid style,
        final Callable<Void> clickCallback
    ) {
        // The listener is installed first. The one-argument setStyle runs last and sets
        // styleIsSet, so drawing starts only once colors are in place.
        setClickCallback(clickCallback);
        setClickable(true);
        setStyle(style);
    }

    /**
     * Each paint or color changes only when its hex string is non-empty; an empty string keeps the
     * earlier value. Color.parseColor throws IllegalArgumentException on a string it cannot parse.
     * The background gradient takes its two colors when onSizeChanged runs, so colors set later
     * reach it only at the next size change.
     */
    public void setStyle(NewsfeedStyleAndroid style) {

        useRoundCorners = style.roundedCorners;

        if (!style.closeButtonBackgroundHexColor.isEmpty()) {
            int color = Color.parseColor(style.closeButtonBackgroundHexColor);
            backgroundPaint.setColor(color);
        }

        if (!style.closeButtonBorderHexColor.isEmpty()) {
            int color = Color.parseColor(style.closeButtonBorderHexColor);
            borderPaint.setColor(color);
        }

        if (!style.closeButtonBackgroundGradientHexColor.isEmpty()) {
            // If no gradient color is ever given this stays 0, which is fully transparent, so the
            // background fades out toward the bottom.
            backgroundGradientColor = Color.parseColor(style.closeButtonBackgroundGradientHexColor);
        }

        if (!style.closeButtonXColor.isEmpty()) {
            int color = Color.parseColor(style.closeButtonXColor);
            xPaint.setColor(color);
        }

        styleIsSet = true;
    }

    // region Click Handling
    private void setClickCallback(final Callable<Void> clickCallback) {
        // The listener returns false, so Button's own touch handling still runs and sets the
        // pressed state that onDraw reads for the overlay.
        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                int action = e.getAction();

                switch (action) {
                    // The callback fires on press, not on release. Its exceptions are printed and
                    // swallowed so the redraw below still happens.
                    case MotionEvent.ACTION_DOWN:
                        if (null != clickCallback) {
                            try {
                                clickCallback.call();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        NewsfeedCloseButton.this.invalidate();
                        break;

                    case MotionEvent.ACTION_UP:
                        // Each release makes a new Timer. Its task runs on a background thread
                        // after 100 ms, so the redraw is posted back to the UI thread. The context
                        // must be an Activity, or the cast throws ClassCastException.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // One run: the timer ends its thread.
                                timer.cancel();
                                Activity activity = (Activity) NewsfeedCloseButton.this.getContext();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        NewsfeedCloseButton.this.invalidate();
                                    }
                                });
                            }
                        }, 100);
                        break;
                }

                return false;
            }
        });
    }
    // endregion

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The view takes whatever size the parent passes for both axes, ignoring the spec mode.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The gradient runs from top to bottom, from the current background color to
        // backgroundGradientColor. It is built here so it spans the real height.
        Shader backgroundGradient = new LinearGradient(0, 0, 0, getHeight(), backgroundPaint.getColor(), backgroundGradientColor, Shader.TileMode.CLAMP);
        backgroundPaint.setShader(backgroundGradient);

        Resources r = NewsfeedUtils.getActivity().getResources();
        // The inner padding comes from resources through the activity that NewsfeedUtils returns.
        float padding = r.getDimension(R.dimen.newsfeed_close_button_inner_padding);

        frameRect = new RectF(padding, padding, w - padding, h - padding);
        // Example with w = h = 100 and padding 10: the frame is 80 wide, xSize is 36 and
        // smallHalfX is 18. The path goes from (32,32) to (68,68), moves up to (68,32), then goes
        // to (32,68).
        float xSize = frameRect.width() * 0.45f;
        float smallHalfX = xSize / 2;

        xPath = new Path();
        xPath.moveTo(w * 0.5f - smallHalfX, h * 0.5f - smallHalfX);
        xPath.rLineTo(xSize, xSize);
        xPath.rMoveTo(0, -xSize);
        xPath.rLineTo(-xSize, xSize);

        xShadowPath = new Path(xPath);
        // The shadow is the same X shifted 1 dp down.
        xShadowPath.offset(0, NewsfeedUtils.getPixelsFromDps(1));
    }

    /**
     * A null position leaves the view where it is.
     */
    public void setPosition(Point pos) {
        if (null != pos) {
            setY(pos.y);
            setX(pos.x);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before setStyle, only Button's default drawing is shown.
        if (!styleIsSet) {
            return;
        }

        // Draw container
        if (useRoundCorners) {
            // The fill and border use the same rectangle, and the border is drawn second so it
            // sits on top.
            canvas.drawRoundRect(frameRect, NewsfeedUtils.DEFAULT_CORNER_RADIUS, NewsfeedUtils.DEFAULT_CORNER_RADIUS, backgroundPaint);
            canvas.drawRoundRect(frameRect, NewsfeedUtils.DEFAULT_CORNER_RADIUS, NewsfeedUtils.DEFAULT_CORNER_RADIUS, borderPaint);
        } else {
            canvas.drawRect(frameRect, backgroundPaint);
            canvas.drawRect(frameRect, borderPaint);
        }

        // Draw the X
        canvas.drawPath(xShadowPath, shadowPaint);
        canvas.drawPath(xPath, xPaint);

        if (isPressed()) {
            if (useRoundCorners) {
                canvas.drawRoundRect(frameRect, NewsfeedUtils.DEFAULT_CORNER_RADIUS, NewsfeedUtils.DEFAULT_CORNER_RADIUS, clickPaint);
            } else {
                // Without rounded corners, the press overlay covers the whole view rather than
                // just frameRect.
                canvas.drawRect(0, 0, getWidth(), getHeight(), clickPaint);
            }
        }
    }
}
