// Stand-in for AndroidEventBus (org.simple.eventbus): ThreadMode, written from the project's callers.
package org.simple.eventbus;

public enum ThreadMode {
    /** Delivered on the main thread: at once when posted there, else through the main looper. */
    MAIN
}
