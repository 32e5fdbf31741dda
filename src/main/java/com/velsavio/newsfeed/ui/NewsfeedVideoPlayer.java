/*
 * Shows a message's image and, over it, the message's video, cross-fading between them with a mute
 * button on top. init finds the child views and must run before changeVideo. changeVideo resets
 * the views, shows the image and starts a new MediaPlayer with a loading spinner and a timeout.
 * Player callbacks, queued to the Velsavio AndroidUi context, start playback muted once the item
 * is playable, fade the video in when rendering starts, and fade back to the image on completion
 * or error; the fade-out releases the player. mPlayer, viewPlayer and playerIsShowing are the
 * state these steps share, and the media manager is told when a video will show and when it
 * finished.
 */
package com.velsavio.newsfeed.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.media2.common.MediaItem;
import androidx.media2.common.SessionPlayer;
import androidx.media2.common.UriMediaItem;
import androidx.media2.player.MediaPlayer;
import androidx.media2.widget.VideoView;

import com.velsavio.framework.Velsavio;
import com.velsavio.framework.ThreadingContext;
import com.velsavio.mcservices.R;
import com.velsavio.newsfeed.INewsfeedMediaManager;
import com.velsavio.newsfeed.NewsfeedMessage;
import com.velsavio.newsfeed.NewsfeedStyleAndroid;
import com.velsavio.newsfeed.NewsfeedUtils;

import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class NewsfeedVideoPlayer extends RelativeLayout
{

    @ColorInt
    private int iconColor;

    private ImageButton imageButton;
    private VideoView videoPlayer;
    private NewsfeedLoadingView loadingView;
    private NewsfeedMuteButton muteButton;
    private NewsfeedMessage currentMessage;
    private INewsfeedMediaManager mediaManager;
    private boolean isLandscape;

    /**
     * isSoundOn mirrors the player volume: false at 0, true at 1. playerIsShowing turns true only
     * when the fade-in to video ends, and it gates both fade directions and the timeout.
     */
    boolean isSoundOn;
    boolean playerIsShowing;

    /**
     * The player whose item has become playable; null before that and after release, so the volume
     * and playing checks skip it.
     */
    private MediaPlayer mPlayer;
    // The player the view holds, a video's or an empty one; it is closed when the view gets another.
    private MediaPlayer viewPlayer;

    private boolean roundedCorners;
    /**
     * A rounded rectangle the size of the view, built in onSizeChanged only when roundedCorners is
     * set.
     */
    private Path roundedCornersMaskPath;

    /**
     * Load timeout for the current video; each new start cancels the previous one.
     */
    CountDownTimer videoTimeoutTimer;

    /**
     * Animators of the latest switch, cancelled together before the next switch or video change.
     */
    LinkedList<ObjectAnimator> animations;

    public NewsfeedVideoPlayer(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    /**
     * Finds the child views and sets the listeners that later calls use, so it must run once
     * before changeVideo.
     */
    public void init(NewsfeedStyleAndroid style, INewsfeedMediaManager mediaManager, final boolean isLandscape, final Callable<Void> videoCallback) {
      GradientDrawable drawable = new GradientDrawable();
      drawable.setCornerRadius(NewsfeedUtils.DEFAULT_CORNER_RADIUS);
      drawable.setColor(Color.BLACK);

      // setBackground exists from API 16; older versions use setBackgroundDrawable.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
        this.setBackground(drawable);
      } else {
        this.setBackgroundDrawable(drawable);
      }

      roundedCorners = style.roundedCorners;
      this.mediaManager = mediaManager;

      this.isLandscape = isLandscape;

      // The icon color comes from the style's hex string, or is white when that string is empty;
      // the spinner and the mute icon both use it.
      if (!style.videoIconsHexColor.isEmpty()) {
        iconColor = Color.parseColor(style.videoIconsHexColor);
      } else {
        iconColor = Color.WHITE;
      }

      instantiatePlayer();

      imageButton = findViewById(R.id.newsfeed_video_image_view);

      // A press on the image calls videoCallback; returning false leaves the button's own touch
      // handling in place.
      imageButton.setOnTouchListener(new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
              if (videoCallback != null) {
                try {
                  videoCallback.call();
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }

              break;
            }
          }
          return false;
        }
      });

      loadingView = findViewById(R.id.newsfeed_video_loading_view);
      loadingView.setColor(iconColor);

      isSoundOn = false;

      muteButton = findViewById(R.id.newsfeed_video_mute_view);
      // The mute icon starts muted, matching the volume that setDefaultVolume gives each new
      // player; a press flips the icon and, through muteChanged, the volume.
      muteButton.setInfo(iconColor, isSoundOn, new Callable<Void>() {
        @Override
        public Void call() {
          muteChanged();
          return null;
        }
      });

      animations = new LinkedList<>();

      // Runs once after the next layout, when the image button has a size, to set the image for a
      // message chosen before then; it then removes itself.
      imageButton.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener(){
        @Override
        public void onGlobalLayout() {
          if (imageButton.getVisibility() == View.VISIBLE && currentMessage != null) {
            NewsfeedUtils.setMediaImage(imageButton, currentMessage.getImage(isLandscape), roundedCorners);
          }

          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          }
          else {
            imageButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          }
        }
      });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
      super.onVisibilityChanged(changedView, visibility);
      // Only INVISIBLE stops playback here; GONE and VISIBLE leave the player alone. The manager
      // hears of the finish only if the video was playing.
      if (View.INVISIBLE == visibility && videoPlayer != null) {
        if (isPlayingVideo()) {
          mediaManager.finishedShowingVideoForMessage(currentMessage);
        }

        videoPlayer.setAlpha(0f);
        releasePlayer();
      }
    }

    public boolean changeVideo(NewsfeedMessage message) {
      // A running animator that is cancelled still calls its end listener, so the release and the
      // reset of playerIsShowing come after it and take effect.
      stopAllAnimations();
      setViewsDefaultState();

      releasePlayer();
      playerIsShowing = false;

      currentMessage = message;
      // The image shows at once; with no video URL the method returns false and the image stays
      // alone.
      NewsfeedUtils.setMediaImage(imageButton, currentMessage.getImage(isLandscape), roundedCorners);
      String url = message.getVideoURL(isLandscape);
      if (url == null) {
        return false;
      }
      Uri uri = Uri.parse(url);
      if (uri == null) {
        return false;
      }

      showLoading(true);
      showMuteButton(false);

      UriMediaItem item = new UriMediaItem.Builder(uri).build();
      MediaPlayer player = new MediaPlayer(Velsavio.getActivity());
      player.setMediaItem(item);
      player.prepare();

      setVideoCallbacks(player);
      videoPlayer.setPlayer(player);
      // The empty player left by releasePlayer is closed once the new one is attached, so
      // viewPlayer is again the player the view shows.
      viewPlayer.close();
      viewPlayer = player;

      startTimeoutTimer();

      return true;
    }

    private void startTimeoutTimer() {
      if (videoTimeoutTimer != null) {
        videoTimeoutTimer.cancel();
      }

      int timeoutInSeconds = mediaManager.getVideoTimeoutInSeconds();
      final long oneSecond = 1000;
      long timeoutInMS;
      // A timeout of 3 gives 3000 ms; 0 or a negative value falls back to 5 seconds.
      if (timeoutInSeconds > 0) {
        timeoutInMS = oneSecond * timeoutInSeconds;
      }
      else {
        int defaultTimeoutInSeconds = 5;
        timeoutInMS = oneSecond * defaultTimeoutInSeconds;
      }

      // Ticks once a second and stops if the video is showing by then. When it finishes with the
      // video still not shown, it releases the player and hides the spinner, leaving the image.
      videoTimeoutTimer = new CountDownTimer(timeoutInMS, oneSecond) {
        @Override
        public void onTick(long millisUntilFinished) {
          if (playerIsShowing) {
            cancel();
          }
        }

        @Override
        public void onFinish() {
          if (playerIsShowing) {
            return;
          }

          releasePlayer();

          showLoading(false);
        }
      };
      videoTimeoutTimer.start();
    }

    private void instantiatePlayer() {
      videoPlayer = findViewById(R.id.newsfeed_video_player_view);
      videoPlayer.setWillNotDraw(false);
    }

    private void setVideoCallbacks(MediaPlayer player) {
      // Every player event is queued to the Velsavio AndroidUi context, so the view changes below
      // run there.
      final Executor executor = new Executor() {
        @Override
        public void execute(Runnable r) {
          Velsavio.queueEvent(ThreadingContext.AndroidUi, r);
        }
      };
      // Buffering start and end show and hide the spinner, and the first rendered frame starts the
      // fade to video.
      final MediaPlayer.PlayerCallback playerInfoCallback = new MediaPlayer.PlayerCallback() {
        @Override
        public void onInfo(@NonNull MediaPlayer mp, @NonNull MediaItem item, int what, int extra) {
          super.onInfo(mp, item, what, extra);
          switch (what) {
            case android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START:
              showLoading(true);
              break;
            case android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END:
              showLoading(false);
              break;
            case android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
              switchAnimation(true);
              break;
          }
        }
      };

      player.registerPlayerCallback(executor, new MediaPlayer.PlayerCallback() {
        @Override
        public void onBufferingStateChanged(@NonNull SessionPlayer player, MediaItem item, int buffState) {
          super.onBufferingStateChanged(player, item, buffState);

          MediaPlayer cPlayer = (MediaPlayer)player;
          switch (buffState) {
            // mPlayer stays null until the item is playable, so muteChanged and isPlayingVideo
            // ignore earlier states. Info events, which trigger the cross-fade, are listened to
            // only from here. Playable again after a rebuffer, the player keeps its volume.
            case SessionPlayer.BUFFERING_STATE_BUFFERING_AND_PLAYABLE:
              if (mPlayer == cPlayer) {
                break;
              }
              mPlayer = cPlayer;
              setDefaultVolume();
              videoFinishedLoading();
              cPlayer.registerPlayerCallback(executor, playerInfoCallback);
              break;
          }
        }

        @Override
        public void onError(@NonNull MediaPlayer mp, @NonNull MediaItem item, int what, int extra) {
          super.onError(mp, item, what, extra);

          // On error the spinner hides; the fade back to the image runs only if the video had been
          // shown.
          showLoading(false);
          if (playerIsShowing) {
            switchAnimation(false);
          }
        }

        @Override
        public void onPlaybackCompleted(@NonNull SessionPlayer player) {
          super.onPlaybackCompleted(player);
          MediaPlayer cPlayer = (MediaPlayer)player;

          // Reports completion and fades back to the image; the fade's end listener releases the
          // player.
          videoFinishedPlaying();

          if (cPlayer != null) {
            cPlayer.unregisterPlayerCallback(playerInfoCallback);
          }
        }
      });
    }

    public boolean isPlayingVideo() {
      // False before the item is playable and after release, since mPlayer is null then.
      return mPlayer != null && mPlayer.getPlayerState() == SessionPlayer.PLAYER_STATE_PLAYING;
    }

    public void stopPlayer() {
      releasePlayer();
    }

    /**
     * The view is detached from the current player by giving it a new empty MediaPlayer, and the
     * current one is closed, so it stops and reports nothing more. playerIsShowing is reset even
     * without a view.
     */
    private void releasePlayer() {
      if (videoPlayer != null) {
        MediaPlayer player = new MediaPlayer(Velsavio.getActivity());
        videoPlayer.setPlayer(player);
        if (viewPlayer != null) {
          viewPlayer.close();
        }
        viewPlayer = player;

        mPlayer = null;
      }

      playerIsShowing = false;
    }

    private void setDefaultVolume() {
      // Each video starts muted, matching the icon that showMuteButton resets.
      mPlayer.setPlayerVolume(0);
      isSoundOn = false;
    }

    private void muteChanged() {
      // Presses made before the item is playable leave the volume and isSoundOn unchanged.
      if (mPlayer != null) {
        isSoundOn = !isSoundOn;

        float volume = isSoundOn ? 1.0f : 0.0f;
        mPlayer.setPlayerVolume(volume);
      }
    }

    private void videoFinishedPlaying() {
      mediaManager.finishedShowingVideoForMessage(currentMessage);
      switchAnimation(false);
    }

    /**
     * The video view turns visible but stays at alpha 0 until the first frame triggers the fade.
     */
    private void videoFinishedLoading() {
      mediaManager.willShowVideoForMessage(currentMessage);

      showLoading(false);
      videoPlayer.setVisibility(View.VISIBLE);

      mPlayer.play();
    }

    /**
     * Cross-fades over 500 ms: true fades the image out and the video and mute button in, false
     * does the reverse. A call whose direction already matches playerIsShowing returns at once.
     */
    private void switchAnimation(boolean showVideo) {
      View viewToShow;
      View viewToHide;
      AnimatorListenerAdapter animationListener;
      ObjectAnimator muteAnimation;

      if (showVideo) {
        if (playerIsShowing) {
          return;
        }
        showMuteButton(true);

        viewToShow = videoPlayer;
        viewToHide = imageButton;
        muteAnimation = ObjectAnimator.ofFloat(muteButton, "alpha", 0f, 1f);
        animationListener = new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            videoPlayer.setVisibility(View.VISIBLE);
            muteButton.bringToFront();

            videoPlayer.invalidate();
            invalidate();
            muteButton.invalidate();
            videoPlayer.postInvalidate();
            postInvalidate();

            // Set only when the fade-in ends, so the timeout and an early fade-out still see the
            // video as not shown.
            playerIsShowing = true;
          }
        };
        videoPlayer.setVisibility(View.VISIBLE);
      } else {
        if (!playerIsShowing) {
          return;
        }

        viewToShow = imageButton;
        viewToHide = videoPlayer;
        muteAnimation = ObjectAnimator.ofFloat(muteButton, "alpha", 1f, 0f);
        animationListener = new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            try {
              // Ending the fade-out releases the player; an exception there is only logged.
              playerIsShowing = false;
              releasePlayer();
            } catch (Exception e) {
              Log.e("Newsfeed", "videoPlayer had an error while releasing the player");
            }
          }
        };
      }

      final long playerAnimationDuration = 500; // In ms
      ObjectAnimator hideAnimation = ObjectAnimator.ofFloat(viewToHide, "alpha", 1f, 0f);
      ObjectAnimator showAnimation = ObjectAnimator.ofFloat(viewToShow, "alpha", 0f, 1f);

      hideAnimation.setDuration(playerAnimationDuration);
      showAnimation.setDuration(playerAnimationDuration);
      muteAnimation.setDuration(playerAnimationDuration);

      // Only the hide animation carries the listener; all three share one duration and end
      // together.
      hideAnimation.addListener(animationListener);

      // The list keeps only this switch's animations, so earlier ones are not started again.
      stopAllAnimations();
      animations.add(hideAnimation);
      animations.add(showAnimation);

      animations.add(muteAnimation);

      startAllAnimations();
    }

    /**
     * The look before any video plays: image opaque and in front, video transparent, spinner and
     * mute button hidden.
     */
    private void setViewsDefaultState() {
      showLoading(false);
      showMuteButton(false);

      imageButton.setAlpha(1f);
      videoPlayer.setAlpha(0f);
      imageButton.bringToFront();

      invalidate();
    }

    private void startAllAnimations() {
      if (animations == null) {
        return;
      }
      for (ObjectAnimator animation : animations) {
        animation.start();
      }
    }

    private void stopAllAnimations() {
      if (animations == null) {
        return;
      }
      for (ObjectAnimator animation : animations) {
        animation.cancel();
      }
      animations.clear();
    }

    private void showLoading(boolean show) {
      if (show) {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.bringToFront();
      } else {
        loadingView.setVisibility(View.GONE);
      }
    }

    private void showMuteButton(boolean show) {
      if (show) {
        // Alpha 0 makes the fade-in start from invisible; videoChanged resets the icon to muted
        // for the new video.
        muteButton.setAlpha(0f);
        muteButton.setVisibility(View.VISIBLE);
        muteButton.videoChanged();
        muteButton.bringToFront();
      } else {
        muteButton.setVisibility(View.GONE);
      }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      if (roundedCorners) {
        float radius = NewsfeedUtils.DEFAULT_CORNER_RADIUS;
        roundedCornersMaskPath = new Path();
        RectF rect = new RectF(0, 0, w, h);
        roundedCornersMaskPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
      }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
      // Clips all children, the video included, to the rounded mask.
      if (roundedCornersMaskPath != null) {
        canvas.clipPath(roundedCornersMaskPath);
      }
      super.dispatchDraw(canvas);
    }
}
