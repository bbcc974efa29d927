/*
 * Lets the user pick an automaton and an input (graph, cospan or cospan decomposition) from the
 * repository and runs a MembershipAction on them in a background worker. initialize builds the two
 * DataComboBoxes, and getWorkerThread hands a fresh MembershipWorkerThread to the ControlPanel
 * base. The worker's doInBackground checks both selections, turns a graph or cospan into a cospan
 * decomposition, passes the panel's listeners to the action and executes it. done then reads the
 * action's result, shows a confirm dialog and, on YES_OPTION, opens the run view in GraphWindow,
 * using names and the decomposition stored in the worker's fields between the two methods.
 */
package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.actions.MembershipAction;
import de.lorronix.inf.ti.raven.algorithms.DefaultCospanDecompositionAlgorithm;
import de.lorronix.inf.ti.raven.algorithms.LibTWGreedyFillInAlgorithm;
import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import javax.swing.SwingUtilities;

public final class MembershipControlPanel extends ControlPanel
{

    private static final long       serialVersionUID  = 4882608907510085358L;

    /** The name of the automaton box. */
    protected static final String   AUTOMATON_BOX_NAME = "automatonBox";

    /** The name of the input box. */
    protected static final String   INPUT_BOX_LABEL  = "inputBox";

    /** Automaton box */
    private DataComboBox            automatonBox;

    /** The box containing the input graph, cospan or decomposition */
    private DataComboBox            inputBox;

    /** The inner class to run the {@link MembershipAction}'s execute method */
    private class MembershipWorkerThread extends ControlPanel.WorkerThread
    {

        /** the name of the automaton used */
        private String                     automatonName;

        /** the name of the graph / decomposition used */
        private String                     graphDecompositionName;

        /** the decomposition used */
        private CospanDecomposition        decomposition;

        /** the action that checks membership */
        private MembershipAction           action;

        /**
         * Returns null in every path; the outcome is kept in the action and decomposition fields
         * for done() to read.
         */
        @Override
        protected Void doInBackground() throws Exception
        {
            Automaton automaton = (Automaton) automatonBox.getSelectedData();
            automatonName = automatonBox.getSelectedName();
            // The names are read here so that done() can put them into the result dialog and look
            // the data up again in the repository.
            graphDecompositionName = inputBox.getSelectedName();

            // cancel(true) marks this worker as cancelled, so done() takes its cancelled branch,
            // where action is still null. The COMPUTATION_CANCELLED event tells the listeners that
            // no computation will follow.
            if (automaton == null)
            {
                Utilities.showWarningMessage(MembershipControlPanel.this, "raven.exception.noAutomatonSelected.title",
                        "raven.exception.noAutomatonSelected.text", messages.getString("raven.label.automaton"));
                this.cancel(true);
                fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_CANCELLED, "", 0, 0));
                return null;
            }

            // Only the selected name is checked; a selected entry with null data would reach the
            // final cast below as null.
            if (graphDecompositionName == null)
            {
                Utilities.showWarningMessage(MembershipControlPanel.this, "raven.exception.noDecompositionSelected.title",
                        "raven.exception.noDecompositionSelected.text",
                        messages.getString("raven.label.inputDecomposition"));
                this.cancel(true);
                fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_CANCELLED, "", 0, 0));
                return null;
            }
            action = null;
            // A graph is decomposed by greedy fill-in and then converted, and a cospan goes
            // through the default decomposition algorithm. initialize registers only these three
            // classes with the input box, so the else branch casts the remaining case, a
            // CospanDecomposition.
            if (inputBox.getSelectedData() instanceof Graph)
            {
                Graph graph = (Graph) inputBox.getSelectedData();
                LibTWGreedyFillInAlgorithm algorithm = new LibTWGreedyFillInAlgorithm();
                decomposition = CospanDecomposition.getCospanDecomposition(algorithm.decompose(graph));
            }
            else if (inputBox.getSelectedData() instanceof Cospan)
            {
                Cospan cospan = (Cospan) inputBox.getSelectedData();
                DefaultCospanDecompositionAlgorithm algorithm = new DefaultCospanDecompositionAlgorithm();
                decomposition = algorithm.decompose(cospan);
            }
            else
            {
                decomposition = (CospanDecomposition) inputBox.getSelectedData();
            }
            action = new MembershipAction(automaton, decomposition);

            // Listeners are added before execute() so they receive the action's events during the
            // run.
            for (ComputationListener listener : listeners)
            {
                action.addComputationListener(listener);
            }
            action.execute();
            return null;
        }

        /**
         * The cancelled branch stops a started action and clears the names, so a cancelled run
         * leaves nothing behind for a later dialog.
         */
        @Override
        protected void done()
        {
            if (this.isCancelled())
            {
                if (action != null)
                    action.cancelComputation();

                automatonName = null;
                graphDecompositionName = null;
            }
            else
            {
                // A failed computation has no result to show.
                if (computationFailed(this))
                    return;
                // Once the computation succeeded, the result dialog is shown either way; it differs
                // only in its keys.
                boolean isMember = action.getResult();
                int value;

                String titleKey;
                String textKey;

                if (isMember)
                {
                    titleKey = "raven.dialog.membershipDoesHold.title";
                    textKey = "raven.dialog.membershipDoesHold.text";
                }
                else
                {
                    titleKey = "raven.dialog.membershipDoesNotHold.title";
                    textKey = "raven.dialog.membershipDoesNotHold.text";
                }

                // The parent is null; the two names fill the placeholders in the dialog text.
                value = Utilities.showConfirmDialog(null, titleKey, textKey, automatonName, graphDecompositionName);

                // Only a return value of YES_OPTION opens the run view; any other value just closes the
                // dialog.
                if (value == RavenDialog.YES_OPTION)
                {
                    Repository repo = Repository.getRepository();
                    // Both the automaton and the input are fetched again by name instead of
                    // reusing the worker's objects.
                    final Automaton automaton = (Automaton) repo.get(automatonName);
                    // graphs and cospans keep the decomposition computed above
                    Object input = Repository.getRepository().get(graphDecompositionName);
                    if (input instanceof CospanDecomposition)
                        decomposition = (CospanDecomposition) input;
                    // invokeLater puts opening the run view onto a later pass of the event queue
                    // instead of running it inside done().
                    SwingUtilities.invokeLater(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            GraphWindow.getWindow().showRun(automaton, decomposition);
                        }
                    });

                }

            }
        }
    }

    /**
     * Toggles only the two selection boxes.
     */
    @Override
    public void setEnabled(boolean isEnabled)
    {
        automatonBox.setEnabled(isEnabled);
        inputBox.setEnabled(isEnabled);
    }

    /**
     * The automaton box admits only Automaton data, and the input box admits the three input
     * classes the worker can handle. Both boxes take the panel's background colour.
     */
    @Override
    protected void initialize(DefaultFormBuilder builder)
    {
        Repository repo = Repository.getRepository();
        automatonBox = new DataComboBox(repo);
        automatonBox.setName(AUTOMATON_BOX_NAME);
        automatonBox.addDataClass(Automaton.class);
        append(builder, "raven.label.automaton", automatonBox);

        inputBox = new DataComboBox(repo);
        inputBox.setName(INPUT_BOX_LABEL);
        inputBox.addDataClass(Cospan.class);
        inputBox.addDataClass(CospanDecomposition.class);
        inputBox.addDataClass(Graph.class);
        append(builder, "raven.label.inputGraphDecomposition", inputBox);

        automatonBox.setBackground(getBackground());
        inputBox.setBackground(getBackground());
    }

    /**
     * Each call creates a new worker, so no field values carry over from an earlier run.
     */
    @Override
    protected WorkerThread getWorkerThread()
    {
        return new MembershipWorkerThread();
    }
}
