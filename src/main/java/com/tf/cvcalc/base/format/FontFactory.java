package com.tf.cvcalc.base.format;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.Collections;

/**
 * Makes a control's fonts at a scale of its base font.
 */
public class FontFactory {

    private final Font font;

    public FontFactory(Font font) {
        this.font = font;
    }

    /**
     * The base font at the given scale, for measuring text.
     */
    public Font createFont(float scale) {
        return font.deriveFont(font.getSize2D() * scale);
    }

    /**
     * The font for drawing text on screen: the scaled base font with kerning on.
     */
    public Font createDisplayFont(float scale) {
        return createFont(scale).deriveFont(
                Collections.singletonMap(TextAttribute.KERNING, TextAttribute.KERNING_ON));
    }
}
