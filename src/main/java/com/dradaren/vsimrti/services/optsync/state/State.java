/*
 * Pairs an arbitrary object with a time; natural ordering compares only the time, while equality
 * and hash code use both object and time.
 */
package com.dradaren.vsimrti.services.optsync.state;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Class encapsulating the information of a specific
 * point in time +object and the total ordering of it based on the time
 *
 */
public class State implements Comparable<State>{
	private Object object;
	private long time;

	public State(Object object, long time) {
		this.object = object;
		this.time = time;
	}

	public long getTime() {
		return time;
	}

	public Object getObject() {
		return object;
	}

	/**
	 * Two states with the same time but different objects compare as 0 yet are not equal, so
	 * sorted sets treat them as duplicates.
	 */
	@Override
	public int compareTo(State other) {
		return Long.compare(this.getTime(), other.getTime());
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder =  new HashCodeBuilder(53, 3);
		builder.append(object);
		builder.append(time);
		return builder.toHashCode();
	}

	@Override
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		}
		if (other == this) {
			return true;
		}
		// Exact class comparison, so a subclass instance never equals a State.
		if (other.getClass() != getClass()) {
			return false;
		}
		State otherState = (State )other;

		return new EqualsBuilder()
				.append(this.object, otherState.object)
				.append(this.time, otherState.time)
				.isEquals();	
	}
}
