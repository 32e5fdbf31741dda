package com.velsavio.framework;

import android.app.Activity;

/**
 * The host activity's side of the framework: its listeners, its threads and the activity itself.
 */
public interface VelsavioFacilitator {
    boolean addListener(ActivityListener listener);

    boolean removeListener(ActivityListener listener);

    void queueEvent(ThreadingContext context, Runnable r);

    Activity getActivity();
}
