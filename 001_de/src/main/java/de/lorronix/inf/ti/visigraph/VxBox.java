package de.lorronix.inf.ti.visigraph;

/**
 * A labelled box drawn around a group of nodes and edges. Boxes are created with
 * {@link VxGraph#addBox(VxGroup, String, String)}.
 */
public class VxBox extends VxElement {

	/**
	 * The group of elements the box surrounds.
	 */
	private final VxGroup group;

	/**
	 * The label of the box, may be null.
	 */
	private final String label;

	/**
	 * Creates a box around the given group, which must not be shared with others.
	 * 
	 * @param groupCopy	the surrounded elements; the box belongs to the graph of this group
	 * @param label	label of the box
	 * @param style	style of the box
	 */
	VxBox(VxGroup groupCopy, String label, String style) {
		super(groupCopy.getGraph(), style);
		this.group = groupCopy;
		this.label = label;
	}

	/**
	 * Returns the label of this box, or null if it has none.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Returns the group of elements this box surrounds.
	 */
	public VxGroup getGroup() {
		return group;
	}

}
