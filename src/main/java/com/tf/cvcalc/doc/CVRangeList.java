package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranges on one sheet.
 */
public class CVRangeList {

    private final SheetReference sheet;
    private final List<CVRange> ranges = new ArrayList<>();

    /**
     * An empty list on no sheet, for collecting ranges.
     */
    public CVRangeList() {
        sheet = null;
    }

    public CVRangeList(SheetReference sheet, CVRange first) {
        this.sheet = sheet;
        ranges.add(first);
    }

    public int size() {
        return ranges.size();
    }

    public CVRange getRange(int index) {
        return ranges.get(index);
    }

    public void addRange(CVRange range) {
        ranges.add(range);
    }

    public SheetReference getSheetReference() {
        return sheet;
    }

    /**
     * The index in the book of the sheet that the ranges are on, or -1 when it lacks it.
     */
    public int getSheetIndex(CVBook book) {
        return book.getSheetIndex(sheet.getName());
    }
}
