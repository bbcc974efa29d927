package de.lorronix.inf.ti.visigraph.swing;

import de.lorronix.inf.ti.visigraph.GraphDrawer;

import javax.swing.JComponent;

/**
 * Diese Klasse überschreibt {@link GraphDrawer}.
 * Sie hat einen Nutzen, neben den geerbten Funktionen, der sich aus der
 * Integration in das <i>Swing</i>-{@link JComponent JComponent} ergibt,
 * in das gezeichnet wird.<br>
 * Sobald der Graph verändert wird (z.B. {@link GraphDrawer#clearState clearState()}).
 * Wird direkt eine Repaint-Anfrage für die Komponente
 * losgeschickt, die den <code>GraphDrawer</code> besitzt, um den Graphen
 * neu darzustellen.
 */
class SwingGraphDrawer extends GraphDrawer {
	
	/**
	 * Beinhaltet die {@link JComponent} welche diesen <code>GraphDrawer</code>
	 * besitzt.
	 */
	private JComponent component;
	
	/**
	 * Nur ein Konstruktor, der das Besitzer-Objekt entgegennimmt.
	 *
	 * @param component Referenz auf das <code>JComponent</code>
	 *                  welches diesen <code>GraphDrawer</code> besitzt.
	 */
	SwingGraphDrawer(JComponent component) {
		// The component may be null; clearState then only resets the drawer state.
		this.component = component;
	}
	
	/**
	 * Wie zuvor, bloß dass gleichzeitig noch die Komponente neu zeichnen
	 * wird, damit der Graph neu gezeichnet wird.
	 */
	@Override
	public void clearState() {
		// State is reset first, so the repaint that Swing only schedules paints the cleared graph.
		super.clearState();
		if (this.component != null)
			this.component.repaint();
	}
}
