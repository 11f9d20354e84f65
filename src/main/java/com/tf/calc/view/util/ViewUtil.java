package com.tf.calc.view.util;

import com.tf.calc.view.CalcView;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.ResourceLoader;
import com.tf.cvcalc.doc.CVSelection;
import com.tf.cvcalc.doc.CVSheet;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Helpers of the views and their dialogs.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * The ranges selected on the sheet.
     */
    public static CVSelection getSelectedRanges(CVSheet sheet) {
        return sheet.getSelection();
    }

    /**
     * Shows the text of the id in CalcDialogResource, in a message box of the JOptionPane message
     * type.
     */
    public static void showMessage(String id, int type) {
        ResourceLoader bundle = ResourceLoader.getBundle(
                "com.tf.calc.doc.resources.dlg.CalcDialogResource", LocaleUtil.getLocale(),
                ViewUtil.class.getClassLoader());
        JOptionPane.showMessageDialog(CalcView.getActiveView(), bundle.getString(id),
                UIManager.getString("OptionPane.messageDialogTitle"), type);
    }
}
