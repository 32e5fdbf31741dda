/*
 * Test helper for the newsfeed views: show attaches a view at a fixed size, tap sends a down and
 * an up touch and lets the click run, and draw renders the view into a bitmap for pixel checks.
 * Every call runs on the test thread and drives the main looper through Robolectric, so posted
 * work runs only when idle advances it.
 */
package com.velsavio.newsfeed.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;

/** Puts a control on the running app's screen, touches it and draws it, as a person would see it. */
public final class Screen {
    private Screen() {
    }

    public static <T extends View> T show(Activity activity, T view, int width, int height) {
        activity.addContentView(view, new FrameLayout.LayoutParams(width, height));
        // Runs the tasks already due, so the view is measured and laid out before it is returned.
        idle(0);
        return view;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The touch lands at (1, 1) inside the view, with its down time and event time both now
        // and no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    public static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
        // View posts its click to the looper on ACTION_UP, so without this idle no click listener
        // would run.
        idle(200);
    }

    public static Bitmap draw(View view) {
        // The view must already have a width and height above zero, as it does after show;
        // createBitmap throws for a zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
