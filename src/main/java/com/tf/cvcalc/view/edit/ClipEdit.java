package com.tf.cvcalc.view.edit;

import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVSheet;

/**
 * A pending clipboard edit: the range of a sheet that was put on the clipboard.
 */
public class ClipEdit {

    private final CVSheet sheet;
    private final CVRange range;

    public ClipEdit(CVSheet sheet, CVRange range) {
        this.sheet = sheet;
        this.range = range;
    }

    public CVSheet getSheet() {
        return sheet;
    }

    public CVRange getRange() {
        return range;
    }
}
