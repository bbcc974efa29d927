package de.lorronix.inf.ti.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;

/** A base class for a {@link LayoutManager2}, that handles all methods of the interface and leaves
 * the actual measuring and placing of the components to {@link #measureLayout(Container, Dimension, SizeType)}.
 */
public abstract class ConstraintLayout implements LayoutManager2 {
	/**
	 * The margins are added on both sides of every computed layout size.
	 */
	protected int hMargin = 0;
	protected int vMargin = 0;
	/**
	 * Created on the first non-null constraint and null until then.
	 */
	private HashMap<Component, Object> constraints;
	protected boolean includeInvisible = false;
	
	@Override
	public void addLayoutComponent(String constraint, Component c) {
		setConstraint(c, constraint);
	}

	@Override
	public void addLayoutComponent(Component c, Object constraint) {
		setConstraint(c, constraint);
	}

	@Override
	public void removeLayoutComponent(Component c) {
		if (constraints != null) {
			constraints.remove(c);
		}
		
	}

	protected void setConstraint(Component c, Object constraint) {
		// A null constraint removes any stored one, so getConstraint returns null for that
		// component again.
		if (constraint != null) {
			if (constraints == null) {
				constraints = new HashMap<>();
			}
			constraints.put(c, constraint);
		} else if (constraints != null) {
			constraints.remove(c);
		}
	}

	/** Liefert die zur Komponente passenden Constraints zurück
	 * @param c Die Komponente, für die die Constraints benötigt werden.
	 * @return Alle mit der Komponente für das Layout relevanten Informationen oder {@code null}, wenn 
	 * es keine Informationen gibt.
	 */
	protected Object getConstraint(Component c) {
		if (constraints != null) {
			return constraints.get(c);
		}
		
		return null;
		
	}

	public void setIncludeInvisible(boolean includeInvisible) {
		this.includeInvisible = includeInvisible;
	}

	public boolean getIncludeInvisible() {
		return includeInvisible;
	}

	/** Testet, ob eine Komponente in die Layoutberechnungen einbezogen werden soll.
	 * 
	 * Für eine Komponente gilt dies wenn {@link #includeInvisible} gesetzt ist oder
	 * die Komponente sichtbar ist ({@link Component#isVisible() c.isVisible() }).
	 * 
	 * @param c die Komponente
	 * @return {@code true}, wenn die Komponente in die Layoutberechnung einbezogen werden soll.
	 */
	protected boolean includeComponent(Component c) {
		if (!includeInvisible && !c.isVisible()) {
			return false;
		}
		
		return true;
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		return calcLayoutSize(target, SizeType.MINIMUM);
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return calcLayoutSize(target, SizeType.MAXIMUM);
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		return calcLayoutSize(target, SizeType.PREFERRED);
	}

	private Dimension calcLayoutSize(Container target, SizeType type) {
		// measureLayout grows dim to the content size; insets and margins are added afterwards.
		// For example, content of 100 wide with insets of 5 left and right and hMargin 2 gives 100
		// + 10 + 4 = 114.
		Dimension dim = new Dimension(0, 0);
		measureLayout(target, dim, type);
		Insets insets = target.getInsets();
		dim.width += insets.left + insets.right + 2 * hMargin;
		dim.height += insets.top + insets.bottom + 2 * vMargin;
		return dim;
	}

	/**
	 * Nothing is cached, so there is nothing to clear.
	 */
	@Override
	public void invalidateLayout(Container target) {}

	@Override
	public float getLayoutAlignmentX(Container parent) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(Container parent) {
		return 0.5f;
	}

	@Override
	public void layoutContainer(Container target) {
		// The placing pass passes a null dimension; the size queries pass one to be filled.
		measureLayout(target, null, SizeType.PREFERRED);
	}

	/**
	 * With a non-null dim, add the content size for type to it, without insets or margins; with
	 * null, place the components.
	 */
	protected abstract void measureLayout(Container target, Dimension dim, SizeType type);
	
	protected enum SizeType {
		PREFERRED,
		MINIMUM,
		MAXIMUM,
	}

	/** Liefert die Größe der angegebenen Komponente für die übergebene Größenart.
	 * Wird {@link SizeType#PREFERRED} angegeben, dann wird {@link Component#getPreferredSize()} aufgerufen.
	 * Wird {@link SizeType#MINIMUM} angegeben, dann wird {@link Component#getMinimumSize()} aufgerufen.
	 * Für {@link SizeType#MAXIMUM} wird {@link Component#getMaximumSize()} aufgerufen.
	 * @param c die Komponenete für die die Größe benötigt wird.
	 * @param type die Art der benötigten Größe.
	 * @return die Größe der Komponente bezüglich der angegebenen Größenart.
	 */
	protected static Dimension getComponentSize(Component c, SizeType type) {
		switch (type) {
			case MINIMUM:
				return c.getMinimumSize();

			case MAXIMUM:
				return c.getMaximumSize();

			// PREFERRED, and any other type, uses the preferred size.
			default:
				return c.getPreferredSize();
		}
	}
	
	public static enum Alignment {
		CENTER,
		NORTH,
		NORTH_EAST,
		EAST,
		SOUTH_EAST,
		SOUTH,
		SOUTH_WEST,
		WEST,
		NORTH_WEST
	}
	
	public static enum Fill {
		FILL_NONE,
		FILL_HORIZONTAL,
		FILL_VERTICAL,
		FILL_BOTH
	}
	
	/**
	 * r must already hold the component's size; width and height are only replaced where fill
	 * stretches them. For example, a cell 100 wide, r 40 wide and CENTER give an x offset of 30.
	 */
	static void alignInCell(Rectangle r, Rectangle cell, Alignment alignment, Fill fill) {
    // start at the cell's origin
    r.x = cell.x;
    r.y = cell.y;
    
    if (fill == Fill.FILL_BOTH || fill == Fill.FILL_HORIZONTAL) {
      r.width = cell.width;
    }
    
    if (fill == Fill.FILL_BOTH || fill == Fill.FILL_VERTICAL) {
      r.height = cell.height;
    }
    
    
    switch (alignment) {
      case NORTH:
      case SOUTH:
      case CENTER:
        // Integer division rounds toward zero; a component larger than the cell gets a negative
        // offset.
        r.x += (cell.width - r.width) / 2;
        break;
      
      case NORTH_EAST:
      case SOUTH_EAST:
      case EAST:
        r.x += cell.width - r.width;
        break;
        
      // WEST, NORTH_WEST and SOUTH_WEST stay at the left edge.
      default:
        /* nothing to do */
    }
    
    switch (alignment) {
      case WEST:
      case CENTER:
      case EAST:
        r.y += (cell.height - r.height) / 2;
        break;
      
      case SOUTH_WEST:
      case SOUTH:
      case SOUTH_EAST:
        r.y += cell.height - r.height;
        break;
        
      // NORTH, NORTH_WEST and NORTH_EAST stay at the top edge.
      default:
        /* nothing to do */
    }
    
	}
}
