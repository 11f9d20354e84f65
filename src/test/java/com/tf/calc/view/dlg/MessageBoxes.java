/*
 * Keeps JOptionPane dialogs from blocking tests. A daemon thread, started when the class loads,
 * checks the open windows every 20 milliseconds. It records the message of any showing dialog
 * whose first content component is a JOptionPane and disposes of that dialog. take returns and
 * empties the recorded messages, and text wraps one bundle string in a list so that it compares
 * equal to what take returns after a single message.
 */
package com.tf.calc.view.dlg;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Closes each message box as soon as it shows and keeps its text, so that no test waits on one.
 */
final class MessageBoxes {

    /**
     * Synchronized because the closer thread adds while test threads take; take also holds the
     * lock so that the copy and the clear happen as one step.
     */
    private static final List<Object> SHOWN = Collections.synchronizedList(new ArrayList<>());

    static {
        Thread closer = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    for (Window window : Window.getWindows()) {
                        if (window.isShowing() && window instanceof JDialog
                                && ((JDialog) window).getContentPane().getComponentCount() > 0
                                && ((JDialog) window).getContentPane().getComponent(0)
                                        instanceof JOptionPane) {
                            SHOWN.add(((JOptionPane) ((JDialog) window).getContentPane()
                                    .getComponent(0)).getMessage());
                            window.dispose();
                        }
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        // As a daemon, the endless polling loop does not keep the JVM running after the tests end.
        closer.setDaemon(true);
        closer.start();
    }

    private MessageBoxes() {
    }

    /**
     * The texts shown since the last call, emptied.
     */
    static List<Object> take() {
        synchronized (SHOWN) {
            List<Object> texts = new ArrayList<>(SHOWN);
            SHOWN.clear();
            return texts;
        }
    }

    static List<Object> text(String id) {
        return Collections.<Object>singletonList(ResourceBundle.getBundle(
                "com.tf.calc.doc.resources.dlg.CalcDialogResource").getString(id));
    }
}
