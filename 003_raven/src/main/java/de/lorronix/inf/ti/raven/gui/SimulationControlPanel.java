/*
 * Provides a form where the user enters a result name, picks a simulation direction and picks an
 * automaton, then runs that simulation in a worker. initialize creates the three inputs, and
 * getWorkerThread hands out a new SimulationWorkerThread for each start. The worker reads the
 * inputs, and on the first failed check it shows a warning, cancels itself and fires a
 * COMPUTATION_CANCELLED event. If every check passes, it builds a SimulationComputationAction,
 * subscribes the panel's listeners to it and executes it. done then either cancels that action or
 * stores its result in the repository under the entered name.
 */
package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.actions.SimulationComputationAction;
import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.algorithms.SimulationAlgorithm;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public final class SimulationControlPanel extends ControlPanel
{

  private static final long serialVersionUID = -4084627539102346116L;

  /**
   * These component names let GUI tests find the inputs, for example
   * frameFixture.textBox(NAME_FIELD_NAME).
   */
  protected static final String NAME_FIELD_NAME = "name";

  protected static final String ALGORITHM_BOX_NAME = "decompositionAlgorithm";

  protected static final String AUTOMATON_BOX_NAME = "automatonBox";

  private JTextField nameField;

  private JComboBox<SimulationAlgorithm.Implementations> simulationAlgorithmBox;

  private DataComboBox automatonBox;


  /**
   * This class creates the {@link SimulationComputationAction} that should run
   * in background.
   * 
   */
  private class SimulationWorkerThread extends WorkerThread
  {

    /**
     * The action with the simulation computation.
     */
    private SimulationComputationAction action;

    /**
     * The name entered in the name field.
     */
    private String name;


    /**
     * {@inheritDoc}
     * 
     * checks the inputs and creates the SimulationComputationAction if the
     * inputs are correct.
     */
    @Override
    protected Void doInBackground() throws Exception
    {
      // get the inputs
      SimulationAlgorithm.Implementations algorithm = (SimulationAlgorithm.Implementations) simulationAlgorithmBox
          .getSelectedItem();
      // This may be null when no automaton is chosen; the check further down catches that before
      // the action is built.
      Automaton automaton = (Automaton) automatonBox.getSelectedData();
      name = nameField.getText();

      // checks the name for errors
      if (Repository.getRepository().contains(name)) {
        Utilities.showWarningMessage(SimulationControlPanel.this,
            "raven.exception.nameAlreadyInUse.title", "raven.exception.nameAlreadyInUse.text",
            name);
        // cancel(true) marks this worker as cancelled, which sends done() down its cancel branch;
        // the event tells listeners that no computation will follow.
        cancel(true);
        fireComputationEvent(new ComputationEvent(this,
            ComputationEvent.EventType.COMPUTATION_CANCELLED, "", 0, 0));
        return null;
      }
      if (name.isEmpty()) {
        Utilities.showWarningMessage(SimulationControlPanel.this,
            "raven.exception.emptyInputField.title", "raven.exception.emptyInputField.text",
            messages.getString("raven.label.name"));
        cancel(true);
        fireComputationEvent(new ComputationEvent(this,
            ComputationEvent.EventType.COMPUTATION_CANCELLED, "", 0, 0));
        return null;
      }
      if (!Repository.isNameValid(name)) {
        Utilities.showWarningMessage(SimulationControlPanel.this, "raven.exception.invalidName.title",
            "raven.exception.invalidName.text", name);
        cancel(true);
        fireComputationEvent(new ComputationEvent(this,
            ComputationEvent.EventType.COMPUTATION_CANCELLED, "", 0, 0));
        return null;
      }
      if (Repository.getRepository().contains(name)) {
        Utilities.showWarningMessage(SimulationControlPanel.this,
            "raven.exception.nameAlreadyInUse.title", "raven.exception.nameAlreadyInUse.text",
            name);
        cancel(true);
        fireComputationEvent(new ComputationEvent(this,
            ComputationEvent.EventType.COMPUTATION_CANCELLED, "", 0, 0));
        return null;
      }

      // checks the automaton for null
      if (automaton == null) {
        Utilities.showWarningMessage(SimulationControlPanel.this,
            "raven.exception.noAutomatonSelected.title", "raven.exception.noAutomatonSelected.text",
            messages.getString("raven.label.automaton"));
        cancel(true);
        fireComputationEvent(new ComputationEvent(this,
            ComputationEvent.EventType.COMPUTATION_CANCELLED, "", 0, 0));
        return null;
      }

      action = null;

      // The selected enum value picks the search direction: ForwardSimulationAlgorithm maps to
      // SearchType.forward and BackwardSimulationAlgorithm to SearchType.backward.
      if (algorithm == SimulationAlgorithm.Implementations.ForwardSimulationAlgorithm) {
        action = new SimulationComputationAction(Algorithm.SearchType.forward, automaton);
      } else if (algorithm == SimulationAlgorithm.Implementations.BackwardSimulationAlgorithm) {
        action = new SimulationComputationAction(Algorithm.SearchType.backward, automaton);
      }

      // The panel's own listeners are copied onto the action, so events from the computation reach
      // the same listeners as this worker's cancel events.
      for (ComputationListener listener : listeners) {
        action.addComputationListener(listener);
      }

      action.execute();

      return null;
    }


    /**
     * {@inheritDoc}
     * 
     * If the task was cancelled, the {@link SimulationComputationAction} is
     * also cancelled here.
     */
    @Override
    protected void done()
    {
      // A validation failure also lands here, and then action is still null, so nothing needs to
      // be cancelled.
      if (isCancelled()) {
        if (action != null) {
          action.cancelComputation();
        }
        action = null;
        name = null;
      } else {
        // A failed computation has no result to show.
        if (computationFailed(this))
          return;
        // The relation is stored under the entered name, as the console's simulation command does.
        Repository.getRepository().put(name, action.getResult());
      }
    }
  }


  @Override
  public void setEnabled(boolean isEnabled)
  {
    // Only the three inputs are switched on or off; the panel's own enabled state is left alone.
    nameField.setEnabled(isEnabled);
    simulationAlgorithmBox.setEnabled(isEnabled);
    automatonBox.setEnabled(isEnabled);
  }


  /**
   * {@inheritDoc}
   * 
   * initializes the textfields and appends them to the builder and initializes
   * the name and automaton fields of this builder.
   */
  @Override
  protected void initialize(DefaultFormBuilder builder)
  {
    Repository repo = Repository.getRepository();

    // adds name to the form
    nameField = new JTextField(10);
    nameField.setName(NAME_FIELD_NAME);
    append(builder, "raven.label.name", nameField);

    // adds algorithms
    simulationAlgorithmBox = new JComboBox<SimulationAlgorithm.Implementations>(
        SimulationAlgorithm.Implementations.values());
    simulationAlgorithmBox.setName(ALGORITHM_BOX_NAME);
    append(builder, "raven.label.algorithm", simulationAlgorithmBox);

    // adds automaton
    automatonBox = new DataComboBox(repo);
    automatonBox.setName(AUTOMATON_BOX_NAME);
    automatonBox.addDataClass(Automaton.class);
    append(builder, "raven.label.automaton", automatonBox);

    // set background colour
    nameField.setBackground(getBackground());
    simulationAlgorithmBox.setBackground(getBackground());
    automatonBox.setBackground(getBackground());
  }


  /**
   * {@inheritDoc}
   * 
   * generates a new WorkerThread.
   */
  @Override
  protected WorkerThread getWorkerThread()
  {
    // Each start gets a new worker, so action and name never carry over from an earlier run.
    return new SimulationWorkerThread();
  }

}
