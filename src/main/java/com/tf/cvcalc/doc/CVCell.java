package com.tf.cvcalc.doc;

/**
 * A cell of a sheet; an empty cell holds no value.
 */
public class CVCell {

    private final Object value;

    CVCell(Object value) {
        this.value = value;
    }

    public boolean hasContent() {
        return value != null;
    }
}
