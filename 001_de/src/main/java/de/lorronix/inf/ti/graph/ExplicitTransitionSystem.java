/*
 * Stores a transition system explicitly as an optional initial graph plus a map from each source
 * graph to its outgoing transitions. When a transition's source is not already a key, the existing
 * keys are scanned for an isomorphic graph, and the transition is re-based onto that key, so the
 * map holds one entry per match found. Lookups work the same way in reverse: an exact key's set is
 * copied out, otherwise the first isomorphic key's transitions are composed back onto the caller's
 * graph. getDepths walks the system breadth-first through that lookup, and the remaining queries
 * collect graphs, transitions and labels from the map.
 */
package de.lorronix.inf.ti.graph;

import de.lorronix.inf.ti.graph.util.IsomorphismHashMap;
import de.lorronix.inf.ti.graph.util.IsomorphismMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.checkerframework.checker.nullness.NullnessUtils;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.checkerframework.checker.nullness.qual.RequiresNonNull;
import org.checkerframework.dataflow.qual.Pure;
import org.checkerframework.dataflow.qual.SideEffectFree;

public class ExplicitTransitionSystem extends NamedObject implements
		TransitionSystem {

	private @Nullable Graph initial;

	/**
	 * A direct key lookup uses Graph's equals and hashCode; isomorphic matches come only from the
	 * linear scans in addTransition and getTransitions.
	 */
	private Map<Graph, Set<Transition>> transitions;

	@SideEffectFree
	public ExplicitTransitionSystem() {
		// The cast picks the Graph constructor, because a bare null would match both this one and
		// the copy constructor.
		this((Graph) null);
	}

	@SideEffectFree
	public ExplicitTransitionSystem(final @Nullable Graph initial) {
		this.initial = initial;
		this.transitions = new HashMap<>();
	}

	@SideEffectFree
	public ExplicitTransitionSystem(final ExplicitTransitionSystem orig) {
		this.initial = orig.initial;
		// Each value set is copied, so adding to this system leaves the original's sets unchanged,
		// while the Graph keys and Transition objects are shared; null values are skipped.
		this.transitions = new HashMap<>();
		for (final Entry<Graph, Set<Transition>> entry : orig.transitions
				.entrySet()) {
			final Set<Transition> value = entry.getValue();
			if (value != null) {
				final Set<Transition> newValue = new HashSet<>(value);
				transitions.put(entry.getKey(), newValue);
			}
		}
	}

	@Pure
	@Override
	public @Nullable Graph getInitialGraph() {
		return this.initial;
	}

	public void setInitialGraph(final @Nullable Graph initial) {
		this.initial = initial;
	}

	/**
	 * Returns the transition actually stored: a new re-based Transition when the source matched an
	 * isomorphic key, otherwise the argument itself.
	 */
	public Transition addTransition(final Transition transition) {
		final Graph source = transition.getSource();
		Set<Transition> outs = transitions.get(source);
		if (outs == null) {
			for (final Entry<Graph, Set<Transition>> entry : transitions
					.entrySet()) {
				// The isomorphism runs from the stored key to the new source, so the composition
				// yields a transition that starts at the key; rule, custom label and weight are
				// copied over.
				final Morphism iso = Morphism.getIsomorphism(entry.getKey(),
						source);
				if (iso != null) {
					final Morphism morph = Morphism.createComposition(iso,
							transition.getMorphism());
					final Transition result = new Transition(morph);
					result.setRule(transition.getRule());
					result.setCustomLabel(transition.getCustomLabel());
					result.setWeight(transition.getWeight());
					entry.getValue().add(result);
					return result;
				}
			}

			// With no exact or isomorphic key, the source becomes a new key.
			outs = new HashSet<>();
			outs.add(transition);
			transitions.put(source, outs);
			return transition;
		}

		// When the key is present, no isomorphism test runs, and the HashSet drops a transition
		// equal to one already stored.
		outs.add(transition);
		return transition;
	}

	public Transition addTransition(final Morphism morph) {
		return addTransition(new Transition(morph));
	}

	/**
	 * Each transition goes through addTransition in argument order, so later ones can be re-based
	 * onto keys that earlier ones created.
	 */
	public void addTransitions(final Transition first, Transition... more) {
		addTransition(first);
		for (Transition t : more) {
			addTransition(t);
		}
	}

	public void addTransitions(final Morphism first, Morphism... more) {
		addTransition(first);
		for (Morphism t : more) {
			addTransition(t);
		}
	}

	/**
	 * A null collection adds nothing.
	 */
	public void addTransitions(final Collection<Transition> transitions) {
		if (transitions != null) {
			for (Transition t : transitions) {
				addTransition(t);
			}
		}
	}

	@Pure
	@Override
	public Set<Transition> getTransitions(final Graph source) {
		if (source == null) {
			throw new NullPointerException("\"source\" cannot be null");
		}

		// The stored set is copied, so callers cannot change the map through the result.
		if (transitions.containsKey(source)) {
			return new HashSet<>(transitions.get(source));
		}

		for (final Entry<Graph, Set<Transition>> entry : transitions
				.entrySet()) {
			// The isomorphism maps the source onto the stored key. Composing re-bases each stored
			// transition onto the caller's graph; rule, label and weight are carried over.
			final Morphism iso = Morphism.getIsomorphism(source, entry.getKey());
			if (iso != null) {
				final Set<Transition> ts = new HashSet<>();
				for (final Transition t : entry.getValue()) {
					final Morphism morph = iso.compose(t.getMorphism());
					final Transition trans = new Transition(morph);
					trans.setRule(t.getRule());
					trans.setCustomLabel(t.getCustomLabel());
					trans.setWeight(t.getWeight());
					ts.add(trans);
				}
				return ts;
			}
		}

		// Reached for a graph with no exact or isomorphic key, and for a key with no stored
		// transitions.
		return new HashSet<>();
	}

	@Pure
	public Set<Transition> getTransitions() {
		// Gathers transitions as stored, so re-based ones appear in place of the originals passed
		// to addTransition.
		final Set<Transition> result = new HashSet<>();

		for (final Entry<Graph, Set<Transition>> entry : transitions
				.entrySet()) {
			result.addAll(entry.getValue());
		}

		return result;
	}

	@Pure
	public Set<Graph> getGraphs() {
		// Targets are deduplicated only by Set equality, not by isomorphism.
		final Set<Graph> graphs = new HashSet<>();

		if (initial != null) {
			graphs.add(initial);
		}

		for (final Entry<Graph, Set<Transition>> entry : transitions
				.entrySet()) {
			graphs.add(entry.getKey());
			for (final Transition t : entry.getValue()) {
				graphs.add(t.getTarget());
			}
		}

		return graphs;
	}

	@Pure
	@RequiresNonNull("this.initial")
	public IsomorphismMap<Integer> getDepths() {
		// Breadth-first search: the initial graph gets depth 0, its targets depth 1, their unseen
		// targets depth 2. Because the map matches by isomorphism, a graph isomorphic to one
		// already seen is neither re-queued nor re-numbered. A null initial graph throws
		// IllegalStateException.
		final Graph init = this.initial;

		if (init != null) {
			final IsomorphismMap<Integer> map = new IsomorphismHashMap<>();
			final LinkedList<Graph> queue = new LinkedList<>();
			map.put(init, 0);
			queue.offer(init);

			while (!queue.isEmpty()) {
				final Graph g = NullnessUtils.castNonNull(queue.poll());
				final int depth = NullnessUtils.castNonNull(map.get(g));

				// This lookup also finds transitions for a target that is only isomorphic to a
				// stored key.
				for (final Transition t : getTransitions(g)) {
					final Graph tgt = t.getTarget();
					if (!map.containsKey(tgt)) {
						map.put(tgt, depth + 1);
						queue.offer(tgt);
					}
				}
			}

			return map;
		}

		throw new IllegalStateException();
	}

	@Pure
	public Set<Label> getSignature() {
		// Collects labels from the initial graph and from the source and target of every stored
		// transition.
		final Set<Label> sig = (initial == null) ? new HashSet<Label>()
				: initial.getSignature();

		for (final Entry<Graph, Set<Transition>> entry : transitions
				.entrySet()) {
			for (final Transition t : entry.getValue()) {
				sig.addAll(t.getSource().getSignature());
				sig.addAll(t.getTarget().getSignature());
			}
		}

		return sig;
	}

	public void nameAllGraphs() {
		// Names every graph that getGraphs returns, including the initial graph and every
		// transition target.
		NamedObject.nameAll(this.getGraphs());
	}

	@Pure
	public static ExplicitTransitionSystem create(final Graph initial,
			final Morphism... transitions) {
		final ExplicitTransitionSystem result = new ExplicitTransitionSystem(
				initial);
		// Each morphism is wrapped in a Transition and added in order, with the same isomorphism
		// matching as addTransition.
		for (final Morphism t : transitions) {
			result.addTransition(t);
		}

		return result;
	}

	@Pure
	public static ExplicitTransitionSystem create(final @Nullable Graph initial,
			final Collection<Transition> transitions) {
		final ExplicitTransitionSystem result = new ExplicitTransitionSystem(
				initial);
		// A null collection gives a system with no transitions.
		result.addTransitions(transitions);
		return result;
	}

	@Pure
	public static ExplicitTransitionSystem createWithMorphisms(
			final @Nullable Graph initial, final Collection<Morphism> morphisms) {
		final ExplicitTransitionSystem result = new ExplicitTransitionSystem(
				initial);
		for (final Morphism m : morphisms) {
			final Transition trans = new Transition(m);
			result.addTransition(trans);
		}

		return result;
	}
}
