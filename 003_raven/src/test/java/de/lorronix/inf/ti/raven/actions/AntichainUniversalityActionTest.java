package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.data.automata.EdgeCountingAutomaton;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.DefaultColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.EdgeCountingEncoding;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;

/**
 * Runs the antichain universality check in setUp on two automata, one expected to be universal and
 * one not. The tests then check listener handling and counter-example results against them. Both
 * actions search forward with counter-example computation switched on and are executed before
 * every test, so each test sees finished computations. The listener tests only require that the
 * calls do not throw. The counter-example test requires that only the non-universal automaton
 * yields one.
 */
public class AntichainUniversalityActionTest {

    @Rule
    public ExpectedException thrown = ExpectedException.none();

    private AntichainUniversalityAction isUniversalAction;
    private AntichainUniversalityAction isNotUniversalAction;

    private ColorabilityAutomaton threeCol;
    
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
                DefaultColorabilityEncoding.getDefaultEncoding(maximumInterface, innerInterface,
                        outerInterface, 3);
        AutomatonFactory factory = AutomatonFactory.getFactory();
        threeCol = factory.createColorabilityAutomaton(threeColEncoding, signature);
        // Counting edges modulo 1 accepts every graph, so that automaton is universal; 3-colourability is not.
        Set<Operation.Connect> edgeSet = new HashSet<Operation.Connect>();
        edgeSet.add(Operation.getConnect("A", 2));
        // The encoding, the signature, 0 and edgeSet go to the factory; edgeSet holds only the
        // connect operation that is also in the signature.
        EdgeCountingAutomaton all = factory.createEdgeCountingAutomaton(
                EdgeCountingEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, 1), signature, 0, edgeSet);
        // Both actions run to completion in setUp, so each test method pays for two full checks.
        isUniversalAction = new AntichainUniversalityAction(Algorithm.SearchType.forward, true, all);
        isUniversalAction.execute();
        isNotUniversalAction = new AntichainUniversalityAction(Algorithm.SearchType.forward, true, threeCol);
        isNotUniversalAction.execute();
       
        // A listener that ignores every event, used only to exercise adding and removing.
        listener = new ComputationListener() {
            
            @Override
            public void computationAdvanded(ComputationEvent e) {
            }
        };
    }

    /**
     * Drops the references so the automata and actions built for one test are not held into the
     * next.
     */
    @After
    public void tearDown() throws Exception {
        threeCol = null;
        isUniversalAction = null;
        isNotUniversalAction = null;
    }

    @Test
    public void testAddComputationListener() {
        // The test has no assertion: it passes as long as neither null nor a real listener causes
        // an exception.
        isUniversalAction.addComputationListener(null);
        isUniversalAction.addComputationListener(listener);
    }

    @Test
    public void testRemoveComputationListener() {
        // The listener was never added to this fresh action, so this checks that removing null or
        // an unknown listener does not throw.
        isUniversalAction.removeComputationListener(null);
        isUniversalAction.removeComputationListener(listener);
    }

    @Test
    public void testGetResult() {
    }

    @Test
    public void testGetCounterExample() {
        // The universal automaton rejects no input and so has no counter-example. The
        // 3-colourability automaton rejects some graph and so must report one.
        Assert.assertNull("There should be no counter-example", isUniversalAction.getCounterExample());
        Assert.assertNotNull("There should a counter-example.", isNotUniversalAction.getCounterExample());
    }
}
