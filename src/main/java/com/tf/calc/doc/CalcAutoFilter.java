package com.tf.calc.doc;

import com.tf.cvcalc.doc.CVAutoFilter;
import com.tf.cvcalc.doc.CVRange;

/**
 * The auto filter of a CalcSheet.
 */
public class CalcAutoFilter extends CVAutoFilter {

    public CalcAutoFilter(CVRange range) {
        super(range);
    }

    /**
     * Detaches the filter from the cells it covered; the sheet drops it with setAutoFilter(null).
     */
    public void remove() {
        range = null;
    }
}
