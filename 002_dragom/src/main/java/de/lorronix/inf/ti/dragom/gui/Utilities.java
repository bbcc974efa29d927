package de.lorronix.inf.ti.dragom.gui;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.border.Border;

/**
 * Static helper methods for layouts and borders.
 * 
 */
public final class Utilities
{

    /**
     * Creates a grid layout from the components of this container using the
     * specified layout information.
     * <p>
     * The grid layout is done in such a way that the components are ordered in
     * rows and each column is as broad as it needs to be.
     * <p>
     * A set of <code>Springs</code> is defined to maintain the constraints.
     * For each column there is a corresponding <code>Spring</code> called
     * <code>width</code>.
     * <p>
     * The component <code>width</code> is the maximum of all
     * <code>width</code>s of the components labeled with its index module the
     * <code>width</code> of the column in which the component is placed
     * 
     * @param layout
     *            the springLayout of the container
     * @param container
     *            the container which holds the components.
     * @param cols
     *            number of columns
     * @param xPadding
     *            the horizontal padding between the columns
     * @param yPadding
     *            the vertical padding between the rows
     */
    protected static void makeGridLayout(SpringLayout layout,
            JPanel container, int cols, int xPadding, int yPadding)
    {
        Spring[] maxWidthSprings = null;
        Component comp = null;
        Component adjustmentComp = null;
        Component eastComp = null;
        Component southComp = null;
        SpringLayout.Constraints cons = null;
        // At least one column is required. A single column is laid out as a vertical list.
        if (cols < 1) {
            throw new IllegalArgumentException();
        }
        else if (cols == 1) {
            makeListLayout(layout, container, xPadding, yPadding);
        }
        else {

            // An empty container keeps its constraints unchanged.
            if (container.getComponentCount() == 0) {
                return;
            }

            // One width spring per column, starting at 0 and grown to the widest component in that
            // column.
            maxWidthSprings = new Spring[cols];

            for (int i = 0; i < cols; i++) {
                maxWidthSprings[i] = Spring.constant(0);
            }

            for (int i = 0; i < container.getComponentCount(); i++) {
                comp = container.getComponent(i);
                comp = container.getComponent(i);
                cons = layout.getConstraints(comp);
                // A last component that alone starts a new row is left out of its column's width
                // and keeps its own. Example: cols = 3 with 7 components leaves index 6 out.
                if (i % cols == 0 && i == container.getComponentCount() - 1) {
                }
                else {
                    maxWidthSprings[i % cols] = Spring.max(
                            maxWidthSprings[i % cols], cons.getWidth());
                }
            }

            // These track the components with the largest east and south edges, so the container's
            // own edges can be anchored to them at the end.
            eastComp = container.getComponent(0);
            southComp = container.getComponent(0);

            for (int i = 0; i < container.getComponentCount(); i++) {
                comp = container.getComponent(i);
                if (i == 0) {
                    layout.putConstraint(SpringLayout.NORTH, comp, yPadding,
                            SpringLayout.NORTH, container);
                    layout.putConstraint(SpringLayout.WEST, comp, xPadding,
                            SpringLayout.WEST, container);
                }
                else if (i % cols == 0) {
                    // adjustmentComp still holds the previous row's last component, set in the
                    // else branch below, which is guaranteed because cols >= 2. The scan moves it
                    // to whichever component of that row reaches lowest, and the new row starts
                    // yPadding below it.
                    for (int j = i - cols; j < i; j++) {
                        if (layout.getConstraint(SpringLayout.SOUTH,
                                adjustmentComp).getValue() < layout
                                .getConstraint(SpringLayout.SOUTH,
                                        container.getComponent(j)).getValue()) {
                            adjustmentComp = container.getComponent(j);
                        }
                    }
                    layout.putConstraint(SpringLayout.NORTH, comp, yPadding,
                            SpringLayout.SOUTH, adjustmentComp);
                    layout.putConstraint(SpringLayout.WEST, comp, xPadding,
                            SpringLayout.WEST, container);
                }
                else {
                    // A component inside a row is top-aligned with its left neighbour and placed
                    // xPadding to its right.
                    adjustmentComp = container.getComponent(i - 1);
                    layout
                            .putConstraint(SpringLayout.NORTH, comp, 0,
                                    SpringLayout.NORTH, adjustmentComp);
                    layout.putConstraint(SpringLayout.WEST, comp, xPadding,
                            SpringLayout.EAST, adjustmentComp);
                }
                if (i % cols == 0 && i == container.getComponentCount() - 1) {
                }
                else {
                    layout.getConstraints(comp).setWidth(
                            maxWidthSprings[i % cols]);
                }

                // getValue evaluates the springs as they stand now, so the comparison uses the
                // sizes already set above.
                if (layout.getConstraint(SpringLayout.EAST, eastComp)
                        .getValue() < layout.getConstraint(SpringLayout.EAST,
                        comp).getValue()) {
                    eastComp = comp;
                }
                if (layout.getConstraint(SpringLayout.SOUTH, southComp)
                        .getValue() < layout.getConstraint(SpringLayout.SOUTH,
                        comp).getValue()) {
                    southComp = comp;
                }
            }

            // The container's preferred size covers the outermost components plus one padding on
            // the right and bottom.
            layout.putConstraint(SpringLayout.EAST, container, xPadding,
                    SpringLayout.EAST, eastComp);
            layout.putConstraint(SpringLayout.SOUTH, container, yPadding,
                    SpringLayout.SOUTH, southComp);
        }
    }


    /**
     * Sets a compound border for <code>c</code> with a lowered bevel border
     * and a title-border with <code>title</code> as title.
     * 
     * @param c a JComponent
     * @param title a String
     */
    protected static void setCompoundBorder(JComponent c, String title)
    {
        Border loweredbevel = BorderFactory.createLoweredBevelBorder();
        // The spaces keep the title text clear of the border line.
        Border titledBorder = BorderFactory.createTitledBorder(loweredbevel, //inner border
                " " + title + " ");
        c.setBorder(titledBorder);
    }


    /**
     * Order Components in a Vertical list <br/>
     * every Component takes the longest took of JCompnentChildren. All
     * components stands in a column.
     * 
     * @see SpringLayout
     * @param l
     *            the springLayout of the JComponent
     * @param p
     *            a JComponent
     * @param xPadding
     *            horizontal padding between the panel border and the list
     * @param yPadding
     *            Number of pixel spacing between components in the List
     */
    private static void makeListLayout(SpringLayout l, JPanel p, int xPadding,
            int yPadding)
    {
        Spring maxWidthSpring = null;
        Component comp = null;
        Component adjustmentComp = null;
        SpringLayout.Constraints cons = null;
        // An empty panel keeps its constraints unchanged.
        if (p.getComponentCount() == 0) {
            return;
        }
        // find the widest component
        maxWidthSpring = Spring.constant(0);
        for (int i = 0; i < p.getComponentCount(); i++) {
            comp = p.getComponent(i);
            comp = p.getComponent(i);
            cons = l.getConstraints(comp);
            maxWidthSpring = Spring.max(maxWidthSpring, cons.getWidth());
        }

        // set all width constraints to the widest width
        for (int i = 0; i < p.getComponentCount(); i++) {
            comp = p.getComponent(i);
            if (i == 0) {
                l.putConstraint(SpringLayout.NORTH, comp, yPadding,
                        SpringLayout.NORTH, p);
                l.putConstraint(SpringLayout.WEST, comp, xPadding,
                        SpringLayout.WEST, p);
            }
            else {
                adjustmentComp = p.getComponent(i - 1);
                l.putConstraint(SpringLayout.NORTH, comp, yPadding,
                        SpringLayout.SOUTH, adjustmentComp);
                // Every item is left-aligned with the first one, which sits xPadding from the
                // panel edge.
                l.putConstraint(SpringLayout.WEST, comp, 0, SpringLayout.WEST,
                        adjustmentComp);
            }
            // All items get the width of the widest one, so they line up on both sides.
            l.getConstraints(comp).setWidth(maxWidthSpring);
        }

        // All items have the same width and are stacked, so the last one marks both the right edge
        // and the bottom.
        l.putConstraint(SpringLayout.EAST, p, xPadding, SpringLayout.EAST, p
                .getComponent(p.getComponentCount() - 1));
        l.putConstraint(SpringLayout.SOUTH, p, yPadding, SpringLayout.SOUTH, p
                .getComponent(p.getComponentCount() - 1));
    }
}
