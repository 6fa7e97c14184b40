package com.maris.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

public class zUtil {
    //----------------------------------------------------------------------
    public static boolean sysIsMacOS() {
        // The "" default makes a missing property give false instead of a NullPointerException.
        return System.getProperty("os.name", "").startsWith("Mac");
    }
    //----------------------------------------------------------------------
    public static boolean sysIsNetscape() {
        return System.getProperty("java.vendor", "").indexOf("Netscape") >= 0;
    }
    //----------------------------------------------------------------------
    // Loads the image at name, relative to base, and waits until it is complete, so its width
    // and height can be read at once.
    public static Image loadImage(Component owner, URL base, String name) {
        Image img;
        try {
            img = owner.getToolkit().getImage(new URL(base, name));
        } catch (MalformedURLException e) {
            // Callers get null for a name that gives no valid URL.
            return null;
        }
        MediaTracker tracker = new MediaTracker(owner);
        tracker.addImage(img, 0);
        try {
            // Waits with no time limit. The wait also ends on a load error, and then the image's
            // sizes stay -1.
            tracker.waitForID(0);
        } catch (InterruptedException e) {
            // the image is returned as far as it got
        }
        return img;
    }
    //----------------------------------------------------------------------
    // An HTML colour #RRGGBB, or null where s is no such colour.
    public static Color parseHTMLColor(String s) {
        // Needs '#' and exactly six hex digits, so "102030" and "#fff" give null.
        if (s == null || !s.matches("#[0-9a-fA-F]{6}")) return null;
        // "#102030" gives 0x102030. Color(int) ignores the top byte, so the colour is opaque.
        return new Color(Integer.parseInt(s.substring(1), 16));
    }
}
