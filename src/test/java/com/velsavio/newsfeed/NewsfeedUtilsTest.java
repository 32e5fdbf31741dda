/*
 * Tests three helpers with Robolectric and native graphics, so text measuring and drawables behave
 * as on a device. It checks dp-to-px text sizing with and without fitting, replacing a colour's
 * alpha byte, and setting a bitmap on an image button with or without rounded corners.
 */
package com.velsavio.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.widget.ImageButton;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.velsavio.newsfeed.ui.Screen;

import games.onebutton.golfstrike.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsfeedUtilsTest {

    @Test
    public void textIsShrunkToItsBoundsOnlyWhenBothAreGiven() {
        Activity activity = Launch.start();
        float density = activity.getResources().getDisplayMetrics().density;
        String text = "Tee off with the whole club tonight";
        TextPaint paint = new TextPaint();

        // A width of 0 turns fitting off even with a height given. The size is then just 12 dp in
        // px, 12 × density, the same as getPixelsFromDps(12).
        NewsfeedUtils.setTextSize(12, text, paint, 0, 40);
        assertEquals(12 * density, paint.getTextSize(), 0f);
        assertEquals(12 * density, NewsfeedUtils.getPixelsFromDps(12), 0f);

        // With both bounds given, the size drops below 12 dp until the measured text fits within
        // 80 by 40 px.
        NewsfeedUtils.setTextSize(12, text, paint, 80, 40);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        assertTrue(paint.getTextSize() < 12 * density);
        assertTrue(bounds.width() <= 80 && bounds.height() <= 40);
    }

    @Test
    public void alphaReplacesTheTopByteSaveForNoneAndFull() {
        // 63 is 0x3F, so only the top byte changes. Alphas 0 and 255 leave the colour exactly as
        // given, even its existing 0x80 alpha.
        assertEquals(0x3F112233, NewsfeedUtils.getColorWithAlpha(0xFF112233, 63));
        assertEquals(0xFF112233, NewsfeedUtils.getColorWithAlpha(0xFF112233, 0));
        assertEquals(0x80112233, NewsfeedUtils.getColorWithAlpha(0x80112233, 255));
    }

    @Test
    public void aRoundedImageHasTheDefaultCornerAtTheButtonsScale() {
        Activity activity = Launch.start();
        ImageButton button = Screen.show(activity, new ImageButton(activity), 200, 100);
        Bitmap image = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);

        NewsfeedUtils.setMediaImage(button, image, true);
        RoundedBitmapDrawable rounded = (RoundedBitmapDrawable) button.getDrawable();
        assertSame(image, rounded.getBitmap());
        float density = activity.getResources().getDisplayMetrics().density;
        // The 400 px wide image fills a 200 px wide button, giving the factor 2. The radius is
        // expected as 2 × DEFAULT_CORNER_RADIUS / density.
        assertEquals(2 * NewsfeedUtils.DEFAULT_CORNER_RADIUS / density, rounded.getCornerRadius(), 0.001f);

        // Without rounding, the same bitmap is set as a plain BitmapDrawable.
        NewsfeedUtils.setMediaImage(button, image, false);
        assertSame(image, ((BitmapDrawable) button.getDrawable()).getBitmap());
    }
}
