/*
 * Stores the given data in the shared repository under the given name when executed, keeping the
 * boolean returned by the put so that getResult can report it; the listener and cancel methods do
 * nothing.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Data;
import de.lorronix.inf.ti.raven.data.Repository;

public class AddToRepositoryAction extends ComputationAction<Boolean> {
	private String name;
	private Data data;
	/**
	 * Stays false until execute runs, so getResult called earlier returns false.
	 */
	private boolean result;
	
	public AddToRepositoryAction(String name, Data data) {
		this.name = name;
		this.data = data;
	}

	@Override
	public void execute() {
		result = Repository.getRepository().put(name, data);
		
	}

	@Override
	public Boolean getResult() {
		return result;
	}

	@Override
	public void addComputationListener(ComputationListener l) {
	}

	@Override
	public void removeComputationListener(ComputationListener l) {		
	}

	@Override
	public void cancelComputation() {
	}

}
