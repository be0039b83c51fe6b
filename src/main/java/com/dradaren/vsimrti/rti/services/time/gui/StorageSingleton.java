/*
 * Enum singleton holding the one RootStorage shared by the GUI code.
 */
package com.dradaren.vsimrti.rti.services.time.gui;

import com.dradaren.vsimrti.rti.services.time.gui.storage.RootStorage;

public enum StorageSingleton {
	StorageSingleton;
	
	public RootStorage rootStore = new RootStorage();
}
