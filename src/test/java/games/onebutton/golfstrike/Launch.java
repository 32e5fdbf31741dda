/*
 * Starts the game the way the launcher would, by asking the package manager for the app's launch
 * intent and building that activity under Robolectric. launcherActivity gives the controller
 * before create, for tests that add listeners or step the lifecycle themselves. start runs the
 * activity up to a visible, focused window, for tests that only need a running activity. run is
 * itself a test: it walks the lifecycle with a printing listener, calls each Utils query and
 * prints the results and callbacks to standard output.
 */
package games.onebutton.golfstrike;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velsavio.framework.ActivityListener;
import com.velsavio.framework.VelsavioFacilitator;

import games.onebutton.Utils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric as the launcher would, and prints what it does:
 * mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** The activity that the package manager gives as the app's launch intent, not yet created. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> launcherActivity() {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives the intent of the activity the manifest marks for the
        // launcher, or null when there is none.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity((Class<Activity>) type, intent);
        } catch (ClassNotFoundException e) {
            // Wrapped as an AssertionError, so callers need not declare the checked exception and
            // the test fails at once.
            throw new AssertionError(e);
        }
    }

    /** Starts the app from its launch intent through create, start, resume and window focus. */
    public static Activity start() {
        // setup runs create, start, postCreate and resume; visible attaches the window, and
        // windowFocusChanged(true) gives it focus, which onLowMemory needs to reach listeners, as
        // LifecycleTest checks.
        return launcherActivity().setup().visible().windowFocusChanged(true).get();
    }

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to standard output, alongside the printed results.
        ShadowLog.stream = System.out;
        // Only created, so the listener is added before start and sees every callback from start
        // onward.
        ActivityController<Activity> controller = launcherActivity().create();
        Activity activity = controller.get();
        ((VelsavioFacilitator) activity).addListener(new PrintingListener());
        // The same steps as setup and start, split so that the listener is in place first.
        controller.start().postCreate(null).resume().visible().windowFocusChanged(true);

        Dialog dialog = new Dialog(activity);
        Utils.CopySystemUIVisibility(dialog);
        System.out.println("DeviceIsTablet: " + Utils.DeviceIsTablet());
        // Quoted so that an empty id shows as ''.
        System.out.println("GetAdvertisingId: '" + Utils.GetAdvertisingId() + "'");
        System.out.println("GetLocaleLanguage: " + Utils.GetLocaleLanguage());
        System.out.println("GetRealtimeSinceStartup: " + Utils.GetRealtimeSinceStartup());
        System.out.println("GetVersionCode: " + Utils.GetVersionCode());
        System.out.println("GetVersionString: " + Utils.GetVersionString());
        System.out.println("IsDeviceRooted: " + Utils.IsDeviceRooted());
        System.out.println("isAppInstalled(" + activity.getPackageName() + "): " + Utils.isAppInstalled(activity.getPackageName()));
        System.out.println("getNativeScreenWidth: " + Utils.getNativeScreenWidth());
        System.out.println("getNativeScreenHeight: " + Utils.getNativeScreenHeight());
        System.out.println("dialog system UI flags: " + dialog.getWindow().getDecorView().getSystemUiVisibility());

        // Reaches the listener as onNewIntent.
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        // Called directly while the window has focus, so the listener prints it.
        activity.onLowMemory();
        // The listener has no pause callback, so it prints only stop and destroy here.
        controller.pause().stop().destroy();
    }

    /**
     * Prints one line per callback, prefixed "listener:", so the order of events can be read from
     * the output.
     */
    private static class PrintingListener implements ActivityListener {
        @Override public void onNewIntent(Intent intent) { System.out.println("listener: onNewIntent " + intent); }
        @Override public void onLowMemory() { System.out.println("listener: onLowMemory"); }
        @Override public void onSaveInstanceState(Bundle outState) { System.out.println("listener: onSaveInstanceState"); }
        @Override public void onWindowFocusChanged(boolean hasFocus) { System.out.println("listener: onWindowFocusChanged " + hasFocus); }
        @Override public void onDestroy() { System.out.println("listener: onDestroy"); }
        @Override public void onStart() { System.out.println("listener: onStart"); }
        @Override public void onStop() { System.out.println("listener: onStop"); }
        @Override public void onResume() { System.out.println("listener: onResume"); }
        @Override public void onRestart() { System.out.println("listener: onRestart"); }
        /**
         * Prints the request code and the permissions, but not the grant results.
         */
        @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            System.out.println("listener: onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
        }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
            System.out.println("listener: onActivityResult " + requestCode + " " + resultCode);
        }
    }
}
