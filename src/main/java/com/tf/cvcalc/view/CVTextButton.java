/*
 * A panel that pairs a text field holding range text with a small button beside it. A click on the
 * button reaches actionPerformed, which wraps this panel in a ButtonEvent and passes it to each
 * listener added with addButtonListener, in the order they were added.
 */
package com.tf.cvcalc.view;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A text field with a button beside it, child 0 the button and child 1 the field. The button
 * fires a {@link ButtonEvent} from this component.
 */
public class CVTextButton extends JPanel implements ActionListener {

    private final JButton button = new JButton("...");
    private final JTextField field = new JTextField(20);
    private final List<ButtonEventListener> listeners = new ArrayList<>();

    public CVTextButton() {
        super(new BorderLayout());
        add(button, BorderLayout.EAST);
        add(field, BorderLayout.CENTER);
        // The panel handles the button's clicks itself, so listeners see this panel, not the inner
        // button, as the event source.
        button.addActionListener(this);
    }

    public String getRangeText() {
        return field.getText();
    }

    public void setRangeText(String text) {
        field.setText(text);
    }

    public void addButtonListener(ButtonEventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        field.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    @Override
    public void requestFocus() {
        field.requestFocus();
    }

    public void actionPerformed(ActionEvent e) {
        ButtonEvent event = new ButtonEvent(this);
        // Iterating over a copy keeps the loop intact when a listener adds another listener during
        // the event; the new one hears only later clicks.
        for (ButtonEventListener listener : new ArrayList<>(listeners)) {
            listener.handleButtonEvent(event);
        }
    }
}
