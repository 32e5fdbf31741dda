/*
 * Paints the panel frame. It draws a background filled with a vertical gradient or the border
 * color, an outer border, an inner border around the image area below the title bar, and a
 * centered title. setStyle reads colors, the title and the image size. onSizeChanged then builds
 * the rectangles and gradient from the real size and refits the title, and onDraw waits for
 * setStyle. Geometry is built only on a size change after setStyle has given an image size.
 */
package com.velsavio.newsfeed.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import com.velsavio.mcservices.R;
import com.velsavio.newsfeed.NewsfeedStyleAndroid;
import com.velsavio.newsfeed.NewsfeedUtils;

/**
 * NewsfeedFrameView.java
 *
 * UI Class that represents the main frame of the newsfeed panel, both in offline and online.
 */
public class NewsfeedFrameView extends RelativeLayout {

    private boolean useRoundCorners;
    @ColorInt
    private int backgroundColor;
    @ColorInt
    private int backgroundGradientColor;
    @ColorInt
    private int borderColor;
    @ColorInt
    private int innerBorderColor;
    private RectF frameRect;
    private RectF imageRect;
    private String titleText;
    private Paint mainFillPaint;
    private Paint borderPaint;
    private Paint innerBorderPaint;
    private TextPaint titlePaint;

    private boolean styleIsSet;

    private Point imageSize;
    float titleBarHeight;
    float framePadding;

    public NewsfeedFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mainFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainFillPaint.setStyle(Paint.Style.FILL);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);

        Activity activity = NewsfeedUtils.getActivity();

        borderPaint.setStrokeWidth(NewsfeedUtils.DEFAULT_BORDER_STROKE_WIDTH);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setDither(true);

        innerBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerBorderPaint.setStyle(Paint.Style.STROKE);
        innerBorderPaint.setStrokeWidth(borderPaint.getStrokeWidth());

        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        titlePaint.setTextSize(NewsfeedUtils.DEFAULT_TITLE_SIZE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setStyle(Paint.Style.FILL);

        // Width and height are still 0 in the constructor, so this rectangle stays empty until
        // onSizeChanged replaces it.
        frameRect = new RectF(0, 0, getWidth(), getHeight());
        imageRect = new RectF();

        // Title bar height and frame padding are read from resources once and used in every later
        // layout.
        titleBarHeight = activity.getResources().getDimension(R.dimen.newsfeed_frame_title_height);
        framePadding = activity.getResources().getDimension(R.dimen.newsfeed_frame_padding);
        styleIsSet = false;
    }

    public void setStyle(NewsfeedStyleAndroid style, Point imageSize) {

        useRoundCorners = style.roundedCorners;
        titleText = style.title;

        if (!style.frameBackgroundHexColor.isEmpty()) {
            // The background color is used only by the gradient. Without a gradient color, the
            // fill falls back to the border color.
            backgroundColor = Color.parseColor(style.frameBackgroundHexColor);
        }

        if (!style.frameBorderHexColor.isEmpty()) {
            borderColor = Color.parseColor(style.frameBorderHexColor);
            borderPaint.setColor(borderColor);
        }

        if (!style.frameInnerBorderHexColor.isEmpty()) {
            innerBorderColor = Color.parseColor(style.frameInnerBorderHexColor);
            innerBorderPaint.setColor(innerBorderColor);
        }

        if (!style.frameBackgroundGradientHexColor.isEmpty()) {
            backgroundGradientColor = Color.parseColor(style.frameBackgroundGradientHexColor);
            // getHeight() is 0 before layout, so this gradient is a placeholder that onSizeChanged
            // rebuilds with the real height.
            Shader gradient = new LinearGradient(0, 0, 0, getHeight(), backgroundColor, backgroundGradientColor, Shader.TileMode.CLAMP);
            mainFillPaint.setShader(gradient);
        } else {
            // Background defaults to border color
            mainFillPaint.setShader(null);
            // If no border color was ever set, borderColor is 0, which gives a fully transparent
            // fill.
            mainFillPaint.setColor(borderColor);
        }

        if (!style.frameTitleHexColor.isEmpty()) {
            int color = Color.parseColor(style.frameTitleHexColor);
            titlePaint.setColor(color);

            // The title is fitted to 95% of the view width and title bar height, but only when a
            // title color is given. onSizeChanged refits it to the image width anyway.
            NewsfeedUtils.setTextSize(NewsfeedUtils.DEFAULT_TITLE_SIZE, titleText, titlePaint, (int) (getWidth() * 0.95), (int) (titleBarHeight * 0.95));
        }

        if (!style.textShadowHexColor.isEmpty()) {
            int color = Color.parseColor(style.textShadowHexColor);
            // An alpha of 63 out of 255 makes the shadow about one quarter opaque. It is drawn
            // with radius 1 and offset 2 px right and 2 px down.
            color = NewsfeedUtils.getColorWithAlpha(color, 63);
            titlePaint.setShadowLayer(1, 2, 2, color);
        }

        this.imageSize = imageSize;

        styleIsSet = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until setStyle supplies an image size, no geometry is built and onDraw returns early as
        // well.
        if (null == imageSize) {
            return;
        }

        // Rebuilds the gradient with the real height, replacing the one set in setStyle. With no
        // gradient color set, there is no gradient and the border-color fill stays.
        if (mainFillPaint.getShader() != null) {
            Shader gradient = new LinearGradient(0, 0, 0, h, backgroundColor, backgroundGradientColor, Shader.TileMode.CLAMP);
            mainFillPaint.setShader(gradient);
        }

        float strokeWidth = borderPaint.getStrokeWidth();
        float strokeWidthDouble = strokeWidth * 2;
        // The frame is inset by one stroke width at the top and left and two at the right and
        // bottom. Example: 300×200 with stroke 2 gives (2, 2, 296, 196).
        frameRect = new RectF(
                strokeWidth,
                strokeWidth,
                getWidth() - strokeWidthDouble,
                getHeight() - strokeWidthDouble
        );

        // The image area starts just below the title bar at the left padding. Example: padding 8,
        // bar 40 and image 280×150 give (8, 40, 288, 190).
        imageRect = new RectF(
                framePadding,
                titleBarHeight,
                framePadding + imageSize.x,
                titleBarHeight + imageSize.y
        );

        // This refit uses the image width, so the title never grows wider than the picture beneath
        // it.
        NewsfeedUtils.setTextSize(NewsfeedUtils.DEFAULT_TITLE_SIZE, titleText, titlePaint, (int)imageRect.width(), (int)(titleBarHeight * 0.95));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!styleIsSet) {
            return;
        }

        // With rounded corners the border is drawn first and the fill over it, covering the inner
        // half of the stroke. Square corners fill and stroke the whole view instead of frameRect.
        if (useRoundCorners) {
            canvas.drawRoundRect(frameRect, NewsfeedUtils.DEFAULT_CORNER_RADIUS, NewsfeedUtils.DEFAULT_CORNER_RADIUS, borderPaint);
            canvas.drawRoundRect(frameRect, NewsfeedUtils.DEFAULT_CORNER_RADIUS, NewsfeedUtils.DEFAULT_CORNER_RADIUS, mainFillPaint);
            canvas.drawRoundRect(imageRect, NewsfeedUtils.DEFAULT_CORNER_RADIUS, NewsfeedUtils.DEFAULT_CORNER_RADIUS, innerBorderPaint);
        } else {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mainFillPaint);
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
            canvas.drawRect(imageRect, innerBorderPaint);
        }

        Rect textBounds = new Rect();
        titlePaint.getTextBounds(titleText, 0, titleText.length(), textBounds);

        // This centers the text vertically in the bar. Example: bar 40 and text height 20 give
        // padding 10, so the baseline sits at frame top plus 30.
        float titlePadding = (titleBarHeight - textBounds.height()) / 2;

        float titleY = frameRect.top + (titleBarHeight - titlePadding);
        // Because the paint is center-aligned, this x is the horizontal middle of the view,
        // shifted by the frame inset.
        float titleX = (frameRect.left + (getWidth() / 2));
        canvas.drawText(titleText, (int)titleX, titleY, titlePaint);
    }
}
