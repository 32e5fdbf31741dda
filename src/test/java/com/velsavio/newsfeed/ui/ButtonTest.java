/*
 * Tests NewsfeedButton through a subclass that fixes the icon's side, as a caller's subclass
 * would. It checks that a long title is shrunk into the room beside the icon and that the icon
 * lands on the chosen side. It also checks that empty style strings keep earlier colours and that
 * a touch down runs the callback.
 */
package com.velsavio.newsfeed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velsavio.newsfeed.IconPosition;
import com.velsavio.newsfeed.NewsfeedStyleAndroid;
import com.velsavio.newsfeed.NewsfeedUtils;

import games.onebutton.golfstrike.Launch;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ButtonTest {

    /** A caller's button: its icon where the caller says. */
    static class SideButton extends NewsfeedButton {
        final IconPosition side;

        SideButton(Activity activity, AttributeSet attrs, IconPosition side) {
            super(activity, attrs);
            this.side = side;
        }

        /**
         * The base class calls this hook to choose iconPosition. This one ignores the style and
         * text direction and uses side.
         */
        @Override
        protected void setIconPosition(NewsfeedStyleAndroid styleAndroid, boolean isRightToLeft) {
            iconPosition = side;
        }
    }

    /**
     * The title and style are set before the button is shown at the given size, so the first
     * layout fits the title.
     */
    static SideButton button(Activity activity, IconPosition side, String title, int width, int height) {
        SideButton button = new SideButton(activity, null, side);
        button.setStyle(new NewsfeedStyleAndroid(), title, null, false);
        return Screen.show(activity, button, width, height);
    }

    @Test
    public void aLongTitleIsShrunkToFitBesideTheIcon() {
        String title = "A title far too long for this button";
        SideButton button = button(Launch.start(), IconPosition.LEFT, title, 120, 40);
        Rect bounds = new Rect();
        button.titlePaint.getTextBounds(title, 0, title.length(), bounds);
        // The room beside the icon: width minus the icon's width, truncated to int, minus 8 dp.
        // For example, with a 30 px icon at density 1, 120 - 30 - 8 = 82 px.
        float room = 120 - (int) NewsfeedUtils.DEFAULT_BUTTON_ICON_WIDTH - NewsfeedUtils.getPixelsFromDps(8);

        assertTrue(button.titlePaint.getTextSize() < NewsfeedUtils.getPixelsFromDps(NewsfeedUtils.DEFAULT_TITLE_SIZE));
        assertTrue(bounds.width() <= room);
    }

    @Test
    public void theIconLiesOnTheSideTheSubclassSets() {
        Activity activity = Launch.start();
        // On a 200 px wide button, a LEFT icon ends before the centre at 100 px and a RIGHT one
        // starts after it.
        assertTrue(button(activity, IconPosition.LEFT, "Play", 200, 40).iconRect.right < 100);
        assertTrue(button(activity, IconPosition.RIGHT, "Play", 200, 40).iconRect.left > 100);
        // Above the title, the icon starts one padding from the top; below it, after the title.
        assertEquals(NewsfeedUtils.getPixelsFromDps(8), button(activity, IconPosition.TOP, "Play", 100, 100).iconRect.top, 0.5f);
        // 16 dp is two paddings, so a BOTTOM icon starts below the top padding and at least part
        // of the title.
        assertTrue(button(activity, IconPosition.BOTTOM, "Play", 100, 100).iconRect.top > NewsfeedUtils.getPixelsFromDps(16));
    }

    @Test
    public void coloursComeFromTheStyleAndAnEmptyOneKeepsTheLast() {
        SideButton button = button(Launch.start(), IconPosition.LEFT, "Play", 200, 40);
        NewsfeedStyleAndroid style = new NewsfeedStyleAndroid();
        style.buttonBackgroundHexColor = "#FF8F00";
        style.buttonBorderHexColor = "#FFFFFF";
        style.iconHexColor = "#00FF00";
        button.setStyle(style, false);

        // Every string in this style is empty, so each colour set by the first call stays.
        button.setStyle(new NewsfeedStyleAndroid(), false);
        assertEquals(Color.parseColor("#FF8F00"), button.backgroundColor);
        assertEquals(Color.WHITE, button.borderPaint.getColor());
        assertEquals(Color.GREEN, button.iconPaint.getColor());
        // Without a gradient, the fill takes the border's colour, and a new layout keeps it.
        button.setTitleText("Replay");
        assertEquals(Color.WHITE, button.mainFillPaint.getColor());
        // No shader means no gradient was built from the empty gradient string.
        assertEquals(null, button.mainFillPaint.getShader());
    }

    @Test
    public void aTouchDownRunsTheCallback() {
        Activity activity = Launch.start();
        AtomicInteger taps = new AtomicInteger();
        SideButton button = new SideButton(activity, null, IconPosition.LEFT);
        // The callback comes through the four-argument setStyle. A single down runs it once, with
        // no up needed.
        button.setStyle(new NewsfeedStyleAndroid(), "Play", () -> {
            taps.incrementAndGet();
            return null;
        }, false);
        Screen.show(activity, button, 200, 40);

        Screen.touch(button, MotionEvent.ACTION_DOWN);
        assertEquals(1, taps.get());
    }
}
