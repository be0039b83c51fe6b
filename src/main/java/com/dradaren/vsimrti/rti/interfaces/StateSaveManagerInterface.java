/*
 * Decides when state must be saved and restores state to an earlier time.
 */
package com.dradaren.vsimrti.rti.interfaces;

public interface StateSaveManagerInterface {
	
	public boolean isStateSaveNecessary(long currentTime);
	
	public void rollback(long rollbackTime);
}
