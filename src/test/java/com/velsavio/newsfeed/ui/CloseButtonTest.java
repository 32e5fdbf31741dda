/*
 * Tests the close button by drawing it to a bitmap. The X takes the style's colour, an empty
 * colour keeps the last one, and changing the same style object and calling setStyle again applies
 * the new value. A touch down runs the callback.
 */
package com.velsavio.newsfeed.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;

import com.velsavio.newsfeed.NewsfeedStyleAndroid;

import games.onebutton.golfstrike.Launch;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloseButtonTest {

    /**
     * Reads the centre pixel, which the tests expect the X to cover, after drawing the button to a
     * bitmap.
     */
    static int centre(NewsfeedCloseButton button) {
        return Screen.draw(button).getPixel(button.getWidth() / 2, button.getHeight() / 2);
    }

    @Test
    public void theXTakesTheStylesColourAndAnEmptyOneKeepsIt() {
        Activity activity = Launch.start();
        NewsfeedCloseButton button = new NewsfeedCloseButton(activity, null);
        // Removing the background leaves only the button's own black fill and X at the centre.
        button.setBackground(null);
        NewsfeedStyleAndroid style = new NewsfeedStyleAndroid();
        style.closeButtonBackgroundHexColor = "#000000";
        style.closeButtonXColor = "#FF0000";
        button.setStyle(style);
        Screen.show(activity, button, 100, 100);
        assertEquals(Color.RED, centre(button));

        button.setStyle(new NewsfeedStyleAndroid());
        assertEquals(Color.RED, centre(button));

        // The same style object is changed and passed again, so the colour is read on each
        // setStyle call.
        style.closeButtonXColor = "#0000FF";
        button.setStyle(style);
        assertEquals(Color.BLUE, centre(button));
    }

    @Test
    public void aTouchDownRunsTheCallback() {
        Activity activity = Launch.start();
        AtomicInteger taps = new AtomicInteger();
        NewsfeedCloseButton button = Screen.show(activity, new NewsfeedCloseButton(activity, null), 40, 40);
        button.setStyle(new NewsfeedStyleAndroid(), () -> {
            taps.incrementAndGet();
            return null;
        });

        Screen.touch(button, MotionEvent.ACTION_DOWN);
        assertEquals(1, taps.get());
    }
}
