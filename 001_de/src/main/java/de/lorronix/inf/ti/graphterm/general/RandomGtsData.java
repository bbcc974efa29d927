package de.lorronix.inf.ti.graphterm.general;

import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graph.random.RandomRuleGenerator;
import de.lorronix.inf.ti.gui.CommandTextInfo;
import de.lorronix.inf.ti.swing.GuiContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Additional data for creating random GTSs. Specifically, the rule generator to use for creating random rules
 * and the number of rules to include in the system are stored here.
 */
public class RandomGtsData {

	/**
	 * A counter to assign random systems different names. 
	 */
	private static int randomSystemNo = 0;
	
	
	////////////////////////////////////////////////////////////////////////////////////////
	
	
	/**
	 * The rule generator to use for creating random rules.
	 */
	private RandomRuleGenerator ruleGenerator;
	
	/**
	 * The number of rules to include in newly created random GTSs.
	 */
	private int numOfRules;
	
	
	////////////////////////////////////////////////////////////////////////////////////////
	
	
	/**
	 * Create new random system data with default settings.
	 */
	public RandomGtsData() {
		// Defaults: a fresh generator and three rules per system.
		ruleGenerator = new RandomRuleGenerator();
		numOfRules = 3;
	}
	

	////////////////////////////////////////////////////////////////////////////////////////
	
	
	public RandomRuleGenerator getRuleGenerator() {
		return ruleGenerator;
	}

	
	////////////////////////////////////////////////////////////////////////////////////////
	
	
	public void setRuleGenerator(RandomRuleGenerator ruleGenerator) {
		// No null check is made. A null generator makes createSystem throw as soon as it needs at
		// least one rule.
		this.ruleGenerator = ruleGenerator;
	}

	
	////////////////////////////////////////////////////////////////////////////////////////
	
	
	public int getNumOfRules() {
		return numOfRules;
	}

	
	////////////////////////////////////////////////////////////////////////////////////////
	
	
	public void setNumOfRules(int numOfRules) {
		this.numOfRules = numOfRules;
	}
	
	
	////////////////////////////////////////////////////////////////////////////////////////
	
	
	/**
	 * Creates a new random GTS with the current rule generator and the current number of
	 * rules.
	 * 
	 * @return the new random GTS.
	 */
	public TransformationSystem createSystem() {
		// A negative count makes the ArrayList constructor throw IllegalArgumentException. Zero
		// yields a system with no rules.
		List<Rule> rules = new ArrayList<Rule>(numOfRules);
		for (int i=0; i<numOfRules; ++i) {
			rules.add(ruleGenerator.nextRule());
		}
		TransformationSystem system = TransformationSystem.create(null, rules);
		String nameTemplate = GuiContext.getSimpleGuiString("name.randomSystem");
		// The counter is incremented before use, so the first system gets number 1.
		system.setName(CommandTextInfo.getCommandText(nameTemplate, Integer.toString(++randomSystemNo)));
		return system;
	}
	
}
