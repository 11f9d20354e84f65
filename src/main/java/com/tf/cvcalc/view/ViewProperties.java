package com.tf.cvcalc.view;

/**
 * Names of the property changes that a view hands on.
 */
public final class ViewProperties {

    /**
     * A sheet's selection changed; the new value is its CVSelection.
     */
    public static final String SELECTION = "selection";

    private ViewProperties() {
    }

    public static boolean isSelectionProperty(String name) {
        return SELECTION.equals(name);
    }
}
