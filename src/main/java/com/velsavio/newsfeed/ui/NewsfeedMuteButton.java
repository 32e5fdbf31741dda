/*
 * Draws a speaker icon as a Button: the body is filled, and beside it either two sound-wave arcs
 * (sound on) or a cross (sound off) are stroked. setInfo sets the color, the starting sound state
 * and the callback for presses. A press flips soundOn, and videoChanged puts back the value
 * setInfo gave. onSizeChanged builds the paths from the view width, and onDraw paints them, adding
 * a grey overlay while the button is pressed.
 */
package com.velsavio.newsfeed.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.ColorInt;

import com.velsavio.newsfeed.NewsfeedUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

public class NewsfeedMuteButton extends Button
{

    @ColorInt
    private int color;

    private Paint fillPaint;
    private Paint strokePaint;
    private Paint clickFillPaint;
    private Paint clickStrokePaint;

    private Path speakerPath;
    private Path wave1Path;
    private Path wave2Path;
    private Path soundOffPath;

    /**
     * soundOnDefaultValue is the state given to setInfo and restored by videoChanged; soundOn is
     * the state drawn and flipped by presses.
     */
    private boolean soundOnDefaultValue;
    private boolean soundOn;

    public NewsfeedMuteButton(Context context, AttributeSet attrs) {
      super(context, attrs);
      float strokeWidth = NewsfeedUtils.DEFAULT_BUTTON_ICON_STROKE_WIDTH;
      fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      fillPaint.setStrokeWidth(strokeWidth);
      fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
      fillPaint.setStrokeJoin(Paint.Join.ROUND);
      fillPaint.setStrokeCap(Paint.Cap.ROUND);

      strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      strokePaint.setStyle(Paint.Style.STROKE);
      strokePaint.setStrokeWidth(strokeWidth * 0.8f);
      strokePaint.setStrokeJoin(Paint.Join.ROUND);
      strokePaint.setStrokeCap(Paint.Cap.ROUND);

      // The click paints lay a grey overlay at alpha 80 of 255 over the normal icon; the stroke
      // copies the fill's color.
      clickFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      clickFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
      clickFillPaint.setARGB(80, 105, 105, 105);
      clickFillPaint.setStrokeWidth(strokeWidth);

      clickStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      clickStrokePaint.setStyle(Paint.Style.STROKE);
      clickStrokePaint.setColor(clickFillPaint.getColor());
      clickStrokePaint.setStrokeWidth(strokeWidth * 0.8f);

      // Starts white, muted and with a null callback, so presses only redraw until setInfo is
      // called again. The paths stay empty until onSizeChanged.
      setInfo(Color.WHITE, false, null);

      speakerPath = new Path();
      wave1Path = new Path();
      wave2Path = new Path();
      soundOffPath = new Path();
    }

    public void setInfo(@ColorInt int newColor, boolean soundOn, Callable<Void> clickCallback) {
      // (int)(0.7f * 255) is 178, so both icon paints draw at alpha 178.
      this.color = NewsfeedUtils.getColorWithAlpha(newColor, (int)(0.7f * 255));
      strokePaint.setColor(this.color);
      fillPaint.setColor(this.color);
      this.soundOnDefaultValue = soundOn;
      this.soundOn = soundOn;
      // Each call replaces the touch listener, so only the latest callback is used.
      setClickCallback(clickCallback);
      invalidate();
    }

    private void setClickCallback(final Callable<Void> callback) {
      this.setOnTouchListener(new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
              // soundOn flips only when there is a callback, and before it runs; if the callback
              // throws, the error is printed and the flip stays.
              if (callback != null) {
                try {
                  soundOn = !soundOn;
                  callback.call();
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
              invalidate();
              break;
            }
            // Schedules one more redraw 100 ms after release, on the UI thread, so the pressed
            // overlay is repainted; this needs the context to be an Activity.
            case MotionEvent.ACTION_UP:
              final Timer timer = new Timer();
              timer.schedule(new TimerTask() {
                @Override
                public void run() {
                  // One run: the timer ends its thread.
                  timer.cancel();
                  ((Activity)getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      invalidate();
                    }
                  });
                }
              }, 100);
              break;
          }
          // Returning false lets Button's own touch handling run, which sets the pressed state
          // that onDraw checks.
          return false;
        }
      });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // With w = 100 and an icon width of 40: paddingX = min(30, 10) = 10, speakerWidth = 20, x1 =
      // 10, x0 = 30, y0 = 24, y1 = 36, cupHeight = 12, x2 = 16.4.
      float paddingX = Math.min((w - NewsfeedUtils.DEFAULT_VIDEO_ICON_WIDTH) / 2f, w * 0.1f);
      float speakerWidth = NewsfeedUtils.DEFAULT_VIDEO_ICON_WIDTH * 0.5f;
      paddingX = Math.min(paddingX, w * 0.2f);
      float x1 = paddingX;
      float x0 = x1 + speakerWidth;
      float y0 = paddingX + NewsfeedUtils.DEFAULT_VIDEO_ICON_WIDTH * 0.35f;
      float y1 = paddingX + NewsfeedUtils.DEFAULT_VIDEO_ICON_WIDTH - NewsfeedUtils.DEFAULT_VIDEO_ICON_WIDTH * 0.35f;
      float cupHeight = y1 - y0;
      float x2 = x1 + speakerWidth * 0.32f;


      speakerPath = new Path();
      speakerPath.moveTo(x1, y1);
      speakerPath.lineTo(x1, y0);
      speakerPath.lineTo(x2, y0);
      speakerPath.lineTo(x0, paddingX);
      speakerPath.lineTo(x0, paddingX + NewsfeedUtils.DEFAULT_VIDEO_ICON_WIDTH);
      speakerPath.lineTo(x2, y1);
      speakerPath.close();

      float waveRadius = x2 - x1;
      float waveTop = paddingX + NewsfeedUtils.DEFAULT_VIDEO_ICON_WIDTH * 0.3f;
      // Each wave is an arc of an oval whose left edge is x0; angles run clockwise from the
      // positive x axis, so 300 to 405 degrees is the right side, from upper to lower.
      RectF rect = new RectF(x0, waveTop, x0 + waveRadius * 2, paddingX + NewsfeedUtils.DEFAULT_VIDEO_ICON_WIDTH - NewsfeedUtils.DEFAULT_VIDEO_ICON_WIDTH * 0.3f);

      wave1Path = new Path();
      wave1Path.addArc(rect, 300, 105);

      // The outer oval grows by 0.245 icon widths on each side (0.7 × 0.35), so the second wave
      // sits outside the first.
      float heightPadding = 0.7f * (NewsfeedUtils.DEFAULT_VIDEO_ICON_WIDTH * 0.35f);
      rect.top -= heightPadding;
      rect.bottom += heightPadding;
      float widthPadding = heightPadding;
      rect.left -= widthPadding;
      rect.right += widthPadding;

      wave2Path = new Path();
      wave2Path.addArc(rect, 300, 120);

      // The cross is the two diagonals of a square of side crossSize. It sits two stroke widths
      // right of the inner wave.
      float crossSize = cupHeight + strokePaint.getStrokeWidth();
      float crossOffset = x0 + waveRadius + (2 * strokePaint.getStrokeWidth());
      soundOffPath = new Path();
      soundOffPath.moveTo(crossOffset, y0);
      soundOffPath.rLineTo(crossSize, crossSize);
      soundOffPath.rMoveTo(0, -crossSize);
      soundOffPath.rLineTo(-crossSize, crossSize);
    }

    public void videoChanged() {
      soundOn = soundOnDefaultValue;
      invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      drawPaths(canvas, fillPaint, strokePaint);
      // The overlay reuses the same paths and sound state, so it covers exactly the visible icon.
      if (isPressed()) {
        drawPaths(canvas, clickFillPaint, clickStrokePaint);
      }
    }

    private void drawPaths(Canvas canvas, Paint fillPaint, Paint strokePaint) {
      canvas.drawPath(speakerPath, fillPaint);
      if (soundOn) {
        canvas.drawPath(wave1Path, strokePaint);
        canvas.drawPath(wave2Path, strokePaint);
      } else {
        canvas.drawPath(soundOffPath, strokePaint);
      }
    }

}
