package com.dradaren.vsimrti.fed.eventserver.configuration;

import java.io.Serializable;

/** The Class CParkingLots is only used to receive configuration data. */
public class CParkingLots implements Serializable {
	
	/** The road segment id. */
	public String roadSegmentId;
	
	/** The free lots. */
	public int freeLots;
	
	/** The time. */
	public CEventTime time;
}
