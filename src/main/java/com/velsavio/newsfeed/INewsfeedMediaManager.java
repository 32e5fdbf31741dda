package com.velsavio.newsfeed;

/**
 * The caller's side of NewsfeedVideoPlayer: told when a message's video starts and stops showing.
 */
public interface INewsfeedMediaManager {
    void willShowVideoForMessage(NewsfeedMessage message);

    void finishedShowingVideoForMessage(NewsfeedMessage message);

    /**
     * How long a video may take to show; 0 or less means the player's default.
     */
    int getVideoTimeoutInSeconds();
}
