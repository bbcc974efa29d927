package de.lorronix.inf.ti.graph.visual;

/**
 * Standard-Synchronisierer bei Graphstrukturen.
 * <p>
 * Die Darstellungsvariante wird mithilfe von {@link #setBinaryArrows(boolean)} und den
 * Style-Settern festgelegt.</p>
 */
public class GraphSynchronizer extends AbstractGraphSynchronizer {

    /**
     * The default is false, so edges between two nodes are drawn as hyperedge nodes with numbered
     * connections until this is changed.
     */
    private boolean binaryArrows = false;
    /**
     * Each style name stays null until its setter is called, and the getter then passes null on to
     * the synchronizer. Once set, a name can never become null again, since every setter rejects
     * null.
     */
    private String nodeStyleName = null;
    private String hyperedgeStyleName = null;
    private String edgeStyleName = null;
    private String connectionStyleName = null;
    private String labelStyleName = null;

    /**
     * Setzt den Typ der Kanten. Bei {@code true} liegen gewöhnliche Kanten mit Pfeilen vor, bei
     * {@code false} werden (quasi Hyper)kanten als Knoten und (quasi) Pfeile als Kanten gezeichnet.
     * Der Standardwert ist {@code false}.
     */
    public void setBinaryArrows(boolean ba) {
        binaryArrows = ba;
    }

    /** @see #setBinaryArrows(boolean) */
    @Override
    public boolean getBinaryArrows() {
        return binaryArrows;
    }

    /**
     * Setzt den Standard-Style für neue Knoten.
     * 
     * @throws NullPointerException falls {@code s == null}
     */
    public void setNodeStyleName(String s) {
        if (s == null) {
            throw new NullPointerException();
        }
        nodeStyleName = s;
    }

    /** @see #setNodeStyleName(String) */
    @Override
    public String getNodeStyleName() {
        return nodeStyleName;
    }

    /**
     * Setzt den Standard-Style für neue Kanten. Er ist nur relevant, falls {@link #getBinaryArrows()}
     * {@code true} liefert.
     * 
     * @throws NullPointerException falls {@code s == null}
     */
    public void setEdgeStyleName(String s) {
        if (s == null) {
            throw new NullPointerException();
        }
        edgeStyleName = s;
    }

    /** @see #setEdgeStyleName(String) */
    @Override
    public String getEdgeStyleName() {
        return edgeStyleName;
    }

    /**
     * Setzt den Standard-Style für neue Kantennodes (sog. Hyperkanten). Er ist nur relevant, falls
     * {@link #getBinaryArrows()} {@code false} liefert.
     * 
     * @throws NullPointerException falls {@code s == null}
     */
    public void setHyperedgeStyleName(String s) {
        if (s == null) {
            throw new NullPointerException();
        }
        hyperedgeStyleName = s;
    }

    /** @see #setHyperedgeStyleName(String) */
    @Override
    public String getHyperedgeStyleName() {
        return hyperedgeStyleName;
    }

    /**
     * Setzt den Standard-Style für neue Verbindungen zwischen Kantennodes und Knoten.
     * 
     * @throws NullPointerException falls {@code s == null}
     */
    public void setConnectionStyleName(String s) {
        if (s == null) {
            throw new NullPointerException();
        }
        connectionStyleName = s;
    }

    /** @see #setConnectionStyleName(String) */
    @Override
    public String getConnectionStyleName() {
        return connectionStyleName;
    }

    /**
     * Setzt den Standard-Style für neue Labelnodes, welche die Nummerierung von Kanendenden
     * darstellen.
     * 
     * @throws NullPointerException falls {@code s == null}
     */
    public void setLabelStyleName(String s) {
        if (s == null) {
            throw new NullPointerException();
        }
        labelStyleName = s;
    }

    /** {@inheritDoc} */
    @Override
    public String getLabelStyleName() {
        return labelStyleName;
    }

}
