/*
 * Runs the sheet-setup page for the print area and for the rows and columns repeated on every
 * printed page. The three text buttons are first filled from the sheet's stored formulas. Clicking
 * one hides the owner dialog and opens a RangeSelectionDialog, which follows the view's selection
 * through propertyChange until it reports back. validateButtons checks all three texts before
 * applySettings applies them. The order is: print area, then row titles, then column titles, then
 * the combined Print_Titles name.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.util.ViewUtil;
import com.tf.common.util.ResourceLoader;
import com.tf.cvcalc.base.CVPropertyChangeListener;
import com.tf.cvcalc.base.formula.FormulaError;
import com.tf.cvcalc.doc.CVArea;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVName;
import com.tf.cvcalc.doc.CVNameManager;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRangeList;
import com.tf.cvcalc.doc.CVSelection;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.PageSettings;
import com.tf.cvcalc.doc.ReferenceParser;
import com.tf.cvcalc.doc.SheetReference;
import com.tf.cvcalc.doc.formula.FormulaHandler;
import com.tf.cvcalc.doc.formula.FormulaParser;
import com.tf.cvcalc.view.ButtonEvent;
import com.tf.cvcalc.view.ButtonEventListener;
import com.tf.cvcalc.view.CVTextButton;
import com.tf.cvcalc.view.CVView;
import com.tf.cvcalc.view.ViewProperties;
import com.tf.cvcalc.view.dlg.SheetSetupPanel;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class PrintTitlesDialog extends SheetSetupPanel
        implements ButtonEventListener, CVPropertyChangeListener, FocusListener {

    /**
     * Created each time a text button is clicked. propertyChange only writes to it while this
     * panel is registered as a view listener.
     */
    private RangeSelectionDialog selectionDialog = null;
    /**
     * Fixed order of print area, rows, then columns. validateButtons checks the buttons in this
     * order and stops at the first failure.
     */
    private CVTextButton[] titleButtons = new CVTextButton[3];
    /**
     * The button whose range is being picked. handleButtonEvent copies the picked text back into
     * it when the selection dialog reports.
     */
    private transient CVTextButton activeButton = null;


    /**
     * Fills the three buttons from the active sheet's stored formulas, formatted against that
     * sheet's index.
     */
    public PrintTitlesDialog(CalcView view,
            DialogContext ctx, PageSettings settings, CalcBook book) {
        super(view, ctx, settings, book);
        initControls();


        // Set up the title button caption...
        CVSheet sheet = book.getActiveSheet();
        byte[] bytesPrintArea = sheet.getPrintAreaFormula();
        if (bytesPrintArea != null) {

            // The print area text is set only when its formula evaluates to a non-empty range
            // list. Otherwise the button keeps the text it already had.
            Object objRef = book.getFormulaHandler().getEvaluator().evaluate(bytesPrintArea);

            if (objRef instanceof CVRangeList) {
                CVRangeList ref = (CVRangeList) objRef;
                if (ref.size() > 0) {
                    String sArea = book.getFormulaHandler().getFormatter().format(bytesPrintArea, sheet.getIndex());
                    printAreaButton.setRangeText(sArea);
                }
            }
        }

        // Missing row or column title formulas give an empty text. An empty text later means no
        // titles when the settings are validated and applied.
        byte[] bytesRowTitles = sheet.getPageSettings().getRowTitlesFormula();
        if (bytesRowTitles != null) {
            String sRows = book.getFormulaHandler().getFormatter().format(bytesRowTitles, sheet.getIndex());
            rowsButton.setRangeText(sRows);
        } else {
            rowsButton.setRangeText("");
        }

        byte[] bytesColTitles = sheet.getPageSettings().getColumnTitlesFormula();
        if (bytesColTitles != null) {
            String sCols = book.getFormulaHandler().getFormatter().format(bytesColTitles, sheet.getIndex());
            columnsButton.setRangeText(sCols);
        } else {
            columnsButton.setRangeText("");
        }
    }

    /**
     * Makes the print area and title controls visible and disables editing in preview mode. It
     * also listens to each button's inner text field.
     */
    private void initControls() {
        titleButtons[0] = printAreaButton;
        titleButtons[1] = rowsButton;
        titleButtons[2] = columnsButton;

        columnsLabel.setVisible(true);
        columnsButton.setVisible(true);
        rowsLabel.setVisible(true);
        rowsButton.setVisible(true);
        printTitlesLabel.setVisible(true);
        printTitlesSeparator.setVisible(true);
        printAreaGroupLabel.setVisible(true);
        printAreaSeparator.setVisible(true);
        printAreaLabel.setVisible(true);
        printAreaButton.setVisible(true);

        printAreaLabel.setEnabled(!getOwnerDialog().getView().isPreviewMode());

        for (int i = 0; i < titleButtons.length; i++) {
            titleButtons[i].addButtonListener(this);
            // A button stays enabled only if it already was and the view is not in preview.
            // Component index 1 is taken to be the button's text field.
            titleButtons[i].setEnabled(titleButtons[i].isEnabled() && !getOwnerDialog().getView().isPreviewMode());
            ((JTextField) titleButtons[i].getComponent(1)).addFocusListener(this);
        }

        rowsLabel.setEnabled(!getOwnerDialog().getView().isPreviewMode());
        columnsLabel.setEnabled(!getOwnerDialog().getView().isPreviewMode());
    }

    /* 
     * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    public void focusGained(FocusEvent e) {
    }

    /* 
     * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    public void focusLost(FocusEvent e) {
    }

    /**
     * One method handles two events. A click on a text button starts a range pick, and an event
     * from the selection dialog ends it and restores the owner dialog.
     */
    public void handleButtonEvent(ButtonEvent event) {

        Object objSrc = event.getSource();
        CVView view = getOwnerDialog().getView();
        CalcView calcView = (CalcView) view;

        if (objSrc instanceof CVTextButton) {
            // Remembered so the closing branch knows which button receives the picked text.
            activeButton = (CVTextButton) objSrc;

            activeButton.requestFocus();
            // The owner dialog is hidden while the user selects on the sheet. This panel then
            // listens to the view so selection changes reach propertyChange.
            getOwnerDialog().setVisible(false);

            // Listen for selection changes in the view...
            view.addListener(this);

            String sTitle = "";
            ResourceLoader bundle = ResourceLoader.getBundle("com.tf.cvcalc.doc.resources.CVCalcDialogResource",
                    com.tf.common.i18n.LocaleUtil.getLocale(), getClass().getClassLoader());
            if (objSrc == printAreaButton) {
                sTitle = bundle.getString("IDS_PAGESETUP_PRINTAREA");
            } else if (objSrc == rowsButton) {
                sTitle = bundle.getString("IDS_PAGESETUP_ROWS_TO_REPEAT");
            } else if (objSrc == columnsButton) {
                sTitle = bundle.getString("IDS_PAGESETUP_COLUMNS_TO_REPEAT");
            }
            selectionDialog = new RangeSelectionDialog(calcView, false, sTitle,
                    463, getOwnerDialog());
            selectionDialog.addButtonListener(this);
            selectionDialog.open();
            selectionDialog.setRangeText(activeButton.getRangeText());
            // The sheet tabs stay disabled until the closing branch below turns them on again.
            view.getBookView().getSheetTabs().setEnabled(false);

            // Rows use selection mode 1 and columns mode 2. The print area keeps whatever mode is
            // current.
            if (objSrc == rowsButton) {
                setEditMode(1);
            } else if (objSrc == columnsButton) {
                setEditMode(2);
            }

        } else if (objSrc == selectionDialog) {
            // Undoes every step of the opening branch: normal selection mode, listener removed,
            // range selection cleared, owner dialog shown and tabs enabled.
            setEditMode(0);
            view.removeListener(this);
            activeButton.setRangeText(selectionDialog.getRangeText());

            calcView.getBookView().setRangeSelection(null);
            selectionDialog.setVisible(false);
            selectionDialog.dispose();
            getOwnerDialog().setVisible(true);
            view.getBookView().getSheetTabs().setEnabled(true);
        }
    }


    /**
     * Passes the mode straight to the selection handler: 0 is normal, 1 is rows and 2 is columns,
     * as used above.
     */
    private void setEditMode(int mode) {
        // Forwards the mode to the book view's selection handler unchanged.
        CVView view = getOwnerDialog().getView();
        view.getBookView().getSelectionHandler().setSelectionMode(mode);
    }

    /**
     * An empty text is valid and means "none". Otherwise the text must parse and evaluate on the
     * active sheet to a value that is neither null nor a FormulaError.
     */
    private boolean validateButton(CVTextButton btn) {
        boolean bRet = false;
        String sRange = btn.getRangeText();

        if (!sRange.equals("")) {
            CalcBook wrkBook = (CalcBook) getOwnerDialog().getView().getBook();
            try {
                FormulaHandler formulaSystem = wrkBook.getFormulaHandler();
                FormulaParser parser = formulaSystem.getParser();
                byte[] abyRanges = parser.parse(sRange, wrkBook.getActiveSheetIndex(), true);
                Object objRef = formulaSystem.getEvaluator()
                        .evaluate(abyRanges, wrkBook.getActiveSheetIndex());

                bRet = objRef != null && !(objRef instanceof FormulaError);

                if (!bRet) {
                    ViewUtil.showMessage("ID_MSG_NAME_HAS_INVALID_FORMULA",
                            JOptionPane.ERROR_MESSAGE);
                } else {
                    // If it is Columns or Rows to repeat at JTextField, must validate
                    // the value of JTextField.
                    if (btn != printAreaButton) {
                        // Only the rows and columns texts must be a single range. The print area
                        // may list several.
                        checkSingleRange(sRange);
                    }
                }
            } catch (com.tf.calc.view.exception.CalcViewException e) {
                // Reached through checkSingleRange, so a comma in a title range gives the
                // contiguity warning, not the invalid-formula one.
                bRet = false;
                ViewUtil.showMessage("ID_MSG_PRINT_TITLES_MUST_BE_CONTIGUOUS",
                        JOptionPane.WARNING_MESSAGE);
            } catch (Exception e) {
                // Any other failure while parsing or evaluating is reported as an invalid formula.
                bRet = false;
                ViewUtil.showMessage("ID_MSG_NAME_HAS_INVALID_FORMULA",
                        JOptionPane.ERROR_MESSAGE);

            }
        } else {
            bRet = true;
        }
        return bRet;
    }

    /**
     * Example: "$1:$2,$5:$5" has a comma after its first character and throws. "$1:$2" passes.
     */
    private void checkSingleRange(String range) throws com.tf.calc.view.exception.CalcViewException {
        // If a entered rows to repeat range is not contiguous.
        if (!range.equals("") && range.indexOf(",") > 0) {
            throw new com.tf.calc.view.exception.CalcViewException();
        }
    }

    /* 
     * @see com.tf.cvcalc.view.dlg.SheetSetupPanel#validateButtons()
     */
    protected boolean validateButtons() {
        // Returns false at the first invalid button, after selecting its text and focusing it so
        // the user can correct it.
        boolean bValid = true;

        for (int i = 0; i < titleButtons.length; i++) {
            // The assignment inside the test keeps the last result. The loop therefore ends with
            // true only if all three buttons passed.
            if (!(bValid = validateButton(titleButtons[i]))) {
                ((JTextComponent) titleButtons[i].getComponent(1)).selectAll();
                titleButtons[i].requestFocus();
                break;
            }
        }
        return bValid;
    }

    /* 
     * @see com.tf.cvcalc.view.dlg.SheetSetupPanel#applySettings()
     */
    @Override
    protected void applySettings() {

        // The superclass settings are applied before this page's own.
        super.applySettings();
        // Get the settings!
        CVView view = getOwnerDialog().getView();
        CalcSheetView sheetView = view.getBookView().getActiveSheetView();
        CalcSheet sheet = sheetView.getSheet();
        CalcBook book = (CalcBook) sheet.getBook();

        // These things will need to be done in order... 
        applyPrintArea(sheetView, sheet, book);
        PageSettings settings = sheet.getPageSettings();
        applyRowTitles(book, sheet, settings);
        // Column titles come after row titles. storePrintTitles below then evaluates both texts
        // again to build the combined name.
        applyColumnTitles(book, sheet, settings);

        // Have to store the print titles in the document...
        storePrintTitles(sheet, book);
    }

    /**
     * Evaluates a range of text and returns its first range.
     * 
     * @param book the book, the range is from
     * @param nSheet the sheet, the range is from (or can be)
     * @param s the range as a string
     * @return the first range or null if it is not a range.
     */
    private CVRange evaluateRange(CalcBook book, int nSheet, String s) {
        // Returns only the first range of the parsed text, or null on an empty list or any
        // exception. Example: "$1:$3,$A:$B" gives $1:$3.
        FormulaParser parser = book.getFormulaHandler().getParser();
        try {
            byte[] ref = parser.parse(s, nSheet, true);
            CVRangeList obj = book.getFormulaHandler().toRangeList(ref, nSheet);
            return obj != null && obj.size() > 0 ? obj.getRange(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Puts column/row titles in the document for later use.
     * 
     * @param sheet the sheet
     * @param book the book
     */
    private void storePrintTitles(CalcSheet sheet, CalcBook book) {

        // Both texts are evaluated on the sheet's own index. An empty or unparsable text yields
        // null and is left out of the list.
        CVRange rows = evaluateRange(book, sheet.getIndex(), rowsButton.getRangeText());
        CVRange cols = evaluateRange(book, sheet.getIndex(), columnsButton.getRangeText());

        CVRangeList objs = null;

        // The list is created only if at least one title range exists. With no titles, no
        // Print_Titles name is defined here.
        if (rows != null || cols != null) {
            objs = new CVRangeList();
        }

        if (objs != null) {
            if (rows != null) {
                objs.addRange(rows);
            }
            if (cols != null) {
                objs.addRange(cols);
            }

            // Rows are added before columns, so the sheet-scoped Print_Titles name lists them in
            // that order.
            book.getNameManager().defineName(
                    "Print_Titles", sheet.getIndex(), objs);
        }
    }

    /**
     * Set column title(s).
     * 
     * @param book the book
     * @param sheet the sheet
     * @param settings the page settings
     */
    private void applyColumnTitles(CVBook book, CVSheet sheet,
            PageSettings settings) {
        // Names are managed through calcBook's name manager. An empty text removes the previous
        // column-titles name and clears the setting.
        String sRange = columnsButton.getRangeText();
        CVNameManager nameManager = calcBook.getNameManager();

        if (sRange.length() == 0) {
            CVName oldName = settings.getColumnTitlesName();
            if (oldName != null) {
                nameManager.removeName(oldName);
            }

            settings.setColumnTitlesName(null);
        } else {
            try {
                // The previous name is removed before the new one is created, so the setting is
                // replaced and not added to. Failures are only printed.
                CVName oldName = settings.getColumnTitlesName();
                if (oldName != null) {
                    nameManager.removeName(oldName);
                }

                // The new name is called Print_Titles, scoped to this sheet, and holds the parsed
                // column range.
                CVName titlesName = nameManager.addName(
                        nameManager.createName("Print_Titles", calcBook.getFormulaHandler().getParser().parse(
                        sRange, sheet.getIndex(), true), sheet.getIndex(), (short) 0, false));

                settings.setColumnTitlesName(titlesName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Set row title(s).
     * 
     * @param book the book
     * @param sheet the sheet
     * @param settings the page settings
     */
    private void applyRowTitles(CVBook book, CVSheet sheet,
            PageSettings settings) {
        // Same steps as applyColumnTitles, applied to the rows text and the row-titles setting.
        String sRange = rowsButton.getRangeText();
        CVNameManager nameManager = calcBook.getNameManager();

        if (sRange.length() == 0) {
            CVName oldName = settings.getRowTitlesName();
            if (oldName != null) {
                nameManager.removeName(oldName);
            }

            settings.setRowTitlesName(null);
        } else {
            try {
                CVName oldName = settings.getRowTitlesName();
                if (oldName != null) {
                    nameManager.removeName(oldName);
                }

                CVName titlesName = nameManager.addName(
                        nameManager.createName("Print_Titles", calcBook.getFormulaHandler().getParser().parse(
                        sRange, sheet.getIndex(), true), sheet.getIndex(), (short) 0, false));

                settings.setRowTitlesName(titlesName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Apply the print area based on the selected items.
     *
     */
    private void applyPrintArea(CalcSheetView sheetView, CalcSheet sheet,
            CVBook book) {
        // Nothing changes while the button is disabled, as in preview mode. An empty text clears
        // the print area.
        if (printAreaButton.isEnabled()) {
            if (printAreaButton.getRangeText().equals("")) {
                // If it's empty, reset the print area
                sheetView.clearPrintArea();
            } else {
                CalcSheet s = (CalcSheet) book.getActiveSheet();
                CVArea area;
                int nSheet = s.getIndex();
                CVRangeList ref = null;
                // The leading "=" is dropped from the prefixed formula. For example, on sheet
                // "Sheet1", "=A1:B2,Sheet2!C3" becomes "Sheet1!A1:B2,Sheet2!C3", which splits into
                // two tokens.
                String asRef =
                        buildPrintAreaFormula(nSheet).substring(1);
                StringTokenizer tokens = new StringTokenizer(asRef, ",");
                while (tokens.hasMoreTokens()) {
                    area = new CVArea();
                    ReferenceParser.parseReference(book, area, 0, 0,
                            tokens.nextToken(), false);
                    // The first area creates the list tied to the active sheet, and each later
                    // area is appended to it. If there are no tokens, ref stays null and null is
                    // stored.
                    if (ref == null) {
                        ref = new CVRangeList(SheetReference.of(s), area);
                    } else {
                        ref.addRange(area);
                    }
                }

                s.setPrintArea(ref);
            }
        }
    }

    /**
     * Build sheet reference.
     *
     * @param nIndex Sheet index
     */
    private String sheetPrefix(int nIndex) {
        StringBuffer sprefix = new StringBuffer();
        // The sheet's own name, so a renamed sheet is named as it now is: "Sheet1!" for index 0
        // of a new book.
        sprefix.append(getOwnerDialog().getView().getBook().getSheet(nIndex).getName()).append("!");
        return sprefix.toString();
    }

    /**
     * Build print area formula.
     *
     * @param nIndex Sheet index
     */
    private String buildPrintAreaFormula(int nIndex) {
        // The first character of the button text is skipped before splitting on commas, so the
        // text is taken to begin with "=".
        StringTokenizer tokens = new StringTokenizer(printAreaButton.getRangeText().substring(1), ",");
        StringBuffer sb = new StringBuffer();
        String sRef = null;
        String sRes = "";

        boolean bRefs = false;
        while (tokens.hasMoreElements()) {
            sRef = (String) tokens.nextElement();

            // If there isn't a '!' in the ref, add the prefix
            if (sRef.indexOf('!') > -1) {
                sRes = sRef;
            } else {
                sRes = sheetPrefix(nIndex) + sRef;
            }

            // A comma is written before every token except the first, so the output has no leading
            // or trailing comma.
            if (bRefs) {
                sb.append(",");
            }

            sb.append(sRes);
            if (!bRefs) {
                bRefs = true;
            }
        }

        // The "=" is put back, and applyPrintArea strips it off again.
        return "=" + sb.toString();
    }

    /**
     * Only selection property names, or "rowColIterSelection", are handled, and only once a
     * selection dialog has been created.
     */
    public void propertyChange(PropertyChangeEvent pce) {

        if ((ViewProperties.isSelectionProperty(pce.getPropertyName()) ||
                pce.getPropertyName() == "rowColIterSelection") && selectionDialog != null) {

            Object objNew = pce.getNewValue();
            if (objNew instanceof CVSelection) {

                CVSelection ranges = (CVSelection) objNew;
                if (ranges != null) {

                    // The selection is made absolute before encoding, so the text shows absolute
                    // references.
                    ranges.setAbsolute(true);
                    CVBook book = getOwnerDialog().getView().getBook();
                    byte[] abyValue = book.getFormulaHandler().getParser().encode(
                            ranges);
                    // The text is formatted against the selection's own sheet index, so a
                    // selection on another sheet keeps that sheet's reference.
                    String sFormula = book.getFormulaHandler().getFormatter().format(abyValue, ranges.getSheetIndex(book));
                    selectionDialog.setRangeText(sFormula);
                }
            }
        }
    }
}
