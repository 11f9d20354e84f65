package com.tf.cvcalc.doc;

/**
 * The size of a sheet.
 */
public interface DocConstants {

    /**
     * Rows in a sheet.
     */
    int MAX_ROWS = 65536;

    /**
     * Columns in a sheet.
     */
    int MAX_COLUMNS = 256;
}
