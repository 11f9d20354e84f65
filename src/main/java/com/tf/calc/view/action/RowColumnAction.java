/*
 * The four singleton subclasses fix the insert and columns flags. actionPerformed reads the active
 * view, widens the active sheet's selection to whole rows or columns, and runs one
 * InsertDeleteCommand per target sheet. Each command's edit goes into one compound edit, which is
 * posted to the book view's undo support as a single undo step. When a sheet fails, the edits
 * already made are undone and the error is shown.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.CalcDocException;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.edit.InsertDeleteCommand;
import com.tf.calc.view.undo.CalcCompoundEdit;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRangeList;
import com.tf.cvcalc.doc.CVSelection;
import com.tf.cvcalc.doc.DocConstants;

import java.awt.event.ActionEvent;
import java.util.BitSet;

import javax.swing.AbstractAction;

/**
 * Inserts or deletes the entire rows or columns that the active view's selection spans, on the
 * active sheet or, in group mode, on every group-selected sheet, and posts it as one edit.
 */
public abstract class RowColumnAction extends AbstractAction implements DocConstants {

    /**
     * True to insert, false to delete.
     */
    private final boolean insert;
    /**
     * True to act on columns (shifting right or left), false to act on rows (shifting down or up).
     */
    private final boolean columns;

    protected RowColumnAction(boolean insert, boolean columns) {
        this.insert = insert;
        this.columns = columns;
    }

    public void actionPerformed(ActionEvent event) {
        CalcView view = CalcView.getActiveView();
        CalcBookView bookView = view.getBookView();
        CalcBook book = view.getBook();
        // The ranges come from the active sheet's selection alone and are applied unchanged to
        // every target sheet.
        CVRangeList whole = wholeRanges(bookView.getActiveSheet().getSelection());
        CalcCompoundEdit edit = new CalcCompoundEdit(bookView, book.getActiveSheetIndex());
        try {
            for (int i = 0; i < book.getSheetCount(); i++) {
                CalcSheet sheet = (CalcSheet) book.getSheet(i);
                // Group mode needs at least two flagged sheets. If only one sheet is flagged, the
                // action falls back to the active sheet, even when that sheet is not the flagged
                // one.
                if (book.isGroupMode() ? sheet.isGroupSelected() : i == book.getActiveSheetIndex()) {
                    InsertDeleteCommand command = new InsertDeleteCommand(view, sheet);
                    if (columns && insert) {
                        command.insertShiftRight(whole);
                    } else if (columns) {
                        command.deleteShiftLeft(whole);
                    } else if (insert) {
                        command.insertShiftDown(whole);
                    } else {
                        command.deleteShiftUp(whole);
                    }
                    // Each command has already changed its sheet by this point; its edit only
                    // records the change.
                    edit.addEdit(command.getUndoableEdit());
                }
            }
            edit.end();
            bookView.getUndoSupport().postEdit(edit);
        } catch (CalcDocException e) {
            // The failing sheet is unchanged, because the command writes its cells only after
            // every shift succeeds. Undoing the compound edit rolls back the sheets done before
            // it, and nothing is posted.
            edit.end();
            edit.undo();
            bookView.getActiveSheetView().handleEditException(e);
        }
    }

    /**
     * The whole rows (or columns) that the selection spans, a range for each run of them.
     */
    private CVRangeList wholeRanges(CVSelection selection) {
        // Overlapping or touching selections merge into one run. For example, rows 2-4, 3-6 and
        // 9-9 set bits 2 to 6 and 9. The upper bound of set is exclusive, hence the + 1.
        BitSet spanned = new BitSet();
        for (int i = 0; i < selection.size(); i++) {
            CVRange range = selection.getRange(i);
            spanned.set(columns ? range.getFirstColumn() : range.getFirstRow(),
                    (columns ? range.getLastColumn() : range.getLastRow()) + 1);
        }
        CVRangeList whole = new CVRangeList();
        // Each run of set bits becomes one whole range. Runs 2-6 and 9 give rows 2-6 and 9-9
        // across every column.
        for (int first = spanned.nextSetBit(0); first >= 0; ) {
            int end = spanned.nextClearBit(first);
            whole.addRange(columns ? new CVRange(0, first, MAX_ROWS - 1, end - 1)
                    : new CVRange(first, 0, end - 1, MAX_COLUMNS - 1));
            first = spanned.nextSetBit(end);
        }
        return whole;
    }
}
