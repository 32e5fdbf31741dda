/*
 * Drives NewsfeedVideoPlayer, inflated from its layout, through messages with and without video,
 * with Robolectric's ShadowMediaPlayer as the device decoder and a media manager that records each
 * call it gets. Each test registers a clip for VIDEO, calls changeVideo, advances the main looper
 * by set amounts and then checks child views, the device player's volume and the manager's calls.
 * The player's timeout is 2 seconds, from getVideoTimeoutInSeconds.
 */
package com.velsavio.newsfeed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.velsavio.mcservices.R;
import com.velsavio.newsfeed.INewsfeedMediaManager;
import com.velsavio.newsfeed.NewsfeedMessage;
import com.velsavio.newsfeed.NewsfeedStyleAndroid;

import games.onebutton.golfstrike.Launch;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    static final Uri VIDEO = Uri.parse("file:///sdcard/newsfeed/clip.mp4");

    /**
     * The manager's calls in order, as "will show" and "finished".
     */
    final List<String> told = new ArrayList<>();
    /**
     * The shadow of each framework MediaPlayer created during the test, in creation order; the
     * last one is the player now in use.
     */
    final List<ShadowMediaPlayer> devicePlayers = new ArrayList<>();
    Activity activity;
    NewsfeedVideoPlayer player;
    Bitmap image = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
    /**
     * Uses the same image for both bitmap arguments and VIDEO's string for both text arguments.
     */
    NewsfeedMessage withVideo = new NewsfeedMessage(image, image, VIDEO.toString(), VIDEO.toString());

    @Before
    public void showPlayer() {
        activity = Launch.start();
        // The create listener is static, so it is set again before each test; it sees every player
        // made from here on.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> devicePlayers.add(shadow));
        // Inflating the layout gives the child views whose ids the tests look up; init is called
        // before any changeVideo.
        player = (NewsfeedVideoPlayer) LayoutInflater.from(activity).inflate(R.layout.newsfeed_video_player, null);
        player.init(new NewsfeedStyleAndroid(), new INewsfeedMediaManager() {
            @Override
            public void willShowVideoForMessage(NewsfeedMessage message) {
                told.add("will show");
            }

            @Override
            public void finishedShowingVideoForMessage(NewsfeedMessage message) {
                told.add("finished");
            }

            @Override
            public int getVideoTimeoutInSeconds() {
                // A clip not ready within these two seconds is expected to be released, as
                // aVideoNotShownBeforeTheTimeoutIsReleased checks.
                return 2;
            }
        }, true, null);
        Screen.show(activity, player, 320, 180);
    }

    /** The device's decoder: a clip of 3 s that is ready after 200 ms and shows its first frame 100 ms in. */
    ShadowMediaPlayer.MediaInfo clip(int preparationDelay) {
        // Duration 3000 ms with the given preparation delay; clip(200) gives the clip that is
        // ready after 200 ms.
        ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(3000, preparationDelay);
        clip.scheduleInfoAtOffset(100, 3, 0);
        // Registered under the data source the player will set, so it must happen before
        // changeVideo.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, VIDEO), clip);
        return clip;
    }

    View child(int id) {
        return player.findViewById(id);
    }

    @Test
    public void aMessageWithoutVideoShowsItsImageAndTheLastVideoNeverPlays() {
        Bitmap landscape = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        // Starts a clip with a 200 ms preparation delay loading, then replaces its message before
        // the clip is ready.
        clip(200);
        player.changeVideo(withVideo);

        // With no video in the message, changeVideo returns false and shows the message's first
        // bitmap.
        assertFalse(player.changeVideo(new NewsfeedMessage(landscape, image, null, null)));
        ImageButton imageView = (ImageButton) child(R.id.newsfeed_video_image_view);
        assertSame(landscape, ((BitmapDrawable) imageView.getDrawable()).getBitmap());
        assertEquals(View.GONE, child(R.id.newsfeed_video_loading_view).getVisibility());
        // 250 ms is past the 200 ms preparation, so an empty list means the replaced video was
        // never shown.
        Screen.idle(250);
        assertEquals(List.of(), told);
    }

    @Test
    public void aVideoPlaysMutedThenFadesInAndBack() {
        ShadowMediaPlayer.MediaInfo clip = clip(200);
        // A stall 1000 ms into playback that lasts 500 ms.
        clip.scheduleBufferUnderrunAtOffset(1000, 500);

        assertTrue(player.changeVideo(withVideo));
        assertEquals(View.VISIBLE, child(R.id.newsfeed_video_loading_view).getVisibility());
        // 250 ms is past the 200 ms preparation delay, so the clip is prepared and playing.
        Screen.idle(250);
        ShadowMediaPlayer device = devicePlayers.get(devicePlayers.size() - 1);
        assertEquals(List.of("will show"), told);
        assertTrue(player.isPlayingVideo());
        // A new video starts muted, at volume 0.
        assertEquals(0f, device.getLeftVolume(), 0f);
        assertEquals(View.GONE, child(R.id.newsfeed_video_loading_view).getVisibility());

        // At 950 ms after changeVideo, the fade from the image to the video is expected to be
        // over.
        Screen.idle(700);
        assertTrue(player.playerIsShowing);
        assertEquals(1f, child(R.id.newsfeed_video_player_view).getAlpha(), 0f);
        assertEquals(0f, child(R.id.newsfeed_video_image_view).getAlpha(), 0f);

        // Unmuting sets the device volume to 1.
        Screen.tap(child(R.id.newsfeed_video_mute_view));
        assertEquals(1f, device.getLeftVolume(), 0f);

        // Buffering shows the loading view until it ends.
        Screen.idle(150);
        assertEquals(View.VISIBLE, child(R.id.newsfeed_video_loading_view).getVisibility());
        // 500 ms more passes the stall's end, and the volume chosen before the stall is kept.
        Screen.idle(500);
        assertEquals(View.GONE, child(R.id.newsfeed_video_loading_view).getVisibility());
        assertEquals(1f, device.getLeftVolume(), 0f);

        // Past the end of the 3000 ms clip, so playback completes and the manager is told it
        // finished.
        Screen.idle(3000);
        assertEquals(List.of("will show", "finished"), told);
        assertFalse(player.playerIsShowing);
        assertEquals(1f, child(R.id.newsfeed_video_image_view).getAlpha(), 0f);
        // Only the fade back ran, not the fade in again beside it.
        assertEquals(3, player.animations.size());
    }

    @Test
    public void aVideoNotShownBeforeTheTimeoutIsReleased() {
        // A 10000 ms preparation delay outlasts the 2 s timeout.
        clip(10000);
        player.changeVideo(withVideo);
        int created = devicePlayers.size();

        // 2100 ms is just past the 2 s timeout.
        Screen.idle(2100);
        // Exactly one new device player is created after the timeout, and the one in use before it
        // is released, which is the END state.
        assertEquals(created + 1, devicePlayers.size());
        assertEquals(ShadowMediaPlayer.State.END, devicePlayers.get(created - 1).getState());
        assertEquals(View.GONE, child(R.id.newsfeed_video_loading_view).getVisibility());
        assertEquals(List.of(), told);
    }

    @Test
    public void hiddenWhilePlayingItTellsTheManagerFinished() {
        clip(200);
        player.changeVideo(withVideo);
        Screen.idle(250);

        // No idle here: hiding is expected to report finished and stop playing at once.
        player.setVisibility(View.INVISIBLE);
        assertEquals(List.of("will show", "finished"), told);
        assertFalse(player.isPlayingVideo());
    }
}
