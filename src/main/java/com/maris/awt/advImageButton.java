package com.maris.awt;

import java.awt.Event;
import java.awt.Image;

// A zImageButton that posts its action on the press, and, while it is still held m_delay ms
// later, again every m_period ms until the release.
public class advImageButton extends zImageButton implements Runnable {
    private long            m_delay;
    private long            m_period;
    private volatile Thread m_repeat    = null;

    public advImageButton(Image image, long delay, long period) {
        super(image);
        m_delay = delay;
        m_period = period;
    }
    //----------------------------------------------------------------------
    public boolean mouseDown(Event evt, int x, int y) {
        super.mouseDown(evt, x, y);
        // m_pressed is set only on an enabled button, so a press on a disabled one posts nothing.
        if (m_pressed) {
            postAction();
            m_repeat = new Thread(this);
            m_repeat.start();
        }
        return true;
    }
    //----------------------------------------------------------------------
    public boolean mouseUp(Event evt, int x, int y) {
        // The thread checks this reference after each sleep, so no action follows the release.
        // mouseUp posts nothing itself, because the press already did.
        m_repeat = null;
        m_pressed = false;
        repaint();
        return true;
    }
    //----------------------------------------------------------------------
    public void run() {
        Thread me = Thread.currentThread();
        try {
            Thread.sleep(m_delay);
            // The identity check also ends an older thread when a new press replaces it.
            while (m_repeat == me) {
                postAction();
                Thread.sleep(m_period);
            }
        } catch (InterruptedException e) {
            // the repeat ends
        }
    }
}
