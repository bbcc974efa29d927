/*
 * Records one linear run as an ordered list of transitions in which each step starts at the exact
 * graph object where the previous step ended. addTransition enforces that chain. The graph
 * sequence, the initial graph and the printed form are all read from the first source followed by
 * every target. When asked for the successors of a graph, it ignores position in the run and
 * returns every step whose source is isomorphic to that graph.
 */
package de.lorronix.inf.ti.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.checkerframework.checker.nullness.qual.Nullable;
import org.checkerframework.dataflow.qual.Pure;
import org.checkerframework.dataflow.qual.SideEffectFree;

public final class Trace
        extends NamedObject implements TransitionSystem {

    private List<Transition> transitions;

    @SideEffectFree
    public Trace() {
        this.transitions = new ArrayList<>();
    }

    @SideEffectFree
    public Trace(Trace orig) {
        super(orig);
        // Each transition is duplicated through its copy constructor, so later changes to a copied
        // step's rule, match, label or weight do not reach the original trace.
        transitions = new ArrayList<>(orig.transitions.size());
        for (Transition tr : orig.transitions) {
            transitions.add(new Transition(tr));
        }
    }

    @Override
    @Pure
    public @Nullable Graph getInitialGraph() {
        if (transitions.isEmpty()) {
            return null;
        } else {
            return transitions.get(0).getSource();
        }
    }

    @SideEffectFree
    public List<Graph> getGraphs() {
        if (transitions.isEmpty()) {
            return new ArrayList<>();
        } else {
            // For n transitions the result holds n + 1 graphs: the first source, then each target.
            // For example, the steps A→B and B→C yield [A, B, C].
            List<Graph> result = new ArrayList<>(transitions.size() + 1);
            result.add(transitions.get(0).getSource());
            for (Transition tr : transitions) {
                result.add(tr.getTarget());
            }
            return result;
        }
    }

    @Override
    @SideEffectFree
    public Collection<Transition> getTransitions(Graph source) {
        if (source == null) {
            throw new NullPointerException("\"source\" must be non-null");
        }
        List<Transition> result = new LinkedList<>();
        for (Transition trans : transitions) {
            // A step can contribute several results when its source has more than one isomorphism
            // onto the given graph; each result is re-rooted at that graph by changeSource.
            for (Morphism iso : Morphism.getIsomorphisms(trans.getSource(),
                    source)) {
                result.add(trans.changeSource(iso));
            }
        }
        return result;
    }

    @SideEffectFree
    public List<Transition> getTransitions() {
        return Collections.unmodifiableList(transitions);
    }

    public void addTransition(Transition t) {
        if (!transitions.isEmpty()) {
            // This compares by reference, not by isomorphism: the new step must begin at the very
            // graph object the last step ended in.
            if (t.getSource() != transitions.get(
                    transitions.size() - 1).getTarget()) {
                throw new IllegalArgumentException(
                        "Source of new transition must be the same as the "
                        + "target of the last transition");
            }
        }
        transitions.add(t);
    }

    public void addTransition(Morphism m) {
        addTransition(new Transition(m));
    }

    public ExplicitTransitionSystem createTransitionSystem() {
        return ExplicitTransitionSystem.create(getInitialGraph(), transitions);
    }

    @Override
    @Pure
    public String toString() {
        if (transitions.isEmpty()) {
            return "trace { }";
        }
        StringBuilder buf = new StringBuilder();
        buf.append("trace {\n");
        for (Transition t : transitions) {
            Graph g = t.getSource();
            buf.append(g.toString("    "));
            buf.append('\n');
            Morphism m = t.getMorphism();
            buf.append(m.toString("    "));
            buf.append('\n');
        }
        // The loop prints only sources and morphisms, so the final target is appended once here to
        // close the run.
        buf.append(transitions.get(transitions.size() - 1).getTarget()
                .toString("    "));
        buf.append("\n}");
        return buf.toString();
    }

}
