/*
 * Holds a text field and one button and tells the registered listeners when the user finishes. The
 * button, Enter in the field and the close box all end up in actionPerformed, so listeners see the
 * same event whichever way the dialog is left. Listeners are kept in registration order, and each
 * call sends every one of them a fresh ButtonEvent.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.view.CalcView;
import com.tf.cvcalc.view.ButtonEvent;
import com.tf.cvcalc.view.ButtonEventListener;
import com.tf.cvcalc.view.dlg.SheetSetupPanel.DialogContext;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Small dialog that shows the range being picked on the sheet while its owner is hidden. Its
 * button, Enter in its field, or closing it hands the range back with a {@link ButtonEvent} from
 * this dialog.
 */
public class RangeSelectionDialog extends JDialog implements ActionListener {

    private final CalcView view;
    /**
     * open keeps the packed height but always uses this width.
     */
    private final int width;
    private final JTextField rangeField = new JTextField();
    private final JButton doneButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
    private final List<ButtonEventListener> listeners = new ArrayList<>();

    public RangeSelectionDialog(CalcView view, boolean modal, String title, int width,
            DialogContext owner) {
        super(owner, title, modal);
        this.view = view;
        this.width = width;
        add(rangeField, BorderLayout.CENTER);
        add(doneButton, BorderLayout.EAST);
        rangeField.addActionListener(this);
        doneButton.addActionListener(this);
        // Closing is left to the listeners. The window-closing handler only forwards to
        // actionPerformed, so the dialog stays open unless a listener hides it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // actionPerformed never reads its event, so null is accepted here.
                actionPerformed(null);
            }
        });
    }

    /**
     * Packing first gives the height that the fixed width is then combined with.
     */
    public void open() {
        pack();
        setSize(width, getHeight());
        setLocationRelativeTo(view);
        setVisible(true);
    }

    public String getRangeText() {
        return rangeField.getText();
    }

    public void setRangeText(String text) {
        rangeField.setText(text);
    }

    public void addButtonListener(ButtonEventListener listener) {
        listeners.add(listener);
    }

    public void actionPerformed(ActionEvent e) {
        ButtonEvent event = new ButtonEvent(this);
        // Iterating over a copy means a listener added while handling the event is not called for
        // that event.
        for (ButtonEventListener listener : new ArrayList<>(listeners)) {
            listener.handleButtonEvent(event);
        }
    }
}
