package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of a book.
 */
public abstract class CVNameManager {

    private final List<CVName> names = new ArrayList<>();

    /**
     * Makes a name, not yet added to the book.
     */
    public abstract CVName createName(String name, byte[] formula, int sheetIndex, short options,
            boolean hidden);

    public CVName addName(CVName name) {
        names.add(name);
        return name;
    }

    public void removeName(CVName name) {
        names.remove(name);
    }

    /**
     * The first name of that name defined on the sheet, or null.
     */
    public CVName getName(String name, int sheetIndex) {
        for (CVName each : names) {
            if (each.getName().equals(name) && each.getSheetIndex() == sheetIndex) {
                return each;
            }
        }
        return null;
    }
}
