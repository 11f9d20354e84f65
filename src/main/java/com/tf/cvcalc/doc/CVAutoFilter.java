package com.tf.cvcalc.doc;

/**
 * An auto filter over a range of a sheet; the range's first row holds the headers.
 */
public class CVAutoFilter {

    protected CVRange range;

    public CVAutoFilter(CVRange range) {
        this.range = range;
    }

    public CVRange getRange() {
        return range;
    }
}
