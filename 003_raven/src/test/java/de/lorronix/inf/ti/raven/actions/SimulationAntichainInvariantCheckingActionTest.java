/*
 * Tests the simulation-based antichain invariant check against a 3-colourability automaton and two
 * rules, each given as a left-hand and a right-hand cospan decomposition. setUp builds the
 * automaton, constructs one action per rule and runs execute on both, so every test reads results
 * that are already computed. The first rule must keep the automaton's language invariant and yield
 * no counter-example, and the second must break it and yield one. The listener tests only check
 * that adding or removing a listener, including null, throws nothing.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.DefaultColorabilityEncoding;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;

public class SimulationAntichainInvariantCheckingActionTest {
    @Rule
    public ExpectedException thrown = ExpectedException.none();

    private SimulationAntichainInvariantCheckingAction isInvariantAction;
    private SimulationAntichainInvariantCheckingAction isNotInvariantAction;
    private ComputationListener listener;

    /**
     * Wraps the given operations, in order, into a decomposition. Arrays.asList views the varargs
     * array rather than copying it.
     */
    private static CospanDecomposition createCospanDecomposition(Operation... cospans) {
        return new CospanDecomposition(Arrays.asList(cospans));
    }

    @Before
    public void setUp() throws Exception {
        // Uses an interface bound of 4 with empty inner and outer interfaces, the same encoding
        // settings as the language inclusion tests. The final encoding argument 3 matches the
        // three-colour automaton's name.
        int maximumInterface = 4;
        int innerInterface = 0;
        int outerInterface = 0;

        // The signature lists every operation used in the decompositions below, plus fuse, which
        // none of them uses.
        Signature signature = new Signature();
        signature.add(Operation.getConnect("A", 2));
        signature.add(Operation.getFuse());
        signature.add(Operation.getPerm());
        signature.add(Operation.getRes());
        signature.add(Operation.getTrans());
        signature.add(Operation.getVertex());

        ColorabilityEncoding threeColEncoding =
            DefaultColorabilityEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, 3);
        AutomatonFactory factory = AutomatonFactory.getFactory();
        ColorabilityAutomaton threeCol = factory.createColorabilityAutomaton(threeColEncoding, signature);

        // The left side is two vertices joined by one binary A connection. The right side starts
        // with the same three operations and continues with more vertices, connections and perm,
        // res, trans steps.
        CospanDecomposition firstLeftHandSide =
            createCospanDecomposition(Operation.getVertex(), Operation.getVertex(), Operation.getConnect("A", 2));
        CospanDecomposition firstRightHandSide =
            createCospanDecomposition(
                Operation.getVertex(), Operation.getVertex(), Operation.getConnect("A", 2), Operation.getVertex(), Operation.getConnect("A", 2),
                Operation.getPerm(), Operation.getRes(), Operation.getTrans(), Operation.getVertex(), Operation.getConnect("A", 2),
                Operation.getPerm(), Operation.getRes(), Operation.getTrans());

        // In the second rule, the right side repeats all nine operations of the left side as a
        // prefix and then appends further operations.
        CospanDecomposition secondLeftHandSide =
            createCospanDecomposition(
                Operation.getVertex(), Operation.getVertex(), Operation.getConnect("A", 2), Operation.getVertex(), Operation.getConnect("A", 2),
                Operation.getPerm(), Operation.getPerm(), Operation.getConnect("A", 2), Operation.getPerm());
        CospanDecomposition secondRightHandSide =
            createCospanDecomposition(
                Operation.getVertex(), Operation.getVertex(), Operation.getConnect("A", 2), Operation.getVertex(), Operation.getConnect("A", 2),
                Operation.getPerm(), Operation.getPerm(), Operation.getConnect("A", 2), Operation.getPerm(), Operation.getVertex(),
                Operation.getConnect("A", 2), Operation.getPerm(), Operation.getRes(), Operation.getPerm(), Operation.getConnect("A", 2),
                Operation.getTrans(), Operation.getPerm(), Operation.getConnect("A", 2), Operation.getTrans(), Operation.getPerm());

        // Ignores every event and only serves as a non-null argument for the add and remove tests.
        this.listener = new ComputationListener() {
            @Override
            public void computationAdvanded(ComputationEvent e) {
            }
        };

        // Counter-example computation is switched on for both actions, which testGetCounterExample
        // relies on for the failing rule.
        isInvariantAction = new SimulationAntichainInvariantCheckingAction(Algorithm.SearchType.forward, true, threeCol,
            firstLeftHandSide, firstRightHandSide);
        isInvariantAction.execute();

        isNotInvariantAction =
            new SimulationAntichainInvariantCheckingAction(Algorithm.SearchType.forward, true, threeCol, secondLeftHandSide, secondRightHandSide);
        isNotInvariantAction.execute();
    }

    @Test
    public void testAddComputationListener() {
        // Passes when neither call throws. Nothing about the stored listeners is asserted.
        isInvariantAction.addComputationListener(null);
        isInvariantAction.addComputationListener(listener);
    }

    @Test
    public void testRemoveComputationListener() {
        isInvariantAction.removeComputationListener(null);
        isInvariantAction.removeComputationListener(listener);
    }

    @Test
    public void testGetResult() {
        Assert.assertTrue("The language of the automaton should be an invariant for the given rule.", isInvariantAction.getResult());
        Assert.assertFalse("The language of the automaton should be NOT an invariant for the given rule.", isNotInvariantAction.getResult());
    }

    @Test
    public void testGetCounterExample() {
        Assert.assertNull("There should be no counter-example", isInvariantAction.getCounterExample());
        Assert.assertNotNull("There should a counter-example", isNotInvariantAction.getCounterExample());
    }
}
