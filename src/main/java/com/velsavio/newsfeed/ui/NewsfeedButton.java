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
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.ColorInt;

import com.velsavio.newsfeed.IconPosition;
import com.velsavio.newsfeed.NewsfeedStyleAndroid;
import com.velsavio.newsfeed.NewsfeedUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

/**
 * A Button drawn entirely with paints, with a title and an icon whose appearance is set from a
 * NewsfeedStyleAndroid. Subclasses decide the icon position and draw the icon itself.
 */
public abstract class NewsfeedButton extends Button {

    private boolean styleIsSet;

    protected String titleText;

    private boolean useRoundCorners;

    protected Paint mainFillPaint;
    private Paint clickPaint;
    protected Paint borderPaint;
    protected TextPaint titlePaint;
    protected Paint iconPaint;
    protected Paint iconShadowPaint;
    protected IconPosition iconPosition;

    private RectF frameRect;
    protected RectF iconRect;
    private Point titleOrigin;

    @ColorInt protected int backgroundColor;
    @ColorInt protected int backgroundGradientColor;
    @ColorInt protected int borderColor;
    @ColorInt protected int iconColor;
    @ColorInt protected int iconShadowColor;

    /**
     * Default constructor, initializes all paints and rect objects and sets some default values, specifically
     * title size, stroke width and icon stroke width.
     *
     * @param context - Context used by the activity the view will be added to
     * @param attrs - AttributeSet used to create the NewsfeedButton when parsing layout XMLs
     */
    public NewsfeedButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mainFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainFillPaint.setStyle(Paint.Style.FILL);

        clickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clickPaint.setStyle(Paint.Style.FILL);
        clickPaint.setARGB(80, 105, 105, 105);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(NewsfeedUtils.DEFAULT_BORDER_STROKE_WIDTH);

        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // This raw size is replaced in onSizeChanged, where NewsfeedUtils.setTextSize scales it by
        // density and shrinks it to fit.
        titlePaint.setTextSize(NewsfeedUtils.DEFAULT_TITLE_SIZE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));

        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setStyle(Paint.Style.STROKE);
        iconPaint.setStrokeWidth(NewsfeedUtils.DEFAULT_BUTTON_ICON_STROKE_WIDTH);
        iconPaint.setStrokeJoin(Paint.Join.ROUND);

        iconShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconShadowPaint.setStrokeWidth(iconPaint.getStrokeWidth());
        iconShadowPaint.setStyle(Paint.Style.STROKE);
        iconShadowPaint.setStrokeJoin(Paint.Join.ROUND);

        iconPaint.setStrokeJoin(Paint.Join.ROUND);
        iconPaint.setStrokeCap(Paint.Cap.ROUND);

        // getWidth and getHeight are 0 in the constructor, and onSizeChanged replaces this rect
        // with the real bounds.
        frameRect = new RectF(0, 0, getWidth(), getHeight());
        iconRect = new RectF();
        titleOrigin = new Point();

        styleIsSet = false;
    }

    /**
     * Public method that sets the visual properties for the NewsfeedButton, including its title text, colors, icon and corners.
     *
     * @param styleAndroid - encodes many of the view's visual properties
     * @param title - button's title text to be displayed on the view
     * @param onClickCallback - callback method when view is touched
     * @param isRightToLeft - passed on to setIconPosition
     */
    public void setStyle(NewsfeedStyleAndroid styleAndroid, String title, Callable<Void> onClickCallback, boolean isRightToLeft) {
        // Set the Button text
        titleText = title;
        // Set colors and icon position
        setStyle(styleAndroid, isRightToLeft);
        // Set onClickCallback to be executed when button is clicked
        setClickCallback(onClickCallback);
        // Set button clickable, so it reacts to user input
        setClickable(true);
    }

    public void setTitleText(String title) {
        // Avoid text resizing unless provided text is new or different than before
        if (title == null || title.isEmpty() || title == titleText) {
            return;
        }
        titleText = title;
        // Text size and the title and icon positions depend on the title, so the layout is
        // recomputed at the current size.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    protected abstract void setIconPosition(NewsfeedStyleAndroid styleAndroid, boolean isRightToLeft);

    /**
     * onSizeChanged switches on iconPosition and measures titleText, so both must be set before
     * the view is first laid out. styleIsSet is turned on only after colors and icon position are
     * in place.
     */
    public void setStyle(NewsfeedStyleAndroid styleAndroid, boolean isRightToLeft) {
        // Property dictates whether the frame has rounded corners or not
        useRoundCorners = styleAndroid.roundedCorners;
        // Set each color used by the view, colors missing from the style are skipped
        setColors(styleAndroid);
        // Set icon position using a IconPosition enum object
        setIconPosition(styleAndroid, isRightToLeft);

        styleIsSet = true;
    }

    protected void setColors(NewsfeedStyleAndroid styleAndroid) {
        // The background is parsed before the gradient below, so the gradient starts from the new
        // background color.
        if (!styleAndroid.buttonBackgroundHexColor.isEmpty()) {
            backgroundColor = Color.parseColor(styleAndroid.buttonBackgroundHexColor);
        }

        if (!styleAndroid.buttonBorderHexColor.isEmpty()) {
            borderColor = Color.parseColor(styleAndroid.buttonBorderHexColor);
            borderPaint.setColor(borderColor);
        }

        if (!styleAndroid.buttonBackgroundGradientHexColor.isEmpty()) {
            backgroundGradientColor = Color.parseColor(styleAndroid.buttonBackgroundGradientHexColor);
            // Setup colors of linear gradient, in this case we have a simple two color gradient
            LinearGradient linearGradient = new LinearGradient(0, 0, 0, getHeight(), backgroundColor, backgroundGradientColor, Shader.TileMode.CLAMP);
            // getHeight() is 0 before layout, and onSizeChanged rebuilds this gradient with the
            // real height.
            mainFillPaint.setShader(linearGradient);
        } else {
            // If a gradient is not provided, simply set the mainFillPaint's color to be the button's border color
            mainFillPaint.setShader(null);
            mainFillPaint.setColor(borderColor);
        }

        if (!styleAndroid.frameTitleHexColor.isEmpty()) {
            int textColor = Color.parseColor(styleAndroid.frameTitleHexColor);
            titlePaint.setColor(textColor);
        }

        if (!styleAndroid.textShadowHexColor.isEmpty()) {
            // Alpha 63 of 255 makes the shadow about 25% opaque, with a 1 px blur offset 2 px
            // right and down.
            int textShadowColor = NewsfeedUtils.getColorWithAlpha(Color.parseColor(styleAndroid.textShadowHexColor), 63);
            titlePaint.setShadowLayer(1, 2, 2, textShadowColor);
        }

        if (!styleAndroid.iconHexColor.isEmpty()) {
            iconColor = Color.parseColor(styleAndroid.iconHexColor);
            iconPaint.setColor(iconColor);
        }

        if (!styleAndroid.iconShadowHexColor.isEmpty()) {
            iconShadowColor = NewsfeedUtils.getColorWithAlpha(Color.parseColor(styleAndroid.iconShadowHexColor), 63);
            iconShadowPaint.setColor(iconShadowColor);
        }
    }

    private void setClickCallback(Callable<Void> onClickCallback) {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // The callback runs on touch down. Returning false leaves the event to
                    // Button's handling, which drives isPressed.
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
                    // The 100 ms redraw runs on a Timer thread and is posted to the UI thread,
                    // which requires the context to be an Activity.
                    case (MotionEvent.ACTION_UP):
                        // Delay the invalidate call so that the visual rect click effect is properly visible
                        final Timer timer = new Timer();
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
     * Overriding this method allows setting optimal values for the internal Rects and Points, as well
     * as modifying text size.
     *
     * @param w - new width of the view
     * @param h - new height of the view
     * @param oldw - old width of the view
     * @param oldh - old height of the view
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Rebuilt on every size change so the gradient spans exactly the new height. Without a
        // gradient, the solid fill stays.
        if (mainFillPaint.getShader() != null) {
            LinearGradient linearGradient = new LinearGradient(0, 0, 0, h, backgroundColor, backgroundGradientColor, Shader.TileMode.CLAMP);
            mainFillPaint.setShader(linearGradient);
        }

        float newTitleSize, iconXOffset, iconYOffset;
        // Icon size in whole pixels and the base title size
        int iconSize = (int) NewsfeedUtils.DEFAULT_BUTTON_ICON_WIDTH;
        newTitleSize = NewsfeedUtils.DEFAULT_TITLE_SIZE;

        float iconPadding = NewsfeedUtils.getPixelsFromDps(8);
        float strokeWidth = borderPaint.getStrokeWidth();
        // Inset by one stroke width on the top and left, and by two on the right and bottom.
        frameRect = new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth * 2, getHeight() - strokeWidth * 2);

        float titleXOffset, titleYOffset;

        // Switching on a null iconPosition throws NullPointerException.
        switch (iconPosition) {
            case LEFT: {
                // mainFillPaint's stroke width is never set, so it keeps the Paint default of 0
                // and these terms subtract nothing. The text gets the width left after the icon
                // and padding.
                NewsfeedUtils.setTextSize(newTitleSize, titleText, titlePaint, (int)(w - iconSize - iconPadding - mainFillPaint.getStrokeWidth() * 2), (int)(h - mainFillPaint.getStrokeWidth() * 2));
                Rect textRect = new Rect();
                titlePaint.getTextBounds(titleText, 0, titleText.length(), textRect);
                // Icon, padding and text are centered as one group. Example: w 200, icon 36,
                // padding 16 and text 100 give centerX 24, so the icon sits at x 24 and the text
                // is centered at x 126.
                float centerX = w / 2 - (iconSize + iconPadding + textRect.width()) / 2;
                titleXOffset = (int)(iconPadding + centerX + iconSize + textRect.width() / 2);
                // drawText takes a baseline, so placing it half the text height below the middle
                // roughly centers the text vertically.
                titleYOffset = h / 2 + textRect.height() / 2;
                iconXOffset = centerX;
                iconYOffset = h / 2 - iconSize / 2;
                break;
            }

            case RIGHT: {
                NewsfeedUtils.setTextSize(newTitleSize, titleText, titlePaint, (int)(w - iconSize - iconPadding - mainFillPaint.getStrokeWidth() * 2), (int)(h - mainFillPaint.getStrokeWidth() * 2));
                Rect textRect = new Rect();
                titlePaint.getTextBounds(titleText, 0, titleText.length(), textRect);
                float centerX = w / 2 - (iconSize + iconPadding + textRect.width()) / 2;
                titleXOffset = (int)(centerX + textRect.width() / 2);
                titleYOffset = h / 2 + textRect.height() / 2;
                // The text comes first, and the icon starts one padding after the text's right
                // edge.
                iconXOffset = textRect.width() / 2 + titleXOffset + iconPadding;
                iconYOffset = h / 2 - iconSize / 2;
                break;
            }

            case TOP: {
                NewsfeedUtils.setTextSize(newTitleSize, titleText, titlePaint, (int)(w - mainFillPaint.getStrokeWidth() * 2), (int)(h - mainFillPaint.getStrokeWidth() * 2 - iconSize));
                Rect textRect = new Rect();
                titlePaint.getTextBounds(titleText, 0, titleText.length(), textRect);
                // The icon sits above the text, starting one padding below the top. If icon, gap
                // and text exceed the height minus one icon, the gap becomes a third of the free
                // space.
                float gap = iconPadding + mainFillPaint.getStrokeWidth();
                float textRectHeight = iconSize + gap + textRect.height();
                if (textRectHeight > h - mainFillPaint.getStrokeWidth() * 2 - iconSize) {
                    gap = (h - mainFillPaint.getStrokeWidth() * 2 - (iconSize + textRect.height())) / 3;
                    textRectHeight = iconSize + textRect.height() + gap;
                }
                float topY = gap + mainFillPaint.getStrokeWidth();
                titleXOffset = w / 2;
                // The baseline sits below the icon, the gap and the full text height.
                titleYOffset = topY + textRectHeight;
                iconXOffset = (w - iconSize) / 2;
                iconYOffset = topY;
                break;
            }

            case BOTTOM: {
                NewsfeedUtils.setTextSize(newTitleSize, titleText, titlePaint, (int)(w - mainFillPaint.getStrokeWidth() * 2), (int)(h - mainFillPaint.getStrokeWidth() * 2 - iconSize));
                Rect textRect = new Rect();
                titlePaint.getTextBounds(titleText, 0, titleText.length(), textRect);
                float gap = iconPadding + mainFillPaint.getStrokeWidth();
                float textRectHeight = iconSize + gap + textRect.height();
                if (textRectHeight > h - mainFillPaint.getStrokeWidth() * 2 - iconSize) {
                    gap = (h - mainFillPaint.getStrokeWidth() * 2 - (iconSize + textRect.height())) / 3;
                }
                titleXOffset = w / 2;
                // The text is on top, and the icon is placed one gap below its baseline.
                titleYOffset = mainFillPaint.getStrokeWidth() + gap + textRect.height();
                iconXOffset = (w - iconSize) / 2;
                iconYOffset = gap + titleYOffset;
                break;
            }

            default: {
                NewsfeedUtils.setTextSize(newTitleSize, titleText, titlePaint, (int)(w - iconSize - iconPadding - mainFillPaint.getStrokeWidth() * 2), (int)(h - mainFillPaint.getStrokeWidth() * 2));
                Rect textRect = new Rect();
                titlePaint.getTextBounds(titleText, 0, titleText.length(), textRect);
                float centerX = w / 2 - (iconSize + iconPadding + textRect.width()) / 2;
                titleXOffset = (int)(iconPadding + centerX + textRect.width() / 2);
                titleYOffset = h / 2 + textRect.height();
                iconXOffset = centerX;
                iconYOffset = h / 2 - iconSize / 2;
                break;
            }
        }

        // Square icon box of iconSize pixels at the computed offset.
        iconRect = new RectF(iconXOffset, iconYOffset, iconXOffset + iconSize, iconYOffset + iconSize);
        titleOrigin.x = (int)titleXOffset;
        titleOrigin.y = (int)titleYOffset;
    }

    /**
     * Draws the Button's complete body, using the previously calculated values for text, paths and rects.
     *
     * @param canvas - Canvas object used to draw the button's different elements, including text
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!styleIsSet) {
            return;
        }

        // With rounded corners, the border is stroked first and the fill drawn over it, so the
        // fill covers the inner half of the border stroke. With square corners, the fill is drawn
        // first and the border on top.
        if (useRoundCorners) {
            canvas.drawRoundRect(frameRect, NewsfeedUtils.DEFAULT_CORNER_RADIUS, NewsfeedUtils.DEFAULT_CORNER_RADIUS, borderPaint);
            canvas.drawRoundRect(frameRect, NewsfeedUtils.DEFAULT_CORNER_RADIUS, NewsfeedUtils.DEFAULT_CORNER_RADIUS, mainFillPaint);
        } else {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mainFillPaint);
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
        }

        canvas.drawText(titleText, titleOrigin.x, titleOrigin.y, titlePaint);

        // Draw icon inside the previously calculated iconRect
        drawIcon(canvas);

        // The overlay is drawn last so it also darkens the title and icon.
        if (isPressed()) {
            if (useRoundCorners) {
                canvas.drawRoundRect(frameRect, NewsfeedUtils.DEFAULT_CORNER_RADIUS, NewsfeedUtils.DEFAULT_CORNER_RADIUS, clickPaint);
            }
            else {
                canvas.drawRect(0, 0, getWidth(), getHeight(), clickPaint);
            }
        }
    }

    // Subclasses override this to draw their icon inside iconRect
    protected void drawIcon(Canvas canvas) {

    }
}
