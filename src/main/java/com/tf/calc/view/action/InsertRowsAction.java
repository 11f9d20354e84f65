package com.tf.calc.view.action;

/**
 * Inserts entire rows at the rows that the active view's selection spans.
 */
public class InsertRowsAction extends RowColumnAction {

    public static final InsertRowsAction instance = new InsertRowsAction();

    private InsertRowsAction() {
        super(true, false);
    }
}
