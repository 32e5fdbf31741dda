/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package games.onebutton.golfstrike;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "games.onebutton.golfstrike.permission.C2D_MESSAGE";
    }
}
