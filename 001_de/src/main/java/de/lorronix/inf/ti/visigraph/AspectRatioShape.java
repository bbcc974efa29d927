package de.lorronix.inf.ti.visigraph;

/**
 * A base class for {@link Shape}s whose core shape is defined by a width and
 * a height, and whose aspect ratio may be fixed.
 */
public abstract class AspectRatioShape extends Shape {

    private double width, height;
    private boolean fixedRatio;

    /**
     * Creates a new AspectRatioShape.
     *
     * @param width the core shape's width
     * @param height the core shape's height
     */
    public AspectRatioShape(double width, double height) {
        this(width, height, false);
    }

    /**
     * Creates a new AspectRatioShape.
     *
     * @param width the core shape's width
     * @param height the core shape's height
     * @param fixedRatio whether this shape's aspect ratio is fixed
     */
    public AspectRatioShape(double width, double height, boolean fixedRatio) {
        this.width = width;
        this.height = height;
        this.fixedRatio = fixedRatio;
    }

    @Override
    public boolean hasFixedAspectRatio() {
        return this.fixedRatio;
    }

    /**
     * Returns this shape's width.
     *
     * @return this shape's width
     */
    public double getWidth() {
        return this.width;
    }

    /**
     * Returns this shape's height.
     *
     * @return this shape's height
     */
    public double getHeight() {
        return this.height;
    }

    /**
     * The shape itself is returned only when both requested sizes are strictly smaller than the
     * current ones. Otherwise a copy is made.
     */
    @Override
    public Shape getEnlargement(double w, double h) {
        if (w < this.width && h < this.height) {
            return this;
        }
        if (this.fixedRatio) {
            // The copy keeps the ratio and covers w × h. Example: with a 40 × 20 shape (ratio
            // 2), a 30 × 30 request gives w = 30 * 2 = 60, so the copy is 60 × 30.
            double ar = this.width / this.height;
            double newAr = w / h;
            if (ar > newAr) {
                w = h * ar;
            } else {
                h = w / ar;
            }
            return createCopy(w, h);
        } else {
            // Without a fixed ratio, each side of the copy is at least as large as the current
            // one.
            if (w < this.width) {
                w = this.width;
            }
            if (h < this.height) {
                h = this.height;
            }
            return createCopy(w, h);
        }
    }

    /**
     * Subclasses return a new shape of their own kind with the given core width and height.
     */
    protected abstract Shape createCopy(double w, double h);

}
