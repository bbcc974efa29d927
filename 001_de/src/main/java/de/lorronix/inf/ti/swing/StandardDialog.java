package de.lorronix.inf.ti.swing;

import de.lorronix.inf.ti.gui.BasicGridLayout;
import de.lorronix.inf.ti.gui.ConstraintLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * A modal dialog yielding an options value of type T. Required order: construct, call initialize
 * once, then runDialog.
 */
public abstract class StandardDialog<T> extends JDialog {

	private static final long serialVersionUID = 73774447085027328L;

	private static final String ESCAPE_ACTION_STRING = "ESCAPE";

	public static enum Button {
		ACCEPT,
		APPLY,
		CANCEL
	}

	/**
	 * These sets are shared and mutable. The constructors copy the given collection, so a dialog
	 * never holds one of these sets itself.
	 */
	public static EnumSet<Button> ACCEPT = EnumSet.of(Button.ACCEPT);
	public static EnumSet<Button> CANCEL = EnumSet.of(Button.CANCEL);
	public static EnumSet<Button> ACCEPT_CANCEL = EnumSet.of(Button.ACCEPT, Button.CANCEL);
	public static EnumSet<Button> ACCEPT_APPLY_CANCEL = EnumSet.of(Button.ACCEPT, Button.CANCEL, Button.APPLY);

	private String acceptKey = "cmd.ok";
	private String applyKey = "cmd.apply";
	private String cancelKey = "cmd.cancel";
	private String errorKey = "err.error";

	private boolean initialized = false;
	private T options;
	private ArrayList<ApplyListener<T>> listeners;
	private JComponent component;
	private EnumSet<Button> buttons;
	private List<Action> customActions = null;

    protected StandardDialog(Frame owner, String titleKey, Collection<Button> buttons) {
		super(owner, GuiContext.getSimpleGuiString(titleKey), true);
		// EnumSet.copyOf throws IllegalArgumentException for an empty collection that is not
		// itself an EnumSet.
		this.buttons = EnumSet.copyOf(buttons);
		customActions = new ArrayList<>();
	}

    protected StandardDialog(Dialog owner, String titleKey, Collection<Button> buttons) {
        super(owner, GuiContext.getSimpleGuiString(titleKey), true);
        this.buttons = EnumSet.copyOf(buttons);
        customActions = new ArrayList<>();
    }

	public void setAcceptKey(String key) {
		acceptKey = key;
	}

	public String getAcceptKey() {
		return acceptKey;
	}

	public void setApplyKey(String key) {
		applyKey = key;
	}

	public String getApplyKey() {
		return applyKey;
	}

	public void setCancelKey(String key) {
		cancelKey = key;
	}

	public String getCancelKey() {
		return cancelKey;
	}

	public void setErrorKey(String key) {
		errorKey = key;
	}

	public String getErrorKey() {
		return errorKey;
	}

	/**
	 * Only effective before initialize. Layout sets the list to null, so later additions are
	 * ignored.
	 */
	public void addCustomAction(Action action) {
		if (customActions != null)
			customActions.add(action);
	}

	private void layoutDialog() {
		// Custom buttons come first, then accept, apply and cancel in that fixed order, whatever
		// order the set was built in.
		List<JButton> jbuts = new ArrayList<>(customActions.size() + buttons.size());
		/* Get custom buttons */
		for (Action action : customActions) {
			JButton b = new JButton(action);
			jbuts.add(b);
		}
		customActions = null; // custom actions added after layout are ignored


		if (buttons.contains(Button.ACCEPT)) {
			JButton b = new JButton(createAcceptAction(acceptKey));
			// Enter triggers the accept button.
			getRootPane().setDefaultButton(b);
			jbuts.add(b);
		}
		if (buttons.contains(Button.APPLY)) {
			JButton b = new JButton(createApplyAction(applyKey));
			jbuts.add(b);
		}

		if (buttons.contains(Button.CANCEL)) {
			Action cancelAction = createCancelAction(cancelKey);
			jbuts.add(new JButton(cancelAction));
			// Escape is bound at window level to the same cancel action, so it closes the dialog
			// with a null result.
			InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			ActionMap actionMap = getRootPane().getActionMap();
			KeyStroke esc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			inputMap.put(esc, ESCAPE_ACTION_STRING);
			actionMap.put(ESCAPE_ACTION_STRING, cancelAction);
		}
		// The window's close button cancels too, so runDialog returns null.
		addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {
				options = null;
			}

		});
		getContentPane().add(GuiContext.createButtonPanel(jbuts), BorderLayout.SOUTH);
		getContentPane().add(component, BorderLayout.CENTER);
		setResizable(false);
		pack();
		// Centers over the owner, which is why pack must come first. E.g. owner x=100, width 800,
		// dialog width 400 gives x=100+(800-400)/2=300.
		Rectangle ob = getOwner().getBounds();
		Dimension mySize = getSize();
		setLocation(ob.x + (ob.width - mySize.width) / 2, ob.y + (ob.height - mySize.height) / 2);
	}

	/**
	 * Initializes the dialog. Must be called before {@link #runDialog}.
	 */
	public final void initialize() {
		// getDialogComponent is called exactly once, here, before layout adds it to the content
		// pane.
		component = getDialogComponent();
		layoutDialog();
		initialized = true;
	}

	/**
	 * Should return the component that is displayed between the option buttons and
	 * the action buttons (e.g. apply, cancel).
	 *
	 * @return the GUI component containing the options the user can set.
	 */
	protected abstract JComponent getDialogComponent();

	/**
	 * Returning null makes accept close the dialog without notifying listeners. runDialog then
	 * returns null.
	 */
	protected T parseOptions() throws UserInputException {
		return null;
	}

	public void setOptions(T options) {
	}

	public void addApplyListener(ApplyListener<T> l) {
		if (listeners == null)
			listeners = new ArrayList<ApplyListener<T>>();
		listeners.add(l);
	}

	public void removeApplyListener(ApplyListener<T> l) {
		if (listeners == null)
			return;
		listeners.remove(l);
	}

	/**
	 * Listeners are notified in reverse order of addition.
	 */
	private void fireApply(T options) {
		if (listeners == null || listeners.isEmpty())
			return;
		ApplyEvent<T> event = new ApplyEvent<T>(this, options);
		for (int i = listeners.size() - 1; i >= 0; i--)
			listeners.get(i).optionsApplied(event);
	}

	/**
	 * Runs the dialog and returns its options.
	 *
	 * @param def
	 *            the default value set as options. If null, the current options are
	 *            taken.
	 * @return the options set by the user or null, if the dialog was cancelled.
	 */
	public T runDialog(T def) {
		if (!initialized)
			throw new IllegalStateException("Dialog has not been properly initialized.");

		if (def != null) {
			setOptions(def);
		}
		// Blocks while the modal dialog is shown. Returns what accept stored in options, or null
		// after cancel, Escape or the window's close button.
		setVisible(true);
		return options;
	}

	public T runDialog() {
		return runDialog(null);
	}

	protected void showError(String msg) {
		JOptionPane.showMessageDialog(this, msg, GuiContext.getSimpleGuiString(errorKey), JOptionPane.ERROR_MESSAGE);
	}

	private Action createAcceptAction(String key) {
		return new StandardAction(key) {

			public void actionPerformed(ActionEvent e) {
				try {
					// On UserInputException the dialog stays open, the error is shown, and options
					// keeps its earlier value.
					options = parseOptions();
					if (options != null) {
						fireApply(options);
					}
					setVisible(false);
				} catch (UserInputException f) {
					showError(f.getMessage());
				}
			}

		};
	}

	private Action createApplyAction(String key) {
		return new StandardAction(key) {

			public void actionPerformed(ActionEvent e) {
				try {
					// Unlike accept, apply keeps the dialog open.
					options = parseOptions();
					if (options != null)
						fireApply(options);
				} catch (UserInputException f) {
					showError(f.getMessage());
				}
			}

		};
	}

	private Action createCancelAction(String key) {
		return new StandardAction(key) {

			public void actionPerformed(ActionEvent e) {
				options = null;
				setVisible(false);
			}

		};
	}

	protected static class ComponentListLayout extends BasicGridLayout {

		private boolean adaptSize;

		public ComponentListLayout(int rows, int cols, int hgap, int vgap, boolean adaptSize) {
			super(rows, cols, hgap, vgap);
			this.adaptSize = adaptSize;
		}

		/**
		 * Labels in column 0 hug the right edge, next to their components. All other columns align
		 * left.
		 */
		protected ConstraintLayout.Alignment alignmentFor(Component c, int row, int col) {
			if (col == 0)
				return ConstraintLayout.Alignment.EAST;
			else
				return ConstraintLayout.Alignment.WEST;
		}

		protected ConstraintLayout.Fill fillFor(Component c, int row, int col) {
			if (col >= 1 && adaptSize)
				return ConstraintLayout.Fill.FILL_HORIZONTAL;
			else
				return ConstraintLayout.Fill.FILL_NONE;
		}

	}

	/**
	 * Constructs a panel with two columns. The first column contains labels,
	 * identified by the given keys, which are matched up with the supplied
	 * components.
	 *
	 * @param panel
	 *            the panel in which the components will be put. If null, a new
	 *            panel will be created.
	 * @param labels
	 *            the keys of the labels in the {@link GuiContext}.
	 * @param components
	 *            the components matching up with the labels.
	 * @param adaptSize
	 *            whether the rightmost column should be filled horizontally.
	 *
	 * @throws IllegalArgumentException
	 *             if the corresponding arrays are not of the same length.
	 * @return the filled panel.
	 */
	public static JPanel createLabeledComponentList(JPanel panel, String[] labels, JComponent[] components,
			boolean adaptSize) {
		if (labels.length != components.length)
			throw new IllegalArgumentException("Arrays must be of the same length.");
		// Two columns, with horizontal gap 4 and vertical gap 6.
		BasicGridLayout lo = new ComponentListLayout(0, 2, 4, 6, adaptSize);
		if (panel == null)
			panel = new JPanel(lo);
		else
			panel.setLayout(lo);
		panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

		for (int i = 0; i < labels.length; i++) {
			// A label and its component are added as a pair, so each row holds one label and the
			// matching component.
			JLabel label = GuiContext.createLabel(labels[i], components[i]);
			panel.add(label);
			panel.add(components[i]);
		}
		return panel;
	}

	/**
	 * Constructs a panel with two columns. The first column contains labels,
	 * identified by the given keys, which are matched up with the supplied
	 * components.
	 *
	 * @param labels
	 *            the keys of the labels in the {@link GuiContext}.
	 * @param components
	 *            the components matching up with the labels.
	 * @param adaptSize
	 *            whether the rightmost column should be filled horizontally.
	 *
	 * @throws IllegalArgumentException
	 *             if the corresponding arrays are not of the same length.
	 * @return the filled panel.
	 */
	public static JPanel createLabeledComponentList(String[] labels, JComponent[] components, boolean adaptSize) {
		return createLabeledComponentList(null, labels, components, adaptSize);
	}

	/**
	 * Constructs a panel with two columns. The first column contains labels,
	 * identified by the given keys, which are matched up with the supplied
	 * components.
	 *
	 * @param labels
	 *            the keys of the labels in the {@link GuiContext}.
	 * @param components
	 *            the components matching up with the labels.
	 *
	 * @throws IllegalArgumentException
	 *             if the corresponding arrays are not of the same length.
	 * @return the filled panel.
	 */
	public static JPanel createLabeledComponentList(String[] labels, JComponent[] components) {
		return createLabeledComponentList(null, labels, components, false);
	}

}
