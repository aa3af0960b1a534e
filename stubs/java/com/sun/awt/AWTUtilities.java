package com.sun.awt;

import java.awt.Color;
import java.awt.Shape;
import java.awt.Window;

/**
 * STAND-IN for com.sun.awt.AWTUtilities, the private JDK API that JDK 17 no longer has. Only the
 * two calls the report windows make, done with java.awt.Window's public API.
 */
public final class AWTUtilities {

    private AWTUtilities() {
    }

    /**
     * Clips the (undecorated) window to the shape.
     */
    public static void setWindowShape(Window window, Shape shape) {
        window.setShape(shape);
    }

    /**
     * A non-opaque window gets a fully transparent background, so only what its content paints
     * shows.
     */
    public static void setWindowOpaque(Window window, boolean opaque) {
        Color background = window.getBackground() != null ? window.getBackground() : Color.BLACK;
        window.setBackground(new Color(background.getRed(), background.getGreen(), background.getBlue(), opaque ? 255 : 0));
    }
}
