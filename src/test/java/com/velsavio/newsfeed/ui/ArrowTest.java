/*
 * Tests the newsfeed arrow by drawing it to a bitmap and reading pixels. Its direction comes from
 * the left_arrow attribute, but nothing is coloured until setStyle. A touch down alone runs its
 * callback.
 */
package com.velsavio.newsfeed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.velsavio.mcservices.R;
import com.velsavio.newsfeed.NewsfeedStyleAndroid;
import com.velsavio.newsfeed.NewsfeedUtils;

import games.onebutton.golfstrike.Launch;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArrowTest {

    /**
     * The background is removed so only the arrow's own drawing lands in the bitmap. WRAP_CONTENT
     * lets the arrow pick its own size.
     */
    static NewsfeedArrow arrow(Activity activity, boolean left) {
        NewsfeedArrow arrow = new NewsfeedArrow(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.left_arrow, String.valueOf(left)).build());
        arrow.setBackground(null);
        return Screen.show(activity, arrow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Test
    public void theArrowPointsAsItsAttributeSaysOnceStyled() {
        Activity activity = Launch.start();
        NewsfeedStyleAndroid style = new NewsfeedStyleAndroid();
        style.arrowHexColor = "#FF0000";
        NewsfeedArrow left = arrow(activity, true);
        NewsfeedArrow right = arrow(activity, false);
        // nearEdge is the arrow's margin plus its width, in px from the left. farEdge is the same
        // distance from the right, and middle is the vertical centre.
        int nearEdge = (int) (NewsfeedUtils.DEFAULT_ARROW_MARGIN + NewsfeedUtils.DEFAULT_ARROW_WIDTH);
        int farEdge = left.getWidth() - nearEdge;
        int middle = left.getHeight() / 2;

        // Unstyled, the arrow shows no red where the left arrow's tip will be, so the red below
        // comes from the style.
        assertNotEquals(Color.RED, Screen.draw(left).getPixel(farEdge, middle));

        left.setStyle(style);
        right.setStyle(style);
        Bitmap leftDrawn = Screen.draw(left);
        Bitmap rightDrawn = Screen.draw(right);
        // The tip of a left arrow lies left of its open ends, a right arrow's the other way.
        assertEquals(Color.RED, leftDrawn.getPixel(farEdge, middle));
        // Alpha 0 means nothing was drawn at that point, since the background was removed.
        assertEquals(0, Color.alpha(leftDrawn.getPixel(nearEdge, middle)));
        assertEquals(Color.RED, rightDrawn.getPixel(nearEdge, middle));
        assertEquals(0, Color.alpha(rightDrawn.getPixel(farEdge, middle)));
    }

    @Test
    public void aTouchDownRunsTheCallback() {
        NewsfeedArrow arrow = arrow(Launch.start(), true);
        AtomicInteger taps = new AtomicInteger();
        arrow.setStyle(new NewsfeedStyleAndroid(), () -> {
            taps.incrementAndGet();
            return null;
        });

        Screen.touch(arrow, MotionEvent.ACTION_DOWN);
        assertEquals(1, taps.get());
        // The up adds nothing, so one down and up counts as one tap.
        Screen.touch(arrow, MotionEvent.ACTION_UP);
        assertEquals(1, taps.get());
    }
}
