package com.tf.calc.view.edit;

import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.view.edit.ClipEdit;

/**
 * Cells to paste: the values of a pending clip edit's range, read when the paste happens.
 */
public class PasteSource {

    private final ClipEdit clip;
    private final int type;

    /**
     * @param type the kind of source, such as EditConstants.PASTE_CELLS
     */
    public PasteSource(ClipEdit clip, int type) {
        this.clip = clip;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The values of the clip's range now, row by row.
     */
    public Object[][] getValues() {
        CVRange range = clip.getRange();
        Object[][] values = new Object[range.getLastRow() - range.getFirstRow() + 1]
                [range.getLastColumn() - range.getFirstColumn() + 1];
        for (int row = 0; row < values.length; row++) {
            for (int column = 0; column < values[row].length; column++) {
                values[row][column] = clip.getSheet().getValue(range.getFirstRow() + row,
                        range.getFirstColumn() + column);
            }
        }
        return values;
    }
}
