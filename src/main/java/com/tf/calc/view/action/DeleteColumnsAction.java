package com.tf.calc.view.action;

/**
 * Deletes the entire columns that the active view's selection spans.
 */
public class DeleteColumnsAction extends RowColumnAction {

    public static final DeleteColumnsAction instance = new DeleteColumnsAction();

    private DeleteColumnsAction() {
        super(false, true);
    }
}
