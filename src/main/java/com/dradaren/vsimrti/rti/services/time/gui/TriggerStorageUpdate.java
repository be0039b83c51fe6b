/*
 * Callback contract for components that refresh themselves from a newly stored information record.
 */
package com.dradaren.vsimrti.rti.services.time.gui;

import com.dradaren.vsimrti.rti.services.time.gui.storage.AbstractInformation;

public interface TriggerStorageUpdate {
	
	public void triggerStorageUpdate(AbstractInformation storageInformation);
}
