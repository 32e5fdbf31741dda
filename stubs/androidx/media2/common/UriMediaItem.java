/*
 * Replaces androidx.media2's UriMediaItem, which no registry here serves: an item played from a Uri.
 */
package androidx.media2.common;

import android.net.Uri;

public class UriMediaItem extends MediaItem {
    private final Uri uri;

    UriMediaItem(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class Builder {
        private final Uri uri;

        public Builder(Uri uri) {
            this.uri = uri;
        }

        public UriMediaItem build() {
            return new UriMediaItem(uri);
        }
    }
}
