package com.tf.cvcalc.doc.formula;

import com.tf.cvcalc.doc.CVArea;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRangeList;
import com.tf.cvcalc.doc.ReferenceParser;

import java.nio.charset.StandardCharsets;

/**
 * Turns reference formulas, such as {@code =$A$1:$C$5,$E$1}, and range lists into formula bytes.
 */
public class FormulaParser {

    private final CVBook book;

    FormulaParser(CVBook book) {
        this.book = book;
    }

    /**
     * Parses the formula read on the given sheet; references without a sheet name are on it.
     *
     * @param absolute whether every reference is made absolute
     * @throws IllegalArgumentException when the text is not '=' and references separated by ','
     */
    public byte[] parse(String formula, int sheetIndex, boolean absolute) {
        if (!formula.startsWith("=")) {
            throw new IllegalArgumentException("Not a formula: " + formula);
        }
        StringBuilder text = new StringBuilder();
        for (String part : formula.substring(1).split(",", -1)) {
            CVArea area = new CVArea();
            String sheet = ReferenceParser.parseReference(book, area, 0, 0, part, absolute);
            append(text, sheet != null ? sheet : book.getSheet(sheetIndex).getName(), area);
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    public byte[] encode(CVRangeList ranges) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < ranges.size(); i++) {
            append(text, ranges.getSheetReference().getName(), ranges.getRange(i));
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void append(StringBuilder text, String sheet, CVRange range) {
        if (text.length() > 0) {
            text.append(',');
        }
        text.append(sheet).append('!').append(range);
    }
}
