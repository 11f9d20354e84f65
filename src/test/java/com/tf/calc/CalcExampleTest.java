/*
 * Starts the example program and checks its frame through Swing. The book must open with three
 * sheet tabs and an auto filter on the second sheet. The menus must list the page setup, undo,
 * redo, copy and cell insert and delete items. Clicking Copy must leave a clipboard edit whose
 * sheet holds Fruit in its first cell.
 */
package com.tf.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.dlg.ClipboardState;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class CalcExampleTest {

    @Test
    public void opensTheBookWithTheDialogsInItsMenus() throws Exception {
        CalcExample.main(new String[0]);
        // Running an empty task on the event dispatch thread and waiting for it lets any
        // frame-building work that main queued there finish before the frames are searched.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        JFrame frame = null;
        for (Frame each : Frame.getFrames()) {
            if (each.isShowing() && each.getTitle().equals("Calc dialogs")) {
                frame = (JFrame) each;
            }
        }
        assertNotNull(frame);
        CalcView view = (CalcView) frame.getContentPane().getComponent(0);
        assertEquals(3, view.getBookView().getSheetTabs().getTabCount());
        assertNotNull(((CalcSheet) view.getBook().getSheet(1)).getAutoFilter());

        List<String> items = new ArrayList<>();
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            JMenu menu = frame.getJMenuBar().getMenu(i);
            for (Component item : menu.getMenuComponents()) {
                items.add(((JMenuItem) item).getText());
                // Clicking Copy while the items are gathered is what sets the clipboard edit that
                // the last assertion reads.
                if (((JMenuItem) item).getText().equals("Copy")) {
                    ((JMenuItem) item).doClick();
                }
            }
        }
        assertTrue(items.toString(), items.containsAll(Arrays.asList("Page Setup...", "Undo",
                "Redo", "Copy", "Insert Cells...", "Delete Cells...", "Insert Copied Cells...")));
        assertEquals("Fruit", ClipboardState.getCurrentEdit().getSheet().getValue(0, 0));
        frame.dispose();
    }
}
