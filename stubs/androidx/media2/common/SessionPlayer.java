/*
 * Replaces androidx.media2's SessionPlayer, which no registry here serves: the player states and
 * buffering states, and the callback that players report them to.
 */
package androidx.media2.common;

public abstract class SessionPlayer {
    public static final int PLAYER_STATE_IDLE = 0;
    public static final int PLAYER_STATE_PAUSED = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_ERROR = 3;

    public static final int BUFFERING_STATE_BUFFERING_AND_PLAYABLE = 1;

    public abstract int getPlayerState();

    public abstract static class PlayerCallback {
        public void onBufferingStateChanged(SessionPlayer player, MediaItem item, int buffState) {
        }

        public void onPlaybackCompleted(SessionPlayer player) {
        }
    }
}
