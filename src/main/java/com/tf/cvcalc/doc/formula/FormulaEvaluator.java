package com.tf.cvcalc.doc.formula;

import com.tf.cvcalc.base.formula.FormulaError;
import com.tf.cvcalc.doc.CVArea;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRangeList;
import com.tf.cvcalc.doc.ReferenceParser;
import com.tf.cvcalc.doc.SheetReference;

import java.nio.charset.StandardCharsets;

/**
 * Evaluates formula bytes to the ranges they refer to.
 */
public class FormulaEvaluator {

    private final CVBook book;

    FormulaEvaluator(CVBook book) {
        this.book = book;
    }

    /**
     * Returns the ranges, on the first reference's sheet, or {@link FormulaError#REF} when a
     * reference names a sheet that the book lacks.
     */
    public Object evaluate(byte[] formula) {
        CVRangeList ranges = null;
        for (String part : new String(formula, StandardCharsets.UTF_8).split(",")) {
            CVArea area = new CVArea();
            int sheet = book.getSheetIndex(
                    ReferenceParser.parseReference(book, area, 0, 0, part, false));
            if (sheet < 0) {
                return FormulaError.REF;
            }
            if (ranges == null) {
                ranges = new CVRangeList(SheetReference.of(book.getSheet(sheet)), area);
            } else {
                ranges.addRange(area);
            }
        }
        return ranges;
    }

    /**
     * Same as {@link #evaluate(byte[])}: the references name their sheets, so the sheet that the
     * formula is read on changes nothing.
     */
    public Object evaluate(byte[] formula, int sheetIndex) {
        return evaluate(formula);
    }
}
