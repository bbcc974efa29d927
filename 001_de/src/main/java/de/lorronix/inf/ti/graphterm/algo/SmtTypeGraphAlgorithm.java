package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.MorphismFinder;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graphterm.algo.TypeGraphOrder.WeightType;
import de.lorronix.inf.ti.graphterm.smt.SmtFormula;
import de.lorronix.inf.ti.graphterm.smt.SmtModel;
import de.lorronix.inf.ti.graphterm.smt.SmtResult;
import de.lorronix.inf.ti.graphterm.smt.SmtScript;
import de.lorronix.inf.ti.graphterm.smt.SmtType;
import de.lorronix.inf.ti.graphterm.smt.SmtVariable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Searches for a weighted type graph whose tropical or arctic order proves
 * termination, letting an SMT solver choose the nodes, edges and edge weights
 * of a type graph with at most the given number of nodes.
 *
 * <p>The solver works on the complete type graph, which has one edge per
 * label and tuple of nodes. A boolean per node and edge says whether it is
 * part of the chosen type graph, an integer per edge gives its weight. The
 * first node and its loops (the flower) are always part of it, so that every
 * graph can be typed. Each typing of a rule side into the complete graph
 * gives one linear constraint in the manner of {@link TropicalTypeGraphOrder}
 * and {@link ArcticTypeGraphOrder}. The type graph read from the model is
 * checked once more with these orders before it is returned.</p>
 *
 * <p>With non-relative termination every rule must decrease strictly;
 * otherwise one strictly decreasing rule suffices and the others may keep
 * their weight.</p>
 */
public class SmtTypeGraphAlgorithm extends SmtAlgorithm {

	private static final Set<Capability> CAPS = Collections.unmodifiableSet(
			EnumSet.of(Capability.TERMINATION_CHECKING, Capability.UNIFORM,
					Capability.RELATIVE_CHECKING, Capability.HYPERGRAPH));

	private int numOfNodes;
	private EnumSet<WeightType> weightTypes;
	private boolean nonRelative;

	/* The complete type graph and its variables, built by findSolution. */
	private Graph complete;
	private Map<Node, SmtVariable> nodeVars;
	private Map<Edge, SmtVariable> edgeVars;
	private Map<Edge, SmtVariable> weightVars;


	/**
	 * Creates a new algorithm.
	 *
	 * @param system  the system
	 * @param solver  the SMT solver
	 * @param numOfNodes  the largest number of nodes of the type graph
	 * @param weightTypes  the weight types to try; only tropical and arctic are used
	 * @param name  the name, or <code>null</code> to use the classes name
	 */
	public SmtTypeGraphAlgorithm(TransformationSystem system, ExternalSmtSolver solver,
			int numOfNodes, EnumSet<WeightType> weightTypes, String name) {
		super(system, solver, name);
		this.numOfNodes = numOfNodes;
		this.weightTypes = weightTypes.clone();
		this.nonRelative = true;
	}


	/**
	 * Sets whether every rule has to decrease strictly.
	 *
	 * @param nonRel  <code>true</code> if every rule has to decrease strictly,
	 *                <code>false</code> if one strictly decreasing rule suffices
	 */
	public void setNonRelativeTermination(boolean nonRel) {
		this.nonRelative = nonRel;
	}

	@Override
	public Set<Capability> getCapabilities() {
		return CAPS;
	}

	@Override
	public Solution findSolution() throws InterruptedException {
		if (numOfNodes < 1)
			return null;
		buildCompleteGraph(getSystem().getSignature());

		for (WeightType wt : weightTypes) {
			if (wt == WeightType.NATURALS)
				continue;
			if (Thread.interrupted())
				throw new InterruptedException();

			setAction("log.smt.generatingSmt");
			SmtScript script = createScript(wt);

			setAction(nonRelative ? "log.smt.tg.callingNonRel" : "log.smt.tg.callingRel",
					wt.toString().toLowerCase());
			SmtResult result = callSolver(script);
			if (!result.isSatisfiable() || result.getModel() == null)
				continue;

			setAction("log.smt.tg.generating");
			WeightedTypeGraph tg = createTypeGraph(result.getModel());
			OrderSolution sol = OrderSolution.testOrder(getSystem(), TypeGraphOrder.create(tg, wt), this);
			if (sol != null && (!nonRelative || sol.getType() == Solution.Type.TERMINATING))
				return sol;
		}
		return null;
	}

	/**
	 * Builds the complete type graph on numOfNodes nodes and one variable per
	 * node, per edge and per edge weight.
	 */
	private void buildCompleteGraph(Set<Label> signature) {
		complete = new Graph();
		nodeVars = new HashMap<>();
		edgeVars = new HashMap<>();
		weightVars = new HashMap<>();
		Node[] nodes = complete.addNodes(numOfNodes);
		for (int i = 0; i < nodes.length; i++) {
			nodeVars.put(nodes[i], new SmtVariable("n" + i, SmtType.BOOL));
		}
		int edgeNr = 0;
		for (Label label : signature) {
			int[] idx = new int[label.getArity()];
			do {
				List<Node> att = new ArrayList<>(idx.length);
				for (int i : idx) {
					att.add(nodes[i]);
				}
				Edge e = complete.addEdge(label, att);
				edgeVars.put(e, new SmtVariable("e" + edgeNr, SmtType.BOOL));
				weightVars.put(e, new SmtVariable("w" + edgeNr, SmtType.INTEGER));
				edgeNr++;
			} while (nextTuple(idx, numOfNodes));
		}
	}

	private static boolean nextTuple(int[] idx, int base) {
		for (int i = 0; i < idx.length; i++) {
			if (++idx[i] < base)
				return true;
			idx[i] = 0;
		}
		return false;
	}

	private SmtScript createScript(WeightType wt) throws InterruptedException {
		SmtScript script = new SmtScript();
		script.setFreeFunctions(false);
		Node first = complete.getNodes().get(0);
		script.assertFormula(SmtFormula.var(nodeVars.get(first)));

		for (Edge e : complete.getEdges()) {
			SmtFormula ev = SmtFormula.var(edgeVars.get(e));
			script.assertFormula(SmtFormula.gte(SmtFormula.var(weightVars.get(e)), SmtFormula.cons(0)));
			// the flower loops are always there, and an edge needs its nodes
			if (Collections.singleton(first).containsAll(e.getNodes())) {
				script.assertFormula(ev);
			}
			for (Node n : e.getNodes()) {
				script.assertFormula(SmtFormula.implies(ev, SmtFormula.var(nodeVars.get(n))));
			}
		}

		MorphismFinder finder = new MorphismFinder();
		finder.setInjective(false);
		finder.setTotal(true);
		List<SmtFormula> strictVars = new ArrayList<>();
		int ruleNr = 0;
		for (Rule rule : getSystem().getRules()) {
			Morphism corr = rule.getCorrespondence();
			SmtFormula strict;
			if (nonRelative) {
				strict = SmtFormula.cons(1);
			} else {
				SmtVariable sv = new SmtVariable("s" + ruleNr, SmtType.INTEGER);
				strict = SmtFormula.var(sv);
				script.assertFormula(SmtFormula.gte(strict, SmtFormula.cons(0)));
				script.assertFormula(SmtFormula.lte(strict, SmtFormula.cons(1)));
				strictVars.add(strict);
			}
			ruleNr++;

			// tropical: each typing of the left side needs a compatible typing of the right side
			// that is lighter; arctic: each typing of the right side needs a heavier left one
			boolean tropical = wt == WeightType.TROPICAL;
			Graph outer = tropical ? rule.getLeft() : rule.getRight();
			Graph inner = tropical ? rule.getRight() : rule.getLeft();
			for (Morphism mo : finder.enumerate(outer, complete)) {
				if (Thread.interrupted())
					throw new InterruptedException();
				Morphism base = tropical ? corr.getInverse().compose(mo) : corr.compose(mo);
				List<SmtFormula> choices = new ArrayList<>();
				for (Morphism mi : finder.enumerate(inner, complete, base)) {
					SmtFormula light = tropical ? SmtFormula.plus(weight(mi), strict) : SmtFormula.plus(weight(mo), strict);
					SmtFormula heavy = tropical ? weight(mo) : weight(mi);
					choices.add(SmtFormula.and(valid(mi), SmtFormula.lte(light, heavy)));
				}
				SmtFormula some = choices.isEmpty() ? SmtFormula.cons(false) : SmtFormula.or(choices);
				script.assertFormula(SmtFormula.implies(valid(mo), some));
			}
		}
		if (!strictVars.isEmpty()) {
			script.assertFormula(SmtFormula.gte(SmtFormula.plus(strictVars), SmtFormula.cons(1)));
		}
		return script;
	}

	/** The typing only uses nodes and edges of the chosen type graph. */
	private SmtFormula valid(Morphism typing) {
		List<SmtFormula> used = new ArrayList<>();
		for (Node n : typing.getNodeMap().values()) {
			used.add(SmtFormula.var(nodeVars.get(n)));
		}
		for (Edge e : typing.getEdgeMap().values()) {
			used.add(SmtFormula.var(edgeVars.get(e)));
		}
		return used.isEmpty() ? SmtFormula.cons(true) : SmtFormula.and(used);
	}

	/** The sum of the weights of the edges the typing uses; nodes weigh nothing. */
	private SmtFormula weight(Morphism typing) {
		List<SmtFormula> ws = new ArrayList<>();
		ws.add(SmtFormula.cons(0));
		for (Edge e : typing.getEdgeMap().values()) {
			ws.add(SmtFormula.var(weightVars.get(e)));
		}
		return SmtFormula.plus(ws);
	}

	/**
	 * Builds the type graph chosen by the model: the selected nodes and edges
	 * of the complete type graph with their weights.
	 */
	private WeightedTypeGraph createTypeGraph(SmtModel model) {
		Graph graph = new Graph();
		Map<Node, Node> nodeMap = new HashMap<>();
		for (Node n : complete.getNodes()) {
			if (isSet(model, nodeVars.get(n)))
				nodeMap.put(n, graph.addNode());
		}
		Map<Edge, Integer> weights = new HashMap<>();
		for (Edge e : complete.getEdges()) {
			if (!isSet(model, edgeVars.get(e)))
				continue;
			List<Node> att = new ArrayList<>();
			for (Node n : e.getNodes()) {
				att.add(nodeMap.get(n));
			}
			SmtVariable wv = weightVars.get(e);
			weights.put(graph.addEdge(e.getLabel(), att),
					model.hasVariable(wv) ? Math.max(0, model.getInteger(wv)) : 0);
		}
		return new WeightedTypeGraph(graph, weights);
	}

	private static boolean isSet(SmtModel model, SmtVariable var) {
		return model.hasVariable(var) && model.getBoolean(var);
	}
}
