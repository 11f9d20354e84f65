package com.tf.cvcalc.base.util;

import java.awt.Graphics;

/**
 * Drawing helpers.
 */
public final class GraphicsUtils {

    private GraphicsUtils() {
    }

    /**
     * Draws the outline of the rectangle from (x, y) to (x + w, y + h) in runs of dot pixels
     * separated by gap pixels.
     */
    public static void drawDottedRect(Graphics g, int x, int y, int w, int h, int dot, int gap) {
        for (int i = 0; i <= w; i += dot + gap) {
            int length = Math.min(dot, w - i + 1);
            g.fillRect(x + i, y, length, 1);
            g.fillRect(x + i, y + h, length, 1);
        }
        for (int i = 0; i <= h; i += dot + gap) {
            int length = Math.min(dot, h - i + 1);
            g.fillRect(x, y + i, 1, length);
            g.fillRect(x + w, y + i, 1, length);
        }
    }
}
