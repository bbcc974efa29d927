/*
 * Tests SimulationCheckingAction on a real colorability automaton. Setup runs
 * ColorabilityAutomatonAction, feeds its automaton to SimulationComputationAction, and builds the
 * checking action from that simulation BDD and the automaton's initial and final states. The tests
 * register and unregister listeners, including null, and check that execute yields true.
 */
package de.lorronix.inf.ti.raven.actions.simulation;

import de.lorronix.inf.ti.raven.actions.ColorabilityAutomatonAction;
import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.actions.SimulationCheckingAction;
import de.lorronix.inf.ti.raven.actions.SimulationComputationAction;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests the {@link SimulationCheckingAction} class.
 * 
 */
public class SimulationCheckingActionTest
{
   private SimulationCheckingAction simulationAction;
   private ComputationListener listener;

   @Before
   public void setUp( ) throws Exception
   {
      final Signature signature = new Signature( );

      signature.add( Operation.getConnect( "A", 2 ) );
      signature.add( Operation.getFuse( ) );
      signature.add( Operation.getPerm( ) );
      signature.add( Operation.getRes( ) );
      signature.add( Operation.getTrans( ) );
      signature.add( Operation.getVertex( ) );

      ColorabilityAutomatonAction automatonAction =
            new ColorabilityAutomatonAction( 4, 0, 0, signature, 3 );

      // execute must run before getResult, which supplies the automaton used below.
      automatonAction.execute( );

      Automaton automaton = automatonAction.getResult( );
      SimulationComputationAction action = new SimulationComputationAction( automaton );

      // The simulation BDD is only available through getResult after execute.
      action.execute( );

      // Initial states become the first set and final states the second, so testGetResult asks
      // whether the initial states are simulated by the final ones.
      simulationAction =
            new SimulationCheckingAction( action.getResult( ), automaton.getInitialStates( ),
                  automaton.getFinalStates( ) );
      // The listener does nothing; only registration and removal are exercised.
      listener = new ComputationListener( ) {

         @Override
         public void computationAdvanded( ComputationEvent e )
         {
         }

      };
   }

   @Test
   public void testAddComputationListener( )
   {
      // Passing null here checks that registering null does not throw, since any exception fails
      // the test.
      simulationAction.addComputationListener( null );
      simulationAction.addComputationListener( listener );
   }

   @Test
   public void testRemoveComputationListener( )
   {
      simulationAction.removeComputationListener( null );
      simulationAction.removeComputationListener( listener );
   }

   @Test
   public void testGetResult( )
   {
      // getResult is read only after execute, which computes the value asserted below.
      simulationAction.execute( );

      Assert.assertTrue( "The first state set should be simulated by the second state set.",
            simulationAction.getResult( ) );
   }
}
