package com.maris.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Image;
import java.util.Vector;

// A group of image members, one of them active. The group is no component: each member is added
// to a container, and a click on a member of the enabled group makes it the active one and posts
// an ACTION_EVENT whose arg is that member.
public class RadioButtons {
    private Vector<Member>  m_members   = new Vector<Member>();
    private Component       m_active    = null;
    private boolean         m_enabled   = true;

    // A member draws one of the four bands of its image, stacked top to bottom: off, on,
    // disabled off, disabled on.
    class Member extends zImageButton {
        Member(Image image) {
            super(image);
        }
        protected int band() {
            // Bands 0 to 3: enabled off, enabled on, disabled off, disabled on. The active member
            // is found by identity.
            return (isEnabled() ? 0 : 2) + (m_active == this ? 1 : 0);
        }
        public boolean action(Event evt, Object arg) {
            // This runs only for an action the member posted itself, which needs an enabled press
            // and release.
            SetActive(this);
            // Returns false so the ACTION_EVENT keeps going up to the container.
            return false;
        }
    }
    //----------------------------------------------------------------------
    public Component Add(Image image, int x, int y, Container cont) {
        Member m = new Member(image);
        m_members.addElement(m);
        cont.add(m);
        // Each member is one band high: the image height shifted right by 2, so 300 px gives 75.
        // The image must be complete, or its sizes read -1.
        m.reshape(x, y, image.getWidth(m), image.getHeight(m) >>> 2);
        return m;
    }
    //----------------------------------------------------------------------
    public void SetActive(Component c) {
        // Every member repaints so the one that was active before redraws as off. A component that
        // is no member leaves none active.
        m_active = c;
        for (Member m : m_members) m.repaint();
    }
    //----------------------------------------------------------------------
    public int GetActiveIndex() {
        // -1 while no member is active.
        return m_members.indexOf(m_active);
    }
    //----------------------------------------------------------------------
    public boolean isEnabled() {
        return m_enabled;
    }
    //----------------------------------------------------------------------
    // Whether the mouse is over one of the members now.
    public boolean inside() {
        for (Member m : m_members) if (m.m_over) return true;
        return false;
    }
    //----------------------------------------------------------------------
    public void enable() {
        m_enabled = true;
        for (Member m : m_members) m.enable();
    }
    //----------------------------------------------------------------------
    public void disable() {
        m_enabled = false;
        // A disabled member drops its hover state, so inside() turns false.
        for (Member m : m_members) m.disable();
    }
    //----------------------------------------------------------------------
    public void show() {
        for (Member m : m_members) m.show();
    }
    //----------------------------------------------------------------------
    public void hide() {
        for (Member m : m_members) m.hide();
    }
}
