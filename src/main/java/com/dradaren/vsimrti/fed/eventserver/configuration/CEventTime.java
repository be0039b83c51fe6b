package com.dradaren.vsimrti.fed.eventserver.configuration;

import java.io.Serializable;

/** A tuple of 2 <code>long</code>s, mapping a start and end time. */
public final class CEventTime implements Serializable {
	private static final long serialVersionUID = -4265906039110368543L;
	
	/** The start time. */
	public long start;
	
	/** The end time. */
	public long end;
	
	/**
	 * Stores both values as given; nothing checks that start is not after end.
	 */
	public CEventTime(long start, long end) {
		this.start = start;
		this.end = end;
	}
}
