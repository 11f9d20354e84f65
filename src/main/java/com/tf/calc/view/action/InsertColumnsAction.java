package com.tf.calc.view.action;

/**
 * Inserts entire columns at the columns that the active view's selection spans.
 */
public class InsertColumnsAction extends RowColumnAction {

    public static final InsertColumnsAction instance = new InsertColumnsAction();

    private InsertColumnsAction() {
        super(true, true);
    }
}
