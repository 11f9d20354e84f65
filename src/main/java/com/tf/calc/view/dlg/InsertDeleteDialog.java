/*
 * Runs the Insert Cells and Delete dialog, which is also reused to insert pasted cells. The radio
 * buttons set the shared insertOption and deleteOption codes. applyAction then checks each
 * selected range against the sheet's auto filter and builds one undoable edit per affected sheet
 * through createEditCommand. That edit goes to the book view's undo support. When the book is in
 * group mode, the edits for all group-selected sheets are combined into one compound edit. The
 * layout file and control ids depend on the mode, so bindControls must run before initState and
 * initListeners use the four buttons.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.doc.CalcAutoFilter;
import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.action.DeleteColumnsAction;
import com.tf.calc.view.action.DeleteRowsAction;
import com.tf.calc.view.action.InsertColumnsAction;
import com.tf.calc.view.action.InsertRowsAction;
import com.tf.calc.view.edit.PasteSource;
import com.tf.calc.view.undo.CalcCompoundEdit;
import com.tf.calc.view.undo.CalcUndoableEdit;
import com.tf.common.util.ResourceLoader;
import com.tf.cvcalc.base.CVPropertyChangeEvent;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVSelection;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.DocConstants;
import com.tf.cvcalc.view.dlg.LayoutDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

public class InsertDeleteDialog extends LayoutDialog
        implements ActionListener, DocConstants,
                com.tf.cvcalc.view.edit.EditConstants {

    /**
     * The horizontal button means shift right on insert and shift left on delete. The vertical
     * button means shift down on insert and shift up on delete.
     */
    private JRadioButton shiftHorizontalButton;
    private JRadioButton shiftVerticalButton;
    private JRadioButton entireRowButton;
    private JRadioButton entireColumnButton;
    private CalcView view;
    private ResourceLoader resources;
    /**
     * Option codes are 0 for horizontal shift, 1 for vertical shift, 2 for entire row and 3 for
     * entire column. Every assignment in this class sets both fields to the same value, so either
     * one tells the chosen button.
     */
    private int insertOption = 1;
    private int deleteOption = 1;

    /**
     * Stays null when the three-argument constructor is used. A non-null value makes
     * createEditCommand build a paste-aware command, and only the active sheet's command receives
     * it.
     */
    private PasteSource pasteSource;
    /**
     * Set by checkCellRange when a delete covers the whole auto filter.
     */
    private boolean autoFilterDeleted;
    /**
     * Mode values as returned by getMode(). They choose the layout, the controls, the title, and
     * which option switch createEditCommand uses.
     */
    public static int MODE_INSERT = 0;
    public static int MODE_DELETE = 1;
    public static int MODE_PASTE = 2;

    /**
     * Delegates to the three-argument constructor, which already runs initState. The paste source
     * is stored afterwards, which is safe because initState does not read it.
     */
    public InsertDeleteDialog(CalcView view, boolean modal,
            int mode, PasteSource pasteSource) {

        this(view, modal, mode);

        this.view = view;

        initState();

        this.pasteSource = pasteSource;
    }

    public InsertDeleteDialog(CalcView view, boolean modal,
            int mode) {

        super(view, modal, mode);
        this.view = view;

        initState();
    }

    /**
     * Only MODE_DELETE loads the delete layout. Insert and paste modes share the insert-cells
     * layout.
     */
    protected void loadDialogLayout() {
        if (getMode() == MODE_DELETE) {
            loadLayout(
                    "com/tf/calc/view/resources/DeleteDlg.ui",
                    "com.tf.calc.doc.resources.dlg.CalcDialogResource",
                    getClass().getClassLoader());
        } else {
            loadLayout(
                    "com/tf/calc/view/resources/InsertCellsDlg.ui",
                    "com.tf.calc.doc.resources.dlg.CalcDialogResource",
                    getClass().getClassLoader());
        }
    }

    /**
     * Binds the same four fields to mode-specific control ids, so the rest of the class can treat
     * insert and delete buttons alike.
     */
    protected void bindControls() {
        if (getMode() == MODE_DELETE) {
            shiftHorizontalButton = (JRadioButton) getControl("IDC_DELETE_SHIFTLEFT");
            shiftVerticalButton = (JRadioButton) getControl("IDC_DELETE_SHIFTUP");
            entireRowButton = (JRadioButton) getControl("IDC_DELETE_ENTIREROW");
            entireColumnButton = (JRadioButton) getControl("IDC_DELETE_ENTIRECOLUMN");
        } else {
            shiftHorizontalButton = (JRadioButton) getControl("IDC_INSERTCELLS_SHIFT_RIGHT");
            shiftVerticalButton = (JRadioButton) getControl("IDC_INSERTCELLS_SHIFT_DOWN");
            entireRowButton = (JRadioButton) getControl("IDC_INSERTCELLS_ROW");
            entireColumnButton = (JRadioButton) getControl("IDC_INSERTCELLS_COLUMN");
        }
    }

    /**
     * Each radio button reports to actionPerformed, which records the matching option code.
     */
    @Override
    protected void initListeners() {
        super.initListeners();

        shiftHorizontalButton.addActionListener(this);
        shiftVerticalButton.addActionListener(this);
        entireRowButton.addActionListener(this);
        entireColumnButton.addActionListener(this);

        addWindowListener(new WindowCloseListener(this));
    }

    /**
     * Checks every selected range against the sheet's auto filter range.
     * 
     * @param sheet the sheet
     * @param mode the dialog mode
     * @param ranges the selected ranges
     * @return false if any range may not be edited
     */
    private boolean checkSelection(CalcSheet sheet, int mode, CVSelection ranges) {
        // With no auto filter on the sheet, every selection passes unchanged. In paste mode
        // checkCellRange never rejects a range either, since it only tests insert and delete.
        boolean result = true;
        CalcAutoFilter af = (CalcAutoFilter) sheet.getAutoFilter();

        if (af != null) {
            CVRange afRange = af.getRange();
            // The flag is cleared before each check pass, so a delete that covered the filter in
            // an earlier call does not carry over.
            autoFilterDeleted = false;

            // Stops at the first range that fails. In that case the filter is not removed, even if
            // an earlier range would have deleted it.
            for (int i = 0; i < ranges.size(); i++) {
                result = checkCellRange(mode, afRange, ranges.getRange(i));
                if (result == false) {
                    break;
                }
            }
            // The filter is removed only once every range may be edited.
            if (result && autoFilterDeleted) {
                af.remove();
                sheet.setAutoFilter(null);
            }
        }
        return result;
    }

    /**
     * Checks a single selected range against the auto filter range.
     * 
     * @param mode the dialog mode
     * @param afRange the auto filter range
     * @param range the selected range
     * @return false if the range may not be edited
     */
    private boolean checkCellRange(int mode, CVRange afRange, CVRange range) {
        // Example: filter rows 3..10 with first column 2. An insert shifting right over rows 5..6
        // that includes column 2 is refused, because 5 > 3. The same insert over rows 3..4 is
        // allowed, since its first row is not below the filter's first row.
        if (mode == MODE_INSERT) {
            switch (insertOption) {
                case 0:
                    // Insert cells with 'Shift cells right'.
                    if (afRange.intersectsRows(range.getFirstRow(), range.getLastRow())) {
                        if (range.containsColumn(afRange.getFirstColumn())) {
                            if (range.getFirstRow() > afRange.getFirstRow()) {
                                return false;
                            }
                        }
                    }
                    break;

                // Example with filter rows 3..10: shifting down rows 5..6 is refused because the
                // range does not span all of rows 3..10. Shifting down rows 1..12 is allowed.
                case 1:
                    // Insert cells with 'Shift cells down'.
                    if (afRange.intersectsRows(range.getFirstRow(), range.getLastRow())) {
                        if (!range.containsRows(afRange.getFirstRow(), afRange.getLastRow())) {
                            return false;
                        }
                    }
                    break;

                default:
                    break;
            }
        } else if (mode == MODE_DELETE) {
            // This check comes before the delete option switch, so a range that covers the whole
            // filter is accepted even for the shift-left delete that would otherwise be refused.
            if (range.containsRows(afRange.getFirstRow(), afRange.getLastRow())) {
                // A delete covering every filter row and its first column removes the whole
                // filter, once checkSelection has passed the other ranges too.
                if (range.containsColumn(afRange.getFirstColumn())) {
                    // The whole auto filter is deleted.
                    autoFilterDeleted = true;
                    return true;
                }
            }

            // Shift up (option 1) and entire row or column deletes (options 2 and 3) are never
            // refused here. Only shift left over the filter's first column within its rows is
            // blocked.
            switch (deleteOption) {
                case 0:
                    // Delete with 'Shift cells left'.
                    if (afRange.intersectsRows(range.getFirstRow(), range.getLastRow())) {
                        if (range.containsColumn(afRange.getFirstColumn())) {
                            return false;
                        }
                    }
                    break;

                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Closes the dialog and checks the selection. It then builds and posts one undoable edit, or
     * one compound edit in group mode, and refreshes the view.
     */
    protected void applyAction() {
        // Close the dialog.
        dispose();

        CalcBookView bookView = view.getBookView();

        //
        // Create the edit command.
        //
        CalcSheet sheet = (CalcSheet) bookView.getActiveSheet();
        // Insert and delete take their ranges from ViewUtil.getSelectedRanges. Paste mode uses the
        // sheet's own selection object.
        int mode = getMode();
        CVSelection ranges;

        if (mode == MODE_INSERT || mode == MODE_DELETE) {
            ranges = com.tf.calc.view.util.ViewUtil.getSelectedRanges(sheet);
        } else {
            //mode == MODE_PASTE
            ranges = sheet.getSelection();
        }

        // A refused selection shows the auto filter warning and ends here, so no command is
        // created and nothing is posted.
        if (checkSelection(sheet, mode, ranges) == false) {
            setVisible(false);
            dispose();
            com.tf.calc.view.util.ViewUtil.showMessage("ID_MSG_CANNOT_EDIT_AUTOFILTER_RANGE",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        CalcBook wrkBook = bookView.getBook();
        CalcCompoundEdit compoundEdit = null;

        // The book's multiple-edit flag is saved here so it can be restored after the commands are
        // built.
        boolean stateBeforeInDialog = wrkBook.isMultipleEdit();

        if (wrkBook.isGroupMode()) {
            // Create and post a compound undoable edit.
            wrkBook.setMultipleEdit(true);

            // The compound edit is tied to the active sheet index so that undo can return to it.
            compoundEdit = new CalcCompoundEdit(bookView, wrkBook.getActiveSheetIndex());
            int sheetCount = wrkBook.getSheetCount();

            for (int i = 0; i < sheetCount; i++) {
                CalcSheet groupSheet = (CalcSheet) wrkBook.getSheet(i);

                // Only group-selected sheets get a command. The same ranges, taken from the active
                // sheet, are applied to each of them.
                if (groupSheet.isGroupSelected()) {
                    CalcUndoableEdit cmd = null;

                    // Only the active sheet gets the paste data.
                    if (groupSheet == sheet) {
                        cmd = createEditCommand(view, groupSheet, ranges, pasteSource);
                    } else {
                        cmd = createEditCommand(view, groupSheet, ranges, null);
                    }

                    if (cmd != null) {
                        compoundEdit.addEdit(cmd);
                    }
                }
            }

            // The compound edit is closed before it is posted. The multiple-edit flag is reset
            // first so later edits see the earlier state.
            compoundEdit.end();
            wrkBook.setMultipleEdit(stateBeforeInDialog);
            bookView.getUndoSupport().postEdit(compoundEdit);
        } else {
            // Create and post a simple undoable edit.
            CalcUndoableEdit command;

            // A single range with no paste source runs with multiple-edit off. Several ranges or a
            // paste run with it on, and the saved state is restored afterwards.
            if (ranges.size() <= 1 && pasteSource == null) {
                wrkBook.setMultipleEdit(false);
                command = createEditCommand(view, sheet, ranges, pasteSource);
            } else {
                wrkBook.setMultipleEdit(true);
                command = createEditCommand(view, sheet, ranges, pasteSource);
                wrkBook.setMultipleEdit(stateBeforeInDialog);
            }

            if (command != null) {
                bookView.getUndoSupport().postEdit(command);
            }
        }

        // Refresh the view.
        if (!bookView.getActiveSheet().needsRevalidate()) {
            // A plain repaint of the active sheet view is enough unless the sheet reports it needs
            // revalidation. In that case the whole book view is laid out and repainted.
            bookView.getActiveSheetView().repaint();
        } else {
            bookView.revalidate();
            bookView.repaint();
        }
    }

    /**
     * Create and return a new undoable edit based on the current options, or null
     * if it cannot be created.
     * 
     * @param view the parent
     * @param sheet the sheet to operate on
     * @param ranges the range to insert/delete
     * @param pasteSource the source data
     * @return the undoable edit
     */
    private CalcUndoableEdit createEditCommand(CalcView view, CalcSheet sheet,
            CVSelection ranges, PasteSource pasteSource) {
        // First step is to create a command
        com.tf.calc.view.edit.InsertDeleteCommand command = null;

        // The paste-aware constructor is used only when a paste source is given. Non-active group
        // sheets always get the plain one.
        if (pasteSource != null) {
            command = new com.tf.calc.view.edit.InsertDeleteCommand(view, sheet, pasteSource);
        } else {
            command = new com.tf.calc.view.edit.InsertDeleteCommand(view, sheet);
        }
        // insertOption equals deleteOption, so this guard covers entire-row and entire-column
        // requests in both insert and delete mode.
        CalcBookView bookView = view.getBookView();
        // The shared actions edit every group-selected sheet at once, so they run for the active
        // sheet only.
        if (insertOption >= 2 && sheet != bookView.getActiveSheet()) {
            return null;
        }
        try {
            if (getMode() == MODE_INSERT) {
                switch (insertOption) {
                    case 0:
                        command.insertShiftRight(ranges);
                        break;

                    case 1:
                        command.insertShiftDown(ranges);
                        break;

                    case 2:
                        // The shared actions receive a null event and act on the current view
                        // state themselves, not on the ranges passed in here.
                        InsertRowsAction.instance.actionPerformed(null);
                        break;
                    case 3:
                        InsertColumnsAction.instance.actionPerformed(null);
                        break;
                    default:
                        break;
                }
            } else if (getMode() == MODE_DELETE) {
                switch (deleteOption) {
                    case 0:
                        command.deleteShiftLeft(ranges);
                        break;

                    case 1:
                        command.deleteShiftUp(ranges);
                        break;

                    case 2:
                        DeleteRowsAction.instance.actionPerformed(null);
                        break;
                    case 3:
                        DeleteColumnsAction.instance.actionPerformed(null);
                        break;
                    default:
                        break;
                }
            } else if (getMode() == MODE_PASTE) {
                // Paste mode hides the row and column buttons, so only the shift-right and
                // shift-down inserts can be reached.
                switch (insertOption) {
                    case 0:
                        command.insertShiftRight(ranges);
                        break;

                    case 1:
                        command.insertShiftDown(ranges);
                        break;
                    default:
                        break;
                }
            }

            // The current clip edit is read before it may be cleared. The fromPaste test below
            // therefore still sees the edit that was in place during the command.
            com.tf.cvcalc.view.edit.ClipEdit currEdit = ClipboardState.getCurrentEdit();
            if (!command.isClipboardKept() && (currEdit != null)) {
                ClipboardState.setCurrentEdit(null);
            }

            // Notify the view of the insert/delete.
            CVPropertyChangeEvent propEvent =
                    new CVPropertyChangeEvent(this, "insertDelete", null, null);

            // The event is marked "fromPaste" only for a copy clip edit with a paste source of
            // type PASTE_CELLS. All other cases send it without a propagation id.
            if ((currEdit instanceof com.tf.cvcalc.view.edit.CopyClipEdit) && pasteSource != null && pasteSource.getType() == PASTE_CELLS) {
                propEvent.setPropagationId("fromPaste");
            }
            this.view.propertyChange(propEvent);

            // For options 2 and 3 the command itself did no work, so its undoable edit reflects
            // only what the command recorded.
            return command.getUndoableEdit();
        } catch (com.tf.calc.doc.exception.CalcDocException e) {
            // If the sheet view handles the error, the last undoable edit is undone. Otherwise the
            // dialog is disposed. Either way null is returned, and applyAction posts nothing for
            // this sheet.
            if (bookView.getActiveSheetView().handleEditException(e)) {

                this.view.getActiveUndoManager().undo();
            } else {
                this.dispose();
            }
        }
        return null;
    }

    protected void cancel() {
        this.dispose();
    }

    /**
     * Needs the four radio buttons to be bound already. It picks the default option from the cell
     * right of the active cell and groups the buttons.
     */
    private void initState() {
        resources =
                ResourceLoader.getBundle("com.tf.calc.doc.resources.dlg.CalcDialogResource",
                com.tf.common.i18n.LocaleUtil.getLocale(), view.getClass().getClassLoader());

        // Example: with B3 active and C3 empty, horizontal shift becomes the default. If C3 has
        // content, vertical shift is chosen instead.
        if (isActiveCellEmpty()) {
            shiftHorizontalButton.setSelected(true);
            insertOption = 0;
            deleteOption = 0;
            shiftHorizontalButton.requestFocus();
        } else {
            shiftVerticalButton.setSelected(true);
            insertOption = 1;
            deleteOption = 1;
            shiftVerticalButton.requestFocus();
        }

        // In paste mode only the two shift buttons are grouped, and the row and column buttons are
        // hidden. This keeps the options at 0 or 1.
        ButtonGroup group = new ButtonGroup();
        group.add(shiftHorizontalButton);
        group.add(shiftVerticalButton);
        if (getMode() == MODE_PASTE) {
            setTitle(resources.getString("IDS_INSERTPASTE_TITLE"));
            entireRowButton.setVisible(false);
            entireColumnButton.setVisible(false);
        } else {
            group.add(entireRowButton);
            group.add(entireColumnButton);
        }

    }

    // Checks the cell to the right of the active cell.
    private boolean isActiveCellEmpty() {
        // Reads the active sheet from the view's book, not from the book view used in applyAction.
        CVSheet sheet = view.getBook().getActiveSheet();
        CVSelection ranges = sheet.getSelection();

        if (!sheet.getCell(ranges.getActiveRow(),
                ranges.getActiveColumn() + 1).hasContent()) {
            return true;
        }

        return false;
    }

    /**
     * The superclass handles the event first. This method then maps the clicked radio button to
     * its option code.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);

        Object comp = event.getSource();
        if (comp == shiftHorizontalButton) {
            insertOption = 0;
            deleteOption = 0;
        } else if (comp == shiftVerticalButton) {
            insertOption = 1;
            deleteOption = 1;
        } else if (comp == entireRowButton) {
            insertOption = 2;
            deleteOption = 2;
        } else if (comp == entireColumnButton) {
            insertOption = 3;
            deleteOption = 3;
        }
    }

    /**
     * Package-level static accessors let other classes in this package reach the two shift buttons
     * of a dialog.
     */
    static JRadioButton getShiftVerticalButton(InsertDeleteDialog dialog) {
        return dialog.shiftVerticalButton;
    }

    static JRadioButton getShiftHorizontalButton(InsertDeleteDialog dialog) {
        return dialog.shiftHorizontalButton;
    }
}
