/*
 * Declares the activity callbacks a listener receives once it is added through the facilitator's
 * addListener, each with the same name and parameters as the Activity method it mirrors, so a
 * listener can follow the hosting activity's lifecycle, permission and result events.
 */
package com.velsavio.framework;

import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the lifecycle callbacks of the activity that the facilitator hosts.
 */
public interface ActivityListener {
    void onNewIntent(Intent intent);

    void onLowMemory();

    void onSaveInstanceState(Bundle outState);

    void onWindowFocusChanged(boolean hasFocus);

    void onDestroy();

    void onStart();

    void onStop();

    void onResume();

    void onRestart();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
