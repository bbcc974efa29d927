/*
 * Checks that the subgraph automaton information panel shows an automaton's attributes correctly.
 * setUp puts the panel in a frame and builds a subgraph automaton from a three-node triangle graph
 * and a fixed signature. It stores the graph and the automaton in the shared repository and then
 * hands the automaton to the panel via setData. The test compares each read-only text field with
 * the automaton's getters and compares the alphabet list with the automaton's alphabet; tearDown
 * removes both repository entries so later tests start without them.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Edge;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.SubgraphAutomaton;
import de.lorronix.inf.ti.raven.encodings.SubgraphEncoding;
import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.gui.InformationPanel;

import java.util.Arrays;
import java.util.List;

import org.fest.swing.fixture.Containers;
import org.fest.swing.fixture.FrameFixture;
import org.fest.swing.fixture.JListFixture;
import org.fest.swing.fixture.JTextComponentFixture;
import org.fest.swing.testing.FestSwingTestCaseTemplate;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class SubgraphAutomatonInformationPanelBuilderTest extends
		FestSwingTestCaseTemplate {

	/**
	 * The panel under test; it is shown in a frame in setUp and filled by setData at the end of
	 * setUp.
	 */
	private InformationPanel<SubgraphAutomaton> panel;

	private FrameFixture frameFixture;

	private GuiMessages messages = GuiMessages.getMessages();

	/**
	 * The automaton is never given this name directly; it is linked to the automaton only through
	 * the repository entry made before setData, and the name field is expected to show it.
	 */
	private final String name = "myAutomaton";

	private final String subgraphName = "subgraph";

	/**
	 * Interface sizes passed to the default encoding; the panel fields are later checked against
	 * the automaton's getters, not against these values.
	 */
	private int maximumInterface;

	private int innerInterface;

	private int outerInterface;

	private Signature signature;

	private SubgraphAutomaton automaton;

	private Graph subgraph;

	private List<Node> nodeOrder;

	private List<Edge> edgeOrder;

	/**
	 * Joins the elements' toString values with " < ", so three elements a, b, c give "a < b < c";
	 * an empty list gives the empty string, because the separator is added only when the builder
	 * already holds text.
	 */
	private static String orderToString(List<?> order) {
		StringBuilder builder = new StringBuilder();

		for (Object o : order) {
			if (builder.length() > 0) {
				builder.append(" < ");
			}

			builder.append(o.toString());
		}

		return builder.toString();
	}

	/**
	 * Sets up the test environment.
	 * 
	 * @throws Exception
	 *             if an error occurs.
	 */
	@Before
	public void setUp() throws Exception {
		/* Create panel */
		this.panel = SubgraphAutomatonInformationPanelBuilder.createPanel();
		// The frame fixture shown here is what the test methods use to find components by name,
		// and tearDown releases it.
		this.frameFixture = Containers.showInFrame(this.panel);

		/* Create test data */
		maximumInterface = 4;
		innerInterface = 2;
		outerInterface = 3;

		signature = new Signature();
		// Connect "A" has arity 2, matching the two-node edges labelled "A" in the subgraph below.
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());

		// The graph is a triangle: three nodes, each pair joined by one "A" edge.
		subgraph = new Graph(subgraphName);
		subgraph.addNode("n1");
		subgraph.addNode("n2");
		subgraph.addNode("n3");
		subgraph.addEdge("e1", "A", Arrays.asList(subgraph.getNode("n1"),
				subgraph.getNode("n2")));
		subgraph.addEdge("e2", "A", Arrays.asList(subgraph.getNode("n1"),
				subgraph.getNode("n3")));
		subgraph.addEdge("e3", "A", Arrays.asList(subgraph.getNode("n2"),
				subgraph.getNode("n3")));
		// The subgraph is registered under its name, which the panel's subgraph field is expected
		// to show.
		Repository.getRepository().put(subgraphName, subgraph);

		// The orders list nodes and edges by index, and the order fields are checked against what
		// the automaton returns for them.
		nodeOrder = Arrays.asList(subgraph.getNode("n1"),
				subgraph.getNode("n2"), subgraph.getNode("n3"));
		edgeOrder = Arrays.asList(subgraph.getEdge("e1"),
				subgraph.getEdge("e2"), subgraph.getEdge("e3"));

		AutomatonFactory factory = AutomatonFactory.getFactory();

		// The annotation silences the unchecked warning raised by this getDefaultEncoding call.
		@SuppressWarnings("unchecked")
		SubgraphEncoding encoding = SubgraphEncoding.getDefaultEncoding(
				maximumInterface, innerInterface, outerInterface, subgraph,
				nodeOrder, edgeOrder);

		automaton = factory.createSubgraphAutomaton(encoding, signature);
		Repository.getRepository().put(name, automaton);
		// setData comes last, so both repository entries already exist when the panel reads the
		// automaton.
		this.panel.setData(automaton);
	}

	/**
	 * Cleans up the test environment.
	 * 
	 * @throws Exception
	 *             if an error occurs.
	 */
	@After
	public void tearDown() throws Exception {
		// The repository is a shared singleton, so both entries are removed after each test;
		// otherwise the next setUp would put them again over leftovers.
		this.frameFixture.cleanUp();
		// The automaton's name and the subgraph's name are removed here.
		Repository.getRepository().remove(name);
		Repository.getRepository().remove(subgraphName);
	}

	/**
	 * Tests if the attributes of the displayed automaton are correct.
	 */
	@Test
	public void testSetDataSymbolicAutomaton() {
		/* Automaton name */
		final JTextComponentFixture automatonNameField = frameFixture
				.textBox("automatonName");
		automatonNameField.requireVisible();
		automatonNameField.requireNotEditable();
		automatonNameField.requireText(name);

		/* Automaton type */
		JTextComponentFixture typeField = frameFixture.textBox("automatonType");
		typeField.requireVisible();
		typeField.requireNotEditable();
		// The expected type text is the localized message whose key is "raven.data." followed by
		// the automaton's type.
		typeField.requireText(messages.getString("raven.data."
				+ automaton.getType()));

		/* Maximum interface */
		JTextComponentFixture maximumInterfaceField = frameFixture
				.textBox("maximumInterface");
		maximumInterfaceField.requireVisible();
		maximumInterfaceField.requireNotEditable();
		maximumInterfaceField.requireText(String.valueOf(automaton
				.getMaximumInterface()));

		/* Inner interface */
		JTextComponentFixture innerInterfaceField = frameFixture
				.textBox("innerInterface");
		innerInterfaceField.requireVisible();
		innerInterfaceField.requireNotEditable();
		innerInterfaceField.requireText(String.valueOf(automaton
				.getInnerInterface()));

		/* Outer interface */
		JTextComponentFixture outerInterfaceField = frameFixture
				.textBox("outerInterface");
		outerInterfaceField.requireVisible();
		outerInterfaceField.requireNotEditable();
		outerInterfaceField.requireText(String.valueOf(automaton
				.getOuterInterface()));

		/* Subgraph name */
		JTextComponentFixture subgraphField = frameFixture
				.textBox("subgraphName");
		subgraphField.requireVisible();
		subgraphField.requireNotEditable();
		subgraphField.requireText(subgraphName);

		/* Node order */
		JTextComponentFixture nodeOrderField = frameFixture
				.textBox("nodeOrder");
		nodeOrderField.requireVisible();
		nodeOrderField.requireNotEditable();
		nodeOrderField.requireText(orderToString(automaton.getNodeOrder()));

		/* Edge order */
		JTextComponentFixture edgeOrderField = frameFixture
				.textBox("edgeOrder");
		edgeOrderField.requireVisible();
		edgeOrderField.requireNotEditable();
		edgeOrderField.requireText(orderToString(automaton.getEdgeOrder()));

		/* Encoding */
		JTextComponentFixture encodingField = frameFixture
				.textBox("encodingName");
		encodingField.requireVisible();
		encodingField.requireNotEditable();
		encodingField.requireText(String.valueOf(automaton.getEncoding()
				.toString()));

		/* Alphabet */
		final JListFixture alphabetList = frameFixture.list("Alphabet");
		alphabetList.requireVisible();
		alphabetList.requireEnabled();
		// The list must be enabled but start with no selection.
		alphabetList.requireNoSelection();

		// Together the two loops check that the list and the alphabet hold the same letters, in
		// either direction, with order ignored.
		List<String> contents = Arrays.asList(alphabetList.contents());
		for (Operation letter : automaton.getAlphabet()) {
			Assert.assertTrue("The letters must be equal.",
					contents.contains(letter.toString()));
		}
		for (String letter : contents) {
			// Each list entry is parsed back into an Operation, so this check depends on
			// Operation.parse reading what toString writes.
			Assert.assertTrue("The letters must be equal.", automaton.getAlphabet()
					.contains(Operation.parse(letter)));
		}
	}
}
