package com.tf.calc.view;

import com.tf.calc.doc.CalcBook;
import com.tf.cvcalc.view.CVView;

import java.awt.BorderLayout;

import javax.swing.undo.UndoManager;

/**
 * The view of a CalcBook: its book view, and the undo manager that collects the book view's
 * edits. The view made last is the active view that the actions work on.
 */
public class CalcView extends CVView {

    private static CalcView activeView;

    private final CalcBook book;
    private final CalcBookView bookView;
    private final UndoManager undoManager = new UndoManager();

    public CalcView(CalcBook book) {
        setLayout(new BorderLayout());
        this.book = book;
        bookView = new CalcBookView(this, book);
        bookView.getUndoSupport().addUndoableEditListener(undoManager);
        add(bookView);
        activeView = this;
    }

    public static CalcView getActiveView() {
        return activeView;
    }

    @Override
    public CalcBook getBook() {
        return book;
    }

    @Override
    public CalcBookView getBookView() {
        return bookView;
    }

    public UndoManager getActiveUndoManager() {
        return undoManager;
    }
}
