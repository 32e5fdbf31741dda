/*
 * Stand-in for Unity's UnityPlayer: the engine is not part of this project. This plain view only
 * records the activity that hosts it, as the project's code reads it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        currentActivity = (Activity) context;
    }
}
