/*
 * Stand-in for Unity's UnityPlayerActivity: the activity that Unity games extend. It creates the
 * stand-in UnityPlayer and shows it as its content; no engine runs.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new UnityPlayer(this));
    }
}
