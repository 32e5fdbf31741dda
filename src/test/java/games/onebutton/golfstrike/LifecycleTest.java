/*
 * Checks how GolfStrikeActivity passes its lifecycle to registered ActivityListeners. Each
 * callback reaches each listener still registered, in order. A duplicate listener is refused,
 * onLowMemory is held back without window focus, and queued UI events run on the main thread. The
 * first two tests add their listeners after create, so they see only what follows.
 */
package games.onebutton.golfstrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.velsavio.framework.ActivityListener;
import com.velsavio.framework.ThreadingContext;
import com.velsavio.framework.Velsavio;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    /** Records each callback; for onNewIntent, the activity's intent at that moment. */
    static class Recorder implements ActivityListener {
        /**
         * Filled in the order the callbacks arrive.
         */
        final List<String> calls = new ArrayList<>();
        final Activity activity;

        Recorder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Records the activity's intent at callback time, which shows whether the new intent has
         * been set yet.
         */
        @Override public void onNewIntent(Intent intent) { calls.add("newIntent " + activity.getIntent().getAction()); }
        @Override public void onLowMemory() { calls.add("lowMemory"); }
        @Override public void onSaveInstanceState(Bundle outState) { calls.add("saveInstanceState"); }
        @Override public void onWindowFocusChanged(boolean hasFocus) { calls.add("focus " + hasFocus); }
        @Override public void onDestroy() { calls.add("destroy"); }
        @Override public void onStart() { calls.add("start"); }
        @Override public void onStop() { calls.add("stop"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onRestart() { calls.add("restart"); }
        @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            calls.add("permissions " + requestCode);
        }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("activityResult " + requestCode);
        }
    }

    @Test
    public void listenersGetEachCallbackInOrder() {
        // Built but only created, so the listeners are in place before start.
        ActivityController<Activity> controller = Launch.launcherActivity().create();
        GolfStrikeActivity activity = (GolfStrikeActivity) controller.get();
        Recorder listener = new Recorder(activity);
        Recorder removed = new Recorder(activity);
        assertTrue(activity.addListener(listener));
        // Adding the same listener again returns false, and the calls list shows it is still
        // called once per event.
        assertFalse(activity.addListener(listener));
        activity.addListener(removed);
        // A listener added and then removed gets nothing, as the last assertion checks.
        assertTrue(activity.removeListener(removed));

        controller.start();
        // The static foreground flag is set by start and cleared by stop.
        assertTrue(GolfStrikeActivity.isAppForeground);
        controller.resume().visible().windowFocusChanged(true);
        Intent next = new Intent("next");
        controller.newIntent(next);
        // The listener recorded ACTION_MAIN, the launch intent's action, so it is called before
        // the activity takes the new intent.
        assertSame(next, activity.getIntent());
        controller.saveInstanceState(new Bundle());
        // Called directly, since the controller has no step for these results.
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(3, new String[] {"p"}, new int[] {0});
        // Listeners have no pause callback, so only stop is recorded here.
        controller.pause().stop();
        assertFalse(GolfStrikeActivity.isAppForeground);
        // restart is expected to bring restart and then start, and destroy follows without a
        // second stop.
        controller.restart().destroy();

        assertEquals(List.of("start", "resume", "focus true", "newIntent " + Intent.ACTION_MAIN, "saveInstanceState",
                "activityResult 7", "permissions 3", "stop", "restart", "start", "destroy"), listener.calls);
        assertEquals(List.of(), removed.calls);
    }

    @Test
    public void lowMemoryReachesListenersOnlyWhileTheGameHasFocus() {
        // setup has already run create through resume, so the listener sees none of it.
        ActivityController<Activity> controller = Launch.launcherActivity().setup();
        Recorder listener = new Recorder(controller.get());
        ((GolfStrikeActivity) controller.get()).addListener(listener);

        controller.windowFocusChanged(false);
        // Sent while the window has no focus, it is expected not to reach the listener.
        controller.get().onLowMemory();
        controller.windowFocusChanged(true);
        controller.get().onLowMemory();

        // The focus changes themselves reach the listener either way.
        assertEquals(List.of("focus false", "focus true", "lowMemory"), listener.calls);
    }

    @Test
    public void queuedEventsRunOnTheUiThread() throws InterruptedException {
        Activity activity = Launch.start();
        assertSame(activity, Velsavio.getActivity());
        // A one-slot array lets the lambda report the thread it ran on.
        Thread[] ranOn = new Thread[1];
        Thread worker = new Thread(() -> Velsavio.queueEvent(ThreadingContext.AndroidUi, () -> ranOn[0] = Thread.currentThread()));
        worker.start();
        // Joining makes sure the event is queued before the main looper is idled.
        worker.join();
        // Robolectric's main looper runs on the test thread, so the queued event runs here, during
        // idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotSame(worker, ranOn[0]);
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);
    }
}
