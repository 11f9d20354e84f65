package com.tf.calc.doc;

import com.tf.cvcalc.doc.CVBook;

/**
 * A book of sheets named Sheet1, Sheet2 and so on, which can be group-selected to be edited
 * together.
 */
public class CalcBook extends CVBook {

    private final CalcNameManager nameManager = new CalcNameManager(this);
    /**
     * True while an edit spans several ranges or sheets.
     */
    private boolean multipleEdit;

    public CalcBook(int sheetCount) {
        for (int i = 0; i < sheetCount; i++) {
            addSheet(new CalcSheet(this, "Sheet" + (i + 1)));
        }
    }

    @Override
    public CalcNameManager getNameManager() {
        return nameManager;
    }

    public boolean isMultipleEdit() {
        return multipleEdit;
    }

    public void setMultipleEdit(boolean multipleEdit) {
        this.multipleEdit = multipleEdit;
    }

    /**
     * True when more than one sheet is group-selected.
     */
    public boolean isGroupMode() {
        int selected = 0;
        for (int i = 0; i < getSheetCount(); i++) {
            if (((CalcSheet) getSheet(i)).isGroupSelected()) {
                selected++;
            }
        }
        return selected > 1;
    }
}
