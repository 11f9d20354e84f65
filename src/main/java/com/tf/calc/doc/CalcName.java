package com.tf.calc.doc;

import com.tf.cvcalc.doc.CVName;

/**
 * A name of a CalcBook.
 */
public class CalcName extends CVName {

    public CalcName(String name, byte[] formula, int sheetIndex) {
        super(name, formula, sheetIndex);
    }
}
