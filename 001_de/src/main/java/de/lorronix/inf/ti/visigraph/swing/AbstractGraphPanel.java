package de.lorronix.inf.ti.visigraph.swing;

import de.lorronix.inf.ti.gui.GraphicsUtils;
import de.lorronix.inf.ti.visigraph.GraphDrawer;
import de.lorronix.inf.ti.visigraph.GraphEvent;
import de.lorronix.inf.ti.visigraph.GraphListener;
import de.lorronix.inf.ti.visigraph.ShapeUtils;
import de.lorronix.inf.ti.visigraph.Style;
import de.lorronix.inf.ti.visigraph.StyleMap;
import de.lorronix.inf.ti.visigraph.VxBox;
import de.lorronix.inf.ti.visigraph.VxComponent;
import de.lorronix.inf.ti.visigraph.VxEdge;
import de.lorronix.inf.ti.visigraph.VxExplicitNode;
import de.lorronix.inf.ti.visigraph.VxGraph;
import de.lorronix.inf.ti.visigraph.VxLabelNode;
import de.lorronix.inf.ti.visigraph.VxNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

public abstract class AbstractGraphPanel extends JComponent implements ItemSelectable
{

    private static final long serialVersionUID = 7967820583862504661L;

    /**
     * The radius of the rotate handle in logical units; hit-testing and drawing both use it.
     */
    private static final double ROTATE_CORNER_SIZE = 10;
    /**
     * Margins in logical units kept between the graph's bounds and the panel edges.
     */
    private static final double LEFT_GAP = 3;
    private static final double TOP_GAP = 3;
    private static final double RIGHT_GAP = 3;
    private static final double BOTTOM_GAP = 3;

    // The graph drawn by this panel.
    private VxGraph graph;

    // The GraphDrawer used to draw the graph.
    private GraphDrawer drawer;

    // Indicates whether nodes in the graph may be selected.
    private boolean nodesSelectable = true;

    // Indicates whether nodes in the graph may be moved.
    private boolean nodesMovable = true;

    private boolean nodesAddable = false;

    // Indicates whether edges in the graph may be selected.
    private boolean edgesSelectable = true;

    // Indicates whether edges in the graph may be moved.
    private boolean edgesMovable = true;

    private boolean edgesAddable = false;

    // Indicates whether multiple elements may be selected at the same time.
    private boolean multiSelect = true;

    // Indicates whether this panel is antialiased.
    private boolean antiAliased = true;

    // The color to paint selection areas.
    private Color selectionColor = new Color(0.30f, 0.30f, 0.60f, 0.60f);

    // The color to paint the border of selections areas.
    private Color selectionLineColor = selectionColor.darker().darker();

    public AbstractGraphPanel()
    {
        this(null);
    }

    public AbstractGraphPanel(VxGraph graph)
    {
        // Initialize this JComponent.
        setBackground(Color.white);
        setOpaque(true);
        setMinimumSize(new Dimension(300, 200));

        // Create the drawer.
        drawer = new SwingGraphDrawer(this);

        // Create a GraphListener and register it at the given graph.
        graphListener = new MyGraphListener();
        // The drawer and the listener must exist before alignGraph and calculateSize, which both
        // use the drawer.
        this.graph = graph;
        if (graph != null) {
            graph.addGraphListener(graphListener);
            // Put the graph at the top left of this component.
            alignGraph(LEFT_GAP, TOP_GAP);
        }

        // Register input listeners.
        MouseAdapter mh = new MouseHandler();
        addMouseListener(mh);
        addMouseMotionListener(mh);

        calculateSize();
    }

    @Override
    public void addItemListener(ItemListener l)
    {
        listenerList.add(ItemListener.class, l);
    }

    @Override
    public void removeItemListener(ItemListener l)
    {
        listenerList.remove(ItemListener.class, l);
    }

    /**
     * Returns the currently selected objects.
     * @return the currently selected objects or {@code null} if no objects are selected
     */
    @Override
    public VxComponent[] getSelectedObjects()
    {
        // ItemSelectable expects null, not an empty array, when nothing is selected.
        if (selection == null)
            return null;
        if (selection.size() == 0)
            return null;
        return selection.toArray(new VxComponent[selection.size()]);
    }

    /**
     * Returns the graph drawn by this panel.
     * @return The graph drawn by this panel.
     */
    public VxGraph getGraph()
    {
        return graph;
    }

    /**
     * Sets the graph to be drawn by this panel.
     * @param graph The graph to be drawn.
     */
    public void setGraph(VxGraph graph)
    {
        // Control points refer to edges of the old graph, so they are dropped first. The listener
        // is detached and the drawer's state is cleared before the switch.
        controlPoints = null;
        if (this.graph != null) {
            this.graph.removeGraphListener(graphListener);
            drawer.clearState();
        }
        this.graph = graph;
        if (graph != null) {
            graph.addGraphListener(graphListener);
            alignGraph(LEFT_GAP, TOP_GAP);
        }
        selection = null;
        selectionBox = null;
        // This ends any drag in progress, so it cannot continue on the new graph.
        currentAction = MouseAction.NONE;
        actionInfo = null;
        calculateSize();
        repaint();
    }

    /**
     * Returns the {@link GraphDrawer} used to draw the graph.
     * <p>
     * The returned {@code GraphDrawer} should not just be used
     * for drawing the graph but also for translating graph into 
     * screen coordinates.
     * </p>
     * @return The {@code GraphDrawer} used to draw the graph.
     */
    public GraphDrawer getDrawer()
    {
        return drawer;
    }

    /**
     * Adds the given style to the panel. If a style with the specified name already exists,
     * the old style is replaced.
     * <p>
     * Note that this method does not cause a repaint of the panel.
     * </p>
     * @param name The name of the style.
     * @param style The style to add.
     */
    public void setStyle(String name, Style style)
    {
        drawer.getStyleMap().put(name, style);
    }

    /**
     * Returns the style with the specified name.
     * The returned style may be directly changed. Note, however, that the panel
     * is not repainted by this,
     * so {@link AbstractGraphPanel#repaint} has to be called explicitly.
     * @param name The name of the style.
     * @return The style with the given name or {@code null} if no style exists for that name.
     */
    public Style getStyle(String name)
    {
        return drawer.getStyleMap().get(name);
    }

    /**
     * Remove the style with the specified name.
     * @param name The name of the style.
     */
    public void removeStyle(String name)
    {
        drawer.getStyleMap().remove(name);
    }

    /**
     * Indicates whether edges in the graph may be selected.
     * @return Whether edges in the graph may be selected.
     */
    public boolean getEdgesSelectable()
    {
        return edgesSelectable;
    }

    /**
     * Sets whether edges in the graph may be selected.
     * @param b Whether edges in the graph may be selected.
     */
    protected void setEdgesSelectable(boolean b)
    {
        edgesSelectable = b;
        // The selection is discarded with DESELECTED events and selectionBox with it; the control
        // points are kept.
        if (selection != null) {
            fireItemStateChanged(selection, ItemEvent.DESELECTED);
            selection = null;
            selectionBox = null;
            repaint();
        }
    }

    /**
     * Indicates whether edges in the graph may be moved.
     * @return Whether edges in the graph may be moved.
     */
    public boolean getEdgesMovable()
    {
        return edgesMovable;
    }

    /**
     * Sets whether edges in the graph may be moved.
     * @param b Whether edges in the graph may be moved.
     */
    protected void setEdgesMovable(boolean b)
    {
        edgesMovable = b;
    }

    public boolean getEdgesAddable()
    {
        return edgesAddable;
    }

    protected void setEdgesAddable(boolean b)
    {
        edgesAddable = b;
    }

    /**
     * Indicates whether nodes in the graph may be selected.
     * @return Whether nodes in the graph may be selected.
     */
    public boolean getNodesSelectable()
    {
        return nodesSelectable;
    }

    /**
     * Sets whether nodes in the graph may be selected.
     * @param b Whether nodes in the graph may be selected.
     */
    protected void setNodesSelectable(boolean b)
    {
        nodesSelectable = b;
        if (selection != null) {
            fireItemStateChanged(selection, ItemEvent.DESELECTED);
            selection = null;
            selectionBox = null;
            repaint();
        }
    }

    /**
     * Indicates whether nodes in the graph may be moved.
     * @return Whether nodes in the graph may be moved.
     */
    public boolean getNodesMovable()
    {
        return nodesMovable;
    }

    /**
     * Sets whether nodes in the graph may be moved.
     * @param b Whether nodes in the graph may be moved.
     */
    protected void setNodesMovable(boolean b)
    {
        nodesMovable = b;
    }

    public boolean getNodesAddable()
    {
        return nodesAddable;
    }

    protected void setNodesAddable(boolean b)
    {
        nodesAddable = b;
    }

    /**
     * Returns whether multiple elements can be selected at the same time
     * (with rubber band selection).
     * @return Whether multiple elements can be selected at the same time.
     */
    public boolean getMultiSelect()
    {
        return multiSelect;
    }

    /**
     * Sets whether multiple elements can be selected at the same time
     * (with rubber band selection).
     * @param b Whether multiple elements can be selected at the same time.
     */
    protected void setMultiSelect(boolean b)
    {
        multiSelect = b;
        if (selection != null) {
            fireItemStateChanged(selection, ItemEvent.DESELECTED);
            selection = null;
            selectionBox = null;
            repaint();
        }
    }

    public boolean isAntiAliased()
    {
        return antiAliased;
    }

    public void setAntiAliased(boolean antiAliased)
    {
        this.antiAliased = antiAliased;
        repaint();
    }

    public StyleMap getStyleMap()
    {
        return drawer.getStyleMap();
    }

    private MyGraphListener graphListener;

    // The control points associated with the currently selected element (or
    // null if there is no selected edge).
    private List<? extends ControlPoint> controlPoints = null;

    /**
     * A loop gets a single angle-and-distance handle. Other edges get the two curve points plus
     * the combined point, which is built from them.
     */
    private List<? extends ControlPoint> createControlPoints(VxEdge edge)
    {
        if (edge.isLoop()) {
            return Collections.singletonList(new LoopControlPoint(edge));
        } else {
            ControlPoint cp1 = new CurveControlPoint(edge, 1);
            ControlPoint cp2 = new CurveControlPoint(edge, 2);
            // The combined point holds the two curve points themselves and reads their current
            // coordinates each time.
            ControlPoint comb = new CombinedCurveControlPoint(edge, cp1, cp2);
            return Arrays.asList(cp1, cp2, comb);
        }
    }

    // The current action a user performs on this panel (like dragging).
    protected MouseAction currentAction = MouseAction.NONE;
    // Current information about an action.
    protected MouseActionInfo actionInfo = null;

    /**
     * This is in logical coordinates. It is set during a rubber-band drag and after one ends, and
     * null otherwise.
     */
    private Rectangle2D selectionBox = null;

    // The current selection - not necessarily a box with several elements but
    // all selected elements.
    protected Collection<VxComponent> selection = null;

    /**
     * The logical point shown at the panel's top-left corner.
     */
    private Point2D origin = new Point2D.Double(0, 0);

    // The current position of the mouse cursor in logic coordinates.
    protected Point2D mousePos = null;

    @Override
    protected void paintComponent(Graphics graphics)
    {
        Graphics2D g = (Graphics2D) graphics;

        // Handle antialiasing.
        Object value = antiAliased ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, value);

        // Clean the background when necessary.
        if (isOpaque()) {
            Color cur = g.getColor();
            g.setColor(getBackground());
            // An opaque component must paint every pixel in its clip, so the background is filled
            // before the graph.
            g.fill(g.getClip());
            g.setColor(cur);
        }

        // Draw the graph dependent on the current state.
        if (graph != null) {
            AffineTransform oldTrans = g.getTransform();
            AffineTransform trans = new AffineTransform(oldTrans);
            // The graph is painted in logical coordinates by shifting by -origin. The old
            // transform is restored afterwards, so painting after this method is not shifted.
            trans.translate(-origin.getX(), -origin.getY());
            g.setTransform(trans);
            paintGraph(g);
            g.setTransform(oldTrans);
        }
    }

    /**
     * Order sets stacking: boxes at the bottom, then nodes, then each edge over its labels. The
     * translucent selection box and the control points are painted last.
     */
    protected void paintGraph(Graphics2D g)
    {
        // First draw boxes.
        for (VxBox box : graph.getBoxes())
            drawer.draw(g, box, false);
        // Now draw the nodes.
        for (VxNode node : graph.getNodes())
            drawer.draw(g, node, isSelected(node));
        // Now draw all edges (with their labels).
        for (VxEdge edge : graph.getEdges()) {
            // First, draw labels.
            for (VxLabelNode label : edge.getLabels())
                drawer.draw(g, label, isSelected(label));
            // Draw the edge.
            drawer.draw(g, edge, isSelected(edge));
        }
        // Draw things onto the panel which are relevant for multiple
        // elements, e.g. a border around a selection of more than one element.
        if (selection != null)
            drawSelectionBox(g);

        // Draw the control points if an edge is selected.
        if (controlPoints != null) {
            Ellipse2D ell = new Ellipse2D.Double();
            for (ControlPoint cp : controlPoints) {
                if (cp.isUsed()) {
                    // A 6x6 marker centred on the point, radius 3.
                    ell.setFrame(cp.getX() - 3, cp.getY() - 3, 6, 6);
                    if (cp.getControlPointType() == 1) {
                        g.setColor(Color.BLACK);
                        g.draw(ell);
                        g.setColor(Color.YELLOW);
                        g.fill(ell);
                    } else {
                        g.setColor(Color.BLACK);
                        g.fill(ell);
                    }
                }
            }
        }
    }

    protected boolean onRotateCorner(Point2D p)
    {
        if (selectionBox == null) {
            return false;
        }
        double refX = selectionBox.getX() + selectionBox.getWidth();
        double refY = selectionBox.getY();
        // The handle is a quarter disc of radius ROTATE_CORNER_SIZE lying inside the box at its
        // top-right corner. This cheap square test drops points outside that square before the
        // distance test.
        if (p.getX() < refX - ROTATE_CORNER_SIZE
                || p.getX() > refX
                || p.getY() < refY
                || p.getY() > refY + ROTATE_CORNER_SIZE) {
            return false;
        }
        // This cuts the square down to the quarter disc. Example: a point 8 left of and 8 below
        // the corner is 11.3 away and is rejected.
        if (Math.hypot(refX - p.getX(), p.getY() - refY) > ROTATE_CORNER_SIZE) {
            return false;
        }
        return true;
    }

    private void drawSelectionBox(Graphics2D g)
    {
        if (selectionBox == null)
            return;
        if (currentAction == MouseAction.ROTATING_SELECTION) {
            RotatingSelectionInfo info = (RotatingSelectionInfo) actionInfo;
            Point2D ul = new Point2D.Double(selectionBox.getX(), selectionBox.getY());
            Point2D ur = new Point2D.Double(selectionBox.getX() + selectionBox.getWidth(), selectionBox.getY());
            Point2D dr = new Point2D.Double(selectionBox.getX() + selectionBox.getWidth(), selectionBox.getY() + selectionBox.getHeight());
            Point2D dl = new Point2D.Double(selectionBox.getX(), selectionBox.getY() + selectionBox.getHeight());
            rotatePoint(ul, info.rotation, info.anchor);
            rotatePoint(ur, info.rotation, info.anchor);
            rotatePoint(dr, info.rotation, info.anchor);
            rotatePoint(dl, info.rotation, info.anchor);
            Path2D p = new GeneralPath();
            p.moveTo(ul.getX(), ul.getY());
            p.lineTo(ur.getX(), ur.getY());
            p.lineTo(dr.getX(), dr.getY());
            p.lineTo(dl.getX(), dl.getY());
            p.closePath();
            g.setColor(selectionColor);
            g.fill(p);
            g.setColor(selectionLineColor);
            g.draw(p);
            // The arc is centred on the rotated top-right corner. Screen y points down, so a
            // positive rotation turns clockwise on screen; that is why it is negated to turn
            // Arc2D's counterclockwise start angle.
            g.draw(new Arc2D.Double(
                    ur.getX() - ROTATE_CORNER_SIZE,
                    ur.getY() - ROTATE_CORNER_SIZE,
                    2 * ROTATE_CORNER_SIZE,
                    2 * ROTATE_CORNER_SIZE,
                    -Math.toDegrees(info.rotation) + 180,
                    90,
                    Arc2D.OPEN));
        } else {
            g.setColor(selectionColor);
            g.fill(selectionBox);
            g.setColor(selectionLineColor);
            g.draw(selectionBox);
            if (selection != null
                    && selection.size() > 1
                    && currentAction != MouseAction.SELECTING) {
                // Arc2D angles run counterclockwise as seen on screen. Start 180 with extent 90
                // goes from the left of the corner to below it, which traces the quarter disc
                // tested by onRotateCorner.
                g.draw(new Arc2D.Double(
                        selectionBox.getX() + selectionBox.getWidth() - ROTATE_CORNER_SIZE,
                        selectionBox.getY() - ROTATE_CORNER_SIZE,
                        2 * ROTATE_CORNER_SIZE,
                        2 * ROTATE_CORNER_SIZE,
                        180,
                        90,
                        Arc2D.OPEN));
            }
        }
    }

    protected void updateSelectionBox()
    {
        Rectangle2D bounds = drawer.getBounds(selection);
        // selectionBox must already exist when bounds are found, since it is resized in place. The
        // padding is 3 on each side; example: bounds (100, 50, 40, 20) become (97, 47, 46, 26).
        if (bounds != null)
            selectionBox.setRect(bounds.getX() - 3, bounds.getY() - 3, bounds.getWidth() + 6, bounds.getHeight() + 6);
        else
            selectionBox = null;
    }

    protected void setMousePos(Point2D phys)
    {
        if (mousePos == null)
            mousePos = new Point2D.Double();
        // Physical to logical: add origin. calculatePhysicalCoordinate below is the inverse and
        // truncates to int.
        mousePos.setLocation(phys.getX() + origin.getX(), phys.getY() + origin.getY());
    }

    protected Point calculatePhysicalCoordinate(Point2D logical)
    {
        return new Point((int) (logical.getX() - origin.getX()), (int) (logical.getY() - origin.getY()));
    }

    private boolean isSelected(VxComponent el)
    {
        if (selection != null) {
            if (selection.contains(el))
                return true;
        }
        return false;
    }

    protected void setOffset(MouseActionInfo info, double anchorX, double anchorY, Point2D mouse)
    {
        info.offsetX = mouse.getX() - anchorX;
        info.offsetY = mouse.getY() - anchorY;
    }

    protected void calculateSize()
    {
        if (graph == null || graph.isEmpty()) {
            // Without a graph or elements, the preferred size falls back to the 300x200 minimum.
            setPreferredSize(getMinimumSize());
        } else {
            Rectangle2D bounds = drawer.getBounds(graph.getAllGroup());
            assert bounds != null;

            double leftX = origin.getX();
            // The left edge of the preferred size stays at origin unless the graph starts less
            // than LEFT_GAP to the right of it. Example: origin.x = 0, bounds x = 1 and width 100
            // give leftX = -2, rightX = 104 and a preferred width of 106.
            if (leftX < bounds.getX() && bounds.getX() - leftX < LEFT_GAP)
                leftX = bounds.getX() - LEFT_GAP;
            double topY = origin.getY();
            if (topY < bounds.getY() && bounds.getY() - topY < TOP_GAP)
                topY = bounds.getY() - TOP_GAP;

            double rightX = bounds.getX() + bounds.getWidth() + RIGHT_GAP;
            double bottomY = bounds.getY() + bounds.getHeight() + BOTTOM_GAP;

            // The casts to int truncate the fractional part of the size.
            setPreferredSize(new Dimension((int) (rightX - leftX), (int) (bottomY - topY)));
        }
        // Check if this component already has a parent. If so, we invalidate it
        // so component new positions will be recalculated.
        Component parent = getParent();
        if (parent != null)
            parent.invalidate();
    }

    public void alignGraph(double leftGap, double topGap)
    {
        if (graph == null || graph.isEmpty())
            return;
        Rectangle2D bounds = drawer.getBounds(graph.getAllGroup());
        assert bounds != null;
        // This shifts the view so the graph's bounds start leftGap and topGap from the panel's
        // top-left. Example: bounds x = 120 and gap 3 give origin.x = 117, so the graph's left
        // edge appears at 3.
        origin.setLocation(bounds.getX() - leftGap, bounds.getY() - topGap);
        calculateSize();
        repaint();
    }

    /**
     * This rotates p in place about anchor in polar form. Example: p = (10, 0), anchor (0, 0) and
     * angle π/2 give (0, 10), which is below the anchor on screen.
     */
    private static void rotatePoint(Point2D p, double angle, Point2D anchor)
    {
        double dx = p.getX() - anchor.getX();
        double dy = p.getY() - anchor.getY();
        double theta = Math.atan2(dy, dx);
        double r = Math.hypot(dx, dy);
        theta += angle;
        p.setLocation(anchor.getX() + Math.cos(theta) * r, anchor.getY() + Math.sin(theta) * r);
    }

    class MyGraphListener implements GraphListener
    {
        @Override
        public void elementAdded(GraphEvent event)
        {
            calculateSize();
            repaint();
        }

        @Override
        public void elementRemoved(GraphEvent event)
        {
            calculateSize();
            repaint();
        }

        @Override
        public void elementMoved(GraphEvent event)
        {
            calculateSize();
            repaint();
        }

        @Override
        public void styleChanged(GraphEvent event)
        {
            calculateSize();
            repaint();
        }
    }

    private class MouseHandler extends MouseAdapter
    {
        @Override
        public void mousePressed(MouseEvent e)
        {
            setMousePos(e.getPoint());
            // The mouse position is still updated without a graph. The release below is forwarded
            // in any case, so the current action always ends.
            if (graph == null)
                return;
            AbstractGraphPanel.this.mousePressed(e);
        }

        @Override
        public void mouseDragged(MouseEvent e)
        {
            setMousePos(e.getPoint());
            if (graph == null)
                return;
            AbstractGraphPanel.this.mouseDragged(e);
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            setMousePos(e.getPoint());
            AbstractGraphPanel.this.mouseReleased(e);
        }
    }

    protected void fireItemStateChanged(VxComponent item, int stateChange)
    {
        ItemEvent event = null;
        Object[] listeners = listenerList.getListenerList();
        // The EventListenerList array holds pairs of class and listener, so the loop steps by 2
        // from the end. The most recently added listener is notified first, and all listeners
        // share one event.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ItemListener.class) {
                if (event == null) {
                    // Lazily create the event.
                    event = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, item, stateChange);
                }
                ((ItemListener) listeners[i + 1]).itemStateChanged(event);
            }
        }
    }

    protected void fireItemStateChanged(Collection<VxComponent> items, int stateChange)
    {
        for (VxComponent el : items)
            fireItemStateChanged(el, stateChange);
    }

    private boolean checkAndInitializeDragOrRotate(int button)
    {
        if (selectionBox != null) {
            // The rotate handle lies inside selectionBox, so it must be tested before contains();
            // otherwise a press on the handle would start a plain drag.
            if (onRotateCorner(mousePos)) {
                currentAction = MouseAction.ROTATING_SELECTION;
                RotatingSelectionInfo info = new RotatingSelectionInfo();
                setOffset(info,
                        selectionBox.getX() + selectionBox.getWidth(),
                        selectionBox.getY() + selectionBox.getHeight(),
                        mousePos);
                info.oldMousePos.setLocation(mousePos);
                info.anchor = new Point2D.Double(selectionBox.getCenterX(), selectionBox.getCenterY());
                info.rotation = 0;
                info.dragButton = button;
                actionInfo = info;
                return true;
            } else if (selectionBox.contains(mousePos)) {
                currentAction = MouseAction.DRAGGING_SELECTION;
                DraggingSelectionInfo info = new DraggingSelectionInfo();
                setOffset(info, selectionBox.getX(), selectionBox.getY(), mousePos);
                info.oldMousePos.setLocation(mousePos);
                info.dragButton = button;
                actionInfo = info;
                return true;
            }
        }
        return false;
    }

    private boolean checkAndInitializeControlPointDrag(int button)
    {
        if (controlPoints != null) {
            for (ControlPoint cp : controlPoints) {
                // Radius 3 matches the 6x6 marker drawn in paintGraph. isUsed is checked first
                // because an unused combined point reports (0, 0).
                if (cp.isUsed() && mousePos.distance(cp) < 3) {
                    currentAction = MouseAction.DRAGGING_CP;
                    DragControlPointInfo info = new DragControlPointInfo();
                    setOffset(info, cp.getX(), cp.getY(), mousePos);
                    info.draggedCP = cp;
                    info.dragButton = button;
                    actionInfo = info;
                    return true;
                }
            }
        }
        return false;
    }

    private void changeSelection(int button)
    {
        VxComponent el = drawer.getElementAt(graph.getAllGroup(), mousePos);
        if (el == null) {
            // Clicked on a free space (so the selection is cleared or a rubber band selection starts).
            if (selection != null) {
                fireItemStateChanged(selection, ItemEvent.DESELECTED);
                selection = null;
            }

            controlPoints = null;
            selectionBox = null;
            // Start rubber band selection only if multiSelect is set.
            if (multiSelect) {
                currentAction = MouseAction.SELECTING;
                SelectingInfo info = new SelectingInfo();
                info.startPos.setLocation(mousePos);
                info.dragButton = button;
                actionInfo = info;
            }
        } else if (el instanceof VxNode) {
            VxNode node = (VxNode) el;
            controlPoints = null;
            // If the selected element was selected before this click (alone).
            boolean alreadySelected = false;
            // alreadySelected is true only if this node was the sole selected element before the
            // press.
            if (selection != null) {
                if (selection.size() == 1) {
                    VxComponent selEl = selection.iterator().next();
                    if (selEl == el)
                        alreadySelected = true;
                }
                // The old selection gets DESELECTED even if the same node is clicked again, and is
                // then followed by SELECTED below.
                fireItemStateChanged(selection, ItemEvent.DESELECTED);
            }
            selectionBox = null;

            if (nodesSelectable) {
                // Collections.singleton is immutable, so the selection is always replaced and
                // never changed in place.
                selection = Collections.singleton(el);
                fireItemStateChanged(el, ItemEvent.SELECTED);
            } else {
                selection = null;
            }
            // A drag is started even when the node is not selectable, as long as it is movable. It
            // also starts when the node is selectable but not movable.
            if (nodesSelectable || nodesMovable) {
                currentAction = MouseAction.DRAGGING_NODE;
                DragNodeInfo info = new DragNodeInfo();
                Point2D nodePos = drawer.getPosition(node);
                setOffset(info, nodePos.getX(), nodePos.getY(), mousePos);
                info.draggedNode = node;
                info.nodeAlreadySelected = alreadySelected;
                info.nodeDragged = false;
                info.dragButton = button;
                actionInfo = info;
            }
        } else if (el instanceof VxEdge) {
            if (selection != null)
                fireItemStateChanged(selection, ItemEvent.DESELECTED);
            selectionBox = null;
            // Control points are only offered for movable edges, even if the edge itself cannot be
            // selected.
            if (edgesMovable)
                controlPoints = createControlPoints((VxEdge) el);
            if (edgesSelectable) {
                selection = Collections.singleton(el);
                fireItemStateChanged(el, ItemEvent.SELECTED);
            } else {
                selection = null;
            }
        }
        repaint();
    }

    private void dragNode()
    {
        assert actionInfo instanceof DragNodeInfo;
        DragNodeInfo info = (DragNodeInfo) actionInfo;
        // Move the current element if nodes are movable and it is a VxExplicitNode.
        if (nodesMovable && info.draggedNode instanceof VxExplicitNode) {
            // Only explicit nodes have a settable position; other node kinds ignore the drag.
            double x = mousePos.getX() - info.offsetX;
            double y = mousePos.getY() - info.offsetY;
            ((VxExplicitNode) info.draggedNode).position().setLocation(x, y);
            info.nodeDragged = true;
            calculateSize();
            repaint();
        }
    }

    private void dragControlPoint()
    {
        assert actionInfo instanceof DragControlPointInfo;
        DragControlPointInfo info = (DragControlPointInfo) actionInfo;
        double x = mousePos.getX() - info.offsetX;
        double y = mousePos.getY() - info.offsetY;
        info.draggedCP.setLocation(x, y);
        calculateSize();
        repaint();
    }

    private void dragWhenSelecting()
    {
        assert actionInfo instanceof SelectingInfo;
        SelectingInfo info = (SelectingInfo) actionInfo;

        double x, width;
        double y, height;
        // The box is normalized so width and height are never negative, whatever the drag
        // direction. Example: start (50, 40) and mouse (20, 60) give x = 20, width = 30, y = 40,
        // height = 20.
        if (info.startPos.getX() < mousePos.getX()) {
            x = info.startPos.getX();
            width = mousePos.getX() - info.startPos.getX();
        } else {
            x = mousePos.getX();
            width = info.startPos.getX() - mousePos.getX();
        }
        if (info.startPos.getY() < mousePos.getY()) {
            y = info.startPos.getY();
            height = mousePos.getY() - info.startPos.getY();
        } else {
            y = mousePos.getY();
            height = info.startPos.getY() - mousePos.getY();
        }

        if (selectionBox == null)
            selectionBox = new Rectangle2D.Double(x, y, width, height);
        else
            selectionBox.setRect(x, y, width, height);

        // Select the elements within the slightly enlarged selection box.
        Rectangle2D.Double rect = new Rectangle2D.Double();
        rect.setRect(selectionBox);
        // Example: the box above, widened by 10 on every side, becomes (10, 30, 50, 40).
        rect.x -= 10;
        rect.y -= 10;
        rect.width += 20;
        rect.height += 20;
        // The selection is replaced on every drag event without item events; SELECTED is fired
        // only once, on release.
        selection = drawer.getElementsIn(graph.getAllGroup(), rect);
        repaint();
    }

    private void dragSelection()
    {
        assert actionInfo instanceof DraggingSelectionInfo;
        DraggingSelectionInfo info = (DraggingSelectionInfo) actionInfo;
        // Without movable nodes nothing moves, so the box stays where it is too.
        if (!nodesMovable)
            return;
        // Moves are incremental, using the delta since the previous event, and oldMousePos is
        // advanced afterwards. Skipping that update would make the selection move faster and
        // faster.
        double dx = mousePos.getX() - info.oldMousePos.getX();
        double dy = mousePos.getY() - info.oldMousePos.getY();
        graph.startModification();
        // Only VxExplicitNode positions are changed here; other selected components are left as
        // they are.
        for (VxComponent comp : selection) {
            if (comp instanceof VxExplicitNode) {
                VxExplicitNode xnode = (VxExplicitNode) comp;
                Point2D pos = xnode.position();
                pos.setLocation(pos.getX() + dx, pos.getY() + dy);
            }
        }
        graph.endModification();
        selectionBox.setRect(
                selectionBox.getX() + dx,
                selectionBox.getY() + dy,
                selectionBox.getWidth(),
                selectionBox.getHeight());
        info.oldMousePos.setLocation(mousePos);
        calculateSize();
        repaint();
    }

    private void dragWhenRotating()
    {
        assert actionInfo instanceof RotatingSelectionInfo;
        RotatingSelectionInfo info = (RotatingSelectionInfo) actionInfo;
        double oldAngle = Math.atan2(info.oldMousePos.getY() - info.anchor.getY(), info.oldMousePos.getX() - info.anchor.getX());
        double newAngle = Math.atan2(mousePos.getY() - info.anchor.getY(), mousePos.getX() - info.anchor.getX());
        // atan2 returns angles in (-π, π], so the raw difference jumps by nearly 2π when the mouse
        // crosses the ray pointing left from the anchor. The difference is normalized so only the
        // small step between two mouse events is added.
        double dif = GraphicsUtils.normalizeRelativeAngle(newAngle - oldAngle);
        // info.rotation is the total angle since the press; drawSelectionBox uses it to draw the
        // rotated outline while selectionBox itself stays unrotated.
        info.rotation += dif;
        graph.startModification();
        // If we want to rotate nodes around anchor by angle `a`, the
        // following transformation can be used:
        //
        // x'=(x-ax)*cos(a)-(y-ay)*sin(a)+ax
        // y'=(x-ax)*sin(a)+(y-ay)*cos(a)+ay
        //
        // With:
        //   ax,ay being the anchor
        //   x,y being the old coordinates
        //   x',y' being the new coordinates
        double angle = -dif;
        double anchorX = info.anchor.getX();
        double anchorY = info.anchor.getY();
        // With angle = -dif, the terms below (x*cos + y*sin, -x*sin + y*cos) expand to the formula
        // above for a rotation by dif. Node positions are rotated by exactly the step that was
        // added to info.rotation.
        double sina = Math.sin(angle);
        double cosa = Math.cos(angle);
        double msina = -sina;
        for (VxComponent comp : selection) {
            if (comp instanceof VxExplicitNode) {
                if (!nodesMovable)
                    continue;
                VxExplicitNode node = (VxExplicitNode) comp;
                double x = node.position().getX() - anchorX;
                double y = node.position().getY() - anchorY;
                node.position().setLocation(
                        x * cosa + y * sina + anchorX,
                        x * msina + y * cosa + anchorY);
            } else if (comp instanceof VxEdge) {
                VxEdge edge = (VxEdge) comp;
                if (edge.isLoop()) {
                    double a = edge.getLoopAngle();
                    // a - angle equals a + dif, so loops turn with the nodes. The result is kept
                    // in the range that normalizeAngle produces.
                    edge.setLoopAngle(GraphicsUtils.normalizeAngle(a - angle));
                }
            }
        }
        graph.endModification();
        info.oldMousePos.setLocation(mousePos);
        calculateSize();
        repaint();
    }

    protected void mousePressed(MouseEvent e)
    {
        int button = e.getButton();
        // Press priority: first the existing selection box (rotate or drag), then edge control
        // points, and only then hit-testing of elements.
        if (!checkAndInitializeDragOrRotate(button)) {
            if (!checkAndInitializeControlPointDrag(button))
                changeSelection(button);
        }
    }

    protected void mouseDragged(MouseEvent e)
    {
        switch (currentAction) {
        case DRAGGING_NODE:
            dragNode();
            break;
        case DRAGGING_CP:
            dragControlPoint();
            break;
        case SELECTING:
            dragWhenSelecting();
            break;
        case DRAGGING_SELECTION:
            dragSelection();
            break;
        case ROTATING_SELECTION:
            dragWhenRotating();
            break;
        default:
            break;
        }
    }

    protected void mouseReleased(MouseEvent e)
    {
        // Depending on the current state some things might have to be fired out.
        switch (currentAction) {
        case SELECTING:
            // Listeners learn about a rubber-band selection only here, and the box is then shrunk
            // to the padded bounds of what was picked.
            if (selection != null) {
                fireItemStateChanged(selection, ItemEvent.SELECTED);
                updateSelectionBox();
            }
            break;
        case ROTATING_SELECTION:
            if (selection != null) {
                // The box is rebuilt as the axis-aligned bounds of the rotated elements, because
                // the rotated outline exists only during the drag.
                updateSelectionBox();
            }
            break;
        default:
            break;
        }
        // Every release ends in NONE with no action info, so a later drag without a press does
        // nothing.
        currentAction = MouseAction.NONE;
        actionInfo = null;
        repaint();
    }

    /**
     * The offset is the mouse position minus the anchor at the press. Keeping it makes the grabbed
     * spot stay under the cursor. Example: node at (100, 100) and a press at (105, 98) give offset
     * (5, -2); the mouse at (205, 198) then puts the node at (200, 200).
     */
    protected static class MouseActionInfo
    {
        public double offsetX = 0;
        public double offsetY = 0;
        public int dragButton;
    }

    static class DraggingSelectionInfo extends MouseActionInfo
    {
        Point2D oldMousePos = new Point2D.Double();
    }

    static class RotatingSelectionInfo extends MouseActionInfo
    {
        Point2D anchor = new Point2D.Double();
        Point2D oldMousePos = new Point2D.Double();
        double rotation;
    }

    protected static class DragNodeInfo extends MouseActionInfo
    {
        public VxNode draggedNode;
        public boolean nodeAlreadySelected;
        public boolean nodeDragged;
    }

    static class SelectingInfo extends MouseActionInfo
    {
        Point2D startPos = new Point2D.Double();
    }

    static class DragControlPointInfo extends MouseActionInfo
    {
        ControlPoint draggedCP;
    }

    protected enum MouseAction
    {
        NONE, DRAGGING_NODE, DRAGGING_CP, SELECTING,
        DRAGGING_SELECTION, ROTATING_SELECTION,
        DRAGGING_EDGE
    }

    /**
     * Extending Point2D lets a control point be passed to distance() and compared with equals().
     * Coordinates are computed on demand from the edge, so they follow node moves without being
     * updated.
     */
    private static abstract class ControlPoint extends Point2D
    {
        protected VxEdge edge;

        ControlPoint(VxEdge edge)
        {
            this.edge = edge;
        }

        /**
         * Type 0 is drawn as a solid black dot; type 1 is drawn as a yellow dot with a black
         * outline.
         */
        public int getControlPointType()
        {
            return 0;
        }

        public boolean isUsed()
        {
            return true;
        }
    }

    /**
     * The distance of this point from the loop's node is kept only in this object and starts at
     * 50. createControlPoints builds a new instance on every selection, so a reselected loop shows
     * its handle at 50 again.
     */
    private class LoopControlPoint extends ControlPoint
    {

        // Distance of the control point from the loop's node.
        private double dist = 50;

        LoopControlPoint(VxEdge edge)
        {
            super(edge);
            assert edge.isLoop();
        }

        @Override
        public int getControlPointType()
        {
            return 1;
        }

        @Override
        public double getX()
        {
            // Example: node at (100, 100), loop angle 0 and dist 50 give (150, 100).
            return drawer.getPosition(edge.getSource()).getX() + Math.cos(edge.getLoopAngle()) * dist;
        }

        @Override
        public double getY()
        {
            return drawer.getPosition(edge.getSource()).getY() + Math.sin(edge.getLoopAngle()) * dist;
        }

        @Override
        public void setLocation(double x, double y)
        {
            // The dragged point is split into an angle, which is stored on the edge, and a
            // distance, which is stored here.
            Point2D pos = drawer.getPosition(edge.getSource());
            double dx = x - pos.getX();
            double dy = y - pos.getY();
            edge.setLoopAngle(Math.atan2(dy, dx));
            dist = Math.hypot(dx, dy);
            edge.notifyModification();
        }
    }

    private class CurveControlPoint extends ControlPoint
    {
        // Indicates the control point (1 or 2) of the edge influences.
        private int cpNum;

        CurveControlPoint(VxEdge edge, int cpNum)
        {
            super(edge);
            assert !edge.isLoop();
            this.cpNum = cpNum;
        }

        @Override
        public double getX()
        {
            Shape shape = drawer.getEdgeLine(edge);
            if (shape instanceof Line2D) {
                Line2D line = (Line2D) shape;
                // For a straight edge, the control points are placed on the line at the strength
                // fractions. Example: x1 = 0, x2 = 200 and out strength 0.25 give 50; the second
                // point with in strength 0.25 gives 150.
                double dx = line.getX2() - line.getX1();
                if (cpNum == 1)
                    return line.getX1() + dx * edge.getCurveOutStrength();
                else {
                    assert cpNum == 2;
                    return line.getX2() - dx * edge.getCurveInStrength();
                }
            } else if (shape instanceof CubicCurve2D) {
                CubicCurve2D curve = (CubicCurve2D) shape;
                if (cpNum == 1)
                    return curve.getCtrlX1();
                else {
                    assert cpNum == 2;
                    return curve.getCtrlX2();
                }
            }
            assert false;
            return 0;
        }

        @Override
        public double getY()
        {
            Shape shape = drawer.getEdgeLine(edge);
            if (shape instanceof Line2D) {
                Line2D line = (Line2D) shape;
                double dy = line.getY2() - line.getY1();
                if (cpNum == 1)
                    return line.getY1() + dy * edge.getCurveOutStrength();
                else {
                    assert cpNum == 2;
                    return line.getY2() - dy * edge.getCurveInStrength();
                }
            } else if (shape instanceof CubicCurve2D) {
                CubicCurve2D curve = (CubicCurve2D) shape;
                if (cpNum == 1)
                    return curve.getCtrlY1();
                else {
                    assert cpNum == 2;
                    return curve.getCtrlY2();
                }
            }
            assert false;
            return 0;
        }

        @Override
        public void setLocation(double x, double y)
        {
            VxNode source = edge.getSource();
            VxNode target = edge.getTarget();
            Point2D srcPos = drawer.getPosition(source);
            Point2D tgtPos = drawer.getPosition(target);
            // For a non-loop edge, strengths are fractions of the centre-to-centre distance. If
            // both nodes share a position, dist is 0 and the division gives an infinite or NaN
            // strength.
            double dist = edge.isLoop() ? GraphDrawer.LOOP_DISTANCE : srcPos.distance(tgtPos);

            graph.startModification();

            // Angles are stored relative to the straight source-to-target direction, not as
            // absolute angles.
            if (cpNum == 1) {
                // First, calculate the angle the curve starts at.
                double angle = Math.atan2(tgtPos.getY() - srcPos.getY(), tgtPos.getX() - srcPos.getX());
                // Now calculate the data for the edge.
                edge.setCurveOutAngle(Math.atan2(y - srcPos.getY(), x - srcPos.getX()) - angle);
                // Calculate the distance that is such that a curve going out
                // with this distance has this control point.
                srcPos = drawer.getBorderPoint(source, drawer.getOutAngle(edge));
                tgtPos = drawer.getBorderPoint(target, drawer.getInAngle(edge));
                // Example: dist 200, and the dragged point lies 40 from the source border point,
                // so the out strength becomes 0.2.
                edge.setCurveOutStrength(srcPos.distance(x, y) / dist);
            } else {
                assert cpNum == 2;
                // First, calculate the angle the curve ends at.
                double angle = Math.atan2(srcPos.getY() - tgtPos.getY(), srcPos.getX() - tgtPos.getX());
                // Now calculate the data for the edge.
                edge.setCurveInAngle(Math.atan2(y - tgtPos.getY(), x - tgtPos.getX()) - angle);
                // Calculate the distance that is such that a curve going in
                // with this distance has this control point.
                srcPos = drawer.getBorderPoint(source, drawer.getOutAngle(edge));
                tgtPos = drawer.getBorderPoint(target, drawer.getInAngle(edge));
                edge.setCurveInStrength(tgtPos.distance(x, y) / dist);
            }

            edge.notifyModification();

            graph.endModification();
        }
    }

    private class CombinedCurveControlPoint extends ControlPoint
    {
        // The first control point of the curve.
        private Point2D cp1;
        // The second control point of the curve.
        private Point2D cp2;
        // The current position in logical coordinates (or null if the
        // control point is not used).
        private Point2D pos = null;

        CombinedCurveControlPoint(VxEdge edge, Point2D cp1, Point2D cp2)
        {
            super(edge);
            assert !edge.isLoop();
            this.cp1 = cp1;
            this.cp2 = cp2;
        }

        @Override
        public int getControlPointType()
        {
            return 1;
        }

        /**
         * This is recomputed on every isUsed, getX and getY call, because cp1 and cp2 derive their
         * coordinates live from the edge and the drawer.
         */
        private void updatePosition()
        {
            Point2D srcPos = drawer.getPosition(edge.getSource());
            Point2D tgtPos = drawer.getPosition(edge.getTarget());

            // Intersect the two directions given by both control points; the
            // control point can be used only if the intersection lies in the
            // direction of cp1 as seen from the source (1) and in the
            // direction of cp2 as seen from the target (2).
            if (srcPos.equals(cp1) || tgtPos.equals(cp2))
                pos = null;
            else {
                // This intersects the line from the source through cp1 with the line from the
                // target through cp2. The previous pos is passed in to be reused, and a null
                // result leaves the point unused.
                pos = ShapeUtils.getIntersection(srcPos, cp1, tgtPos, cp2, pos);
                if (pos == null)
                    return;
                // If (1) or (2) is violated, position is set to null.
                double srcx = srcPos.getX();
                double srcy = srcPos.getY();
                double tgtx = tgtPos.getX();
                double tgty = tgtPos.getY();
                double posx = pos.getX();
                double posy = pos.getY();
                // Each coordinate of the intersection must lie on the same side of the source as
                // cp1, and on the same side of the target as cp2. Otherwise the lines meet behind
                // one of the nodes, and the point is hidden.
                if (Math.signum(posx - srcx) != Math.signum(cp1.getX() - srcx)
                        || Math.signum(posy - srcy) != Math.signum(cp1.getY() - srcy)
                        || Math.signum(posx - tgtx) != Math.signum(cp2.getX() - tgtx)
                        || Math.signum(posy - tgty) != Math.signum(cp2.getY() - tgty)) {
                    pos = null;
                }
            }
        }

        @Override
        public boolean isUsed()
        {
            updatePosition();
            if (pos != null)
                return true;
            return false;
        }

        @Override
        public double getX()
        {
            updatePosition();
            if (pos != null)
                return pos.getX();
            return 0;
        }

        @Override
        public double getY()
        {
            updatePosition();
            if (pos != null)
                return pos.getY();
            return 0;
        }

        @Override
        public void setLocation(double x, double y)
        {
            // Both the out angle and the in angle are aimed at the dropped point, so both tangents
            // meet there. The curve strengths are left unchanged.
            Point2D srcPos = drawer.getPosition(edge.getSource());
            Point2D tgtPos = drawer.getPosition(edge.getTarget());

            double angle;

            angle = Math.atan2(tgtPos.getY() - srcPos.getY(), tgtPos.getX() - srcPos.getX());
            edge.setCurveOutAngle(Math.atan2(y - srcPos.getY(), x - srcPos.getX()) - angle);

            angle = Math.atan2(srcPos.getY() - tgtPos.getY(), srcPos.getX() - tgtPos.getX());
            edge.setCurveInAngle(Math.atan2(y - tgtPos.getY(), x - tgtPos.getX()) - angle);

            edge.notifyModification();
        }

    }

}
