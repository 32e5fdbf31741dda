/*
 * Builds a whole panel under Robolectric with native graphics and moves the main looper's fake
 * clock forward in steps. Each control gets the same style and a callback that prints its name.
 * The player gets a video URI registered with ShadowMediaPlayer, so nothing is read from disk. The
 * steps run in a set order: layout, preparation and rendering start, the mute and button taps, a
 * screenshot of the decor view, then time past the video's end. A create listener captures the
 * player's MediaPlayer shadow, so its volume can be printed.
 */
package com.velsavio.newsfeed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velsavio.mcservices.R;
import com.velsavio.newsfeed.ui.NewsfeedArrow;
import com.velsavio.newsfeed.ui.NewsfeedButton;
import com.velsavio.newsfeed.ui.NewsfeedCloseButton;
import com.velsavio.newsfeed.ui.NewsfeedDotsLayout;
import com.velsavio.newsfeed.ui.NewsfeedFrameView;
import com.velsavio.newsfeed.ui.NewsfeedVideoPlayer;

import games.onebutton.golfstrike.Launch;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The newsfeed controls in the running app: a panel laid out as a caller would, playing one
 * message. It prints what its media manager is told and writes the screen to target/newsfeed.png:
 * mvn test -Dtest=NewsfeedExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsfeedExample {

    /** A button of the caller's own: a play icon left of its title. */
    public static class PlayButton extends NewsfeedButton {
        public PlayButton(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * The style and direction come in, but only the direction is used: the icon goes on the
         * right for right-to-left text and on the left otherwise.
         */
        @Override
        protected void setIconPosition(NewsfeedStyleAndroid styleAndroid, boolean isRightToLeft) {
            iconPosition = isRightToLeft ? IconPosition.RIGHT : IconPosition.LEFT;
        }

        /**
         * Draws a play triangle that fills iconRect. It runs from the top-left corner to the
         * middle of the right edge, then to the bottom-left corner, and close() joins it back.
         * iconRect and iconPaint come from the NewsfeedButton base.
         */
        @Override
        protected void drawIcon(Canvas canvas) {
            Path triangle = new Path();
            triangle.moveTo(iconRect.left, iconRect.top);
            triangle.lineTo(iconRect.right, iconRect.centerY());
            triangle.lineTo(iconRect.left, iconRect.bottom);
            triangle.close();
            canvas.drawPath(triangle, iconPaint);
        }
    }

    /**
     * Sets all twenty colour fields. Because an empty string keeps a control's current colour,
     * this leaves no control on its default colour.
     */
    static NewsfeedStyleAndroid style() {
        NewsfeedStyleAndroid style = new NewsfeedStyleAndroid();
        style.title = "What's new on the green";
        style.roundedCorners = true;
        style.frameBackgroundHexColor = "#1B5E20";
        style.frameBackgroundGradientHexColor = "#0B3D0B";
        style.frameBorderHexColor = "#FFD54F";
        style.frameInnerBorderHexColor = "#FFFFFF";
        style.frameTitleHexColor = "#FFFFFF";
        style.textShadowHexColor = "#000000";
        style.arrowHexColor = "#FFD54F";
        style.buttonBackgroundHexColor = "#FF8F00";
        style.buttonBackgroundGradientHexColor = "#E65100";
        style.buttonBorderHexColor = "#FFFFFF";
        style.iconHexColor = "#FFFFFF";
        style.iconShadowHexColor = "#000000";
        style.closeButtonBackgroundHexColor = "#C62828";
        style.closeButtonBackgroundGradientHexColor = "#8E0000";
        style.closeButtonBorderHexColor = "#FFFFFF";
        style.closeButtonXColor = "#FFFFFF";
        style.dotBackgroundColor = "#9E9E9E";
        style.selectedDotBackgroundHexColor = "#FFD54F";
        style.selectedDotGradientHexColor = "#FF8F00";
        style.videoIconsHexColor = "#FFFFFF";
        return style;
    }

    /**
     * The arrow's direction comes from the left_arrow attribute, so it is given at construction in
     * a built attribute set.
     */
    static NewsfeedArrow arrow(Activity activity, boolean left) {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.left_arrow, String.valueOf(left)).build();
        return new NewsfeedArrow(activity, attrs);
    }

    /**
     * Places a child by its top-left corner through margins. For example, at(220, top + 256, 160,
     * 36) puts a 160 by 36 px box 220 px from the frame's left edge.
     */
    static RelativeLayout.LayoutParams at(int x, int y, int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        return params;
    }

    /**
     * Gives one flat colour over the whole bitmap; ARGB_8888 keeps the colour's alpha byte.
     */
    static Bitmap image(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Adds the children in drawing order. The player fills the image area, the arrows sit over its
     * sides, and the close button sits at the top right. The dots and button go below, so later
     * views draw over earlier ones.
     */
    @Test
    public void panel() throws Exception {
        Activity activity = Launch.start();
        NewsfeedStyleAndroid style = style();
        // The image rectangle that the frame draws its inner border around; every child below is
        // placed relative to it.
        Point imageSize = new Point(580, 230);
        // Each of(name) call returns a fresh callback that prints the name and returns null, which
        // Callable<Void> requires.
        TapPrinter printTap = name -> () -> {
            System.out.println("tapped: " + name);
            return null;
        };

        NewsfeedFrameView frame = new NewsfeedFrameView(activity, null);
        frame.setStyle(style, imageSize);
        // A layout draws its own content only when asked to.
        frame.setWillNotDraw(false);
        // The frame is 600 by 340 px. The close button's x of 600 - 44 and the centring of the
        // dots and button on x = 300 depend on this width.
        activity.addContentView(frame, new FrameLayout.LayoutParams(600, 340));
        // Both values are read as pixels from the same resources the frame uses. Children placed
        // at x = padding and y = top therefore line up with the image border it draws.
        int padding = (int) activity.getResources().getDimension(R.dimen.newsfeed_frame_padding);
        int top = (int) activity.getResources().getDimension(R.dimen.newsfeed_frame_title_height);

        // Passing the frame as parent with attachToRoot false lets the layout's root params
        // resolve. The addView below then replaces them with explicit ones.
        NewsfeedVideoPlayer player = (NewsfeedVideoPlayer) LayoutInflater.from(activity).inflate(R.layout.newsfeed_video_player, frame, false);
        frame.addView(player, at(padding, top, imageSize.x, imageSize.y));

        NewsfeedArrow left = arrow(activity, true);
        left.setStyle(style, printTap.of("left arrow"));
        // Without a background only the arrow's own drawing shows over the video.
        left.setBackground(null);
        frame.addView(left, at(padding, 0, 60, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Centres the arrow vertically on the image: top + 230 / 2 = top + 115 px.
        left.setCenterY(top + imageSize.y / 2);
        NewsfeedArrow right = arrow(activity, false);
        right.setStyle(style, printTap.of("right arrow"));
        right.setBackground(null);
        // The left edge is padding + 580 - 60, so the 60 px arrow ends flush with the image's
        // right side.
        frame.addView(right, at(padding + imageSize.x - 60, 0, 60, RelativeLayout.LayoutParams.WRAP_CONTENT));
        right.setCenterY(top + imageSize.y / 2);

        NewsfeedCloseButton close = new NewsfeedCloseButton(activity, null);
        close.setStyle(style, printTap.of("close"));
        // A 40 px button at x = 556 ends at 596, leaving 4 px to the frame's right edge, and sits
        // 2 px below its top.
        frame.addView(close, at(600 - 44, 2, 40, 40));

        NewsfeedDotsLayout dots = new NewsfeedDotsLayout(activity, null);
        dots.setStyle(style);
        // Dot indices start at 0, so this selects the middle of three.
        dots.setNumberOfDots(3);
        dots.setSelectedDot(1);
        // Width 90 at x = 255 centres the dots on x = 300. They start 6 px below the image and end
        // at top + 256.
        frame.addView(dots, at(255, top + imageSize.y + 6, 90, 20));

        PlayButton button = new PlayButton(activity, null);
        button.setStyle(style, "Play now", printTap.of("play now"), false);
        // Width 160 at x = 220 also centres on x = 300. The button starts at top + 256, directly
        // under the dots.
        frame.addView(button, at(220, top + imageSize.y + 26, 160, 36));

        Uri video = Uri.parse("file:///sdcard/newsfeed/hole-in-one.mp4");
        // A 4000 ms video that takes 300 ms to prepare.
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(4000, 300);
        media.scheduleInfoAtOffset(100, 3, 0); // video rendering started
        // Registered under the same data source the player gets from the URL, so the player's
        // MediaPlayer plays this fake media instead of opening a file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, video), media);
        // The screen is landscape by the @Config qualifiers. Only the landscape side carries a
        // video URL; the portrait URL is null.
        NewsfeedMessage message = new NewsfeedMessage(image(580, 230, 0xFF2E7D32), image(230, 580, 0xFF2E7D32), video.toString(), null);
        // The manager only prints, so the output shows when the player reports a video starting
        // and finishing. Its 5 second timeout is longer than the 4000 ms video.
        player.init(style, new INewsfeedMediaManager() {
            @Override
            public void willShowVideoForMessage(NewsfeedMessage m) {
                System.out.println("media manager: will show video for the message");
            }

            @Override
            public void finishedShowingVideoForMessage(NewsfeedMessage m) {
                System.out.println("media manager: finished showing video for the message");
            }

            @Override
            public int getVideoTimeoutInSeconds() {
                return 5;
            }
        }, true, printTap.of("video"));
        // The one-element array lets the lambda store the shadow, because a lambda may capture
        // only effectively final locals. The listener is set before changeVideo, and device[0] is
        // read after it.
        ShadowMediaPlayer[] device = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> device[0] = shadow);
        // Runs the work that init and adding the views posted to the main looper before the video
        // is changed.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("changeVideo: " + player.changeVideo(message));
        // One second of fake time covers the 300 ms preparation and the rendering-start info
        // scheduled 100 ms into playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        System.out.println("playing: " + player.isPlayingVideo());

        View mute = player.findViewById(R.id.newsfeed_video_mute_view);
        // getLeftVolume reads the volume last set on the MediaPlayer, so the two prints show what
        // the mute view's tap changed.
        System.out.println("volume: " + device[0].getLeftVolume());
        tap(mute);
        System.out.println("volume after the mute button's tap: " + device[0].getLeftVolume());
        tap(button);
        // The 200 ms lets any work posted by the taps run before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Areas the views leave transparent come out black instead of clear in the PNG.
        shot.eraseColor(Color.BLACK);
        screen.draw(new Canvas(shot));
        File file = new File("target/newsfeed.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + file.getAbsolutePath());

        // Playback began within the first second, so 5000 more ms takes the clock well past the
        // video's 4000 ms length. The last print shows the player's state after the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        System.out.println("playing after the video's end: " + player.isPlayingVideo());
    }

    /**
     * Sends a down and, 50 ms later, an up at (5, 5) in the view's own coordinates, straight to
     * the view with no hit test through its parents. Controls that act on the down fire on the
     * first event.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** A tap callback that prints the control's name. */
    interface TapPrinter {
        Callable<Void> of(String name);
    }
}
