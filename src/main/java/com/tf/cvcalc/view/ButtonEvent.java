package com.tf.cvcalc.view;

import java.util.EventObject;

/**
 * A press of a button that stands for its source, such as a {@link CVTextButton}.
 */
public class ButtonEvent extends EventObject {

    public ButtonEvent(Object source) {
        super(source);
    }
}
