package com.tf.cvcalc.doc;

import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

/**
 * A sheet of cells, with its selection, print area and page settings. Its view shows a number of
 * rows and columns that grows to take in the content.
 */
public class CVSheet {

    private final CVBook book;
    private final String name;
    private final PageSettings pageSettings = new PageSettings();
    /**
     * The values of the cells that have one, keyed by (column, row).
     */
    private Map<Point, Object> cells = new HashMap<>();
    private CVSelection selection;
    protected byte[] printAreaFormula;
    private int rowCount = 50;
    private int columnCount = 26;

    public CVSheet(CVBook book, String name) {
        this.book = book;
        this.name = name;
        selection = new CVSelection(SheetReference.of(this), 0, 0, new CVRange(0, 0, 0, 0));
    }

    public CVBook getBook() {
        return book;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return book.getSheetIndex(name);
    }

    public Object getValue(int row, int column) {
        return cells.get(new Point(column, row));
    }

    /**
     * Sets a cell's value; null or empty text empties the cell.
     */
    public void setValue(int row, int column, Object value) {
        if (value == null || "".equals(value)) {
            cells.remove(new Point(column, row));
        } else {
            cells.put(new Point(column, row), value);
        }
    }

    public CVCell getCell(int row, int column) {
        return new CVCell(getValue(row, column));
    }

    /**
     * A copy of the cells' values, keyed by (column, row).
     */
    public Map<Point, Object> copyCells() {
        return new HashMap<>(cells);
    }

    public void setCells(Map<Point, Object> cells) {
        this.cells = new HashMap<>(cells);
    }

    public CVSelection getSelection() {
        return selection;
    }

    public void setSelection(CVSelection selection) {
        this.selection = selection;
    }

    public byte[] getPrintAreaFormula() {
        return printAreaFormula;
    }

    public PageSettings getPageSettings() {
        return pageSettings;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * True once a cell holds a value past the rows or columns that the view shows.
     */
    public boolean needsRevalidate() {
        for (Point cell : cells.keySet()) {
            if (cell.y >= rowCount || cell.x >= columnCount) {
                return true;
            }
        }
        return false;
    }

    /**
     * Grows the rows and columns that the view shows to take in every cell.
     */
    public void fitToContent() {
        for (Point cell : cells.keySet()) {
            rowCount = Math.max(rowCount, cell.y + 1);
            columnCount = Math.max(columnCount, cell.x + 1);
        }
    }
}
