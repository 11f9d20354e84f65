package com.tf.calc.view;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CVSelection;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.view.CVView;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.undo.UndoableEditSupport;

/**
 * Shows each sheet of a book on a tab of its own; the selected tab is the book's active sheet.
 * Edits of the book are posted to its undo support.
 */
public class CalcBookView extends JPanel implements ChangeListener {

    private final CalcBook book;
    private final JTabbedPane sheetTabs = new JTabbedPane(JTabbedPane.BOTTOM);
    private final List<CalcSheetView> sheetViews = new ArrayList<>();
    private final UndoableEditSupport undoSupport = new UndoableEditSupport(this);
    private final SelectionHandler selectionHandler;

    public CalcBookView(CVView view, CalcBook book) {
        super(new BorderLayout());
        this.book = book;
        selectionHandler = new SelectionHandler(view);
        for (int i = 0; i < book.getSheetCount(); i++) {
            CalcSheetView sheetView =
                    new CalcSheetView((CalcSheet) book.getSheet(i), selectionHandler);
            sheetViews.add(sheetView);
            sheetTabs.addTab(book.getSheet(i).getName(), new JScrollPane(sheetView));
        }
        sheetTabs.setSelectedIndex(book.getActiveSheetIndex());
        sheetTabs.addChangeListener(this);
        add(sheetTabs);
    }

    public void stateChanged(ChangeEvent e) {
        book.setActiveSheetIndex(sheetTabs.getSelectedIndex());
    }

    public CalcBook getBook() {
        return book;
    }

    public CVSheet getActiveSheet() {
        return book.getActiveSheet();
    }

    public CalcSheetView getSheetView(int index) {
        return sheetViews.get(index);
    }

    public CalcSheetView getActiveSheetView() {
        return getSheetView(book.getActiveSheetIndex());
    }

    public JTabbedPane getSheetTabs() {
        return sheetTabs;
    }

    public SelectionHandler getSelectionHandler() {
        return selectionHandler;
    }

    public UndoableEditSupport getUndoSupport() {
        return undoSupport;
    }

    /**
     * Ends a range pick on the active sheet: only the active cell of the given selection, or of
     * the sheet's own selection when null, stays selected.
     */
    public void setRangeSelection(CVSelection selection) {
        CVSelection cell = selection != null ? selection : getActiveSheet().getSelection();
        getActiveSheetView().changeSelection(cell.getActiveRow(), cell.getActiveColumn(), false,
                false);
    }

    /**
     * Also shows the rows and columns that each sheet has grown to.
     */
    @Override
    public void revalidate() {
        // Swing calls this while the panel is built, before the sheet views are there.
        for (int i = 0; sheetViews != null && i < sheetViews.size(); i++) {
            sheetViews.get(i).fitSheet();
        }
        super.revalidate();
    }
}
