package com.tf.cvcalc.doc;

/**
 * A name defined on a sheet, with the formula it stands for.
 */
public class CVName {

    private final String name;
    private final byte[] formula;
    private final int sheetIndex;

    public CVName(String name, byte[] formula, int sheetIndex) {
        this.name = name;
        this.formula = formula;
        this.sheetIndex = sheetIndex;
    }

    public String getName() {
        return name;
    }

    public byte[] getFormula() {
        return formula;
    }

    public int getSheetIndex() {
        return sheetIndex;
    }
}
