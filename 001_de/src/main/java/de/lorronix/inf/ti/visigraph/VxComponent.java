package de.lorronix.inf.ti.visigraph;

/**
 * Common super class of {@link VxNode} and {@link VxEdge}: the elements of a graph that can be
 * grouped, selected and laid out. Boxes are elements, but not components.
 */
public abstract class VxComponent extends VxElement {

	/**
	 * Instantiates this component with the given style.
	 * 
	 * @param graph	the underlying graph
	 * @param style	the component style of this object
	 */
	VxComponent(VxGraph graph, String style) {
		super(graph, style);
	}

}
