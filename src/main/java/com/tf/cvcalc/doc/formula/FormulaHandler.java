package com.tf.cvcalc.doc.formula;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRangeList;

/**
 * The book's formula parser, evaluator and formatter. Formula bytes are the UTF-8 text of
 * references, each qualified with its sheet's name, such as {@code Sheet1!$A$1:$C$5,Sheet1!$E$1}.
 */
public class FormulaHandler {

    private final FormulaParser parser;
    private final FormulaEvaluator evaluator;
    private final FormulaFormatter formatter;

    public FormulaHandler(CVBook book) {
        parser = new FormulaParser(book);
        evaluator = new FormulaEvaluator(book);
        formatter = new FormulaFormatter(book);
    }

    public FormulaParser getParser() {
        return parser;
    }

    public FormulaEvaluator getEvaluator() {
        return evaluator;
    }

    public FormulaFormatter getFormatter() {
        return formatter;
    }

    /**
     * The ranges that the formula refers to, or null when it evaluates to an error.
     */
    public CVRangeList toRangeList(byte[] formula, int sheetIndex) {
        Object value = evaluator.evaluate(formula, sheetIndex);
        return value instanceof CVRangeList ? (CVRangeList) value : null;
    }
}
