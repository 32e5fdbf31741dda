/*
 * Replaces androidx.media2's MediaPlayer, which no registry here serves. It hands the playing on to
 * the framework's android.media.MediaPlayer and reports that player's events to each registered
 * callback, on the callback's executor.
 */
package androidx.media2.player;

import android.content.Context;
import android.view.SurfaceHolder;

import androidx.media2.common.MediaItem;
import androidx.media2.common.SessionPlayer;
import androidx.media2.common.UriMediaItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class MediaPlayer extends SessionPlayer {
    private static final int MEDIA_ERROR_UNKNOWN = 1;
    private static final int MEDIA_ERROR_IO = -1004;

    private final Context context;
    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private final Map<PlayerCallback, Executor> callbacks = new LinkedHashMap<>();
    private MediaItem item;
    private int state = PLAYER_STATE_IDLE;

    public MediaPlayer(Context context) {
        this.context = context;
        // No state change here reaches a callback, since these callbacks have no
        // onPlayerStateChanged as media2's have; states are seen only through getPlayerState.
        player.setOnPreparedListener(mp -> {
            state = PLAYER_STATE_PAUSED;
            notifyCallbacks(c -> c.onBufferingStateChanged(this, item, BUFFERING_STATE_BUFFERING_AND_PLAYABLE));
        });
        // The start of buffering reaches callbacks here only as onInfo, not as a starved buffering
        // state as in media2.
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                // Buffering after an underrun has ended: the item is playable again.
                notifyCallbacks(c -> c.onBufferingStateChanged(this, item, BUFFERING_STATE_BUFFERING_AND_PLAYABLE));
            }
            notifyCallbacks(c -> c.onInfo(this, item, what, extra));
            return true;
        });
        player.setOnErrorListener((mp, what, extra) -> {
            state = PLAYER_STATE_ERROR;
            notifyCallbacks(c -> c.onError(this, item, what, extra));
            return true;
        });
        player.setOnCompletionListener(mp -> {
            state = PLAYER_STATE_PAUSED;
            notifyCallbacks(c -> c.onPlaybackCompleted(this));
        });
    }

    public void setMediaItem(MediaItem item) {
        this.item = item;
    }

    /**
     * Returns nothing, unlike media2's prepare, which returns a ListenableFuture of the result.
     */
    public void prepare() {
        try {
            player.setDataSource(context, ((UriMediaItem) item).getUri());
            player.prepareAsync();
        } catch (IOException e) {
            state = PLAYER_STATE_ERROR;
            notifyCallbacks(c -> c.onError(this, item, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO));
        }
    }

    public void play() {
        player.start();
        state = PLAYER_STATE_PLAYING;
    }

    public void setPlayerVolume(float volume) {
        player.setVolume(volume, volume);
    }

    @Override
    public int getPlayerState() {
        return state;
    }

    /**
     * Shows the video on the given surface; VideoView calls it.
     */
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    /**
     * Frees the device's player; no callback is called after this.
     */
    public void close() {
        callbacks.clear();
        player.release();
    }

    public void registerPlayerCallback(Executor executor, PlayerCallback callback) {
        callbacks.put(callback, executor);
    }

    public void unregisterPlayerCallback(PlayerCallback callback) {
        callbacks.remove(callback);
    }

    private void notifyCallbacks(Consumer<PlayerCallback> event) {
        // A callback may register or unregister callbacks while it runs.
        for (Map.Entry<PlayerCallback, Executor> entry : new ArrayList<>(callbacks.entrySet())) {
            entry.getValue().execute(() -> event.accept(entry.getKey()));
        }
    }

    public abstract static class PlayerCallback extends SessionPlayer.PlayerCallback {
        public void onInfo(MediaPlayer mp, MediaItem item, int what, int extra) {
        }

        public void onError(MediaPlayer mp, MediaItem item, int what, int extra) {
        }
    }
}
