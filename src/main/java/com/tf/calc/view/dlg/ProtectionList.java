/*
 * A list with 15-pixel fixed rows that, while focused, draws a dotted rectangle over the selected
 * row across its parent's width.
 */
package com.tf.calc.view.dlg;

import java.awt.Graphics;

import javax.swing.JList;

import com.tf.cvcalc.base.util.GraphicsUtils;

public class ProtectionList extends JList {

    public ProtectionList() {
        setFixedCellHeight(15);
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        if (hasFocus()) {
            GraphicsUtils.drawDottedRect(g, 0, getSelectedIndex() * 15, getParent().getWidth() - 1, 14, 2, 1);
        }
    }
}
