package com.tf.calc.doc;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVName;
import com.tf.cvcalc.doc.CVNameManager;
import com.tf.cvcalc.doc.CVRangeList;
import com.tf.cvcalc.doc.SheetReference;

/**
 * The names of a CalcBook.
 */
public class CalcNameManager extends CVNameManager {

    private final CVBook book;

    public CalcNameManager(CVBook book) {
        this.book = book;
    }

    /**
     * Makes a CalcName; its options and hidden flag are not kept, as nothing here reads them.
     */
    @Override
    public CVName createName(String name, byte[] formula, int sheetIndex, short options,
            boolean hidden) {
        return new CalcName(name, formula, sheetIndex);
    }

    /**
     * Defines the name on the sheet as the ranges on that sheet, in place of every name of that
     * name there.
     */
    public void defineName(String name, int sheetIndex, CVRangeList ranges) {
        CVName old;
        while ((old = getName(name, sheetIndex)) != null) {
            removeName(old);
        }
        CVRangeList onSheet = new CVRangeList(SheetReference.of(book.getSheet(sheetIndex)),
                ranges.getRange(0));
        for (int i = 1; i < ranges.size(); i++) {
            onSheet.addRange(ranges.getRange(i));
        }
        addName(createName(name, book.getFormulaHandler().getParser().encode(onSheet), sheetIndex,
                (short) 0, false));
    }
}
