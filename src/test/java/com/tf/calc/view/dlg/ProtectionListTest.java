/*
 * Checks that a focused ProtectionList draws a focus marker on its selected row. The list fills a
 * 100 by 60 parent and is painted into an image. Pixels on the first and last rows of the selected
 * cell are then compared.
 */
package com.tf.calc.view.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.Test;

public class ProtectionListTest {

    @Test
    public void theFocusMarkerOutlinesTheSelectedRow() {
        // hasFocus is forced true so that the focus marker is painted without a real window
        // holding keyboard focus.
        ProtectionList list = new ProtectionList() {
            @Override
            public boolean hasFocus() {
                return true;
            }
        };
        list.setListData(new String[] {"Locked", "Hidden", "Select locked cells"});
        JPanel parent = new JPanel(null);
        parent.setSize(100, 60);
        parent.add(list);
        list.setBounds(0, 0, 100, 60);
        list.setSelectedIndex(1);
        BufferedImage image = new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        list.paint(g);
        g.dispose();

        // Rows are 15 pixels high, so row 1 spans y 15 to 29, which are the two edges sampled
        // below.
        assertEquals(new Rectangle(0, 15, 100, 15), list.getCellBounds(1, 1));
        for (int y : new int[] {15, 29}) {
            // On each edge, column 2 must differ from column 0 while column 3 matches it, so the
            // marker covers column 2 but not column 3.
            assertEquals(image.getRGB(0, y), image.getRGB(3, y));
            assertNotEquals(image.getRGB(0, y), image.getRGB(2, y));
        }
    }
}
