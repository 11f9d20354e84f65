package com.tf.cvcalc.base;

import java.beans.PropertyChangeEvent;

/**
 * A property change that a view hands on to its listeners.
 */
public class CVPropertyChangeEvent extends PropertyChangeEvent {

    public CVPropertyChangeEvent(Object source, String propertyName, Object oldValue, Object newValue) {
        super(source, propertyName, oldValue, newValue);
    }
}
