package com.dradaren.vsimrti.fed.eventserver.configuration;

import java.io.Serializable;
import java.util.ArrayList;

/** The eventserver configuration, holding the configured <code>CEvent</code>s and
 * <code>CParkingLots</code>.
 *
 * @see CEvent
 * @see CParkingLots */
public class CEventserver implements Serializable {
	/**
	 * Keep fixed so serialized configurations still deserialize; a newly constructed instance
	 * holds empty lists, not null.
	 */
	private static final long serialVersionUID = 8717950351295966545L;
	
	/** The list of configured <code>CEvent</code>s. */
	public ArrayList<CEvent> events = new ArrayList<CEvent>();
	
	/** The list of configured <code>CParkingLots</code>. */
	public ArrayList<CParkingLots> parkingLots = new ArrayList<CParkingLots>();
}
