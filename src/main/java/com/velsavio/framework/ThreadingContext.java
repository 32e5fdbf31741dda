package com.velsavio.framework;

/**
 * The thread that a queued event runs on.
 */
public enum ThreadingContext {
    AndroidUi
}
