package de.lorronix.inf.ti.visigraph;

import java.util.ArrayList;
import java.util.List;

/**
 * An element is the abstract super class for {@link VxComponent} and
 * should not be instantiated manually.
 * 
 *
 */
public abstract class VxElement {
	
	/**
	 * The graph this component belongs to.
	 */
	VxGraph graph;

	/**
	 * An arbitrary reference object. Can be used for e.g. the manual association of this object.
	 */
	private Object reference;

	/**
	 * Human-readable style.
	 */
	private String style;
	
	/**
	 * Registered delegates.
	 */
	private List<DrawDelegate<?>> delegates;

	/**
	 * Instantiates this object without a style.
	 * 
	 * @param	graph the underlying graph
	 */
	protected VxElement(VxGraph graph) {
		this(graph, null);
	}
	
	/**
	 * Instantiates this object and THE SPECIFIED STYLE will be assigned.
	 * 
	 * @param	style the component style of this object
	 */
	protected VxElement(VxGraph graph, String style) {
		// Every element starts attached to a graph. The field only becomes null later, when
		// VxGraph marks the element as removed; after that getGraph returns null.
		if (graph == null)
			throw new NullPointerException();
		this.graph = graph;
		this.style = style;
		this.delegates = null;
	}

	/**
	 * Returns the reference object of this element.
	 * 
	 * @return the reference object
	 */
	public final Object getReference() {
		return reference;
	}
	
	/**
	 * Sets the reference object of this element.
	 * 
	 * @param ref the reference object
	 */
	public void setReference(Object ref) {
		reference = ref;
	}
	
	/**
	 * Returns the style of this component.
	 * 
	 * @return		the style of this component
	 */
	public final String getStyle() {
		return style;
	}

	/**
	 * Sets the style of this component.
	 * 
	 * @param style	the style of this component
	 */
	public final void setStyle(String style) {
		this.style = style;
	}
	
	/**
	 * Returns the graph this component and its source and target nodes (in case of an edge)
	 * belong to.
	 * 
	 * @return		graph
	 */
	public final VxGraph getGraph() {
		return graph;
	}
	
	/**
	 * Adds a delegate.
	 * 
	 * @param del delegate object
	 */
	void addDelegate(DrawDelegate<?> del) {
		// Null is rejected at once so that clearDelegateCaches never meets a null entry. The same
		// delegate may be added more than once.
		if (del == null)
			throw new NullPointerException();
		if (delegates == null)
			delegates = new ArrayList<DrawDelegate<?>>();
		delegates.add(del);
	}
	
	/**
	 * Removes a delegate.
	 * 
	 * @param del delegate object
	 */
	void removeDelegate(DrawDelegate<?> del) {
		// This removes one occurrence only, so a delegate added twice stays registered once.
		if (delegates != null)
			delegates.remove(del);
	}
	
	/**
	 * Clears all delegate caches which might depend on some edge data.
	 */
	protected void clearDelegateCaches() {
		// No list exists until the first delegate is added.
		if (delegates != null) {
			for (DrawDelegate<?> del : delegates)
				del.clearCache();
		}
	}
	
	/**
	 * This method is called when a component has been manually moved, so that cached data
	 * depending on its position can be discarded.
	 */
	public void notifyModification() { }

}
