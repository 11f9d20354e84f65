package com.tf.cvcalc.doc.formula;

import com.tf.cvcalc.doc.CVBook;

import java.nio.charset.StandardCharsets;

/**
 * Writes formula bytes back as text.
 */
public class FormulaFormatter {

    private final CVBook book;

    FormulaFormatter(CVBook book) {
        this.book = book;
    }

    /**
     * The formula as read on the given sheet: a leading '=', and no sheet name on references to
     * that sheet.
     */
    public String format(byte[] formula, int sheetIndex) {
        String prefix = book.getSheet(sheetIndex).getName() + "!";
        StringBuilder text = new StringBuilder("=");
        for (String part : new String(formula, StandardCharsets.UTF_8).split(",")) {
            if (text.length() > 1) {
                text.append(',');
            }
            text.append(part.startsWith(prefix) ? part.substring(prefix.length()) : part);
        }
        return text.toString();
    }
}
