package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.main.RavenMain;

/**
 * This action closes the tool. Therefore it simply calls the exit(0) method.
 * 
 */
public class ExitAction implements Action {

	@Override
	public void execute() {
		// Exit status 0 reports normal termination.
		RavenMain.exit(RavenMain.EXIT_CODE_NORMAL_TERMINATION);
	}
}
