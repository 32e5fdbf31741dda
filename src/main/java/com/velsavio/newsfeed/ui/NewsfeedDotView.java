/*
 * Draws one page-indicator dot: a filled circle and, when selected, a smaller inner circle painted
 * with a diagonal gradient. The paints arrive from the owning layout through setStyle, and the
 * same Paint objects are passed to every dot. onMeasure picks and stores dotWidth and
 * bottomMargin, and onSizeChanged reads them to place the circles, so measuring must come first.
 */
package com.velsavio.newsfeed.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.velsavio.newsfeed.NewsfeedUtils;

class NewsfeedDotView extends View {

    private Paint backgroundPaint;
    private Paint selectedPaint;
    @ColorInt
    private int gradientColor;
    private Path backgroundCircle;
    private Path selectedCircle;
    private boolean isSelected = false;
    private int bottomMargin;
    private int dotWidth;

    public NewsfeedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(
        Paint backgroundPaint,
        Paint selectedPaint,
        @ColorInt int gradientColor,
        boolean isSelected
    ) {
        this.backgroundPaint = backgroundPaint;
        this.selectedPaint = selectedPaint;
        this.isSelected = isSelected;
        this.gradientColor = gradientColor;

        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        // Redraws only when the state actually changes.
        if (selected != isSelected) {
            isSelected = selected;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // If the offered height holds a full default dot plus its margin, the dot uses the default
        // width with half that width below it. Otherwise the dot shrinks to the height minus the
        // small-device margin. The view's measured size is the dot width by the dot plus its
        // bottom margin.
        int largeDeviceHeight = (int)NewsfeedUtils.DEFAULT_DOT_WIDTH + (int)NewsfeedUtils.DEFAULT_DOT_MARGIN;
        int height = MeasureSpec.getSize(heightMeasureSpec);
        boolean isLargeDevice = height >= largeDeviceHeight;
        bottomMargin = isLargeDevice ? (int)NewsfeedUtils.DEFAULT_DOT_WIDTH / 2 : (int)NewsfeedUtils.DEFAULT_SMALL_DEVICES_MARGIN;
        dotWidth = isLargeDevice ? (int)NewsfeedUtils.DEFAULT_DOT_WIDTH : height - (int)NewsfeedUtils.DEFAULT_SMALL_DEVICES_MARGIN;
        setMeasuredDimension(dotWidth, dotWidth + bottomMargin);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int radius = dotWidth / 2;
        // setStyle must run before the first size change, because both paints are read here. The
        // center sits above the bottom margin and is lifted by twice the background stroke width.
        Point center = new Point(radius,  h - radius - bottomMargin - (int)backgroundPaint.getStrokeWidth() * 2);
        int selectedInset = (int)(2 * NewsfeedUtils.DEFAULT_BUTTON_ICON_STROKE_WIDTH);

        backgroundCircle = new Path();
        backgroundCircle.addCircle(center.x, center.y, radius, Path.Direction.CW);
        selectedCircle = new Path();
        // The inner circle is inset by twice the icon stroke width, leaving a ring of background
        // color visible around it.
        selectedCircle.addCircle(center.x, center.y, radius - selectedInset, Path.Direction.CW);

        // This shader goes onto the shared selectedPaint, so each dot's size change replaces the
        // gradient that every dot draws with.
        Shader gradient = new LinearGradient(0, center.y - radius, radius, center.y + radius, selectedPaint.getColor(), gradientColor, Shader.TileMode.CLAMP);
        selectedPaint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // No style yet
        if (null == backgroundPaint || null == selectedPaint) {
            return;
        }

        canvas.drawPath(backgroundCircle, backgroundPaint);

        if (isSelected) {
            canvas.drawPath(selectedCircle, selectedPaint);
        }
    }
}
