package com.velsavio.framework;

import android.app.Activity;

/**
 * Static entry point of the framework. Each call hands on to the facilitator that was set.
 */
public final class Velsavio {
    private static VelsavioFacilitator facilitator;

    private Velsavio() {
    }

    public static void setFacilitator(VelsavioFacilitator facilitator) {
        Velsavio.facilitator = facilitator;
    }

    public static Activity getActivity() {
        return facilitator.getActivity();
    }

    public static void queueEvent(ThreadingContext context, Runnable r) {
        facilitator.queueEvent(context, r);
    }
}
