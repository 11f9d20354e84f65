package com.tf.cvcalc.doc;

/**
 * A range to be filled in by {@link ReferenceParser}.
 */
public class CVArea extends CVRange {

    public CVArea() {
        super(0, 0, 0, 0);
    }
}
