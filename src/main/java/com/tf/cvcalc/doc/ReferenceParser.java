package com.tf.cvcalc.doc;

import java.util.regex.Pattern;

/**
 * Reads one A1-style reference, such as {@code Sheet2!$A$1:$C$5}, {@code $1:$2} or
 * {@code $A:$B}.
 */
public final class ReferenceParser implements DocConstants {

    /**
     * A cell, a row or a column: column letters and a row number, each with an optional '$'.
     */
    private static final Pattern END = Pattern.compile(
            "\\$?[A-Z]{1,3}\\$?[1-9][0-9]{0,6}|\\$?[A-Z]{1,3}|\\$?[1-9][0-9]{0,6}",
            Pattern.CASE_INSENSITIVE);

    private ReferenceParser() {
    }

    /**
     * Fills the area from the reference text. The book and the cell (row, column) that the text
     * is read at change nothing for A1 references.
     *
     * @param absolute whether the area is made absolute; otherwise it is when the text has '$'
     * @return the sheet name before '!', or null when the text names none
     * @throws IllegalArgumentException when the text is no reference
     */
    public static String parseReference(CVBook book, CVArea area, int row, int column,
            String text, boolean absolute) {
        String reference = text.trim();
        String sheet = null;
        int bang = reference.lastIndexOf('!');
        if (bang >= 0) {
            sheet = reference.substring(0, bang);
            reference = reference.substring(bang + 1);
        }
        String[] ends = reference.split(":", -1);
        if (ends.length > 2) {
            throw new IllegalArgumentException("Not a reference: " + text);
        }
        int[] first = parseEnd(ends[0], text);
        int[] last = ends.length == 2 ? parseEnd(ends[1], text) : first;
        boolean wholeRows = first[1] == 0;
        boolean wholeColumns = first[0] == 0;
        if (wholeRows != (last[1] == 0) || wholeColumns != (last[0] == 0)
                || ends.length == 1 && (wholeRows || wholeColumns)
                || Math.max(first[0], last[0]) > MAX_ROWS
                || Math.max(first[1], last[1]) > MAX_COLUMNS) {
            throw new IllegalArgumentException("Not a reference: " + text);
        }
        area.firstRow = wholeColumns ? 0 : Math.min(first[0], last[0]) - 1;
        area.lastRow = wholeColumns ? MAX_ROWS - 1 : Math.max(first[0], last[0]) - 1;
        area.firstColumn = wholeRows ? 0 : Math.min(first[1], last[1]) - 1;
        area.lastColumn = wholeRows ? MAX_COLUMNS - 1 : Math.max(first[1], last[1]) - 1;
        area.absolute = absolute || reference.indexOf('$') >= 0;
        return sheet;
    }

    /**
     * Returns the row and the column of a reference's end, counted from 1, with 0 for a part that
     * it lacks.
     */
    private static int[] parseEnd(String end, String text) {
        if (!END.matcher(end).matches()) {
            throw new IllegalArgumentException("Not a reference: " + text);
        }
        String plain = end.replace("$", "").toUpperCase();
        int digits = 0;
        int column = 0;
        while (digits < plain.length() && Character.isLetter(plain.charAt(digits))) {
            column = column * 26 + plain.charAt(digits++) - 'A' + 1;
        }
        int row = digits < plain.length() ? Integer.parseInt(plain.substring(digits)) : 0;
        return new int[] {row, column};
    }
}
