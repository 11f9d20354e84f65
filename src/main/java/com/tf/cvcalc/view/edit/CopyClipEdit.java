package com.tf.cvcalc.view.edit;

import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVSheet;

/**
 * A pending copy: pasting it leaves the source cells as they are.
 */
public class CopyClipEdit extends ClipEdit {

    public CopyClipEdit(CVSheet sheet, CVRange range) {
        super(sheet, range);
    }
}
