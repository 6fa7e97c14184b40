package com.maris.awt;

import java.awt.Canvas;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

// A button drawn from one of the four equal bands of its image, stacked top to bottom: up, mouse
// over, pressed, disabled. A press and release over the enabled button posts an ACTION_EVENT
// whose arg is the button.
public class zImageButton extends Canvas {
    protected Image     m_image;
    protected boolean   m_over      = false;
    protected boolean   m_pressed   = false;

    public zImageButton(Image image) {
        m_image = image;
    }
    //----------------------------------------------------------------------
    protected int band() {
        // Disabled outranks pressed, and pressed outranks mouse over.
        if (!isEnabled()) return 3;
        if (m_pressed) return 2;
        return m_over ? 1 : 0;
    }
    //----------------------------------------------------------------------
    public void paint(Graphics g) {
        // Shifts the image up by band times a quarter of its height. For a 300-px image and band
        // 2, y = -150, so rows 150 to 224 show.
        g.drawImage(m_image, 0, -band() * (m_image.getHeight(this) >>> 2), this);
    }
    //----------------------------------------------------------------------
    public void update(Graphics g) {
        // Skips the default background clear, so the button does not flicker.
        paint(g);
    }
    //----------------------------------------------------------------------
    public void enable() {
        super.enable();
        repaint();
    }
    //----------------------------------------------------------------------
    public void disable() {
        super.disable();
        // A disabled button gets no mouseExit, so it forgets the mouse here.
        m_over = m_pressed = false;
        repaint();
    }
    //----------------------------------------------------------------------
    protected void postAction() {
        // The arg is the button itself, so handlers can tell buttons apart with ==.
        postEvent(new Event(this, Event.ACTION_EVENT, this));
    }
    //----------------------------------------------------------------------
    public boolean mouseEnter(Event evt, int x, int y) {
        m_over = true;
        repaint();
        return true;
    }
    //----------------------------------------------------------------------
    public boolean mouseExit(Event evt, int x, int y) {
        m_over = false;
        repaint();
        return true;
    }
    //----------------------------------------------------------------------
    public boolean mouseDown(Event evt, int x, int y) {
        if (isEnabled()) {
            m_pressed = true;
            repaint();
        }
        return true;
    }
    //----------------------------------------------------------------------
    public boolean mouseUp(Event evt, int x, int y) {
        if (m_pressed) {
            m_pressed = false;
            repaint();
            // Releasing outside the bounds, after dragging off, cancels the action.
            if (inside(x, y)) postAction();
        }
        return true;
    }
}
