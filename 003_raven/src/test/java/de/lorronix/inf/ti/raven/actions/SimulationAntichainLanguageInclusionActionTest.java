/*
 * Tests the results of the simulation-based antichain language inclusion action using a
 * 3-colourability and a 4-colourability automaton built from the same signature and interface
 * bounds. setUp runs forward inclusion in both directions with counter-example computation on.
 * Inclusion of 3-colourable into 4-colourable must hold, since every 3-colourable graph is also
 * 4-colourable, while the reverse must fail. The tests then only read the stored results and
 * counter-examples, and the listener tests only check that adding or removing a listener,
 * including null, does not throw.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.DefaultColorabilityEncoding;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;

public class SimulationAntichainLanguageInclusionActionTest {
    @Rule
    public ExpectedException thrown = ExpectedException.none();

    private SimulationAntichainLanguageInclusionAction isIncludedAction;
    private SimulationAntichainLanguageInclusionAction isNotIncludedAction;

    private ColorabilityAutomaton threeCol;
    private ColorabilityAutomaton fourCol;

    private ComputationListener listener;

    @Before
    public void setUp() throws Exception {
        int maximumInterface = 4;
        int innerInterface = 0;
        int outerInterface = 0;

        Signature signature = new Signature();
        signature.add(Operation.getConnect("A", 2));
        signature.add(Operation.getFuse());
        signature.add(Operation.getPerm());
        signature.add(Operation.getRes());
        signature.add(Operation.getTrans());
        signature.add(Operation.getVertex());

        ColorabilityEncoding threeColEncoding =
            DefaultColorabilityEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, 3);
        // Uses the same maximum, inner and outer interface as the 3-colour encoding. Only the
        // final argument differs, so the two languages are compared over the same signature.
        ColorabilityEncoding fourColEncoding =
            DefaultColorabilityEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, 4);

        AutomatonFactory factory = AutomatonFactory.getFactory();
        threeCol = factory.createColorabilityAutomaton(threeColEncoding, signature);
        fourCol = factory.createColorabilityAutomaton(fourColEncoding, signature);

        this.listener = new ComputationListener() {
            @Override
            public void computationAdvanded(ComputationEvent e) {
            }
        };

        // The first automaton is the one whose language must be contained in the second's.
        // Swapping them in the next action flips the expected result.
        isIncludedAction = new SimulationAntichainLanguageInclusionAction(Algorithm.SearchType.forward, true, threeCol, fourCol);
        isIncludedAction.execute();

        isNotIncludedAction = new SimulationAntichainLanguageInclusionAction(Algorithm.SearchType.forward, true, fourCol, threeCol);
        isNotIncludedAction.execute();
    }

    @Test
    public void testAddComputationListener() {
        isIncludedAction.addComputationListener(null);
        isIncludedAction.addComputationListener(listener);
    }

    @Test
    public void testRemoveComputationListener() {
        isIncludedAction.removeComputationListener(null);
        isIncludedAction.removeComputationListener(listener);
    }

    @Test
    public void testGetResult() {
        Assert.assertTrue("The language of the first automaton should be included in the language of the second automaton.",
            isIncludedAction.getResult());
        Assert.assertFalse("The language of the first automaton should NOT be included in the language of the second automaton.",
            isNotIncludedAction.getResult());
    }

    @Test
    public void testGetCounterExample() {
        Assert.assertNull("There should be no counter-example", isIncludedAction.getCounterExample());
        // For the failing direction, a counter-example is an input accepted by the 4-colour
        // automaton but not by the 3-colour one. The assertion only checks that one exists.
        Assert.assertNotNull("There should a counter-example, namely the 4-clique.", isNotIncludedAction.getCounterExample());
    }
}
