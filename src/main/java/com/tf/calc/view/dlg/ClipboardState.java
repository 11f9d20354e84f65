package com.tf.calc.view.dlg;

import com.tf.cvcalc.view.edit.ClipEdit;

/**
 * Holds the pending clip edit, the cells that a later paste takes.
 */
public final class ClipboardState {

    private static ClipEdit currentEdit;

    private ClipboardState() {
    }

    public static ClipEdit getCurrentEdit() {
        return currentEdit;
    }

    public static void setCurrentEdit(ClipEdit edit) {
        currentEdit = edit;
    }
}
