package com.tf.cvcalc.base.formula;

/**
 * An error value that a formula evaluates to.
 */
public final class FormulaError {

    /**
     * A reference to a sheet that the book lacks.
     */
    public static final FormulaError REF = new FormulaError("#REF!");

    private final String text;

    private FormulaError(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
