/*
 * Runs a daemon thread that sleeps m_ms and then calls the listener, for as long as m_thread still
 * names that thread. stop() only clears the field, so a start() right after it makes a fresh
 * thread while the old one quits after its sleep.
 */
package com.maris.util;

// Calls the listener's timerAction every m_ms milliseconds on a thread of its own, from start()
// until stop().
public class zTimer implements Runnable {
    private zITimerListener m_listener;
    private int             m_ms;
    private volatile Thread m_thread = null;

    public zTimer(zITimerListener listener, int ms) {
        m_listener = listener;
        m_ms = ms;
    }
    //----------------------------------------------------------------------
    public synchronized void start() {
        if (m_thread == null) {
            m_thread = new Thread(this);
            m_thread.setDaemon(true);
            m_thread.start();
        }
    }
    //----------------------------------------------------------------------
    public synchronized void stop() {
        m_thread = null;
    }
    //----------------------------------------------------------------------
    public void run() {
        Thread me = Thread.currentThread();
        while (m_thread == me) {
            try {
                Thread.sleep(m_ms);
            } catch (InterruptedException e) {
                return;
            }
            // Checked again after the sleep so that a stop() made during it suppresses one last
            // call.
            if (m_thread == me) m_listener.timerAction(this);
        }
    }
}
