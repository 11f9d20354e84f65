/*
 * Converts the selection of a sheet view's table into its sheet's CVSelection and announces it.
 * The mode field is shared state set by setSelectionMode, which also limits what the active table
 * may select. Sheet views call selectionChanged once a selection change settles. The handler
 * crosses the runs of selected rows with the runs of selected columns, stores the result on the
 * sheet, and fires a SELECTION event that carries both the old and the new selection.
 */
package com.tf.calc.view;

import com.tf.cvcalc.base.CVPropertyChangeEvent;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVSelection;
import com.tf.cvcalc.doc.DocConstants;
import com.tf.cvcalc.doc.SheetReference;
import com.tf.cvcalc.view.CVView;
import com.tf.cvcalc.view.ViewProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns a sheet view's table selection into its sheet's CVSelection, a range for each run of
 * selected rows and of selected columns, and fires it through the view. Mode 0 selects cells, 1
 * whole rows and 2 whole columns.
 */
public class SelectionHandler implements DocConstants {

    /**
     * Supplies the active sheet view and receives the SELECTION event.
     */
    private final CVView view;
    private int mode;

    SelectionHandler(CVView view) {
        this.view = view;
    }

    /**
     * Only the active sheet view's allowances change; the tables of other sheets keep theirs.
     */
    public void setSelectionMode(int mode) {
        this.mode = mode;
        CalcSheetView sheetView = view.getBookView().getActiveSheetView();
        sheetView.setRowSelectionAllowed(mode != 2);
        sheetView.setColumnSelectionAllowed(mode != 1);
    }

    void selectionChanged(CalcSheetView sheetView) {
        // In column mode every row counts as selected, from 0 to MAX_ROWS - 1, so each range
        // covers whole columns.
        List<int[]> rows = mode == 2 ? Collections.singletonList(new int[] {0, MAX_ROWS - 1})
                : runs(sheetView.getSelectedRows());
        List<int[]> columns = mode == 1
                ? Collections.singletonList(new int[] {0, MAX_COLUMNS - 1})
                : runs(sheetView.getSelectedColumns());
        // A lead index of -1 means nothing is selected. The method then returns and the sheet
        // keeps its old selection.
        int activeRow = sheetView.getSelectionModel().getLeadSelectionIndex();
        int activeColumn = sheetView.getColumnModel().getSelectionModel().getLeadSelectionIndex();
        if (rows.isEmpty() || columns.isEmpty() || activeRow < 0 || activeColumn < 0) {
            return;
        }
        CVSelection selection = null;
        // Every row run is paired with every column run. For example, rows {1-2, 5-5} and columns
        // {0-0} give (1,0)-(2,0) and (5,0)-(5,0), and the first range creates the selection with
        // the active cell.
        for (int[] row : rows) {
            for (int[] column : columns) {
                CVRange range = new CVRange(row[0], column[0], row[1], column[1]);
                if (selection == null) {
                    selection = new CVSelection(SheetReference.of(sheetView.getSheet()), activeRow,
                            activeColumn, range);
                } else {
                    selection.addRange(range);
                }
            }
        }
        // The old selection is read before it is replaced, so the event can carry both.
        CVSelection old = sheetView.getSheet().getSelection();
        sheetView.getSheet().setSelection(selection);
        view.propertyChange(
                new CVPropertyChangeEvent(view, ViewProperties.SELECTION, old, selection));
    }

    /**
     * The runs of consecutive indexes, each as its first and last.
     */
    private static List<int[]> runs(int[] indexes) {
        List<int[]> runs = new ArrayList<>();
        for (int i = 0; i < indexes.length; i++) {
            // The indexes must be ascending, as JTable returns them. For example, [2, 3, 4, 7]
            // gives [2, 4] and [7, 7].
            if (i == 0 || indexes[i] != indexes[i - 1] + 1) {
                runs.add(new int[] {indexes[i], indexes[i]});
            } else {
                runs.get(runs.size() - 1)[1] = indexes[i];
            }
        }
        return runs;
    }
}
