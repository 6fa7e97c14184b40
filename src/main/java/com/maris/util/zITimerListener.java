package com.maris.util;

// Called by a zTimer each time its interval has passed.
public interface zITimerListener {
    /**
     * Runs on the timer's own thread, not on the AWT event thread.
     */
    void timerAction(zTimer t);
}
