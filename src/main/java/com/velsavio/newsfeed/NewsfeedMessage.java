package com.velsavio.newsfeed;

import android.graphics.Bitmap;

/**
 * One newsfeed message: an image and a video URL for each orientation. A URL is null where the
 * message has no video.
 */
public class NewsfeedMessage {
    private final Bitmap landscapeImage;
    private final Bitmap portraitImage;
    private final String landscapeVideoURL;
    private final String portraitVideoURL;

    public NewsfeedMessage(Bitmap landscapeImage, Bitmap portraitImage, String landscapeVideoURL, String portraitVideoURL) {
        this.landscapeImage = landscapeImage;
        this.portraitImage = portraitImage;
        this.landscapeVideoURL = landscapeVideoURL;
        this.portraitVideoURL = portraitVideoURL;
    }

    public Bitmap getImage(boolean isLandscape) {
        return isLandscape ? landscapeImage : portraitImage;
    }

    public String getVideoURL(boolean isLandscape) {
        return isLandscape ? landscapeVideoURL : portraitVideoURL;
    }
}
