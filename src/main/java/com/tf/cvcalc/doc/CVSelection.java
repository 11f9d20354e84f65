package com.tf.cvcalc.doc;

/**
 * The selected ranges of a sheet and its active cell.
 */
public class CVSelection extends CVRangeList {

    private final int activeRow;
    private final int activeColumn;

    public CVSelection(SheetReference sheet, int activeRow, int activeColumn, CVRange first) {
        super(sheet, first);
        this.activeRow = activeRow;
        this.activeColumn = activeColumn;
    }

    public int getActiveRow() {
        return activeRow;
    }

    public int getActiveColumn() {
        return activeColumn;
    }

    /**
     * Sets whether the ranges are written with '$' marks.
     */
    public void setAbsolute(boolean absolute) {
        for (int i = 0; i < size(); i++) {
            getRange(i).absolute = absolute;
        }
    }
}
