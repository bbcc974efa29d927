package de.lorronix.inf.ti.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the components of a container in a grid of rows and columns, filled row by row in the
 * order the components were added. Each column is as wide as its widest component and each row
 * as high as its highest one; space beyond the needed size goes to the last column. How a
 * component sits in its cell is given by {@link #alignmentFor(Component, int, int)} and
 * {@link #fillFor(Component, int, int)}, which subclasses may override.
 */
public class BasicGridLayout extends ConstraintLayout {

	private final int rows;
	private final int cols;
	private final int hgap;
	private final int vgap;

	/**
	 * Creates a grid layout.
	 * 
	 * @param rows the number of rows, or 0 for as many as the components need
	 * @param cols the number of columns
	 * @param hgap the horizontal gap between columns
	 * @param vgap the vertical gap between rows
	 */
	public BasicGridLayout(int rows, int cols, int hgap, int vgap) {
		if (cols <= 0)
			throw new IllegalArgumentException("cols must be > 0");
		this.rows = rows;
		this.cols = cols;
		this.hgap = hgap;
		this.vgap = vgap;
	}

	/**
	 * Returns the alignment of a component within its cell; centred by default.
	 */
	protected ConstraintLayout.Alignment alignmentFor(Component c, int row, int col) {
		return ConstraintLayout.Alignment.CENTER;
	}

	/**
	 * Returns how a component fills its cell; it fills the whole cell by default.
	 */
	protected ConstraintLayout.Fill fillFor(Component c, int row, int col) {
		return ConstraintLayout.Fill.FILL_BOTH;
	}

	@Override
	protected void measureLayout(Container target, Dimension dim, SizeType type) {
		List<Component> comps = new ArrayList<Component>();
		for (Component c : target.getComponents()) {
			if (includeComponent(c))
				comps.add(c);
		}
		int rowCount = Math.max(rows, (comps.size() + cols - 1) / cols);
		int[] widths = new int[cols];
		int[] heights = new int[rowCount];
		for (int i = 0; i < comps.size() && i < rowCount * cols; i++) {
			Dimension size = getComponentSize(comps.get(i), type);
			widths[i % cols] = Math.max(widths[i % cols], size.width);
			heights[i / cols] = Math.max(heights[i / cols], size.height);
		}
		int width = hgap * Math.max(0, cols - 1);
		for (int w : widths)
			width += w;
		int height = vgap * Math.max(0, rowCount - 1);
		for (int h : heights)
			height += h;

		if (dim != null) {
			dim.width += width;
			dim.height += height;
			return;
		}

		// place the components; extra width goes to the last column
		Insets insets = target.getInsets();
		int available = target.getWidth() - insets.left - insets.right - 2 * hMargin;
		if (available > width)
			widths[cols - 1] += available - width;
		Rectangle cell = new Rectangle();
		Rectangle r = new Rectangle();
		int y = insets.top + vMargin;
		for (int row = 0; row < rowCount; row++) {
			int x = insets.left + hMargin;
			for (int col = 0; col < cols; col++) {
				int i = row * cols + col;
				if (i < comps.size()) {
					Component c = comps.get(i);
					Dimension size = getComponentSize(c, SizeType.PREFERRED);
					cell.setBounds(x, y, widths[col], heights[row]);
					r.setSize(Math.min(size.width, cell.width), Math.min(size.height, cell.height));
					alignInCell(r, cell, alignmentFor(c, row, col), fillFor(c, row, col));
					c.setBounds(r);
				}
				x += widths[col] + hgap;
			}
			y += heights[row] + vgap;
		}
	}

}
