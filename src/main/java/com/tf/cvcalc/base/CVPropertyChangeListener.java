package com.tf.cvcalc.base;

import java.beans.PropertyChangeListener;

/**
 * Listens to the property changes of a view.
 */
public interface CVPropertyChangeListener extends PropertyChangeListener {
}
