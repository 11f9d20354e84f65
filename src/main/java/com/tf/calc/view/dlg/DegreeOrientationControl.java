/*
 * A fixed-size Swing dial for picking a text rotation from -90 to 90 degrees by pressing or
 * dragging on a half-circle of thirteen ticks spaced 15 degrees apart. The center, radius and all
 * tick and hit shapes are built once, on the first paint, because measuring the label needs a
 * Graphics. Presses and drags turn the clamped mouse position into an angle, snapping to a tick
 * when one is hit. setAngle fires a "change" event through the shared PropertyChangeSupport, while
 * setAngleSilently does not. Each paint draws the label rotated about the center by the current
 * angle.
 */
package com.tf.calc.view.dlg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import com.tf.common.util.PlatformUtils;
import com.tf.cvcalc.base.format.FontFactory;
import com.tf.cvcalc.view.ui.text.TextRotation;

public class DegreeOrientationControl extends JComponent implements MouseListener, MouseMotionListener {

    /**
     * Index i holds 90 - 15*i, so index 0 is north (90), 6 is east (0) and 12 is south (-90);
     * createTickShapes, drawTicks and selectedIndex all depend on this order.
     */
    private static int[] angleSteps = { 90, 75, 60, 45, 30, 15, 0, -15, -30, -45, -60, -75, -90 };
    /**
     * Reported as minimum, preferred and maximum size; laid out at this size, the radius is 128/2
     * - 8 = 56 and centerY is 64.
     */
    private static final Dimension fixedSize = new Dimension(70, 128);
    /**
     * Listeners obtained through getChangeSupport receive "change" events with the old and new
     * angle.
     */
    private PropertyChangeSupport changeSupport;

    // mouse position
    private int mouseX;
    /**
     * mouseX is never less than centerX (see setMouseX), so the pointer never maps to the left of
     * the dial's vertical axis.
     */
    private int mouseY;

    // orientation center
    private int centerX;
    /**
     * Set once in initGeometry from the first painted size and never recomputed on resize.
     */
    private int centerY;

    // text center
    private int textX;
    /**
     * Offsets within the rotated label frame, recomputed by updateTextPosition on every label
     * paint.
     */
    private int textY;

    /**
     * Current angle in degrees; starting at -1 lets a first call with any other value, including
     * 0, pass the change check in setAngle.
     */
    private int angle;
    /**
     * Guards the one-time geometry setup in paintComponent.
     */
    private boolean initialized;

    /**
     * Outlines for drawing: diamonds of half-size 3 for the five major ticks and 1-pixel dots for
     * the minor ones.
     */
    private Shape[] tickShapes;
    /**
     * Interiors filled under the major tick outlines; for minor ticks they equal the dot.
     */
    private Shape[] tickFillShapes;
    /**
     * Larger targets for hit testing: diamonds of half-size 5 for major ticks and 4x4 squares for
     * minor ones.
     */
    private Shape[] hitShapes;

    /**
     * Index into angleSteps of the highlighted tick, or -1 when the angle is not a step.
     */
    private int selectedIndex;

    private FontFactory fontFactory;
    private String label;

    private int radius;
    private int textWidth;
    private int textHeight;

    /**
     * Set only by an accepted left press and cleared on any release; drag events are ignored while
     * it is false.
     */
    private boolean dragging;
    private Font font;
    /**
     * Suppresses the label; setAngle and setAngleSilently both clear it.
     */
    private boolean hidden;

    public DegreeOrientationControl() {
        super();
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 0, 0), BorderFactory
                .createLineBorder(Color.GRAY)));
        initialize();
    }

    private void initialize() {
        changeSupport = new PropertyChangeSupport(this);
        addMouseListener(this);
        addMouseMotionListener(this);
        // Matches no entry in angleSteps.
        angle = -1;
        hidden = false;
    }

    public void setHidden(boolean flag) {
        hidden = flag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFontFactory(FontFactory factory) {
        fontFactory = factory;
    }

    @Override
    public Dimension getMaximumSize() {
        return fixedSize;
    }

    @Override
    public Dimension getMinimumSize() {
        return fixedSize;
    }

    @Override
    public Dimension getPreferredSize() {
        return fixedSize;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The order matters: initGeometry uses textHeight from measureText, and createTickShapes
        // uses the center set by initGeometry.
        if (!initialized) {
            measureText(g);
            initGeometry();
            createTickShapes();
            initialized = true;
        }
        Graphics2D g2d = (Graphics2D) g;
        Color oc = g2d.getColor();
        g2d.setColor(Color.WHITE);
        // The whole component, border area included, gets a white background before the ticks are
        // drawn.
        g2d.fillRect(0, 0, getWidth(), getHeight());
        g2d.setColor(oc);
        drawTicks(g2d);

        if (!hidden) {
            drawLabel(g2d);
        }

    }

    private void drawLabel(Graphics2D g2d) {
        updateTextPosition(g2d, angle);

        // text
        Font of = g2d.getFont();
        g2d.setFont(font);
        AffineTransform ot = g2d.getTransform();

        // The transform moves to the center and then rotates, so the label's x axis points along
        // the chosen angle.
        AffineTransform at = new AffineTransform();
        at.translate(centerX, centerY);
        at.concatenate(TextRotation.getTransform(angle));
        g2d.transform(at);

        g2d.drawString(label, textX, textY);

        // draw line to fix the blank between text and tick
        Line2D.Double line = new Line2D.Double(new Point(textWidth+2+textX, 0), new Point(radius-6, 0));
        g2d.draw(line);

        // Restores the transform and font so that later painting is not rotated.
        g2d.setTransform(ot);
        g2d.setFont(of);
    }

    private void drawTicks(Graphics2D g2d) {
        for (int i = 0; i < tickShapes.length; i++) {
            // Indices 0, 3, 6, 9 and 12 (90, 45, 0, -45, -90) are major ticks, drawn as a filled
            // marker plus a diamond outline; the rest are dots filled and outlined in one colour.
            if (i == 0 || i == 3 || i == 6 || i == 9 || i == 12) {
                if (i == selectedIndex) {
                    Color oc = g2d.getColor();
                    // A selected major tick is filled red even when the control is disabled.
                    g2d.setColor(Color.RED);
                    g2d.fill(tickFillShapes[i]);
                    g2d.setColor(Color.BLACK);
                    g2d.draw(tickShapes[i]);
                    g2d.setColor(oc);
                } else {
                    g2d.setColor(isEnabled() ? Color.BLACK : Color.LIGHT_GRAY);
                    g2d.fill(tickFillShapes[i]);
                    g2d.setColor(isEnabled() ? Color.BLACK : Color.GRAY);
                    g2d.draw(tickShapes[i]);
                }

            }
            else {
                if (i == selectedIndex) {
                    Color oc = g2d.getColor();
                    // A selected minor tick turns light gray when the control is disabled, like
                    // the unselected ones.
                    g2d.setColor(isEnabled() ? Color.RED : Color.LIGHT_GRAY);
                    g2d.fill(tickShapes[i]);
                    g2d.draw(tickShapes[i]);
                    g2d.setColor(oc);
                } else {
                    g2d.setColor(isEnabled() ? Color.BLACK : Color.LIGHT_GRAY);
                    g2d.fill(tickShapes[i]);
                    g2d.draw(tickShapes[i]);
                }

            }

        }
    }

    private void measureText(Graphics g) {
        // The width and height come from createFont, but the label is painted with
        // createDisplayFont; both are scaled by 0.9f, and the casts below truncate.
        Font reg = fontFactory.createFont(0.9f);
        Rectangle2D textBounds = reg.getStringBounds(label, ((Graphics2D) g).getFontRenderContext());
        font = fontFactory.createDisplayFont(0.9f);
        textWidth = (int) textBounds.getWidth();
        textHeight = (int) textBounds.getHeight();
    }

    /**
     * Shifts the text start so the label lines up around the rotated axis, mirrored about 45
     * degrees. With textHeight 16, angle 0 gives rad 90° and (0, 8); 45 gives (-5, 5); 90 gives
     * rad 0 and (0, 8) again. Only |angle| is used, so the offsets do not depend on the sign.
     */
    private void updateTextPosition(Graphics g, int angle) {
        int tempAngle = Math.abs(angle);
        double rad = Math.toRadians(90 - tempAngle);
        if (tempAngle > 45) {
            textX = (int) -((textHeight * Math.sin(rad) / 2));
            textY = (int) ((textHeight * Math.cos(rad) / 2));
        }
        else {
            textX = (int) -((textHeight * Math.cos(rad) / 2));
            textY = (int) ((textHeight * Math.sin(rad) / 2));
        }

    }

    private void createTickShapes() {
        // For example, height 128 gives a radius of 56.
        radius = getSize().height / 2 - 8;
        tickShapes = new Shape[angleSteps.length]; // for drawing
        tickFillShapes = new Shape[angleSteps.length]; // for filling
        hitShapes = new Shape[angleSteps.length]; // for hitTest

        // north
        int x = centerX;
        // Screen y grows downward, so upward ticks subtract from centerY and downward ticks add to
        // it.
        int y = centerY - radius;
        tickShapes[0] = createDiamondShape(x, y, 3);
        tickFillShapes[0] = createMarkerShape(x,y);
        hitShapes[0] = createDiamondShape(x, y, 5);

        // east
        x = centerX + radius;
        y = centerY;
        tickShapes[6] = createDiamondShape(x, y, 3);
        tickFillShapes[6] = createMarkerShape(x,y);
        hitShapes[6] = createDiamondShape(x, y, 5);

        // south
        x = centerX;
        y = centerY + radius;
        tickShapes[12] = createDiamondShape(x, y, 3);
        tickFillShapes[12] = createMarkerShape(x,y);
        hitShapes[12] = createDiamondShape(x, y, 5);

        // 45 degree ticks
        double theta = Math.toRadians(45);

        // With a radius of 56, both shifts are 56 * 0.7071 = 39.6, which truncates to 39.
        int shiftX = (int) (radius * Math.cos(theta));
        int shiftY = (int) (radius * Math.sin(theta));

        // 45 degree tick
        x = centerX + shiftX;
        y = centerY - shiftY;
        tickShapes[3] = createDiamondShape(x, y, 3);
        tickFillShapes[3] = createMarkerShape(x,y);
        hitShapes[3] = createDiamondShape(x, y, 5);

        // -45 degree tick
        x = centerX + shiftX;
        y = centerY + shiftY;
        tickShapes[9] = createDiamondShape(x, y, 3);
        tickFillShapes[9] = createMarkerShape(x,y);
        hitShapes[9] = createDiamondShape(x, y, 5);

        // 75 degree ticks
        theta = Math.toRadians(75);

        // With a radius of 56, the shifts are 14 and 54 after truncation.
        shiftX = (int) (radius * Math.cos(theta));
        shiftY = (int) (radius * Math.sin(theta));
        x = centerX + shiftX;
        y = centerY - shiftY;
        tickShapes[1] = createDotShape(x, y);
        tickFillShapes[1] = createDotShape(x,y);
        hitShapes[1] = createSquareShape(x, y);

        // -75 degree ticks
        x = centerX + shiftX;
        y = centerY + shiftY;
        tickShapes[11] = createDotShape(x, y);
        tickFillShapes[11] = createDotShape(x,y);
        hitShapes[11] = createSquareShape(x, y);

        // 60 degree ticks
        theta = Math.toRadians(60);

        shiftX = (int) (radius * Math.cos(theta));
        shiftY = (int) (radius * Math.sin(theta));
        x = centerX + shiftX;
        y = centerY - shiftY;
        tickShapes[2] = createDotShape(x, y);
        tickFillShapes[2] = createDotShape(x,y);
        hitShapes[2] = createSquareShape(x, y);

        // -60 degree ticks
        x = centerX + shiftX;
        y = centerY + shiftY;
        tickShapes[10] = createDotShape(x, y);
        tickFillShapes[10] = createDotShape(x,y);
        hitShapes[10] = createSquareShape(x, y);

        // 30 degree ticks
        theta = Math.toRadians(30);

        shiftX = (int) (radius * Math.cos(theta));
        shiftY = (int) (radius * Math.sin(theta));
        x = centerX + shiftX;
        y = centerY - shiftY;
        tickShapes[4] = createDotShape(x, y);
        tickFillShapes[4] = createDotShape(x,y);
        hitShapes[4] = createSquareShape(x, y);

        // -30 degree ticks
        x = centerX + shiftX;
        y = centerY + shiftY;
        tickShapes[8] = createDotShape(x, y);
        tickFillShapes[8] = createDotShape(x,y);
        hitShapes[8] = createSquareShape(x, y);

        // 15 degree ticks
        theta = Math.toRadians(15);

        shiftX = (int) (radius * Math.cos(theta));
        shiftY = (int) (radius * Math.sin(theta));
        x = centerX + shiftX;
        y = centerY - shiftY;
        tickShapes[5] = createDotShape(x, y);
        tickFillShapes[5] = createDotShape(x,y);
        hitShapes[5] = createSquareShape(x, y);

        // -15 degree ticks
        x = centerX + shiftX;
        y = centerY + shiftY;
        tickShapes[7] = createDotShape(x, y);
        tickFillShapes[7] = createDotShape(x,y);
        hitShapes[7] = createSquareShape(x, y);
    }

    private Shape createMarkerShape(int sx, int sy) {
        // When PlatformUtils.needsOffsetMarker() is false, the fill matches the size-3 outline;
        // otherwise the diamond reaches 2 pixels left and up but 3 right and down.
        if (!PlatformUtils.needsOffsetMarker()) {
            return createDiamondShape(sx, sy, 3);
        }
        GeneralPath diamond = new GeneralPath();
        Point p1 = new Point(sx - 2, sy);
        Point p2 = new Point(sx, sy - 2);
        Point p3 = new Point(sx + 3, sy);
        Point p4 = new Point(sx, sy + 3);
        diamond.append(new Line2D.Double(p1, p2), true);
        diamond.append(new Line2D.Double(p2, p3), true);
        diamond.append(new Line2D.Double(p3, p4), true);
        diamond.append(new Line2D.Double(p4, p1), true);
        return diamond;
    }
    
    /**
     * The vertices lie size pixels left, up, right and down from (sx, sy); appending with connect
     * set to true joins the segments into one path.
     */
    private Shape createDiamondShape(int sx, int sy, int size) {
        GeneralPath diamond = new GeneralPath();
        Point p1 = new Point(sx - size, sy);
        Point p2 = new Point(sx, sy - size);
        Point p3 = new Point(sx + size, sy);
        Point p4 = new Point(sx, sy + size);
        diamond.append(new Line2D.Double(p1, p2), true);
        diamond.append(new Line2D.Double(p2, p3), true);
        diamond.append(new Line2D.Double(p3, p4), true);
        diamond.append(new Line2D.Double(p4, p1), true);
        return diamond;
    }

    /**
     * A 1x1 square from (sx-1, sy-1) to (sx, sy).
     */
    private Shape createDotShape(int sx, int sy) {
        GeneralPath dot = new GeneralPath();
        Point p1 = new Point(sx - 1, sy - 1);
        Point p2 = new Point(sx, sy - 1);
        Point p3 = new Point(sx, sy);
        Point p4 = new Point(sx - 1, sy);
        dot.append(new Line2D.Double(p1, p2), true);
        dot.append(new Line2D.Double(p2, p3), true);
        dot.append(new Line2D.Double(p3, p4), true);
        dot.append(new Line2D.Double(p4, p1), true);
        return dot;
    }

    /**
     * A square spanning sx±2 and sy±2.
     */
    private Shape createSquareShape(int sx, int sy) {
        GeneralPath square = new GeneralPath();
        Point p1 = new Point(sx - 2, sy - 2);
        Point p2 = new Point(sx + 2, sy - 2);
        Point p3 = new Point(sx + 2, sy + 2);
        Point p4 = new Point(sx - 2, sy + 2);
        square.append(new Line2D.Double(p1, p2), true);
        square.append(new Line2D.Double(p2, p3), true);
        square.append(new Line2D.Double(p3, p4), true);
        square.append(new Line2D.Double(p4, p1), true);
        return square;
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        if (!isEnabled()) {
            return;
        }
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        // On macOS, a Ctrl+left press is the platform's secondary click, so it does not start a
        // drag.
        if (PlatformUtils.isMacOS() && (e.getModifiers() & (InputEvent.CTRL_MASK)) == (InputEvent.CTRL_MASK)) {
            return;
        }
        dragging = true;
        setMouseX(e.getX());
        setMouseY(e.getY());
        updateAngleFromMouse();
    }

    private void setMouseX(int x) {
        // Clamping to centerX means any point to the left of the axis hits the mouseX == centerX
        // branch, which yields ±90.
        mouseX = Math.max(centerX, x);
    }
    
    private void setMouseY(int y) {
        mouseY = y;
    }

    private void initGeometry() {
        if (!initialized) {
            // Leaves half the label height, plus 1 pixel, between the left edge and the center.
            centerX = textHeight / 2 + 1;
            centerY = getSize().height / 2;
            initialized = true;
        }
    }

    private void updateAngleFromMouse() {
        // A point exactly on the horizontal axis always gives 0, even far from the ring.
        if (mouseY == centerY) {
            setAngle(0);
        }
        else {
            if (mouseX == centerX) {
                if (mouseY > centerY)
                    setAngle(-90);
                else
                    setAngle(90);
                return;
            }
            // A hit on a tick snaps to its step. Otherwise the free angle is computed below;
            // setAngle selects the tick that matches the angle.
            int hitIndex = indexAtPoint(mouseX, mouseY);
            if (hitIndex > -1) {
                setAngle(angleSteps[hitIndex]);
            }
            else {
                // Each of the three branches yields |mouseY - centerY|; for negative mouseY,
                // centerY + |mouseY| equals centerY - mouseY.
                int a;
                if (mouseY > centerY) {
                    a = mouseY - centerY;
                }
                else if (mouseY >= 0) {
                    a = centerY - mouseY;
                }
                else {
                    a = centerY + Math.abs(mouseY);
                }
                // mouseX - centerX is positive here. With center (9, 64) and mouse (49, 44): a =
                // 20 and dx = 40, so atan2 gives 26.57, which truncates to 26 and then becomes -26
                // because the point is below the center. That angle matches no tick, so
                // selectedIndex becomes -1.
                double angleDeg = Math.atan2(a, mouseX - centerX) * 180 / Math.PI;
                int degrees = (int) angleDeg;
                if (mouseY > centerY)
                    degrees = -degrees;
                setAngle(degrees);
            }

        }

    }

    private void setAngle(int angle) {
        setHidden(false);
        // Only a real change selects a tick, fires "change" with the old and new values, and
        // repaints.
        if (angle != this.angle) {
            selectIndexForAngle(angle);
            int old = this.angle;
            this.angle = angle;
            changeSupport.firePropertyChange("change", old, angle);
            repaint();
        }
    }

    /**
     * Updates the dial and label without notifying listeners, so callers can load a value without
     * echoing it back as a user change.
     */
    public void setAngleSilently(int angle) {
        setHidden(false);
        if (angle != this.angle) {
            selectIndexForAngle(angle);
            this.angle = angle;
            repaint();
        }
    }

    private void selectIndexForAngle(int angle) {
        for (int i = 0; i < angleSteps.length; i++) {
            if (angleSteps[i] == angle) {
                selectedIndex = i;
                return;
            }
        }
        // No step matches, so no tick is highlighted.
        selectedIndex = -1;
    }

    private int indexAtPoint(int x, int y) {
        for (int i = 0; i < hitShapes.length; i++) {
            // Returns the first match in array order; the hit shapes are 15 degrees apart on the
            // ring and do not overlap at normal radii.
            if (hitShapes[i].contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    public void mouseReleased(MouseEvent e) {
        // Any button release ends the drag.
        dragging = false;
    }

    public void mouseDragged(MouseEvent e) {
        if (dragging) {
            setMouseX(e.getX());
            setMouseY(e.getY());
            updateAngleFromMouse();
        }
    }

    public void mouseMoved(MouseEvent e) {
    }


    public PropertyChangeSupport getChangeSupport() {
        return changeSupport;
    }

}
