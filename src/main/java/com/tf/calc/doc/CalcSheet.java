package com.tf.calc.doc;

import com.tf.cvcalc.doc.CVAutoFilter;
import com.tf.cvcalc.doc.CVRangeList;
import com.tf.cvcalc.doc.CVSheet;

/**
 * A sheet of a CalcBook, with its auto filter, its group selection and its print area setting.
 */
public class CalcSheet extends CVSheet {

    private CVAutoFilter autoFilter;
    private boolean groupSelected;

    public CalcSheet(CalcBook book, String name) {
        super(book, name);
    }

    public CVAutoFilter getAutoFilter() {
        return autoFilter;
    }

    public void setAutoFilter(CVAutoFilter autoFilter) {
        this.autoFilter = autoFilter;
    }

    public boolean isGroupSelected() {
        return groupSelected;
    }

    public void setGroupSelected(boolean groupSelected) {
        this.groupSelected = groupSelected;
    }

    /**
     * Sets the print area to the ranges, or clears it when null.
     */
    public void setPrintArea(CVRangeList ranges) {
        printAreaFormula = ranges == null ? null
                : getBook().getFormulaHandler().getParser().encode(ranges);
    }
}
