/*
 * Produces graph transitions by applying a set of rules to every match of their left-hand sides.
 * This happens either on demand for one graph through getTransitions, or all at once as an
 * explicit system built by breadth-first exploration from the initial graph. The rules live in a
 * private set filled by the factory methods and addRule, and each rule's own parameters decide
 * whether matches must be injective. The system's parameter set is a child of the global defaults,
 * so any value left unset falls back to them.
 */
package de.lorronix.inf.ti.graph;

import de.lorronix.inf.ti.util.Pair;
import de.lorronix.inf.ti.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.stream.Stream;

import org.checkerframework.checker.nullness.NullnessUtils;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.checkerframework.dataflow.qual.Pure;
import org.checkerframework.dataflow.qual.SideEffectFree;

public class TransformationSystem extends NamedObject
        implements TransitionSystem {

    private @Nullable Graph initial;
    private Set<Rule> rules;

    private TransformationParams params;

    @SideEffectFree
    private TransformationSystem(@Nullable Graph initial, Set<Rule> rules) {
        this.initial = initial;
        this.rules = rules;

        // create a child of the default params
        this.params = TransformationParams.getDefaults().newChild();
    }

    @Pure
    public TransformationParams getTransformationParams() {
        return params;
    }

    @Override
    @Pure
    public @Nullable Graph getInitialGraph() {
        return initial;
    }

    public void setInitialGraph(@Nullable Graph initial) {
        this.initial = initial;
    }

    @Override
    @SideEffectFree
    public Collection<Transition> getTransitions(Graph source) {
        return getTransitions(source, -1);
    }

    /**
     * A limit of zero or less means no limit; the one-argument overload passes -1. Otherwise
     * collection stops as soon as the result reaches the limit. For example, with limit 3 it
     * returns after the third successful rule application even if matches remain.
     */
    @SideEffectFree
    public Collection<Transition> getTransitions(Graph source, int limit) {
        Collection<Transition> result = new LinkedList<>();
        for (Rule rule : rules) {
            assert rule != null;

            boolean injective = rule.getTransformationParams()
                    .getInjectiveMatches();

            Iterable<Morphism> matches = Morphism.getMatches(rule.getLeft(),
                    source, injective);
            for (Morphism match : matches) {
                // A null result adds nothing and does not count toward the limit.
                Transition trans = rule.applyToMatch(match);
                if (trans != null) {
                    result.add(trans);

                    // check if limit is given and reached
                    if (0 < limit && result.size() >= limit) {
                        // limit is reached
                        return result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Wraps the morphism in a new Rule, registers it and returns it so the caller can configure it
     * further.
     */
    public Rule addRule(Morphism corr) {
        Rule newRule = new Rule(corr);
        rules.add(newRule);
        return newRule;
    }

    public void addRule(Rule rule) {
        if (rule == null) {
            throw new NullPointerException(
                    "\"rule\" cannot be null");
        }
        rules.add(rule);
    }

    @SideEffectFree
    public Set<Rule> getRules() {
        return Collections.unmodifiableSet(rules);
    }

    @SideEffectFree
    public Set<Label> getSignature() {
        // Combines the initial graph's labels, if there is an initial graph, with the labels of
        // every rule.
        Set<Label> sig = (initial == null) ? new HashSet<>()
                : initial.getSignature();
        for (Rule rule : rules) {
            sig.addAll(rule.getSignature());
        }
        return sig;
    }

    @SideEffectFree
    public ExplicitTransitionSystem createExplicitTransitionSystem(int maxDepth) {
        // This is the work list of graphs still to expand, each paired with its number of steps
        // from the initial graph.
        Queue<Pair<Graph, Integer>> queue = new LinkedList<>();
        // Known graphs are bucketed by node count, so a new target is only tested for isomorphism
        // against graphs of the same size.
        Map<Integer, List<Graph>> graphs = new HashMap<>();
        List<Transition> transitions = new ArrayList<>();

        Graph initial = this.initial;
        queue.add(Pair.create(initial, 0));
        List<Graph> newList = new ArrayList<>();
        newList.add(initial);
        graphs.put(initial.getNodes().size(), newList);

        while (!queue.isEmpty()) {
            Pair<Graph, Integer> pair = NullnessUtils.castNonNull(queue.poll());
            Graph current = pair.getFirst();
            int curDepth = pair.getSecond();

            for (Rule r : rules) {
                TransformationParams ruleParams = r.getTransformationParams();
                Iterable<Morphism> matches = Morphism.getMatches(r.getLeft(),
                        current, ruleParams.getInjectiveMatches());
                for (Morphism match : matches) {
                    Transition trans = r.applyToMatch(match);
                    if (trans != null) {
                        Graph target = trans.getTarget();

                        // is the target shape-identical to an already
                        // generated graph?
                        Morphism iso = null;
                        List<Graph> potGraphs = graphs.get(
                                        target.getNodes().size());
                        if (potGraphs != null) {
                            for (Graph oldGraph : potGraphs) {
                                // The first isomorphic graph found wins. The rule's morphism is
                                // composed with the isomorphism so the recorded transition ends at
                                // the already known graph, and the duplicate target is neither
                                // stored nor expanded.
                                iso = Morphism.getIsomorphism(target, oldGraph);
                                if (iso != null) {
                                    Morphism m = Morphism.createComposition(
                                            trans.getMorphism(), iso);
                                    transitions.add(new Transition(m));
                                    break;
                                }
                            }
                        } else {
                            // there was no graph with the same shape
                            potGraphs = new ArrayList<>();
                            graphs.put(target.getNodes().size(), potGraphs);
                        }

                        // nothing was found? add the graph to the set
                        if (iso == null) {
                            transitions.add(trans);
                            potGraphs.add(target);
                            // A negative maxDepth means unbounded exploration; otherwise a new
                            // graph is queued only while the current depth is below maxDepth. With
                            // maxDepth 1, the initial graph and its new successors are expanded.
                            // Graphs two steps away are still recorded as targets, but their
                            // successors are never explored.
                            if (maxDepth < 0 || curDepth < maxDepth) {
                                queue.add(Pair.create(target, curDepth + 1));
                            }
                        }
                    }
                }
            }
        }

        return ExplicitTransitionSystem.create(initial, transitions);
    }

    @Pure
    public boolean isIsomorphic(TransformationSystem other) {
        Collection<Rule> otherRules = other.getRules();
        if (otherRules.size() != rules.size()) {
            return false;
        }

        // Each paired rule is removed from this working copy, so one rule of the other system
        // cannot be paired with two rules of this one.
        List<Rule> orules = new ArrayList<Rule>(otherRules);
        for (Rule myRule : rules) {
            boolean fnd = false;
            for (Iterator<Rule> it = orules.iterator(); it.hasNext();) {
                Rule hisRule = it.next();
                if (myRule.isIsomorphic(hisRule)) {
                    it.remove();
                    fnd = true;
                    break;
                }
            }

            if (!fnd) {
                return false;
            }
        }

        // The sizes are equal and every rule of this system found a partner, so this confirms that
        // every rule of the other system was used.
        return orules.isEmpty();
    }

    @Pure
    public String toString(String indent) {
        if (rules.isEmpty()) {
            return "{ }";
        }
        // A null indent counts as empty. With indent "" and rules A and B, the lines are "{", "
        // A", ",", "    B" and "}", with each rule printed four spaces deeper.
        String ind = indent == null ? "" : indent;
        Stream<String> stream = rules.stream()
                .map(r -> r.toString(ind + "    "));
        String open = String.format("%s{%n%s    ", ind, ind);
        String sep = String.format("%n%s,%n%s    ", ind, ind);
        String close = String.format("%n%s}", ind);
        return StringUtils.listString(stream, open, sep, close);
    }

    @Pure
    public String getShortString() {
        Stream<String> stream = rules.stream()
                .map(r -> r.getName());
        // Lists only rule names, for example "{r1, r2}".
        return StringUtils.listString(stream, "{", ", ", "}");
    }

    @Override
    @Pure
    public String toString() {
        return toString("");
    }

    @SideEffectFree
    public static TransformationSystem create(@Nullable Graph initial,
            Rule... rules) {
        // The rules are copied into a fresh set, so duplicates collapse and later addRule calls do
        // not touch the caller's array.
        Set<Rule> rs = new HashSet<>(rules.length);
        for (Rule rule : rules) {
            rs.add(rule);
        }
        return new TransformationSystem(initial, rs);
    }

    @SideEffectFree
    public static TransformationSystem create(@Nullable Graph initial,
            Collection<Rule> rules) {
        Set<Rule> rs = new HashSet<>(rules.size());
        rs.addAll(rules);
        return new TransformationSystem(initial, rs);
    }
}
