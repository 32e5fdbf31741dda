/*
 * Checks on a running activity that NewsfeedLoadingView turns once attached, draws its ring in
 * whichever colour setColor last gave, and stays still while detached; Robolectric's native
 * graphics mode is on so that drawn pixels hold real colours.
 */
package com.velsavio.newsfeed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import games.onebutton.golfstrike.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadingViewTest {

    @Test
    public void theSpinnerTurnsInTheColourSet() {
        Activity activity = Launch.start();
        NewsfeedLoadingView spinner = new NewsfeedLoadingView(activity, null);
        float atStart = spinner.getRotation();
        Screen.show(activity, spinner, 60, 60);
        // Screen.show advances the looper by 0 ms, so the view is expected to have turned without
        // any time passing.
        assertNotEquals(atStart, spinner.getRotation(), 0f);

        // Just past the start of the sweep, on the ring: the colour at its strongest.
        int ringX = 30 + 19;
        int ringY = 30 + 3;
        // The view is 60 by 60, so its centre is (30, 30) and the sampled pixel is (49, 33). The
        // thresholds accept a pixel that is mostly, not purely, the set colour.
        spinner.setColor(Color.RED);
        // Each draw renders into a new bitmap, so the colour set just before it is seen without
        // idling the looper.
        int pixel = Screen.draw(spinner).getPixel(ringX, ringY);
        assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 50);

        spinner.setColor(Color.BLUE);
        pixel = Screen.draw(spinner).getPixel(ringX, ringY);
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);

        // Taken off the screen before its first turn, it stays still; put back, it turns.
        NewsfeedLoadingView removed = new NewsfeedLoadingView(activity, null);
        // Added directly rather than through Screen.show, so the looper does not run before the
        // removal below.
        activity.addContentView(removed, new FrameLayout.LayoutParams(60, 60));
        ViewGroup parent = (ViewGroup) removed.getParent();
        parent.removeView(removed);
        // 500 ms of looper time pass while the view is detached, and its rotation is expected to
        // stay at its initial 0.
        Screen.idle(500);
        assertEquals(0f, removed.getRotation(), 0f);
        parent.addView(removed);
        Screen.idle(500);
        // Attaching the view again is expected to start the turning that never began.
        assertNotEquals(0f, removed.getRotation(), 0f);
    }
}
