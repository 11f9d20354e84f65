package com.tf.cvcalc.view.dlg;

import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.ResourceLoader;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.PageSettings;
import com.tf.cvcalc.view.CVTextButton;
import com.tf.cvcalc.view.CVView;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Page setup panel of a sheet: the print area field, and the print titles group with the rows and
 * columns fields. Its owner dialog's OK applies the settings when the subclass finds them valid.
 */
public abstract class SheetSetupPanel extends JPanel {

    private static final String BUNDLE = "com.tf.cvcalc.doc.resources.CVCalcDialogResource";

    protected final CVBook calcBook;
    protected final JLabel printAreaGroupLabel;
    protected final JSeparator printAreaSeparator = new JSeparator();
    protected final JLabel printAreaLabel;
    protected final CVTextButton printAreaButton = new CVTextButton();
    protected final JLabel printTitlesLabel;
    protected final JSeparator printTitlesSeparator = new JSeparator();
    protected final JLabel rowsLabel;
    protected final CVTextButton rowsButton = new CVTextButton();
    protected final JLabel columnsLabel;
    protected final CVTextButton columnsButton = new CVTextButton();
    private final DialogContext ownerDialog;

    /**
     * Lays the panel out in the owner dialog. The view and the page settings are read through the
     * owner dialog and the book's sheet.
     */
    public SheetSetupPanel(CVView view, DialogContext ctx, PageSettings settings, CVBook book) {
        super(new GridLayout(0, 1, 0, 4));
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        calcBook = book;
        ownerDialog = ctx;
        ResourceLoader bundle = ResourceLoader.getBundle(BUNDLE, LocaleUtil.getLocale(),
                getClass().getClassLoader());
        printAreaGroupLabel = new JLabel(bundle.getString("IDS_PAGESETUP_PRINTAREA_GROUP"));
        printAreaLabel = new JLabel(bundle.getString("IDS_PAGESETUP_PRINTAREA"));
        printTitlesLabel = new JLabel(bundle.getString("IDS_PAGESETUP_PRINT_TITLES"));
        rowsLabel = new JLabel(bundle.getString("IDS_PAGESETUP_ROWS_TO_REPEAT"));
        columnsLabel = new JLabel(bundle.getString("IDS_PAGESETUP_COLUMNS_TO_REPEAT"));
        add(printAreaGroupLabel);
        add(printAreaSeparator);
        add(printAreaLabel);
        add(printAreaButton);
        add(printTitlesLabel);
        add(printTitlesSeparator);
        add(rowsLabel);
        add(rowsButton);
        add(columnsLabel);
        add(columnsButton);
        ctx.panel = this;
        ctx.add(this);
    }

    public DialogContext getOwnerDialog() {
        return ownerDialog;
    }

    /**
     * Checks the fields, telling the user of the first that is wrong.
     */
    protected abstract boolean validateButtons();

    /**
     * Applies the settings; the panel itself has none beside its subclass's.
     */
    protected void applySettings() {
    }

    /**
     * The page setup dialog that owns a panel: OK applies the panel's settings and closes when
     * they are valid, Cancel closes with no change.
     */
    public static class DialogContext extends LayoutDialog {

        private SheetSetupPanel panel;

        public DialogContext(CVView view, boolean modal) {
            super(view, modal, 0);
            setTitle(ResourceLoader.getBundle(BUNDLE, LocaleUtil.getLocale(),
                    getClass().getClassLoader()).getString("IDS_PAGESETUP_TITLE"));
        }

        @Override
        protected void applyAction() {
            if (panel.validateButtons()) {
                panel.applySettings();
                dispose();
            }
        }
    }
}
