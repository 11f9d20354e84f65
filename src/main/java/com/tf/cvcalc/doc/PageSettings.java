package com.tf.cvcalc.doc;

/**
 * A sheet's print settings: the names of the rows and the columns to repeat on each page.
 */
public class PageSettings {

    private CVName rowTitlesName;
    private CVName columnTitlesName;

    public CVName getRowTitlesName() {
        return rowTitlesName;
    }

    public void setRowTitlesName(CVName name) {
        rowTitlesName = name;
    }

    public CVName getColumnTitlesName() {
        return columnTitlesName;
    }

    public void setColumnTitlesName(CVName name) {
        columnTitlesName = name;
    }

    public byte[] getRowTitlesFormula() {
        return rowTitlesName == null ? null : rowTitlesName.getFormula();
    }

    public byte[] getColumnTitlesFormula() {
        return columnTitlesName == null ? null : columnTitlesName.getFormula();
    }
}
