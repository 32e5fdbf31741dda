package com.velsavio.newsfeed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.ImageButton;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.velsavio.framework.Velsavio;

/**
 * The constants below are computed once, when the class is first loaded, from the display metrics
 * of Velsavio.getActivity(). The activity must be available by then, and later density changes are
 * not picked up.
 */
public class NewsfeedUtils {

    // Default sizes used by the newsfeed views
    public static final float DEFAULT_CORNER_RADIUS = getPixelsFromDps(5);
    /**
     * Title sizes are not converted here. setTextSize multiplies them by density, so 12 becomes 24
     * px at density 2.
     */
    public static final float DEFAULT_BUTTON_TITLE_SIZE = 12;
    public static final float DEFAULT_TITLE_SIZE = 12;
    public static final float DEFAULT_BUTTON_ICON_WIDTH = getPixelsFromDps(18);
    public static final float DEFAULT_BUTTON_ICON_STROKE_WIDTH = getPixelsFromDps(1.5f);
    /**
     * Two stroke widths are taken off so the stroked arrow spans about 8dp. At density 2 that is
     * 16 - 2 × 3 = 10 px.
     */
    public static final float DEFAULT_ARROW_WIDTH = getPixelsFromDps(8) - DEFAULT_BUTTON_ICON_STROKE_WIDTH * 2;
    public static final float DEFAULT_ARROW_MARGIN = getPixelsFromDps(11);
    public static final float DEFAULT_SMALL_DEVICES_MARGIN = getPixelsFromDps(4);
    public static final float DEFAULT_DOT_WIDTH = getPixelsFromDps(10);
    public static final float DEFAULT_DOT_MARGIN = DEFAULT_DOT_WIDTH;
    public static final float DEFAULT_VIDEO_LOADING_LINE_WIDTH = getPixelsFromDps(10);
    public static final float DEFAULT_VIDEO_ICON_WIDTH = getPixelsFromDps(12);
    public static final float DEFAULT_BORDER_STROKE_WIDTH = getPixelsFromDps(1);

    public static void setTextSize(float textSize, String text, TextPaint paint, int maxWidth, int maxHeight) {
        // We always attempt to set text size to the requested size value. The text is only shrunk to fit
        // when both maxWidth and maxHeight are greater than 0, otherwise size is kept as is.
        // The caller can read the resulting size from the paint object after this method is called
        float newSize = textSize * Velsavio.getActivity().getResources().getDisplayMetrics().density;
        paint.setTextSize(newSize);
        if (maxWidth > 0 && maxHeight > 0) {
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            // Shrinks the size by one pixel per step, re-measuring each time, until both width and
            // height fit.
            while (rect.width() > maxWidth || rect.height() > maxHeight) {
                newSize -= 1;
                paint.setTextSize(newSize);
                paint.getTextBounds(text, 0, text.length(), rect);
            }
        }
    }

    // Convert a value in device independent pixels to actual pixel size used on screen
    public static float getPixelsFromDps(float dpsValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpsValue, Velsavio.getActivity().getResources().getDisplayMetrics());
    }

    public static Activity getActivity() {
        return Velsavio.getActivity();
    }

    // Semi transparent dark grey fill paint
    public static Paint getClickPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(80, 105, 105, 105);
        return paint;
    }

    public static void setMediaImage(ImageButton button, Bitmap image, boolean isRounded) {
        // If no rounding, simply set the image
        if (!isRounded) {
            button.setImageBitmap(image);
        }
        // Otherwise create a RoundedBitmapDrawable and set its corner radius
        else {
            RoundedBitmapDrawable crop = RoundedBitmapDrawableFactory.create(null, image);
            // The button must already be laid out, because its width is the divisor. Example:
            // radius 10 px, image 400 px wide and button 200 px wide give 20, which is then
            // divided by density 2 to give 10.
            float pixelValue = (image.getWidth() * DEFAULT_CORNER_RADIUS / button.getWidth());
            pixelValue = pixelValue / Velsavio.getActivity().getResources().getDisplayMetrics().density;
            crop.setCornerRadius(pixelValue);
            button.setImageDrawable(crop);
        }
    }

    public static @ColorInt int getColorWithAlpha(@ColorInt int color, int alpha) {
        // Alpha 0 and 255 leave the color untouched. Any other alpha replaces the top byte, so
        // alpha 63 on 0xFF112233 gives 0x3F112233.
        if (alpha >= 1 && alpha <= 254)
            return color & 0x00ffffff | (alpha << 24);
        else
            return color;
    }
}
