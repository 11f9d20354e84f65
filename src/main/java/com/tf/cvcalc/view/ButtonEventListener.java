package com.tf.cvcalc.view;

import java.util.EventListener;

/**
 * Listens to button events.
 */
public interface ButtonEventListener extends EventListener {

    void handleButtonEvent(ButtonEvent event);
}
