package com.tf.calc.view.edit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.CalcDocException;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.undo.CalcUndoableEdit;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRangeList;
import com.tf.cvcalc.doc.DocConstants;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Inserts or deletes cells at ranges of a sheet, shifting the cells beside them, and keeps the
 * undoable edit of what it did. With a paste source, each insert makes room for the source's
 * cells at the range's first cell and puts them there.
 */
public class InsertDeleteCommand implements DocConstants {

    private final CalcView view;
    private final CalcSheet sheet;
    private final PasteSource pasteSource;
    private CalcUndoableEdit undoableEdit;

    public InsertDeleteCommand(CalcView view, CalcSheet sheet) {
        this(view, sheet, null);
    }

    public InsertDeleteCommand(CalcView view, CalcSheet sheet, PasteSource pasteSource) {
        this.view = view;
        this.sheet = sheet;
        this.pasteSource = pasteSource;
    }

    public void insertShiftRight(CVRangeList ranges) throws CalcDocException {
        edit(ranges, true, true);
    }

    public void insertShiftDown(CVRangeList ranges) throws CalcDocException {
        edit(ranges, false, true);
    }

    public void deleteShiftLeft(CVRangeList ranges) throws CalcDocException {
        edit(ranges, true, false);
    }

    public void deleteShiftUp(CVRangeList ranges) throws CalcDocException {
        edit(ranges, false, false);
    }

    /**
     * True when the command pastes, so the pending clip edit stays for another paste.
     */
    public boolean isClipboardKept() {
        return pasteSource != null;
    }

    /**
     * The edit of the last change, or null when the command made none.
     */
    public CalcUndoableEdit getUndoableEdit() {
        return undoableEdit;
    }

    /**
     * Edits the ranges from the last to the first along the shift, so that no range moves the
     * cells of another before its turn. Nothing changes when a range fails.
     */
    private void edit(CVRangeList ranges, final boolean horizontal, boolean insert)
            throws CalcDocException {
        Object[][] block = pasteSource != null ? pasteSource.getValues() : null;
        List<CVRange> order = new ArrayList<>();
        for (int i = 0; i < ranges.size(); i++) {
            order.add(ranges.getRange(i));
        }
        Collections.sort(order, new Comparator<CVRange>() {
            public int compare(CVRange a, CVRange b) {
                return horizontal ? b.getFirstColumn() - a.getFirstColumn()
                        : b.getFirstRow() - a.getFirstRow();
            }
        });
        Map<Point, Object> before = sheet.copyCells();
        // shift returns a new map, so before stays as it was.
        Map<Point, Object> cells = before;
        for (CVRange range : order) {
            if (block != null) {
                range = new CVRange(range.getFirstRow(), range.getFirstColumn(),
                        range.getFirstRow() + block.length - 1,
                        range.getFirstColumn() + block[0].length - 1);
            }
            cells = shift(cells, range, horizontal, insert);
            for (int row = 0; block != null && row < block.length; row++) {
                for (int column = 0; column < block[row].length; column++) {
                    Point at = new Point(range.getFirstColumn() + column, range.getFirstRow() + row);
                    if (block[row][column] != null) {
                        cells.put(at, block[row][column]);
                    }
                }
            }
        }
        sheet.setCells(cells);
        undoableEdit = new CalcUndoableEdit(view.getBookView(), sheet, before, cells);
    }

    /**
     * Moves the cells in the rows (horizontal) or columns that the range spans, from its first
     * column (or row) on, by its width (or height): away from it on insert, into it on delete,
     * where the range's own cells are dropped.
     */
    private static Map<Point, Object> shift(Map<Point, Object> cells, CVRange range,
            boolean horizontal, boolean insert) throws CalcDocException {
        int start = horizontal ? range.getFirstColumn() : range.getFirstRow();
        int size = (horizontal ? range.getLastColumn() : range.getLastRow()) - start + 1;
        Map<Point, Object> moved = new HashMap<>();
        for (Map.Entry<Point, Object> cell : cells.entrySet()) {
            Point at = cell.getKey();
            int position = horizontal ? at.x : at.y;
            boolean inBand = horizontal ? range.intersectsRows(at.y, at.y)
                    : range.containsColumn(at.x);
            if (inBand && position >= start) {
                if (!insert && position < start + size) {
                    continue;
                }
                position += insert ? size : -size;
                if (position >= (horizontal ? MAX_COLUMNS : MAX_ROWS)) {
                    throw new CalcDocException("ID_MSG_CANNOT_SHIFT_CELLS");
                }
            }
            moved.put(horizontal ? new Point(position, at.y) : new Point(at.x, position),
                    cell.getValue());
        }
        return moved;
    }
}
