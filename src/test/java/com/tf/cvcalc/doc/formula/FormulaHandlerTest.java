/*
 * Tests reference formulas with the parser, formatter and evaluator of a two-sheet CalcBook.
 * Parsed bytes are formatted back to text to check which sheet names are written, how ranges are
 * ordered and which $ marks appear. Malformed or out-of-range text must raise
 * IllegalArgumentException. A reference to a sheet the book lacks evaluates to REF.
 */
package com.tf.cvcalc.doc.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.tf.calc.doc.CalcBook;
import com.tf.cvcalc.base.formula.FormulaError;

import org.junit.Test;

public class FormulaHandlerTest {

    private final FormulaHandler formulas = new CalcBook(2).getFormulaHandler();

    /**
     * Parses formula as if entered on sheet index 1 (Sheet2) and formats it as seen from sheet
     * readOn; absolute true adds $ marks to unmarked references.
     */
    private String roundTrip(String formula, boolean absolute, int readOn) {
        return formulas.getFormatter().format(formulas.getParser().parse(formula, 1, absolute),
                readOn);
    }

    @Test
    public void referencesAreReadAndWrittenOnTheirSheet() {
        // Unqualified references belong to Sheet2, and a sheet name is written only when it
        // differs from the sheet being read, as the next line shows from Sheet1.
        assertEquals("=$A$1:$C$5,Sheet1!$B$2", roundTrip("=a1:c5,Sheet1!B2", true, 1));
        assertEquals("=Sheet2!$A$1:$C$5,$B$2", roundTrip("=a1:c5,Sheet1!B2", true, 0));
        // B2:A1 comes back as A1:B2, existing $ marks stay, and whole-row, whole-column and
        // $IV$65536 references are accepted.
        assertEquals("=A1:B2,$C$3,$1:$2,A:B,$IV$65536", roundTrip("=B2:A1,$C$3,$1:$2,A:B,$IV$65536",
                false, 1));
    }

    @Test
    public void textThatIsNoReferenceIsRefused() {
        // Each text breaks a rule: no leading =, an incomplete or mixed range, row 0, a column
        // past IV, a row past 65536, or a function call.
        for (String text : new String[] {"A1", "=", "=A", "=1", "=A0", "=A1:2", "=A1:B2:C3", "=IW1",
            "=A65537", "=SUM(A1)"}) {
            try {
                formulas.getParser().parse(text, 0, false);
                fail(text);
            } catch (IllegalArgumentException expected) {
                // refused
            }
        }
    }

    @Test
    public void aSheetTheBookLacksIsAnError() {
        // Sheet3 parses even though the book has only two sheets.
        byte[] formula = formulas.getParser().parse("=Sheet3!A1", 0, false);
        assertSame(FormulaError.REF, formulas.getEvaluator().evaluate(formula, 0));
        assertNull(formulas.toRangeList(formula, 0));
    }
}
