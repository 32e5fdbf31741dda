/*
 * Static helpers that read device, package and display state through the Unity player's current
 * activity, so every call needs that activity to be set. The class cannot be instantiated. Most
 * helpers absorb failures and return false, while the two version lookups pass
 * NameNotFoundException on to the caller. The dialog helper copies the activity window's system UI
 * flags onto a dialog once, then again each time the dialog's flags change.
 */
package games.onebutton;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import games.onebutton.golfstrike.GolfStrikeActivity;

import java.io.File;
import java.util.Locale;

/**
 * Utils class for general functions.
 */
public final class Utils {
    /**
     * A private constructor keeps the class static-only.
     */
    private Utils() {
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void CopySystemUIVisibility(final Dialog dialog) {
        // Below KitKat the dialog's flags are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Copy system UI visibility flags (only works for KitKat+)
            dialog.getWindow().getDecorView().setSystemUiVisibility(UnityPlayer.currentActivity
                    .getWindow().getDecorView().getSystemUiVisibility());

            // Adding listener, so we can make sure to update the systemUI flags if they change
            dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {

                        // Runs whenever the dialog's flags change and copies the activity's
                        // current flags back, so the dialog keeps matching the activity window.
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // Chain through the activity's current system visibility state to the dialog view
                            dialog.getWindow().getDecorView().setSystemUiVisibility(UnityPlayer.currentActivity
                                    .getWindow().getDecorView().getSystemUiVisibility());
                        }
                    });
        }
    }

    /**
     * Returns the value of the "is_tablet" bool resource, or false if it cannot be read.
     */
    public static boolean DeviceIsTablet() {
        boolean result = false;

        try {
            final Activity activity = UnityPlayer.currentActivity;
            final Resources res = activity.getResources();
            // getIdentifier returns 0 when no such resource exists; getBoolean then throws
            // Resources.NotFoundException, and the catch leaves the result false.
            final int isTabletResId = res.getIdentifier("is_tablet", "bool", activity.getPackageName());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                result = res.getBoolean(isTabletResId);
            }

            final int tabletComingFrom = res.getIdentifier("tablet_coming_from", "string", activity.getPackageName());
            res.getString(tabletComingFrom);

        } catch (Exception ex) {
            // After any failure the method still returns the initial false.
            Log.i(UnityPlayer.currentActivity.getPackageName(), "Could not detect if device is tablet - " + ex.getMessage());
        }

        return result;
    }

    public static String GetAdvertisingId() {
        return GolfStrikeActivity.advertisingId;
    }

    public static String GetLocaleLanguage() {
        Locale current = Locale.getDefault();
        // Locale.toString includes the country when one is set, so this can give "en_US" rather
        // than just "en".
        return current.toString();
    }

    public static float GetRealtimeSinceStartup() {
        // elapsedRealtime is in milliseconds; for example 2500 ms past bootTime gives 2.5 seconds.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The current activity must be a GameActivity, or this cast throws ClassCastException.
        long relativeStartup = elapsedRealtime - ((GameActivity)UnityPlayer.currentActivity).bootTime;
        return relativeStartup * 0.001f;
    }

    /**
     * A failed lookup throws NameNotFoundException to the caller instead of returning a default.
     */
    public static int GetVersionCode() throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
        return packageInfo.versionCode;
    }

    public static String GetVersionString() throws PackageManager.NameNotFoundException  {
        PackageInfo packageInfo = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
        return packageInfo.versionName;
    }

    public static boolean IsDeviceRooted() {
        boolean result = false;
        // Each directory is joined with "su", so "/system/xbin/" is checked as "/system/xbin/su".
        String[] rootPathsToTest = new String[]
                {
                        "/sbin/",
                        "/system/bin/",
                        "/system/xbin/",
                        "/data/local/xbin/",
                        "/data/local/bin/",
                        "/system/sd/xbin/",
                        "/system/bin/failsafe/",
                        "/data/local/"
                };

        for(String pathString : rootPathsToTest)
            result = result || new File(pathString + "su").exists();

        return result;
    }

    // Utility method to check if an app is installed or not
    public static boolean isAppInstalled(String packageName) {
        try {
            ApplicationInfo info = UnityPlayer.currentActivity.getPackageManager().getApplicationInfo(packageName, 0);
            // An app that is installed but disabled returns false here, just like a missing one.
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static int getNativeScreenWidth() {
        return GetDisplaySize().x;
    }

    public static int getNativeScreenHeight() {
        int height = GetDisplaySize().y;
        Log.i("Utils", "getNativeScreenHeight: " + height);
        return height;
    }

    private static Point GetDisplaySize() {
        Display display = UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();

        // On API 17 and later, getRealSize includes system decorations such as the navigation bar,
        // while getSize on API 13 to 16 leaves them out; below API 13 the point stays at 0,0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            display.getRealSize(size);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
            display.getSize(size);

        return size;
    }
}
