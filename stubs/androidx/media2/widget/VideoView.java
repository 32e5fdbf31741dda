/*
 * Replaces androidx.media2's VideoView, which no registry here serves: a surface that shows the
 * video of the player given to setPlayer.
 */
package androidx.media2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.media2.player.MediaPlayer;

/**
 * Hands its surface to the player via setDisplay once both exist, in either order, and detaches it
 * when destroyed.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {
    private MediaPlayer player;
    private SurfaceHolder surface;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setPlayer(MediaPlayer player) {
        this.player = player;
        if (surface != null) {
            player.setDisplay(surface);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
