/*
 * Tests the dots layout. It reads each dot's state from the colour drawn at its centre, with both
 * selected colours red and the plain one grey. The checks cover that no dots exist before
 * setStyle, that selection moves only within range, and what happens when the count drops below
 * the selected index.
 */
package com.velsavio.newsfeed.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.velsavio.newsfeed.NewsfeedStyleAndroid;

import games.onebutton.golfstrike.Launch;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DotsTest {

    /** Which dots are drawn selected, by the colour at each dot's centre. */
    static List<Boolean> selected(NewsfeedDotsLayout layout) {
        Bitmap drawn = Screen.draw(layout);
        List<Boolean> dots = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof NewsfeedDotView) {
                // The y also uses the child's width, so the centre is right for a dot as tall as
                // it is wide. Only an exact red match counts as selected.
                int centre = drawn.getPixel(child.getLeft() + child.getWidth() / 2, child.getTop() + child.getWidth() / 2);
                dots.add(centre == Color.RED);
            }
        }
        return dots;
    }

    @Test
    public void dotsAreMadeOnceStyledAndOneIsSelected() {
        Activity activity = Launch.start();
        NewsfeedDotsLayout layout = Screen.show(activity, new NewsfeedDotsLayout(activity, null), 200, 30);
        layout.setNumberOfDots(3);
        // Before setStyle, setNumberOfDots adds no children.
        assertEquals(0, layout.getChildCount());

        NewsfeedStyleAndroid style = new NewsfeedStyleAndroid();
        style.dotBackgroundColor = "#808080";
        style.selectedDotBackgroundHexColor = "#FF0000";
        style.selectedDotGradientHexColor = "#FF0000";
        layout.setStyle(style);
        layout.setNumberOfDots(3);
        // Lets posted work run before the children are read, so the dots exist and are laid out.
        Screen.idle(0);
        assertEquals(List.of(true, false, false), selected(layout));

        layout.setSelectedDot(2);
        assertEquals(List.of(false, false, true), selected(layout));

        // With three dots the valid indices are 0 to 2, so 3, -1 and 6 each leave the third dot
        // selected.
        layout.setSelectedDot(3);
        layout.setSelectedDot(-1);
        layout.setSelectedDot(6);
        assertEquals(List.of(false, false, true), selected(layout));

        // Fewer dots than the selected one: the first is selected, and the selection still moves.
        layout.setNumberOfDots(2);
        Screen.idle(0);
        assertEquals(List.of(true, false), selected(layout));
        layout.setSelectedDot(1);
        assertEquals(List.of(false, true), selected(layout));
    }
}
