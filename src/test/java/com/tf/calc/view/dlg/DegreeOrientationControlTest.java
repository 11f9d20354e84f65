/*
 * Drives a DegreeOrientationControl dial with synthetic mouse events and reads back what it
 * paints. setUp gives the dial a font, a label and its preferred size, records each new value
 * fired through its change support, and works out the dial centre so that every event can be
 * placed relative to it. One test checks the sequence of angles that presses, drags and releases
 * report, and that a silent set or a disabled dial reports nothing. The other finds the label's
 * black pixels and checks that they turn from level to upright as the angle goes from 0 to 90.
 */
package com.tf.calc.view.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tf.cvcalc.base.format.FontFactory;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class DegreeOrientationControlTest {

    /**
     * The y of the dial centre in the 70 by 128 image that paint draws into, which is half its
     * height.
     */
    private static final int CENTER_Y = 64;

    private final DegreeOrientationControl dial = new DegreeOrientationControl();
    private final List<Object> angles = new ArrayList<>();
    private int centerX;

    @Before
    public void setUp() {
        FontFactory fonts = new FontFactory(new Font(Font.DIALOG, Font.PLAIN, 12));
        dial.setFontFactory(fonts);
        dial.setLabel("Text");
        dial.setSize(dial.getPreferredSize());
        dial.getChangeSupport().addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                angles.add(event.getNewValue());
            }
        });
        // The centre's x is half the height of Text in the font the factory makes at 0.9, plus
        // one; the cast applies before the division, so a height of 14.3 gives 14 / 2 + 1 = 8. The
        // graphics of a painted image supplies the font render context for measuring.
        Graphics2D g = paint().createGraphics();
        centerX = (int) fonts.createFont(0.9f).getStringBounds("Text", g.getFontRenderContext())
                .getHeight() / 2 + 1;
    }

    private BufferedImage paint() {
        BufferedImage image = new BufferedImage(70, 128, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        dial.paint(g);
        g.dispose();
        return image;
    }

    private void press(int dx, int dy) {
        dial.mousePressed(event(MouseEvent.MOUSE_PRESSED, dx, dy));
    }

    /**
     * Builds a left-button event at an offset from the dial centre; screen y grows downward, so a
     * negative dy lies above the centre.
     */
    private MouseEvent event(int id, int dx, int dy) {
        return new MouseEvent(dial, id, 0, InputEvent.BUTTON1_DOWN_MASK, centerX + dx,
                CENTER_Y + dy, 1, false, MouseEvent.BUTTON1);
    }

    @Test
    public void clicksSnapToTicksAndDragsPickWholeDegrees() {
        // The raw angles of these points are about 43.5 degrees for (40,-38), -58.3 for (29,47),
        // 11.3 for (50,-10) and 70.3 for the drag to (30,-84), and they are expected as 45, -60,
        // 11 and 70. The drag to (-20,-30), left of the centre, is expected as 90. The releases
        // and the drag after the last release add nothing.
        press(40, -38);
        dial.mouseReleased(event(MouseEvent.MOUSE_RELEASED, 40, -38));
        press(29, 47);
        press(50, -10);
        dial.mouseDragged(event(MouseEvent.MOUSE_DRAGGED, 30, -84));
        dial.mouseDragged(event(MouseEvent.MOUSE_DRAGGED, -20, -30));
        dial.mouseReleased(event(MouseEvent.MOUSE_RELEASED, 10, 10));
        dial.mouseDragged(event(MouseEvent.MOUSE_DRAGGED, 10, 10));
        assertEquals(Arrays.<Object>asList(45, -60, 11, 70, 90), angles);

        // Neither setAngleSilently nor a press on a disabled dial may fire a change, so the count
        // must stay at five.
        dial.setAngleSilently(30);
        dial.setEnabled(false);
        press(50, 50);
        assertEquals(5, angles.size());
    }

    /**
     * The bounds of the black pixels near the centre: the label and its leader line.
     */
    private Rectangle label() {
        BufferedImage image = paint();
        Rectangle bounds = null;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // Only pixels within 48 of the centre count, so black pixels farther out on the
                // dial are ignored.
                boolean near = Math.hypot(x - centerX, y - CENTER_Y) < 48;
                // Masking off the alpha byte compares the colour alone, and black is 0 there.
                if (near && (image.getRGB(x, y) & 0xffffff) == 0) {
                    Rectangle pixel = new Rectangle(x, y, 1, 1);
                    bounds = bounds == null ? pixel : bounds.union(pixel);
                }
            }
        }
        return bounds;
    }

    @Test
    public void theLabelTurnsCounterClockwiseWithTheAngle() {
        dial.setAngleSilently(0);
        Rectangle level = label();
        // Level text must be more than three times as wide as it is tall. At 90 degrees the bounds
        // must be over three times taller than wide and end no more than two pixels below the
        // centre, which shows that the label turned counter-clockwise to stand above it.
        assertTrue(level.toString(), level.width > 3 * level.height);
        dial.setAngleSilently(90);
        Rectangle upright = label();
        assertTrue(upright.toString(), upright.height > 3 * upright.width);
        assertTrue(upright.toString(), upright.y + upright.height <= CENTER_Y + 2);
    }
}
