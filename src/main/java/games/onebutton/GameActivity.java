package games.onebutton;

import android.os.Bundle;
import android.os.SystemClock;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The Unity activity that the game runs in, with its start time and window focus.
 */
public class GameActivity extends UnityPlayerActivity {
    /**
     * SystemClock.elapsedRealtime() when the activity was created, in milliseconds.
     */
    public long bootTime;

    private boolean unityHasFocus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        bootTime = SystemClock.elapsedRealtime();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        unityHasFocus = hasFocus;
    }

    public boolean UnityHasFocus() {
        return unityHasFocus;
    }
}
