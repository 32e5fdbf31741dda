/*
 * Launches the app once through Launch.start and checks what a started game should hold: the
 * application and activity classes, the resumed lifecycle stage, a UnityPlayer as the first view
 * in the content area, UnityPlayer and Velsavio both pointing at the activity, the notification
 * channel, and an empty advertising ID.
 */
package games.onebutton.golfstrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.view.ViewGroup;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.unity3d.player.UnityPlayer;
import com.velsavio.framework.Velsavio;
import com.velsavio.mu_notifications.service.NotificationsService;

import games.onebutton.GolfApplication;
import games.onebutton.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsTheGame() {
        Activity activity = Launch.start();

        // The application class comes from the manifest.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GolfApplication);
        assertTrue(activity instanceof GolfStrikeActivity);
        // The androidx.test lifecycle monitor records the stage Robolectric drove the activity to.
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // content is the frame that setContentView fills, so its first child is the game's root
        // view.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, UnityPlayer.currentActivity);
        assertSame(activity, Velsavio.getActivity());
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // Looked up under NotificationsService.CHANNEL_ID, so the channel must already exist when
        // start returns.
        assertEquals("Golf Strike", manager.getNotificationChannel(NotificationsService.CHANNEL_ID).getName().toString());
        // No Play services on this device: no advertising ID is looked up.
        assertEquals("", Utils.GetAdvertisingId());
    }
}
