/*
 * Replaces androidx.media2's MediaItem, which no registry here serves: one item a player plays.
 */
package androidx.media2.common;

public class MediaItem {
}
