/*
 * Taps NewsfeedMuteButton on a running activity and compares its drawings. It expects each tap to
 * call the setInfo callback and swap the icon, and videoChanged to bring back the first icon.
 */
package com.velsavio.newsfeed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import games.onebutton.golfstrike.Launch;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MuteButtonTest {

    @Test
    public void aTapTogglesTheIconAndAChangedVideoRestoresIt() {
        Activity activity = Launch.start();
        NewsfeedMuteButton button = new NewsfeedMuteButton(activity, null);
        // With no background, the bitmaps hold only the icon, so a pressed state cannot make two
        // drawings differ.
        button.setBackground(null);
        AtomicInteger taps = new AtomicInteger();
        // The callback must return a value, so it returns null; it only counts taps.
        button.setInfo(Color.WHITE, false, () -> {
            taps.incrementAndGet();
            return null;
        });
        Screen.show(activity, button, 60, 60);
        Bitmap muted = Screen.draw(button);

        Screen.tap(button);
        Bitmap soundOn = Screen.draw(button);
        assertEquals(1, taps.get());
        assertFalse(muted.sameAs(soundOn));

        Screen.tap(button);
        // Two taps bring back the first icon, pixel for pixel.
        assertTrue(muted.sameAs(Screen.draw(button)));

        Screen.tap(button);
        // After the third tap the button shows the other icon; videoChanged is expected to reset
        // it without a tap.
        button.videoChanged();
        assertTrue(muted.sameAs(Screen.draw(button)));
    }
}
