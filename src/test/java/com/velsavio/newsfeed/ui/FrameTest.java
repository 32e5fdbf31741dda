/*
 * Tests the frame by drawing it at 300 by 200 around a 200 by 100 image. It checks that the red
 * inner border outlines the image below the title bar and that a white title too long to fit is
 * kept inside the image's width. It also checks that with no gradient colour the fill takes the
 * border's blue.
 */
package com.velsavio.newsfeed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import com.velsavio.mcservices.R;
import com.velsavio.newsfeed.NewsfeedStyleAndroid;

import games.onebutton.golfstrike.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameTest {

    /**
     * Uses thresholds rather than exact equality, so blended edge pixels of the border still count
     * as red.
     */
    static boolean red(int pixel) {
        return Color.red(pixel) > 100 && Color.green(pixel) < 50 && Color.blue(pixel) < 50;
    }

    @Test
    public void theImageLiesBelowTheTitleBarAndTheTitleFitsItsWidth() {
        Activity activity = Launch.start();
        NewsfeedStyleAndroid style = new NewsfeedStyleAndroid();
        style.title = "The longest newsfeed title that anyone has ever written for a golf game";
        style.frameBackgroundHexColor = "#000000";
        style.frameBackgroundGradientHexColor = "#000000";
        style.frameBorderHexColor = "#0000FF";
        style.frameInnerBorderHexColor = "#FF0000";
        style.frameTitleHexColor = "#FFFFFF";
        NewsfeedFrameView frame = new NewsfeedFrameView(activity, null);
        frame.setStyle(style, new Point(200, 100));
        Screen.show(activity, frame, 300, 200);
        int padding = (int) activity.getResources().getDimension(R.dimen.newsfeed_frame_padding);
        int titleBar = (int) activity.getResources().getDimension(R.dimen.newsfeed_frame_title_height);

        Bitmap drawn = Screen.draw(frame);
        // The image's border: its left and right edges and its top, and nothing in the title bar.
        assertTrue(red(drawn.getPixel(padding, titleBar + 50)));
        assertTrue(red(drawn.getPixel(padding + 200, titleBar + 50)));
        assertTrue(red(drawn.getPixel(padding + 100, titleBar)));
        assertTrue(!red(drawn.getPixel(padding, titleBar / 2)));
        assertTrue(!red(drawn.getPixel(padding + 100, titleBar + 50)));
        // The title, centred on the frame, is no wider than the image: none of it near the sides.
        for (int y = 0; y < titleBar; y++) {
            // The frame is 300 px wide and the image 200, so a centred title no wider than the
            // image leaves 50 px free on each side; 45 allows 5 px for blending. Only the white
            // title has green above 50; the blue, red and black have none.
            for (int x = 0; x < 45; x++) {
                assertTrue(Color.green(drawn.getPixel(x, y)) < 50 && Color.green(drawn.getPixel(299 - x, y)) < 50);
            }
        }

        // Without a gradient, the frame is filled with its border's colour.
        style.frameBackgroundGradientHexColor = "";
        frame = new NewsfeedFrameView(activity, null);
        frame.setStyle(style, new Point(200, 100));
        // A point in the frame's fill that the test expects to be the border's blue once the
        // gradient string is empty.
        assertEquals(Color.BLUE, Screen.draw(Screen.show(activity, frame, 300, 200)).getPixel(250, 150));
    }
}
