package com.tf.cvcalc.view.ui.text;

import java.awt.geom.AffineTransform;

/**
 * Transforms for drawing rotated text.
 */
public final class TextRotation {

    private TextRotation() {
    }

    /**
     * The rotation by the angle in degrees; positive angles turn text counter-clockwise on screen.
     */
    public static AffineTransform getTransform(int angle) {
        return AffineTransform.getRotateInstance(Math.toRadians(-angle));
    }
}
