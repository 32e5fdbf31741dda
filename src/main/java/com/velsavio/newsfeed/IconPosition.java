package com.velsavio.newsfeed;

/**
 * Where a NewsfeedButton draws its icon, relative to its title.
 */
public enum IconPosition {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM
}
