package de.lorronix.inf.ti.graphterm.io;

import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graph.Transition;
import de.lorronix.inf.ti.graphterm.algo.CombinedSolution;
import de.lorronix.inf.ti.graphterm.algo.CycleSolution;
import de.lorronix.inf.ti.graphterm.algo.ExternalToolSolution;
import de.lorronix.inf.ti.graphterm.algo.LabelCountOrder;
import de.lorronix.inf.ti.graphterm.algo.MatchBoundSolution;
import de.lorronix.inf.ti.graphterm.algo.NodeCountOrder;
import de.lorronix.inf.ti.graphterm.algo.OrderSolution;
import de.lorronix.inf.ti.graphterm.algo.PatternCountingOrder;
import de.lorronix.inf.ti.graphterm.algo.PetriNetSolution;
import de.lorronix.inf.ti.graphterm.algo.Solution;
import de.lorronix.inf.ti.graphterm.algo.TerminationOrder;
import de.lorronix.inf.ti.graphterm.algo.TypeGraphOrder;
import de.lorronix.inf.ti.graphterm.algo.WeightedTypeGraph;
import de.lorronix.inf.ti.graphterm.smt.SmtFormula;
import de.lorronix.inf.ti.graphterm.smt.SmtVariable;
import de.lorronix.inf.ti.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Turns the result of an engine into a {@link Report}. The reports are built
 * with a {@link ReportFactory}, using its wiki-style markup
 * (<code>'''bold'''</code>, <code>''italic''</code>, <code>$math$</code>).
 * The rules of a system are added as the original {@link Rule} objects, so a
 * report writer can reuse drawings made for them.
 *
 * @param <T> the type of result this generator reports on
 */
public abstract class ReportGenerator<T> {

	/**
	 * Creates a report for the given result.
	 *
	 * @param data  the result
	 * @return the report, not <code>null</code>
	 */
	public abstract Report report(T data);


	/**
	 * Returns a generator for the single solution of a proof.
	 *
	 * @return the generator
	 */
	public static ReportGenerator<Solution> getSolutionReportGenerator() {
		return new ReportGenerator<Solution>() {
			@Override
			public Report report(Solution sol) {
				ReportFactory f = new ReportFactory();
				f.setName("Termination proof");
				addSystem(f, sol.getSystem());
				f.addSection("Result", true);
				addSolution(f, sol);
				return f.createReport();
			}
		};
	}

	/**
	 * Returns a generator for the solutions of several algorithms run on the
	 * same system. Entries of the list may be <code>null</code> for algorithms
	 * that failed.
	 *
	 * @return the generator
	 */
	public static ReportGenerator<List<Solution>> getSolutionListReportGenerator() {
		return new ReportGenerator<List<Solution>>() {
			@Override
			public Report report(List<Solution> sols) {
				ReportFactory f = new ReportFactory();
				f.setName("Comparison of algorithms");
				for (Solution sol : sols) {
					if (sol != null) {
						addSystem(f, sol.getSystem());
						break;
					}
				}
				int nr = 0;
				for (Solution sol : sols) {
					nr++;
					String algo = (sol == null || sol.getGenerator() == null)
							? "" : ": " + sol.getGenerator().getName();
					f.addSection(String.format("Algorithm %d%s", nr, algo), false);
					addSolution(f, sol);
				}
				return f.createReport();
			}
		};
	}


	/**
	 * Adds a section showing the rules (and the initial graph, if any) of a system.
	 *
	 * @param f  the factory
	 * @param system  the system
	 */
	public static void addSystem(ReportFactory f, TransformationSystem system) {
		f.addSection("System", true);
		Collection<Rule> rules = system.getRules();
		f.addParagraph(String.format("The system has %d rule%s: %s.", rules.size(),
				rules.size() == 1 ? "" : "s", ruleList(rules)));
		for (Rule rule : rules) {
			f.addRule(rule);
		}
		if (system.getInitialGraph() != null) {
			f.addParagraph("Initial graph:");
			f.addGraph(system.getInitialGraph());
		}
	}

	/**
	 * Adds the description of a solution to a report.
	 *
	 * @param f  the factory
	 * @param sol  the solution, or <code>null</code> if the algorithm failed
	 */
	public static void addSolution(ReportFactory f, Solution sol) {
		if (sol == null) {
			f.addParagraph("'''Answer:''' the algorithm stopped with an error.");
			return;
		}
		f.addParagraph(String.format("'''Answer:''' %s.", typeText(sol.getType())));
		if (sol.getGenerator() != null) {
			f.addParagraph(String.format("Found by the algorithm ''%s''.",
					sol.getGenerator().getName()));
		}

		if (sol instanceof CombinedSolution) {
			CombinedSolution cs = (CombinedSolution) sol;
			f.addParagraph("'''Step 1.''' The system is reduced:");
			addSolution(f, cs.getReduction());
			f.addParagraph("'''Step 2.''' The remaining rules are examined:");
			addSolution(f, cs.getDefinite());
		} else if (sol instanceof OrderSolution) {
			OrderSolution os = (OrderSolution) sol;
			addOrder(f, os.getOrder());
			f.addParagraph("Strictly decreasing rules: " + ruleList(os.getDecreasingRules()) + ".");
			if (!os.getEquivalentRules().isEmpty()) {
				f.addParagraph("Rules whose sides are equal (the remaining system): "
						+ ruleList(os.getEquivalentRules()) + ".");
			}
		} else if (sol instanceof CycleSolution) {
			List<Transition> cycle = ((CycleSolution) sol).getCycle();
			f.addParagraph(String.format(
					"A sequence of %d transitions leads back to its start graph. Start graph:",
					cycle.size()));
			if (!cycle.isEmpty()) {
				f.addGraph(cycle.get(0).getSource());
			}
			int step = 0;
			for (Transition t : cycle) {
				step++;
				Rule rule = t.getRule();
				f.addParagraph(String.format("Step %d, rule ''%s'':", step,
						rule == null ? "?" : ruleName(rule)));
				f.addGraph(t.getTarget());
			}
		} else if (sol instanceof MatchBoundSolution) {
			f.addParagraph("The match-bound construction stopped at this automaton:");
			f.addGraph(((MatchBoundSolution) sol).getAutomaton());
		} else if (sol instanceof PetriNetSolution) {
			PetriNetSolution ps = (PetriNetSolution) sol;
			f.addParagraph("Each variable counts the applications of a rule:");
			f.openEnum(false);
			for (Pair<SmtVariable, String> vr : ps.getVariableRules()) {
				f.addParagraph(String.format("$%s$: rule ''%s''", vr.getFirst().getName(),
						vr.getSecond()));
			}
			f.closeEnum();
			f.addParagraph("No non-zero, non-negative assignment satisfies all of these "
					+ "inequalities (one per edge label), so no sequence of rule applications "
					+ "can repeat forever:");
			f.openEnum(false);
			for (SmtFormula ineq : ps.getInequalities()) {
				f.addParagraph(String.format("$%s$", ineq.toString()));
			}
			f.closeEnum();
		} else if (sol instanceof ExternalToolSolution) {
			f.addParagraph("The external tool was given this input:");
			f.addParagraph(((ExternalToolSolution) sol).getToolInput().trim());
		}
	}

	private static String typeText(Solution.Type type) {
		switch (type) {
		case TERMINATING:
			return "the system is terminating";
		case TERMINATING_IF:
			return "the system is terminating if the remaining system is terminating";
		case TERMINATING_IFF:
			return "the system is terminating if and only if the remaining system is terminating";
		case NONTERMINATING:
			return "the system is not terminating";
		default:
			return "no answer was found";
		}
	}

	private static void addOrder(ReportFactory f, TerminationOrder order) {
		if (order instanceof TypeGraphOrder) {
			TypeGraphOrder tgo = (TypeGraphOrder) order;
			WeightedTypeGraph tg = tgo.getTypeGraph();
			f.addParagraph(String.format("The order is given by this weighted type graph over the "
					+ "''%s'' semiring:", tgo.getWeightType().toString().toLowerCase()));
			f.addGraph(tg.getGraph());
			f.addParagraph("Edge weights:");
			f.openEnum(false);
			for (Edge e : tg.getGraph().getEdges()) {
				f.addParagraph(String.format("$%s$: %d", e.toString(), tg.getWeight(e)));
			}
			f.closeEnum();
		} else if (order instanceof LabelCountOrder) {
			List<String> names = new ArrayList<>();
			for (Object l : ((LabelCountOrder) order).getCountedLabels()) {
				names.add(l.toString());
			}
			f.addParagraph("The order counts the edges with these labels: "
					+ String.join(", ", names) + ".");
		} else if (order instanceof NodeCountOrder) {
			f.addParagraph("The order counts the nodes.");
		} else if (order instanceof PatternCountingOrder) {
			f.addParagraph("The order counts the occurrences of this pattern:");
			f.addGraph(((PatternCountingOrder) order).getPattern());
		} else {
			f.addParagraph(String.format("The order is ''%s''.", order.toString()));
		}
	}

	private static String ruleName(Rule rule) {
		String name = rule.getName();
		return name == null ? "(unnamed)" : name;
	}

	private static String ruleList(Collection<Rule> rules) {
		if (rules.isEmpty()) {
			return "none";
		}
		List<String> names = new ArrayList<>();
		for (Rule r : rules) {
			names.add(ruleName(r));
		}
		return String.join(", ", names);
	}
}
