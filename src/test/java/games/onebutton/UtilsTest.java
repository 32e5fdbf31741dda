/*
 * Checks the static device and app queries in Utils against what Robolectric reports for the
 * launched game, each test starting the app first through Launch.start. It also checks that
 * CopySystemUIVisibility keeps a dialog's system UI flags equal to the activity's, even after the
 * activity's flags change.
 */
package games.onebutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.View;

import games.onebutton.golfstrike.Launch;
import games.onebutton.golfstrike.resources.R;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void realtimeSinceStartupCountsSecondsSinceTheActivityWasCreated() {
        Launch.start();
        float atStart = Utils.GetRealtimeSinceStartup();
        // Moves the system clock 2500 ms without running the looper, which Utils is expected to
        // report as 2.5 seconds more; the delta allows for float rounding.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2500));

        assertEquals(atStart + 2.5f, Utils.GetRealtimeSinceStartup(), 0.001f);
    }

    @Test
    public void deviceQueriesAnswerFromTheRunningActivity() {
        // Set before the app starts; the expected answer joins language and country with an
        // underscore.
        Locale.setDefault(Locale.CANADA_FRENCH);
        Activity activity = Launch.start();
        Point real = new Point();
        // getRealSize gives the whole display, and the native sizes are expected to equal it.
        activity.getWindowManager().getDefaultDisplay().getRealSize(real);
        Resources res = activity.getResources();
        String pkg = activity.getPackageName();

        // Checks that the ids in the resources module's R class match what this package resolves
        // by name.
        assertEquals(R.bool.is_tablet, res.getIdentifier("is_tablet", "bool", pkg));
        assertEquals(R.string.tablet_coming_from, res.getIdentifier("tablet_coming_from", "string", pkg));
        // Robolectric's default screen is phone-sized, under 600 dp smallest width.
        assertFalse(Utils.DeviceIsTablet());
        assertEquals("fr_CA", Utils.GetLocaleLanguage());
        assertEquals(real.x, Utils.getNativeScreenWidth());
        assertEquals(real.y, Utils.getNativeScreenHeight());
        assertFalse(Utils.IsDeviceRooted());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void aTabletIsOneOfAtLeast600dp() {
        Launch.start();
        assertTrue(Utils.DeviceIsTablet());
    }

    @Test
    public void appQueriesAnswerFromTheManifestAndPackageManager() throws Exception {
        Activity activity = Launch.start();

        // Expected to come from the app's manifest in this build.
        assertEquals(1, Utils.GetVersionCode());
        assertEquals("1.0", Utils.GetVersionString());
        assertTrue(Utils.isAppInstalled(activity.getPackageName()));
        // A package that the Robolectric package manager does not know.
        assertFalse(Utils.isAppInstalled("com.example.not.installed"));
    }

    @Test
    public void aDialogMirrorsTheActivitysSystemUiFlags() {
        Activity activity = Launch.start();
        View activityDecor = activity.getWindow().getDecorView();
        activityDecor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        Dialog dialog = new Dialog(activity);
        View dialogDecor = dialog.getWindow().getDecorView();

        Utils.CopySystemUIVisibility(dialog);
        // The first copy takes the activity's flags as they are at that moment.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, dialogDecor.getSystemUiVisibility());

        int immersive = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        activityDecor.setSystemUiVisibility(immersive);
        // Clearing the dialog's flags is expected to make the dialog take the activity's current
        // flags again, including flags set after the first copy.
        dialogDecor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(immersive, dialogDecor.getSystemUiVisibility());
    }
}
