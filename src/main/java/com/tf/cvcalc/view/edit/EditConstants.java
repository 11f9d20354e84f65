package com.tf.cvcalc.view.edit;

/**
 * Constants of the edit commands.
 */
public interface EditConstants {

    /**
     * The type of a paste source whose cells were copied in this program.
     */
    int PASTE_CELLS = 0;
}
