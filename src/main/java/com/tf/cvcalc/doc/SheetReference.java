package com.tf.cvcalc.doc;

/**
 * Refers to a sheet by its name.
 */
public final class SheetReference {

    private final String name;

    private SheetReference(String name) {
        this.name = name;
    }

    public static SheetReference of(CVSheet sheet) {
        return new SheetReference(sheet.getName());
    }

    public String getName() {
        return name;
    }
}
