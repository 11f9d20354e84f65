package com.tf.calc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Cancels an insert/delete dialog when its window is closed.
 */
public class WindowCloseListener extends WindowAdapter {

    private final InsertDeleteDialog dialog;

    public WindowCloseListener(InsertDeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.cancel();
    }
}
