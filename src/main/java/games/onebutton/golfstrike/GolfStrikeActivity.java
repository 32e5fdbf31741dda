/*
 * Runs the Unity game activity and relays its lifecycle, intent, permission and activity-result
 * callbacks to listeners registered through the VelsavioFacilitator methods; wherever a superclass
 * call exists, the listeners run before it. onCreate installs this activity as Velsavio's
 * facilitator and hands the launch intent to NotificationsService. When Play services reports
 * success, it also starts a background thread that stores the advertising ID in a static field.
 * The static isAppForeground flag tracks the span between onStart and onStop, and queueEvent posts
 * every runnable to the UI thread.
 */
package games.onebutton.golfstrike;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.velsavio.framework.ActivityListener;
import com.velsavio.framework.Velsavio;
import com.velsavio.framework.VelsavioFacilitator;
import com.velsavio.framework.ThreadingContext;
import com.velsavio.mu_notifications.service.NotificationsService;
import com.unity3d.player.UnityPlayer;

import games.onebutton.GameActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Hosts the Unity game and fans each lifecycle callback out to the ActivityListeners registered
 * through VelsavioFacilitator.
 */
public class GolfStrikeActivity
        extends GameActivity 
        implements VelsavioFacilitator {

    /**
     * Insertion-ordered, so listeners are called in the order they registered; adding a listener
     * already present is refused and add returns false.
     */
    private LinkedHashSet<ActivityListener> activityListeners = new LinkedHashSet<>();

    public static boolean isAppForeground;

    @Override
    public boolean addListener(ActivityListener listener) {
        return this.activityListeners.add(listener);
    }

    /**
     * Returns false when the listener was not registered.
     */
    @Override
    public boolean removeListener(ActivityListener listener) {
        return this.activityListeners.remove(listener);
    }


    /**
     * Every ThreadingContext value, AndroidUi or any other, goes to runOnUiThread, so the runnable
     * runs on the main thread: at once if already there, otherwise posted.
     */
    @Override
    public void queueEvent(ThreadingContext context, Runnable r) {
        switch (context){
            case AndroidUi:
                this.runOnUiThread(r);
                break;
            default:
                this.runOnUiThread(r);
                break;
        }
    }

    @Override
    protected void onNewIntent (Intent intent){
        // Iterating over a copy lets a listener add or remove listeners from inside its callback
        // without a ConcurrentModificationException ending the loop.
        for (ActivityListener listener : new ArrayList<>(this.activityListeners)) {
            listener.onNewIntent(intent);
        }
        Log.i("####", "#### --------------- GolfBattleActivity - onNewIntent ---------------");
        // Listeners run before setIntent, so a getIntent call made inside their callbacks still
        // returns the previous intent; only afterwards does getIntent return the new one.
        this.setIntent(intent);
    }

    @Override
    public void onLowMemory(){
        // When UnityHasFocus() is false the method returns at once, so neither the listeners nor
        // super.onLowMemory see the event.
        if(!UnityHasFocus()){
            return;
        }

        // This loop walks the live set rather than a copy, so the set must not change while these
        // listeners run.
        for (ActivityListener listener : this.activityListeners) {
            listener.onLowMemory();
        }

        super.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        for (ActivityListener listener : this.activityListeners) {
            listener.onSaveInstanceState(outState);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged (boolean hasFocus){
        for (ActivityListener listener : new ArrayList<>(this.activityListeners)) {
            listener.onWindowFocusChanged(hasFocus);
        }

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.i("####", "#### --------------- GolfBattleActivity - onCreate ---------------");
        super.onCreate(savedInstanceState);

        Log.i("####",
                "#### --------------- GolfBattleActivity - onCreate - set VelsavioFacilitator ---------------");
        // Set after super.onCreate and before NotificationsService.init, so the facilitator is
        // already in place when notifications are initialised.
        Velsavio.setFacilitator(this);

        NotificationsService.init(this, getIntent());
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        // The lookup starts only on SUCCESS; for any other result advertisingId keeps its empty
        // value.
        if(availability.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            this.GetAdvertisingIdThread();
        }
    }

    @Override
    public void onDestroy() {
        for (ActivityListener listener : new ArrayList<>(this.activityListeners)) {
            listener.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        for (ActivityListener listener : new ArrayList<>(this.activityListeners)) {
            listener.onStart();
        }
        super.onStart();
        // Set after the listeners and super.onStart have run, so a listener reading the flag
        // inside onStart still sees the previous value, false after an onStop.
        isAppForeground = true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onStop()
    {
        for (ActivityListener listener : new ArrayList<>(this.activityListeners)) {
            listener.onStop();
        }
        super.onStop();
        // Cleared only after the listeners, so inside their onStop callbacks the flag still reads
        // true.
        isAppForeground = false;
    }

    /**
     * Only the superclass hears about pauses; listeners get no onPause callback.
     */
    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        for (ActivityListener listener : new ArrayList<>(this.activityListeners)) {
            listener.onResume();
        }

        super.onResume();
    }

    @Override
    protected void onRestart(){
        for (ActivityListener listener : new ArrayList<>(this.activityListeners)) {
            listener.onRestart();
        }

        super.onRestart();
    }

    @Override
    public void onRequestPermissionsResult(int  requestCode,
            String[] permissions,
            int[] grantResults)
    {
        for (ActivityListener listener : this.activityListeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        for (ActivityListener listener : new ArrayList<>(this.activityListeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stays empty until the background lookup finishes. It also stays empty if Play services is
     * unavailable or the lookup throws. Being volatile, the ID the lookup thread stores is seen
     * by every thread that reads it.
     */
    public static volatile String advertisingId = "";

    /**
     * Each call starts a new thread, because getAdvertisingIdInfo blocks and must not run on the
     * main thread.
     */
    void GetAdvertisingIdThread() {
        new Thread(new Runnable() {
            public void run() {
                try
                {
                    // Uses the application context of UnityPlayer.currentActivity rather than this
                    // activity.
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity.getApplicationContext());
                    // A null result leaves advertisingId unchanged. The same holds for the three
                    // caught exceptions, which are dropped without logging.
                    if (adInfo != null) {
                        advertisingId = adInfo.getId();
                    }
                }
                catch (IOException e)     { /* Unrecoverable error connecting to Google Play services. */ }
                catch (GooglePlayServicesNotAvailableException e) {  /* Google Play services is not available entirely. */ }
                catch (GooglePlayServicesRepairableException e)   { /* Google Play Services is not available, but is user recoverable. */ }
            }
        }).start();
    }

    /**
     * Returns true only when Play services reports SUCCESS. For a user-resolvable error it shows
     * the platform's repair dialog with request code 9000; for any other error it finishes the
     * activity. It returns false in both of those cases.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, 9000)
                        .show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Lets framework code reach the hosting Activity through the facilitator interface.
     */
    @Override
    public Activity getActivity() {
        return this;
    }


}
