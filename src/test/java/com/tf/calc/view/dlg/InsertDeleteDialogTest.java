/*
 * Tests InsertDeleteDialog on a two-sheet book shown in a CalcView. Each test fills cells with
 * single letters, selects on the sheet view, clicks a radio button and OK, then compares the
 * top-left three by three block written as a grid string. The tests cover each insert and delete
 * choice with undo and redo, several ranges at once, pasting copied cells, the default shift,
 * refusals around an auto filter and at the sheet's edge, group editing of several sheets as one
 * undo step, and a view that grows. setUp empties the shared clipboard edit and the recorded
 * message texts, so no test sees another test's leftovers.
 */
package com.tf.calc.view.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tf.calc.doc.CalcAutoFilter;
import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.edit.PasteSource;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.DocConstants;
import com.tf.cvcalc.view.edit.CopyClipEdit;
import com.tf.cvcalc.view.edit.EditConstants;

import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JRadioButton;

import org.junit.Before;
import org.junit.Test;

public class InsertDeleteDialogTest {

    private static final int INSERT = InsertDeleteDialog.MODE_INSERT;
    private static final int DELETE = InsertDeleteDialog.MODE_DELETE;

    private CalcBook book;
    private CalcView view;

    @Before
    public void setUp() {
        book = new CalcBook(2);
        view = new CalcView(book);
        ClipboardState.setCurrentEdit(null);
        MessageBoxes.take();
    }

    /**
     * Puts one letter a cell, rows split by '/', '.' for an empty cell.
     */
    private static void fill(CVSheet sheet, String grid) {
        // Only the characters given are written, so cells past a row's end and rows not listed
        // keep their values; for example, "ab" sets only A1 and B1.
        String[] rows = grid.split("/");
        for (int row = 0; row < rows.length; row++) {
            for (int column = 0; column < rows[row].length(); column++) {
                char c = rows[row].charAt(column);
                sheet.setValue(row, column, c == '.' ? null : String.valueOf(c));
            }
        }
    }

    /**
     * The first three rows and columns in the form that fill takes.
     */
    private static String grid(CVSheet sheet) {
        StringBuilder grid = new StringBuilder();
        for (int row = 0; row < 3; row++) {
            // For example, a sheet holding only a in A1 and d in B2 reads "a../.d./...".
            grid.append(row > 0 ? "/" : "");
            for (int column = 0; column < 3; column++) {
                Object value = sheet.getValue(row, column);
                grid.append(value == null ? "." : value);
            }
        }
        return grid.toString();
    }

    private void select(int sheet, int firstRow, int firstColumn, int lastRow, int lastColumn) {
        view.getBookView().getSheetTabs().setSelectedIndex(sheet);
        CalcSheetView sheetView = view.getBookView().getSheetView(sheet);
        // The first call moves the selection to one corner. The second differs only in its last
        // flag, and the tests rely on it stretching the selection to the other corner, so together
        // the two calls select the rectangle between them.
        sheetView.changeSelection(firstRow, firstColumn, false, false);
        sheetView.changeSelection(lastRow, lastColumn, false, true);
    }

    /**
     * The radio click picks the choice before OK applies it.
     */
    private static void press(InsertDeleteDialog dialog, String radioId) {
        ((JRadioButton) dialog.getControl(radioId)).doClick();
        ((JButton) dialog.getControl("IDOK")).doClick();
    }

    private void run(int mode, String radioId) {
        press(new InsertDeleteDialog(view, true, mode), radioId);
    }

    /**
     * Each choice starts from the same grid, with a and b in row 1, c and d in row 2, and A1
     * selected. After the edit, undo must restore the grid and redo must give the edited grid
     * again. A final undo resets the sheet, so the choices do not build on each other.
     */
    private void check(int mode, String[][] choices) {
        CVSheet sheet = book.getSheet(0);
        for (String[] choice : choices) {
            fill(sheet, "ab./cd./...");
            select(0, 0, 0, 0, 0);
            run(mode, choice[0]);
            assertEquals(choice[0], choice[1], grid(sheet));
            view.getActiveUndoManager().undo();
            assertEquals(choice[0], "ab./cd./...", grid(sheet));
            view.getActiveUndoManager().redo();
            assertEquals(choice[0], choice[1], grid(sheet));
            view.getActiveUndoManager().undo();
        }
    }

    @Test
    public void insertChoicesMoveTheCellsAndUndo() {
        // With A1 selected, shifting right moves a to B1 and b to C1 and leaves row 2 alone.
        // Shifting down moves a to A2 and c to A3 and leaves column B alone.
        check(INSERT, new String[][] {
            {"IDC_INSERTCELLS_SHIFT_RIGHT", ".ab/cd./..."},
            {"IDC_INSERTCELLS_SHIFT_DOWN", ".b./ad./c.."},
            {"IDC_INSERTCELLS_ROW", ".../ab./cd."},
            {"IDC_INSERTCELLS_COLUMN", ".ab/.cd/..."}});
    }

    @Test
    public void deleteChoicesMoveTheCellsAndUndo() {
        // Deleting A1 with a left shift pulls b into A1. An up shift pulls c into A1 and leaves A2
        // empty. Deleting the entire row or column moves everything below or to the right back by
        // one.
        check(DELETE, new String[][] {
            {"IDC_DELETE_SHIFTLEFT", "b../cd./..."},
            {"IDC_DELETE_SHIFTUP", "cb./.d./..."},
            {"IDC_DELETE_ENTIREROW", "cd./.../..."},
            {"IDC_DELETE_ENTIRECOLUMN", "b../d../..."}});
    }

    @Test
    public void severalRangesShiftFromTheirOwnPlaces() {
        // A1 and A3 are selected as two ranges, and an empty cell goes in above each at its own
        // place. So a and b move down one and c moves down two, to row 5.
        CVSheet sheet = book.getSheet(0);
        fill(sheet, "a/b/c");
        select(0, 0, 0, 0, 0);
        view.getBookView().getSheetView(0).changeSelection(2, 0, true, false);
        run(INSERT, "IDC_INSERTCELLS_SHIFT_DOWN");
        assertEquals(".../a../b..", grid(sheet));
        assertNull(sheet.getValue(3, 0));
        assertEquals("c", sheet.getValue(4, 0));
    }

    @Test
    public void insertCopiedCellsMakesRoomAndKeepsTheCopy() {
        // The copy holds a and c from the first column. Pasting it at C1 with a down shift puts
        // them in C1 and C2 and pushes x and y two rows down. In this mode the row choice is
        // hidden, the title reads Insert Paste and the clipboard edit stays; a later plain insert
        // clears it.
        CalcSheet sheet = (CalcSheet) book.getSheet(0);
        fill(sheet, "abx/cdy");
        CopyClipEdit copy = new CopyClipEdit(sheet, new CVRange(0, 0, 1, 0));
        ClipboardState.setCurrentEdit(copy);
        select(0, 0, 2, 0, 2);
        InsertDeleteDialog dialog = new InsertDeleteDialog(view, true, InsertDeleteDialog.MODE_PASTE,
                new PasteSource(copy, EditConstants.PASTE_CELLS));
        assertEquals("Insert Paste", dialog.getTitle());
        assertFalse(dialog.getControl("IDC_INSERTCELLS_ROW").isVisible());
        press(dialog, "IDC_INSERTCELLS_SHIFT_DOWN");
        assertEquals("aba/cdc/..x", grid(sheet));
        assertEquals("y", sheet.getValue(3, 2));
        assertSame(copy, ClipboardState.getCurrentEdit());

        view.getActiveUndoManager().undo();
        assertEquals("abx/cdy/...", grid(sheet));
        run(INSERT, "IDC_INSERTCELLS_SHIFT_RIGHT");
        assertNull(ClipboardState.getCurrentEdit());
    }

    @Test
    public void opensWithTheShiftThatTheNextCellAllows() {
        // With a in A1, b in B1 and C1 empty, an insert at A1 must open with the down shift
        // selected, and a delete at B1 with the left shift selected.
        fill(book.getSheet(0), "ab.");
        select(0, 0, 0, 0, 0);
        assertTrue(InsertDeleteDialog.getShiftVerticalButton(
                new InsertDeleteDialog(view, true, INSERT)).isSelected());
        select(0, 0, 1, 0, 1);
        assertTrue(InsertDeleteDialog.getShiftHorizontalButton(
                new InsertDeleteDialog(view, true, DELETE)).isSelected());
    }

    @Test
    public void editsThatSplitTheAutoFilterAreRefused() {
        // The filter covers A1:B2. With A2 selected, shifting it down or right, or deleting it
        // with a left shift, must be refused with a message and leave the grid unchanged. Deleting
        // the whole A1:B2 with an up shift must remove the filter and pull g and h up into row 1.
        CalcSheet sheet = (CalcSheet) book.getSheet(0);
        fill(sheet, "abc/def/ghi");
        sheet.setAutoFilter(new CalcAutoFilter(new CVRange(0, 0, 1, 1)));
        // Each entry holds the mode, 1 for insert and 0 for delete, then the radio to press.
        String[][] refused = {{"1", "IDC_INSERTCELLS_SHIFT_DOWN"}, {"1", "IDC_INSERTCELLS_SHIFT_RIGHT"},
            {"0", "IDC_DELETE_SHIFTLEFT"}};
        for (String[] edit : refused) {
            select(0, 1, 0, 1, 0);
            run(edit[0].equals("1") ? INSERT : DELETE, edit[1]);
            assertEquals(edit[1], MessageBoxes.text("ID_MSG_CANNOT_EDIT_AUTOFILTER_RANGE"),
                    MessageBoxes.take());
            assertEquals(edit[1], "abc/def/ghi", grid(sheet));
        }

        select(0, 0, 0, 1, 1);
        run(DELETE, "IDC_DELETE_SHIFTUP");
        assertNull(sheet.getAutoFilter());
        assertEquals("ghc/..f/..i", grid(sheet));
    }

    @Test
    public void groupModeEditsEverySelectedSheetAsOneStep() {
        // Both sheets are group-selected and filled alike, so an edit made on sheet 0 must apply
        // to both. After a down shift at A1 and a row insert, both sheets must match. Two undos
        // must restore both sheets and leave nothing to undo, so each edit across the group counts
        // as one undo step.
        for (int i = 0; i < 2; i++) {
            ((CalcSheet) book.getSheet(i)).setGroupSelected(true);
            fill(book.getSheet(i), "ab./cd./...");
        }
        select(0, 0, 0, 0, 0);
        run(INSERT, "IDC_INSERTCELLS_SHIFT_DOWN");
        run(INSERT, "IDC_INSERTCELLS_ROW");
        for (int i = 0; i < 2; i++) {
            assertEquals(".../.b./ad.", grid(book.getSheet(i)));
        }
        view.getActiveUndoManager().undo();
        view.getActiveUndoManager().undo();
        for (int i = 0; i < 2; i++) {
            assertEquals("ab./cd./...", grid(book.getSheet(i)));
        }
        assertFalse(view.getActiveUndoManager().canUndo());
    }

    @Test
    public void anInsertPushingCellsOffTheSheetChangesNothing() {
        // A right shift at B1 first leaves a.b. With z then placed in the sheet's last row, a down
        // shift or row insert at A1 would push it off the sheet, so each must be refused with a
        // message and change nothing. The single undo that follows reverts the first shift, which
        // shows that the refused edits left no undo step.
        CVSheet sheet = book.getSheet(0);
        fill(sheet, "ab");
        select(0, 0, 1, 0, 1);
        run(INSERT, "IDC_INSERTCELLS_SHIFT_RIGHT");
        sheet.setValue(DocConstants.MAX_ROWS - 1, 0, "z");
        select(0, 0, 0, 0, 0);
        for (String choice : new String[] {"IDC_INSERTCELLS_SHIFT_DOWN", "IDC_INSERTCELLS_ROW"}) {
            run(INSERT, choice);
            assertEquals(choice, MessageBoxes.text("ID_MSG_CANNOT_SHIFT_CELLS"), MessageBoxes.take());
            assertEquals(choice, "a.b/.../...", grid(sheet));
            assertEquals("z", sheet.getValue(DocConstants.MAX_ROWS - 1, 0));
        }
        view.getActiveUndoManager().undo();
        assertEquals("ab./.../...", grid(sheet));
    }

    @Test
    public void theViewGrowsToShowCellsPushedPastIt() {
        CVSheet sheet = book.getSheet(0);
        // This is the number of rows the view shows. Pushing its last value down one row must grow
        // the view by exactly one row and show no message.
        int shown = view.getBookView().getSheetView(0).getRowCount();
        sheet.setValue(shown - 1, 0, "z");
        select(0, 0, 0, 0, 0);
        run(INSERT, "IDC_INSERTCELLS_SHIFT_DOWN");
        assertEquals(shown + 1, view.getBookView().getSheetView(0).getRowCount());
        assertEquals(Collections.emptyList(), MessageBoxes.take());
    }
}
