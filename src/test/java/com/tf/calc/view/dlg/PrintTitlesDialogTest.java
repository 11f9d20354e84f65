/*
 * Tests PrintTitlesDialog, a SheetSetupPanel opened in a DialogContext on the second sheet of a
 * three-sheet book. The tests type into the panel's range fields, press OK, and read back the
 * sheet's print area and page settings as formula text. They also pick ranges on the sheet through
 * the range selection dialog, check that invalid text is reported and applies nothing, and check
 * that preview mode leaves the print area unchanged.
 */
package com.tf.calc.view.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.CalcView;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRangeList;
import com.tf.cvcalc.doc.PageSettings;
import com.tf.cvcalc.doc.SheetReference;
import com.tf.cvcalc.view.CVTextButton;
import com.tf.cvcalc.view.dlg.SheetSetupPanel.DialogContext;

import java.awt.Window;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PrintTitlesDialogTest {

    /**
     * These are child indexes in SheetSetupPanel's add order, where each group label, separator
     * and field label comes before its field: the print area field is child 3, rows is child 7 and
     * columns is child 9.
     */
    private static final int PRINT_AREA = 3;
    private static final int ROWS = 7;
    private static final int COLUMNS = 9;

    private CalcBook book;
    private CalcView view;
    private CalcSheet sheet;
    private DialogContext ctx;
    private PrintTitlesDialog panel;

    @Before
    public void setUp() {
        book = new CalcBook(3);
        view = new CalcView(book);
        view.getBookView().getSheetTabs().setSelectedIndex(1);
        sheet = (CalcSheet) book.getSheet(1);
        MessageBoxes.take();
    }

    @After
    public void tearDown() {
        // Closes the last dialog that the test opened; every test calls open first, so ctx is set.
        ctx.dispose();
    }

    private void open() {
        // The dialog is modeless, so opening it does not block the test, and the panel's
        // constructor adds the panel to it.
        ctx = new DialogContext(view, false);
        panel = new PrintTitlesDialog(view, ctx, sheet.getPageSettings(), book);
    }

    private CVTextButton field(int index) {
        return (CVTextButton) panel.getComponent(index);
    }

    private void ok() {
        ((JButton) ctx.getControl("IDOK")).doClick();
    }

    private String text(byte[] formula) {
        // A null formula stays null, so an unset formula can be checked with assertNull.
        return formula == null ? null : book.getFormulaHandler().getFormatter().format(formula, 1);
    }

    @Test
    public void printAreaIsSetAndCleared() {
        open();
        // Two areas are kept as typed, and sheet 0 gets no print area. Reopening shows the text
        // again, and emptying the field clears the print area.
        field(PRINT_AREA).setRangeText("=$A$1:$C$5,E2");
        ok();
        assertEquals("=$A$1:$C$5,E2", text(sheet.getPrintAreaFormula()));
        assertNull(book.getSheet(0).getPrintAreaFormula());

        open();
        assertEquals("=$A$1:$C$5,E2", field(PRINT_AREA).getRangeText());
        field(PRINT_AREA).setRangeText("");
        ok();
        assertNull(sheet.getPrintAreaFormula());
    }

    @Test
    public void printTitlesGoToThePageSettingsAndThePrintTitlesName() {
        open();
        // Row and column titles are stored apart in the page settings and also joined into the
        // sheet's Print_Titles name, and =A:B comes back as =$A:$B. Clearing the rows leaves the
        // columns alone, and the name then holds only them.
        field(ROWS).setRangeText("=$1:$2");
        field(COLUMNS).setRangeText("=A:B");
        ok();
        PageSettings settings = sheet.getPageSettings();
        assertEquals("=$1:$2", text(settings.getRowTitlesFormula()));
        assertEquals("=$A:$B", text(settings.getColumnTitlesFormula()));
        assertEquals("=$1:$2,$A:$B",
                text(book.getNameManager().getName("Print_Titles", 1).getFormula()));
        assertNull(book.getSheet(0).getPageSettings().getRowTitlesName());

        open();
        assertEquals("=$A:$B", field(COLUMNS).getRangeText());
        field(ROWS).setRangeText("");
        ok();
        assertNull(settings.getRowTitlesName());
        assertEquals("=$A:$B", text(settings.getColumnTitlesFormula()));
        assertEquals("=$A:$B", text(book.getNameManager().getName("Print_Titles", 1).getFormula()));
    }

    /**
     * Child 0 of a CVTextButton is its button, so clicking it opens a range selection dialog, and
     * the first one found showing is returned.
     */
    private RangeSelectionDialog pick(int index) {
        ((JButton) field(index).getComponent(0)).doClick();
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && window instanceof RangeSelectionDialog) {
                return (RangeSelectionDialog) window;
            }
        }
        throw new AssertionError("no range selection dialog");
    }

    @Test
    public void rangesArePickedOnTheSheet() {
        open();
        CalcSheetView sheetView = view.getBookView().getSheetView(1);
        // Each row holds the field index and then two selection corners, row and column, counted
        // from zero. Rows 1 to 2 across columns A to E give =$2:$3 for the rows field; rows 3 to 0
        // across columns B to C give =$B:$C for the columns field. While the picker is open the
        // sheet tabs must be disabled. Its button at child 1 closes it, copies the text into the
        // field, enables the tabs again and leaves the page setup dialog showing.
        int[][] picks = {{ROWS, 1, 0, 2, 4}, {COLUMNS, 3, 1, 0, 2}};
        String[] picked = {"=$2:$3", "=$B:$C"};
        for (int i = 0; i < picks.length; i++) {
            RangeSelectionDialog dialog = pick(picks[i][0]);
            assertFalse(view.getBookView().getSheetTabs().isEnabled());
            sheetView.changeSelection(picks[i][1], picks[i][2], false, false);
            sheetView.changeSelection(picks[i][3], picks[i][4], false, true);
            assertEquals(picked[i], dialog.getRangeText());
            ((JButton) dialog.getContentPane().getComponent(1)).doClick();
            assertEquals(picked[i], field(picks[i][0]).getRangeText());
            assertTrue(view.getBookView().getSheetTabs().isEnabled());
            assertTrue(ctx.isVisible());
        }
        // A selection made after the picker has closed must no longer change the field.
        sheetView.changeSelection(4, 4, false, false);
        assertEquals("=$B:$C", field(COLUMNS).getRangeText());
        field(PRINT_AREA).setRangeText("=A1:B2,D4");
        ok();
        assertEquals("=$2:$3", text(sheet.getPageSettings().getRowTitlesFormula()));
        assertEquals("=A1:B2,D4", text(sheet.getPrintAreaFormula()));
    }

    @Test
    public void invalidFieldsAreSelectedAndNothingIsApplied() {
        // Each case holds the print area text, the rows text and the expected message id. The
        // cases are an unparsable formula, a reference to Sheet9, and row titles in two separate
        // pieces.
        String[][] cases = {{"=nonsense", "", "ID_MSG_NAME_HAS_INVALID_FORMULA"},
            {"=Sheet9!A1", "", "ID_MSG_NAME_HAS_INVALID_FORMULA"},
            {"", "=$1:$1,$3:$3", "ID_MSG_PRINT_TITLES_MUST_BE_CONTIGUOUS"}};
        for (String[] fields : cases) {
            open();
            field(PRINT_AREA).setRangeText(fields[0]);
            field(ROWS).setRangeText(fields[1]);
            ok();
            assertEquals(fields[0], MessageBoxes.text(fields[2]), MessageBoxes.take());
            // Child 1 of a CVTextButton is its field. The faulty field is the rows field when the
            // print area is empty, otherwise the print area field, and all of its text must be
            // selected.
            JTextField bad = (JTextField) field(fields[0].isEmpty() ? ROWS : PRINT_AREA).getComponent(1);
            assertEquals(bad.getText(), bad.getSelectedText());
            assertNull(sheet.getPrintAreaFormula());
            assertNull(sheet.getPageSettings().getRowTitlesName());
            ctx.dispose();
        }
    }

    @Test
    public void previewModeLeavesThePrintAreaAlone() {
        // In preview mode the print area field opens disabled, so emptying it and pressing OK
        // keeps the A1:B2 area and shows no message.
        sheet.setPrintArea(new CVRangeList(SheetReference.of(sheet), new CVRange(0, 0, 1, 1)));
        view.setPreviewMode(true);
        open();
        assertFalse(field(PRINT_AREA).isEnabled());
        field(PRINT_AREA).setRangeText("");
        ok();
        assertEquals("=A1:B2", text(sheet.getPrintAreaFormula()));
        assertEquals(Collections.emptyList(), MessageBoxes.take());
    }
}
