package de.lorronix.inf.ti.visigraph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.ref.WeakReference;
import java.util.EnumMap;
import java.util.Map;

/**
 * The drawing style of nodes, edges, labels and boxes. Styles form a hierarchy: a style made by
 * {@link #createChild()} inherits every value it does not set itself from its parent, and a
 * style without a parent falls back to built-in defaults.
 * 
 * <p>Several values may differ between the normal and the selected look of an element. An unset
 * selected value falls back to the normal value of the same style, and only then to the
 * parent.</p>
 * 
 * <p>Every change fires a {@link PropertyChangeEvent}, also when it happens in an ancestor from
 * which this style inherits, so drawers can discard cached data.</p>
 */
public class Style {

	/**
	 * Positions of a label or alignments of a box relative to its bounds.
	 */
	public enum Position {
		TOP_LEFT, TOP, TOP_RIGHT, LEFT, CENTER, RIGHT, BOTTOM_LEFT, BOTTOM, BOTTOM_RIGHT
	}

	/**
	 * Line widths of the default strokes.
	 */
	public enum LineWidth {
		NORMAL(1.0f), MEDIUM(2.0f);

		private final float width;

		private LineWidth(float width) {
			this.width = width;
		}

		public float getWidth() {
			return width;
		}
	}

	/**
	 * Dash patterns of the default strokes.
	 */
	public enum DashType {
		SOLID(null), DASHED(new float[] { 6.0f, 4.0f });

		private final float[] dashes;

		private DashType(float[] dashes) {
			this.dashes = dashes;
		}
	}

	/**
	 * The properties a style can hold.
	 */
	private enum Property {
		LINE_COLOR(Color.BLACK), FILL_COLOR(Color.WHITE), LABEL_COLOR(Color.BLACK),
		STROKE(getDefaultStroke(LineWidth.NORMAL, DashType.SOLID)),
		FILLED(Boolean.TRUE), DRAWN(Boolean.TRUE), DOUBLE_LINE(Boolean.FALSE),
		SHAPE(Shape.createCircle(10.0)), FLEXIBLE_SHAPE(Boolean.FALSE),
		FRONT_ARROW(null), BACK_ARROW(null),
		LABEL_FONT(new Font(Font.SANS_SERIF, Font.PLAIN, 12)), LABEL_POSITION(Position.TOP_LEFT),
		ALIGNMENT(Position.CENTER), INSET(Double.valueOf(10.0)),
		MINIMUM_WIDTH(Double.valueOf(0.0)), MINIMUM_HEIGHT(Double.valueOf(0.0));

		private final Object defaultValue;

		private Property(Object defaultValue) {
			this.defaultValue = defaultValue;
		}
	}

	/**
	 * Marks a value that is set to null, which differs from an unset value.
	 */
	private static final Object NULL = new Object();

	private final Style parent;

	private final Map<Property, Object> values = new EnumMap<Property, Object>(Property.class);

	private final Map<Property, Object> selectedValues = new EnumMap<Property, Object>(Property.class);

	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	/**
	 * Creates a style without a parent; all values not set are the defaults.
	 */
	public Style() {
		this(null);
	}

	private Style(Style parent) {
		this.parent = parent;
		if (parent != null) {
			// changes of the parent change the inherited values of this style, too
			parent.addPropertyChangeListener(forwardTo(parent, this));
		}
	}

	private static PropertyChangeListener forwardTo(final Style parent, Style child) {
		final WeakReference<Style> ref = new WeakReference<Style>(child);
		return new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				Style s = ref.get();
				if (s == null)
					parent.removePropertyChangeListener(this);
				else
					s.changeSupport.firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
			}
		};
	}

	/**
	 * Creates a new style that inherits all values it does not set itself from this style.
	 */
	public Style createChild() {
		return new Style(this);
	}

	/**
	 * Returns a stroke of the given width and dash type.
	 */
	public static BasicStroke getDefaultStroke(LineWidth width, DashType dash) {
		return new BasicStroke(width.width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f,
				dash.dashes, 0.0f);
	}

	private Object get(Property prop, boolean selected) {
		for (Style s = this; s != null; s = s.parent) {
			Object value = selected ? s.selectedValues.get(prop) : null;
			if (value == null)
				value = s.values.get(prop);
			if (value != null)
				return value == NULL ? null : value;
		}
		return prop.defaultValue;
	}

	private void set(Property prop, boolean selected, Object value) {
		Object old = get(prop, selected);
		(selected ? selectedValues : values).put(prop, value == null ? NULL : value);
		changeSupport.firePropertyChange(prop.name(), old, value);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	public void setLineColor(Color color) {
		setLineColor(false, color);
	}

	public void setLineColor(boolean selected, Color color) {
		set(Property.LINE_COLOR, selected, color);
	}

	public Color getLineColor(boolean selected) {
		return (Color) get(Property.LINE_COLOR, selected);
	}

	public void setFillColor(Color color) {
		setFillColor(false, color);
	}

	public void setFillColor(boolean selected, Color color) {
		set(Property.FILL_COLOR, selected, color);
	}

	public Color getFillColor(boolean selected) {
		return (Color) get(Property.FILL_COLOR, selected);
	}

	public void setLabelColor(Color color) {
		setLabelColor(false, color);
	}

	public void setLabelColor(boolean selected, Color color) {
		set(Property.LABEL_COLOR, selected, color);
	}

	public Color getLabelColor(boolean selected) {
		return (Color) get(Property.LABEL_COLOR, selected);
	}

	/**
	 * Sets the stroke of lines and outlines, see {@link #getDefaultStroke(LineWidth, DashType)}.
	 */
	public void setStroke(BasicStroke stroke) {
		set(Property.STROKE, false, stroke);
	}

	/**
	 * Returns the stroke of the normal look.
	 */
	public BasicStroke getStroke() {
		return (BasicStroke) get(Property.STROKE, false);
	}

	public Stroke getStroke(boolean selected) {
		return (Stroke) get(Property.STROKE, selected);
	}

	/**
	 * Sets whether node shapes are filled.
	 */
	public void setFilled(boolean filled) {
		set(Property.FILLED, false, Boolean.valueOf(filled));
	}

	public boolean isFilled(boolean selected) {
		return (Boolean) get(Property.FILLED, selected);
	}

	/**
	 * Sets whether the outlines of node shapes are drawn.
	 */
	public void setDrawn(boolean drawn) {
		set(Property.DRAWN, false, Boolean.valueOf(drawn));
	}

	public boolean isDrawn(boolean selected) {
		return (Boolean) get(Property.DRAWN, selected);
	}

	/**
	 * Returns whether outlines are drawn as double lines.
	 */
	public boolean getDoubleLine(boolean selected) {
		return (Boolean) get(Property.DOUBLE_LINE, selected);
	}

	/**
	 * Sets the shape of nodes.
	 */
	public void setShape(Shape shape) {
		set(Property.SHAPE, false, shape);
	}

	public Shape getShape() {
		return (Shape) get(Property.SHAPE, false);
	}

	/**
	 * Sets whether the shape is enlarged to hold the label of a node.
	 */
	public void setFlexibleShape(boolean flexible) {
		set(Property.FLEXIBLE_SHAPE, false, Boolean.valueOf(flexible));
	}

	public boolean hasFlexibleShape() {
		return (Boolean) get(Property.FLEXIBLE_SHAPE, false);
	}

	/**
	 * Sets the arrow head drawn at the target of an edge, or null for none.
	 */
	public void setFrontArrow(ArrowHead arrow) {
		set(Property.FRONT_ARROW, false, arrow);
	}

	public ArrowHead getFrontArrow() {
		return (ArrowHead) get(Property.FRONT_ARROW, false);
	}

	/**
	 * Returns the arrow head drawn at the source of an edge, or null for none.
	 */
	public ArrowHead getBackArrow() {
		return (ArrowHead) get(Property.BACK_ARROW, false);
	}

	public Font getLabelFont() {
		return (Font) get(Property.LABEL_FONT, false);
	}

	/**
	 * Returns where the label of a box is placed inside the box.
	 */
	public Position getLabelPosition() {
		return (Position) get(Property.LABEL_POSITION, false);
	}

	/**
	 * Returns to which side a box grows when it is enlarged to its minimum size.
	 */
	public Position getAlignment() {
		return (Position) get(Property.ALIGNMENT, false);
	}

	/**
	 * Returns the distance between the bounds of a box's elements and the box.
	 */
	public double getInset() {
		return (Double) get(Property.INSET, false);
	}

	public double getMinimumWidth() {
		return (Double) get(Property.MINIMUM_WIDTH, false);
	}

	public double getMinimumHeight() {
		return (Double) get(Property.MINIMUM_HEIGHT, false);
	}

}
