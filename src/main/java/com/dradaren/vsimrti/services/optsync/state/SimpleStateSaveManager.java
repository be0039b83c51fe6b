/*
 * Approves a state save only for times strictly after the last approved time; rollback resets that
 * mark, so the rollback time itself is refused.
 */
package com.dradaren.vsimrti.services.optsync.state;

import com.dradaren.vsimrti.rti.interfaces.StateSaveManagerInterface;

/**
 * Saves / supports a state on every call, except for "rolled back to"-times
 *
 */
public class SimpleStateSaveManager implements StateSaveManagerInterface {
	
	private long lastSaveTime = -1;

	@Override
	public boolean isStateSaveNecessary(long time) {
    	// -1 means nothing approved yet; after approving 5, calls with 5 or 3 return false.
    	if (lastSaveTime == - 1 || lastSaveTime < time) {
    		lastSaveTime = time;
    		return true;
    	}
		return false;
	}
	
	public boolean isStateSaveNecessary(long currentTime, long newTime) {
		return false;
	}

	@Override
	public void rollback(long rollbackTime) {
		lastSaveTime = rollbackTime;
	}

}
