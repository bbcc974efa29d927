package de.lorronix.inf.ti.graph.visual;

import de.lorronix.inf.ti.graph.ExplicitTransitionSystem;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Transition;
import de.lorronix.inf.ti.visigraph.Layouter;
import de.lorronix.inf.ti.visigraph.LevelLayouter;
import de.lorronix.inf.ti.visigraph.StyleMap;
import de.lorronix.inf.ti.visigraph.VxComponent;
import de.lorronix.inf.ti.visigraph.VxGraph;
import de.lorronix.inf.ti.visigraph.swing.GraphPanel;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.WeakHashMap;

import javax.swing.JComponent;

/**
 * Swinggraph.
 * <p>
 * Dieses Panel stellt ein Transitionssystem dar. Wird darin genau ein Zustand oder eine Transition
 * ausgewählt, so zeigt das verbundene Panel den Zustandsgraphen bzw. den Morphismus der Transition.
 * </p>
 */
public class TransitionSystemPanel extends JComponent {

    private static final long serialVersionUID = -3956900483893815385L;

    /**
     * Visualizations are keyed by model object. Weak keys let an entry go once its system, graph
     * or transition is no longer referenced elsewhere. Passing one map to several panels lets them
     * share visualizations and layouts.
     */
    private WeakHashMap<Object, VxGraph> visis;

    private GraphPanel graphPanel;

    // this must always point to NULL, an Transition or a Graph:
    private Object displayedObject = null;

    private GraphPanel statePanel = null;

    private GraphVisualizer visualizer;

    private Layouter layouter;

    /**
     * Erzeugt ein Panel, das den angegebenen Cache für Visualisierungen verwendet. Ist
     * {@code cache} {@code null}, wird ein neuer angelegt.
     */
    public TransitionSystemPanel(WeakHashMap<Object, VxGraph> cache) {

        // With a null cache each panel gets its own map.
        visis = (cache != null ? cache : new WeakHashMap<Object, VxGraph>());

        graphPanel = new GraphPanel();
        graphPanel.addItemListener(new MyItemListener());

        visualizer = new GraphVisualizer();
        visualizer.addDefaultStyles(graphPanel.getDrawer().getStyleMap());

        layouter = new LevelLayouter();

        setLayout(new BorderLayout());
        add(graphPanel, BorderLayout.CENTER);

    }

    /** Lege einen neuen Cache fuer Visualisierungen an. */
    public TransitionSystemPanel() {
        this(null);
    }

    /**
     * Loesche alle zwischengespeicherten Visualisierungen.
     */
    public void clearVisualizationCache() {
        visis.clear();
    }

    /**
     * Setze das Panel, auf welchem der ausgewaehlte Zustand bzw. die ausgewaehlte Transition
     * angezeigt werden soll.
     */
    public void setConnectedPanel(GraphPanel panel) {
        statePanel = panel;
        // The current object is shown again on the new panel. If the panel is null,
        // setDisplayedGraph and setDisplayedTransition leave displayedObject unchanged, so it is
        // shown once a panel is connected later.
        if (displayedObject instanceof Graph) {
            setDisplayedGraph((Graph) displayedObject);
        } else if (displayedObject instanceof Transition) {
            setDisplayedTransition((Transition) displayedObject);
        } else {
            displayedObject = null;
        }
    }

    /** 
     * Rückgabe des verbundenen Panels, welches die StateGraphen darstellt. 
     */
    public GraphPanel getConnectedPanel() {
        return statePanel;
    }

    /**
     * Rueckgabe der Visualizer, welcher zum Visualisieren verwendet wird.
     */
    public GraphVisualizer getVisualizer() {
        return visualizer;
    }

    /**
     * Setze den Visualizer, welcher zum Visualisieren der Swinggraphs dienen soll.
     */
    public void setVisualizer(GraphVisualizer vis) {
        visualizer = vis;

        // The old styles are cleared first, so styles from the previous visualizer don't remain in
        // the panel's map.
        StyleMap sm = graphPanel.getStyleMap();
        sm.clear();
        visualizer.addDefaultStyles(sm);
    }

    /**
     * Rueckgabe des Layouters, welches die Swinggraphs layoutet.
     */
    public Layouter getLayouter() {
        return layouter;
    }

    /**
     * Setze das Layouter, welches die Swinggraphs layoutet.
     * 
     * @throws NullPointerException falls {@code l == null}
     */
    public void setLayouter(Layouter l) {
        if (l == null) {
            throw new NullPointerException();
        }
        layouter = l;
    }

    /**
     * Zeige das angegebene Transitionssystem an. Fehlende Visualisierungen werden erzeugt,
     * gelayoutet und zwischengespeichert. Die Anzeige im verbundenen Panel wird zurückgesetzt.
     * 
     * @param system das System, oder {@code null}, um die Darstellung zurückzusetzen
     */
    public void setSystem(ExplicitTransitionSystem system) {
        if (system == null) {
            clearStatePanel();
            graphPanel.setGraph(null);
        } else {
            // Each system is visualized and laid out only on first display and then taken from the
            // cache.
            VxGraph visi = visis.get(system);
            // Erzeuge noch nicht erzeugte Visualisierungen
            if (visi == null) {
                visi = visualizer.visualizeSystem(system);
                layouter.layoutGraph(visi);
                visis.put(system, visi);
            }
            // zeichne parentpanel entsprechend
            graphPanel.setGraph(visi);
        }
        // The connected panel is emptied whether a system was given or not.
        clearStatePanel();
    }

    /**
     * Installiere die angegebene Visualisierung <code>visi</code> fuer <code>object</code>.
     * 
     * Zeichne nach Bedarf neu.
     */
    public void setVisualization(Object o, VxGraph visi) {
        if ((o == null) || (visi == null)) {
            throw new NullPointerException();
        }
        visis.put(o, visi);
        // This is an identity comparison: the connected panel is redrawn only when exactly this
        // object is shown there. Otherwise only the cached visualization is replaced.
        if (displayedObject == o && statePanel != null) {
            statePanel.setGraph(visi);
        }
    }

    /**
     * Gib das StyleMap vom Panel zurück, welche die Visualisierungen aller Swinggraphs regelt.
     */
    public StyleMap getStyleMap() {
        return graphPanel.getStyleMap();
    }

    private void setDisplayedGraph(Graph graph) {
        // Ersetze geladene Visualisierungen oder starte diese
        if (graph == null) {
            clearStatePanel();
        }
        // Without a connected panel nothing is built or shown, and displayedObject keeps its
        // previous value.
        if (statePanel != null) {
            displayedObject = graph;
            // Suche, evtl. erzeuge visualisierung
            VxGraph visi = visis.get(graph);
            // A visualization is built and laid out once per graph, and later selections reuse the
            // cached one.
            if (visi == null) {
                visi = visualizer.visualizeGraph(graph);
                layouter.layoutGraph(visi);
                visis.put(graph, visi);
            }
            // Ersetze Darstellung
            statePanel.setGraph(visi);
        }
    }

    private void setDisplayedTransition(Transition trans) {
        // Ersetze geladene Visualisierungen oder starte diese
        if (trans == null) {
            clearStatePanel();
        } else if (statePanel != null) {
            displayedObject = trans;
            // Suche, evtl. erzeuge visualisierung
            VxGraph visi = visis.get(trans);
            // Transitions are shown as the visualization of their morphism, cached under the
            // transition itself.
            if (visi == null) {
                visi = visualizer.visualizeFlatMorphism(trans.getMorphism());
                layouter.layoutGraph(visi);
                visis.put(trans, visi);
            }
            // Ersetze Darstellung
            statePanel.setGraph(visi);
        }
    }

    private void clearStatePanel() {
        displayedObject = null;
        if (statePanel != null) {
            statePanel.setGraph(null);
        }
    }

    /**
     * Aktualisiert das verbundene Panel entsprechend der Auswahl im Transitionssystem.
     */
    private class MyItemListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {

            // Only a single selected object drives the connected panel, and none or several
            // selected objects clear it. With exactly one selected, deselection events are
            // ignored.
            if (graphPanel.getSelectedObjects().length == 1) {

                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // Every selectable item is cast to VxComponent. A reference that is neither a
                    // graph nor a transition clears the connected panel.
                    VxComponent component = (VxComponent) e.getItem();
                    Object ref = component.getReference();
                    if (ref instanceof Graph) {
                        setDisplayedGraph((Graph) ref);
                    } else if (ref instanceof Transition) {
                        setDisplayedTransition((Transition) ref);
                    } else {
                        clearStatePanel();
                    }
                }

            } else { // kein oder mehr als ein Objekt wurde selektiert
                clearStatePanel();
            }
        }
    }

}
