package com.tf.calc.view;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.CalcDocException;
import com.tf.calc.view.util.ViewUtil;
import com.tf.cvcalc.doc.CVAutoFilter;
import com.tf.cvcalc.doc.CVRange;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * A table over the cells of one sheet. Its selection goes to the selection handler, and the header
 * cells of the sheet's auto filter show a drop-down mark.
 */
public class CalcSheetView extends JTable {

    private final CalcSheet sheet;
    private final SelectionHandler selectionHandler;

    public CalcSheetView(final CalcSheet sheet, SelectionHandler selectionHandler) {
        super(new AbstractTableModel() {
            public int getRowCount() {
                return sheet.getRowCount();
            }

            public int getColumnCount() {
                return sheet.getColumnCount();
            }

            public Object getValueAt(int row, int column) {
                return sheet.getValue(row, column);
            }

            @Override
            public String getColumnName(int column) {
                return CVRange.columnName(column);
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return true;
            }

            @Override
            public void setValueAt(Object value, int row, int column) {
                sheet.setValue(row, column, value);
            }
        });
        this.sheet = sheet;
        this.selectionHandler = selectionHandler;
        setCellSelectionEnabled(true);
        setAutoResizeMode(AUTO_RESIZE_OFF);
        getTableHeader().setReorderingAllowed(false);
        fitSheet();
        changeSelection(0, 0, false, false);
    }

    public CalcSheet getSheet() {
        return sheet;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
        selectionChanged(e);
    }

    @Override
    public void columnSelectionChanged(ListSelectionEvent e) {
        super.columnSelectionChanged(e);
        selectionChanged(e);
    }

    private void selectionChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            selectionHandler.selectionChanged(this);
        }
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component cell = super.prepareRenderer(renderer, row, column);
        CVAutoFilter filter = sheet.getAutoFilter();
        if (filter != null && row == filter.getRange().getFirstRow()
                && filter.getRange().containsColumn(column) && cell instanceof JLabel) {
            ((JLabel) cell).setText(((JLabel) cell).getText() + " \u25BE");
        }
        return cell;
    }

    /**
     * Shows the rows and columns that the sheet has grown to, when it has.
     */
    void fitSheet() {
        if (sheet.needsRevalidate()) {
            sheet.fitToContent();
            ((AbstractTableModel) getModel()).fireTableStructureChanged();
        }
    }

    /**
     * Shows the error's message. Returns whether the last undoable edit must be undone, which is
     * never: a failed edit changes nothing and posts no edit.
     */
    public boolean handleEditException(CalcDocException e) {
        ViewUtil.showMessage(e.getMessage(), JOptionPane.ERROR_MESSAGE);
        return false;
    }

    public void clearPrintArea() {
        sheet.setPrintArea(null);
    }
}
