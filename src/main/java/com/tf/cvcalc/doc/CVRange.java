package com.tf.cvcalc.doc;

/**
 * A rectangle of cells, from its first to its last row and column, counted from 0. A range over
 * all columns is whole rows, one over all rows whole columns.
 */
public class CVRange implements DocConstants {

    protected int firstRow;
    protected int firstColumn;
    protected int lastRow;
    protected int lastColumn;
    /**
     * Whether the range is written with '$' marks.
     */
    protected boolean absolute;

    public CVRange(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        this.firstRow = firstRow;
        this.firstColumn = firstColumn;
        this.lastRow = lastRow;
        this.lastColumn = lastColumn;
    }

    public int getFirstRow() {
        return firstRow;
    }

    public int getFirstColumn() {
        return firstColumn;
    }

    public int getLastRow() {
        return lastRow;
    }

    public int getLastColumn() {
        return lastColumn;
    }

    /**
     * True when the range shares a row with the rows from first to last.
     */
    public boolean intersectsRows(int first, int last) {
        return firstRow <= last && first <= lastRow;
    }

    /**
     * True when the range spans every row from first to last.
     */
    public boolean containsRows(int first, int last) {
        return firstRow <= first && last <= lastRow;
    }

    public boolean containsColumn(int column) {
        return firstColumn <= column && column <= lastColumn;
    }

    /**
     * The column's letters: A for 0, Z for 25, AA for 26.
     */
    public static String columnName(int column) {
        String name = "";
        for (int n = column + 1; n > 0; n = (n - 1) / 26) {
            name = (char) ('A' + (n - 1) % 26) + name;
        }
        return name;
    }

    /**
     * The A1-style text of the range, such as A1, $A$1:$C$5, $1:$2 or $A:$B.
     */
    @Override
    public String toString() {
        String mark = absolute ? "$" : "";
        if (firstColumn == 0 && lastColumn == MAX_COLUMNS - 1) {
            return mark + (firstRow + 1) + ":" + mark + (lastRow + 1);
        }
        if (firstRow == 0 && lastRow == MAX_ROWS - 1) {
            return mark + columnName(firstColumn) + ":" + mark + columnName(lastColumn);
        }
        String first = mark + columnName(firstColumn) + mark + (firstRow + 1);
        if (firstRow == lastRow && firstColumn == lastColumn) {
            return first;
        }
        return first + ":" + mark + columnName(lastColumn) + mark + (lastRow + 1);
    }
}
