/*
 * Describes how a node is drawn by shape, color and line style, where a DEFAULT value in any of
 * the three means the attribute is left open. The fields are set only in the constructor, so each
 * getSubStyle variant returns a new style instead of changing this one. getSubStyle(DotStyle)
 * fills another style's DEFAULT slots from this one, and equals and hashCode compare all three
 * attributes.
 */
package de.lorronix.inf.ti.graph.io;

import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * Node style, consisting of shape, color and line style. 
 */
public class DotStyle {

    
    public enum Color { DEFAULT, BLACK, WHITE, RED, GREEN, BLUE, YELLOW, PURPLE, CYAN } 
    
    public enum LineStyle { DEFAULT, NORMAL, DASHED, DOTTED } 
    
    public enum Shape { 
        DEFAULT, PLAINTEXT, RECTANGLE, ELLIPSE
        
    } 
    
    /**
     * All three attributes are DEFAULT; getSubStyle(DotStyle) treats an equal style like null and
     * returns this unchanged.
     */
    public static final DotStyle UNSET_STYLE = new DotStyle(Shape.DEFAULT, Color.DEFAULT, LineStyle.DEFAULT);
    
    private Shape shape;
    private Color color;
    private LineStyle lineStyle;
    
    public DotStyle(Shape shape, Color color, LineStyle lineStyle) {
        
        // Rejecting null here lets getSubStyle, hashCode and equals use the fields without null
        // checks.
        if(shape == null || color == null || lineStyle == null)
            throw new NullPointerException();
        
        this.shape = shape;
        this.color = color;
        this.lineStyle = lineStyle;
        
    }
    
    public Shape getShape() { return shape; }
    
    public Color getColor() { return color; }
    
    public LineStyle getLineStyle() { return lineStyle; }
    
    public DotStyle getSubStyle(Color color) { return new DotStyle(shape, color, lineStyle); }
    
    public DotStyle getSubStyle(Shape shape) { return new DotStyle(shape, color, lineStyle); }
    
    public DotStyle getSubStyle(LineStyle lineStyle) { return new DotStyle(shape, color, lineStyle); }
    
    /**
     * Example: this = (RECTANGLE, RED, DASHED) with style = (DEFAULT, BLUE, DEFAULT) yields
     * (RECTANGLE, BLUE, DASHED).
     */
    public DotStyle getSubStyle(@Nullable DotStyle style) {
    
        if(style == null || UNSET_STYLE.equals(style)) return this;
        // A style with no DEFAULT slot overrides everything, so the given instance itself is
        // returned.
        if(style.shape != Shape.DEFAULT && style.color != Color.DEFAULT && style.lineStyle != LineStyle.DEFAULT) return style;
        
        Shape shape = style.shape;
        if(shape == Shape.DEFAULT) shape = this.shape;
        
        Color color = style.color;
        if(color == Color.DEFAULT) color = this.color;
        
        LineStyle lineStyle = style.lineStyle;
        if(lineStyle == LineStyle.DEFAULT) lineStyle = this.lineStyle;
        
        return new DotStyle(shape, color, lineStyle);
    
    }
    
    /**
     * Uses the same three fields that equals compares, so equal styles get equal hashes.
     */
    @Override
    public int hashCode() {
        
        final int prime = 31;
        int hash = prime * shape.hashCode();
        hash = prime * hash + color.hashCode();
        hash = prime * hash + lineStyle.hashCode();
        return hash;
        
    }
    
    @Override
    public boolean equals(@Nullable Object o) {
        
        if(!(o instanceof DotStyle)) return false;
        
        DotStyle so = (DotStyle)o;
        
        if(so.color != this.color || so.shape != this.shape 
        		|| so.lineStyle != this.lineStyle) return false;
        return true;
        
    }
    
    /**
     * With only color set, passing the result to getSubStyle(DotStyle) changes just the color.
     */
    public static DotStyle getColorStyle(Color color) { return new DotStyle(Shape.DEFAULT, color, LineStyle.DEFAULT); }
    
    public static DotStyle getShapeStyle(Shape shape) { return new DotStyle(shape, Color.DEFAULT, LineStyle.DEFAULT); }
    
    public static DotStyle getLineStyle(LineStyle ls) { return new DotStyle(Shape.DEFAULT, Color.DEFAULT, ls); }
    
}
