package com.tf.cvcalc.doc;

import com.tf.cvcalc.doc.formula.FormulaHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A book of sheets, with its active sheet, its names and its formula handler.
 */
public abstract class CVBook {

    private final List<CVSheet> sheets = new ArrayList<>();
    private final FormulaHandler formulaHandler = new FormulaHandler(this);
    private int activeSheetIndex;

    protected void addSheet(CVSheet sheet) {
        sheets.add(sheet);
    }

    public int getSheetCount() {
        return sheets.size();
    }

    public CVSheet getSheet(int index) {
        return sheets.get(index);
    }

    /**
     * The index of the sheet of that name, or -1 when the book lacks it.
     */
    public int getSheetIndex(String name) {
        for (int i = 0; i < sheets.size(); i++) {
            if (sheets.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public int getActiveSheetIndex() {
        return activeSheetIndex;
    }

    public void setActiveSheetIndex(int index) {
        activeSheetIndex = index;
    }

    public CVSheet getActiveSheet() {
        return getSheet(activeSheetIndex);
    }

    public FormulaHandler getFormulaHandler() {
        return formulaHandler;
    }

    public abstract CVNameManager getNameManager();
}
