/*
 * Builds a three-sheet book, shows it in a frame with File and Edit menus, and puts a text
 * orientation dial, its angle label and a protection list in a box to the east of the sheets. One
 * instance serves as the action listener of every menu item and as the property-change listener of
 * the dial. Menu commands are told apart by the item's text and go to the active undo manager, the
 * shared clipboard state, the insert/delete and page setup dialogs, the sheets' group flags or the
 * view's preview mode.
 */
package com.tf.calc;

import com.tf.calc.doc.CalcAutoFilter;
import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.dlg.ClipboardState;
import com.tf.calc.view.dlg.DegreeOrientationControl;
import com.tf.calc.view.dlg.InsertDeleteDialog;
import com.tf.calc.view.dlg.PrintTitlesDialog;
import com.tf.calc.view.dlg.ProtectionList;
import com.tf.calc.view.edit.PasteSource;
import com.tf.cvcalc.base.format.FontFactory;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.DocConstants;
import com.tf.cvcalc.view.dlg.SheetSetupPanel.DialogContext;
import com.tf.cvcalc.view.edit.ClipEdit;
import com.tf.cvcalc.view.edit.CopyClipEdit;
import com.tf.cvcalc.view.edit.EditConstants;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Example program: a book of three sheets in a CalcView, menu items that open the dialogs, and
 * the text orientation dial and the protection list beside the sheets.
 */
public class CalcExample implements ActionListener, PropertyChangeListener {

    /**
     * The view every menu command works on; its book supplies the active sheet.
     */
    private final CalcView view;
    /**
     * Rewritten by propertyChange each time the dial reports a new value.
     */
    private final JLabel angleLabel = new JLabel("Angle: 0");
    /**
     * Its checked state is copied to every sheet's group flag when it is clicked.
     */
    private final JCheckBoxMenuItem groupItem = new JCheckBoxMenuItem("Group Sheets");
    private final JCheckBoxMenuItem previewItem = new JCheckBoxMenuItem("Preview Mode");

    private CalcExample(CalcView view) {
        this.view = view;
    }

    public static void main(String[] args) {
        // The frame is built on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                open();
            }
        });
    }

    private static void open() {
        CalcBook book = new CalcBook(3);
        Object[][] table = {{"Fruit", "Boxes", "Price"}, {"Apples", 12, 2.5}, {"Pears", 7, 3.1},
            {"Plums", 20, 1.8}, {"Cherries", 4, 6.0}};
        for (int s = 0; s < book.getSheetCount(); s++) {
            for (int row = 0; row < table.length; row++) {
                for (int column = 0; column < table[row].length; column++) {
                    // Each sheet gets the same table moved down and right by its index. On sheet
                    // 2, "Fruit" lands at row 2, column 2, and "Cherries" (table row 4) lands at
                    // row 6, column 2.
                    book.getSheet(s).setValue(row + s, column + s, table[row][column]);
                }
            }
        }
        ((CalcSheet) book.getSheet(1)).setAutoFilter(new CalcAutoFilter(new CVRange(1, 1, 5, 3)));
        // Puts a value in the last column that DocConstants allows.
        book.getSheet(2).setValue(2, DocConstants.MAX_COLUMNS - 1, "Last column");
        // Making the CalcView also makes it the static active view that the row and column actions
        // read.
        CalcExample example = new CalcExample(new CalcView(book));

        DegreeOrientationControl dial = new DegreeOrientationControl();
        dial.setFontFactory(new FontFactory(UIManager.getFont("Label.font")));
        dial.setLabel("Text");
        dial.setAngleSilently(0);
        // The listener is added after the starting angle is set, so only later changes reach
        // propertyChange.
        dial.getChangeSupport().addPropertyChangeListener(example);
        ProtectionList list = new ProtectionList();
        list.setListData(new String[] {"Locked", "Hidden", "Select locked cells", "Format cells"});
        Box side = Box.createVerticalBox();
        side.add(dial);
        side.add(example.angleLabel);
        side.add(new JScrollPane(list));

        JFrame frame = new JFrame("Calc dialogs");
        frame.setJMenuBar(example.createMenus());
        frame.add(example.view);
        // The view was added without a constraint, so it takes the centre of the content pane's
        // BorderLayout and the side box sits beside it.
        frame.add(side, BorderLayout.EAST);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(900, 600);
        frame.setVisible(true);
    }

    /**
     * No item sets an action command, so Swing reports each item's text. The labels here must
     * match the strings tested in actionPerformed exactly.
     */
    private JMenuBar createMenus() {
        JMenu file = new JMenu("File");
        add(file, new JMenuItem("Page Setup..."));
        add(file, previewItem);
        JMenu edit = new JMenu("Edit");
        add(edit, new JMenuItem("Undo"));
        add(edit, new JMenuItem("Redo"));
        add(edit, new JMenuItem("Copy"));
        add(edit, new JMenuItem("Insert Cells..."));
        add(edit, new JMenuItem("Delete Cells..."));
        add(edit, new JMenuItem("Insert Copied Cells..."));
        add(edit, groupItem);
        JMenuBar bar = new JMenuBar();
        bar.add(file);
        bar.add(edit);
        return bar;
    }

    /**
     * Every item reports to this instance, including the two check box items.
     */
    private void add(JMenu menu, JMenuItem item) {
        item.addActionListener(this);
        menu.add(item);
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        CalcBook book = view.getBook();
        CVSheet sheet = book.getActiveSheet();
        // Undo and Redo run only when the manager says they can, since UndoManager throws when
        // there is nothing to undo or redo.
        if (command.equals("Undo") && view.getActiveUndoManager().canUndo()) {
            view.getActiveUndoManager().undo();
        } else if (command.equals("Redo") && view.getActiveUndoManager().canRedo()) {
            view.getActiveUndoManager().redo();
        } else if (command.equals("Copy")) {
            // Only the first range of the active sheet's selection is copied, even when the
            // selection holds several.
            ClipboardState.setCurrentEdit(new CopyClipEdit(sheet, sheet.getSelection().getRange(0)));
        } else if (command.equals("Insert Cells...")) {
            show(new InsertDeleteDialog(view, true, InsertDeleteDialog.MODE_INSERT));
        } else if (command.equals("Delete Cells...")) {
            show(new InsertDeleteDialog(view, true, InsertDeleteDialog.MODE_DELETE));
        } else if (command.equals("Insert Copied Cells...")) {
            // With no earlier Copy there is no clip edit, and the command does nothing.
            ClipEdit clip = ClipboardState.getCurrentEdit();
            if (clip != null) {
                show(new InsertDeleteDialog(view, true, InsertDeleteDialog.MODE_PASTE,
                        new PasteSource(clip, EditConstants.PASTE_CELLS)));
            }
        } else if (command.equals("Page Setup...")) {
            // The print titles dialog is built into the context, and the context is the dialog
            // that gets shown. It edits the active sheet's page settings.
            DialogContext ctx = new DialogContext(view, true);
            new PrintTitlesDialog(view, ctx, sheet.getPageSettings(), book);
            show(ctx);
        } else if (command.equals("Group Sheets")) {
            // A check sets the flag on all three sheets, so the book enters group mode, which
            // needs more than one flagged sheet. Unchecking clears them all.
            for (int i = 0; i < book.getSheetCount(); i++) {
                ((CalcSheet) book.getSheet(i)).setGroupSelected(groupItem.isSelected());
            }
        } else if (command.equals("Preview Mode")) {
            view.setPreviewMode(previewItem.isSelected());
        }
    }

    /**
     * Packs the dialog to its preferred size and centres it on the view before showing it.
     */
    private void show(JDialog dialog) {
        dialog.pack();
        dialog.setLocationRelativeTo(view);
        dialog.setVisible(true);
    }

    /**
     * Takes the new value of any property the dial fires, whatever the property's name.
     */
    public void propertyChange(PropertyChangeEvent event) {
        angleLabel.setText("Angle: " + event.getNewValue());
    }
}
