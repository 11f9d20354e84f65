package com.tf.calc.view.action;

/**
 * Deletes the entire rows that the active view's selection spans.
 */
public class DeleteRowsAction extends RowColumnAction {

    public static final DeleteRowsAction instance = new DeleteRowsAction();

    private DeleteRowsAction() {
        super(false, false);
    }
}
