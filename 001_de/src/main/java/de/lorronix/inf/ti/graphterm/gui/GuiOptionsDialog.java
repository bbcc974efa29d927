/*
 * Builds an options dialog with three non-editable combo boxes, for the layouter, the rule style
 * and the log-close behaviour, whose items are enum constants shown as localized texts.
 * getDialogComponent creates the combos and their renderers, setOptions selects the values of a
 * given GuiOptions, and parseOptions reads the current selections back into a new GuiOptions. The
 * combo fields are assigned only in getDialogComponent, so setOptions and parseOptions depend on
 * it having run first.
 */
package de.lorronix.inf.ti.graphterm.gui;

import de.lorronix.inf.ti.gui.StringListCellRenderer;
import de.lorronix.inf.ti.swing.GuiContext;
import de.lorronix.inf.ti.swing.StandardDialog;
import de.lorronix.inf.ti.swing.UserInputException;

import java.awt.Frame;
import java.util.EnumMap;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Dialog for editing the GUI options.
 * 
 */
class GuiOptionsDialog extends StandardDialog<GuiOptions> {

	private static final long serialVersionUID = 6293501078445662825L;

	/**
	 * Creates a new GuiOptions dialog.
	 */
	public GuiOptionsDialog(Frame owner) {
		super(owner, "dlg.gui.title", ACCEPT_CANCEL);
	}

	/**
	 * These three combos stay null until getDialogComponent assigns them. They hold enum constants
	 * rather than strings, so a selection can be cast straight back to its enum type.
	 */
	private JComboBox<GuiOptions.Layouter> layouterCombo;
	private JComboBox<GuiOptions.RuleStyle> ruleStyleCombo;
	private JComboBox<GuiOptions.LogCloseBehaviour> logCloseCombo;

	@Override
	protected JComponent getDialogComponent() {
		// Each enum constant maps to a text that GuiContext looks up by key. The renderer shows
		// that text, while the combo item itself stays the enum constant.
		EnumMap<GuiOptions.Layouter, String> layouterMap = new EnumMap<>(GuiOptions.Layouter.class);
		layouterMap.put(GuiOptions.Layouter.LEVELED, GuiContext.getSimpleGuiString("dlg.gui.layouter.leveled"));
		layouterMap.put(GuiOptions.Layouter.SPRING, GuiContext.getSimpleGuiString("dlg.gui.layouter.spring"));
		StringListCellRenderer<GuiOptions.Layouter> layouterRenderer = new StringListCellRenderer<>();
		layouterRenderer.setStringMap(layouterMap);
		layouterCombo = new JComboBox<GuiOptions.Layouter>();
		// Not editable, so the user can only pick one of the added constants and no typed text
		// reaches parseOptions.
		layouterCombo.setEditable(false);
		layouterCombo.setRenderer(layouterRenderer);
		// The first item added to an empty combo becomes its selection, so LEVELED is preselected
		// until setOptions changes it.
		layouterCombo.addItem(GuiOptions.Layouter.LEVELED);
		layouterCombo.addItem(GuiOptions.Layouter.SPRING);

		EnumMap<GuiOptions.RuleStyle, String> ruleStyleMap = new EnumMap<>(GuiOptions.RuleStyle.class);
		ruleStyleMap.put(GuiOptions.RuleStyle.SEPARATED, GuiContext.getSimpleGuiString("dlg.gui.rules.sep"));
		ruleStyleMap.put(GuiOptions.RuleStyle.UNIFIED, GuiContext.getSimpleGuiString("dlg.gui.rules.uni"));
		StringListCellRenderer<GuiOptions.RuleStyle> ruleStyleRenderer = new StringListCellRenderer<>();
		ruleStyleRenderer.setStringMap(ruleStyleMap);
		ruleStyleCombo = new JComboBox<GuiOptions.RuleStyle>();
		ruleStyleCombo.setEditable(false);
		ruleStyleCombo.setRenderer(ruleStyleRenderer);
		ruleStyleCombo.addItem(GuiOptions.RuleStyle.SEPARATED);
		ruleStyleCombo.addItem(GuiOptions.RuleStyle.UNIFIED);

		// These values drive the switch in GuiProgressLogger.terminate: ALWAYS_CLOSE hides the
		// log, CLOSE_WHEN_SUCCESSFUL hides it only on success, and NEVER_CLOSE keeps it open with
		// a close button.
		EnumMap<GuiOptions.LogCloseBehaviour, String> logCloseMap = new EnumMap<>(GuiOptions.LogCloseBehaviour.class);
		logCloseMap.put(GuiOptions.LogCloseBehaviour.NEVER_CLOSE, GuiContext.getSimpleGuiString("dlg.gui.logClose.never"));
		logCloseMap.put(GuiOptions.LogCloseBehaviour.CLOSE_WHEN_SUCCESSFUL,
				GuiContext.getSimpleGuiString("dlg.gui.logClose.onSuccess"));
		logCloseMap.put(GuiOptions.LogCloseBehaviour.ALWAYS_CLOSE, GuiContext.getSimpleGuiString("dlg.gui.logClose.always"));
		StringListCellRenderer<GuiOptions.LogCloseBehaviour> logCloseRenderer = new StringListCellRenderer<>();
		logCloseRenderer.setStringMap(logCloseMap);
		logCloseCombo = new JComboBox<GuiOptions.LogCloseBehaviour>();
		logCloseCombo.setEditable(false);
		logCloseCombo.setRenderer(logCloseRenderer);
		logCloseCombo.addItem(GuiOptions.LogCloseBehaviour.NEVER_CLOSE);
		logCloseCombo.addItem(GuiOptions.LogCloseBehaviour.CLOSE_WHEN_SUCCESSFUL);
		logCloseCombo.addItem(GuiOptions.LogCloseBehaviour.ALWAYS_CLOSE);

		// The label keys are listed in the same order as the combos, so that each key sits beside
		// its own combo.
		return createLabeledComponentList(new String[] { "dlg.gui.layouter", "dlg.gui.rules", "dlg.gui.logClose" },
				new JComponent[] { layouterCombo, ruleStyleCombo, logCloseCombo });
	}

	@Override
	protected GuiOptions parseOptions() throws UserInputException {
		// A new object is filled on each call, so the returned options are not shared with the
		// dialog. It declares UserInputException but throws none itself.
		GuiOptions result = new GuiOptions();

		result.logCloseBehaviour = (GuiOptions.LogCloseBehaviour) logCloseCombo.getSelectedItem();
		result.layouter = (GuiOptions.Layouter) layouterCombo.getSelectedItem();
		result.ruleStyle = (GuiOptions.RuleStyle) ruleStyleCombo.getSelectedItem();

		return result;
	}

	@Override
	public void setOptions(GuiOptions options) {
		// This needs the combos from getDialogComponent. Each stored value is selected in its own
		// combo.
		logCloseCombo.setSelectedItem(options.logCloseBehaviour);
		layouterCombo.setSelectedItem(options.layouter);
		ruleStyleCombo.setSelectedItem(options.ruleStyle);
	}

}
