package com.tf.calc.view.undo;

import com.tf.calc.view.CalcBookView;

import javax.swing.undo.CompoundEdit;

/**
 * Edits of one or more sheets, undone and redone as one; the sheet that was active is shown
 * again.
 */
public class CalcCompoundEdit extends CompoundEdit {

    private final CalcBookView bookView;
    private final int sheetIndex;

    public CalcCompoundEdit(CalcBookView bookView, int sheetIndex) {
        this.bookView = bookView;
        this.sheetIndex = sheetIndex;
    }

    @Override
    public void undo() {
        super.undo();
        bookView.getSheetTabs().setSelectedIndex(sheetIndex);
    }

    @Override
    public void redo() {
        super.redo();
        bookView.getSheetTabs().setSelectedIndex(sheetIndex);
    }
}
