package com.tf.calc.view.undo;

import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.doc.CVSheet;

import java.awt.Point;
import java.util.Map;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An edit of a sheet's cells: undo puts back the cells as they were before, redo as they were
 * after, and the book view shows the sheet.
 */
public class CalcUndoableEdit extends AbstractUndoableEdit {

    private final CalcBookView bookView;
    private final CVSheet sheet;
    private final Map<Point, Object> before;
    private final Map<Point, Object> after;

    public CalcUndoableEdit(CalcBookView bookView, CVSheet sheet, Map<Point, Object> before,
            Map<Point, Object> after) {
        this.bookView = bookView;
        this.sheet = sheet;
        this.before = before;
        this.after = after;
    }

    @Override
    public void undo() {
        super.undo();
        show(before);
    }

    @Override
    public void redo() {
        super.redo();
        show(after);
    }

    private void show(Map<Point, Object> cells) {
        sheet.setCells(cells);
        bookView.getSheetTabs().setSelectedIndex(sheet.getIndex());
        bookView.revalidate();
        bookView.repaint();
    }
}
