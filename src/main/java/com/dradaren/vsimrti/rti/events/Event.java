/*
 * Wraps a simulation time and an optional message payload as a schedulable event, tagged with an
 * id drawn from the time service. Equality and hashing use only time and payload, so events are
 * compared by content and not by identity.
 */
package com.dradaren.vsimrti.rti.events;

import com.dradaren.vsimrti.rti.messages.Message;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Event {

	private long time;
	private Message payload;
	private long id;
	
	public Event(long time, Message payload)
	{
		this.time = time;
		this.payload = payload;
		// The time service's Event class is named in full because this class already uses the
		// simple name.
		id = com.dradaren.vsimrti.rti.services.time.Event.createUniqueId();
	}
	
	public Event(Message payload)
	{
		// Takes its time from the message, so the payload must not be null here.
		this (payload.getTime(), payload);
	}
	
	public Event(long time)
	{
		this(time, null);
	}
	
	public long getTime() {
		return time;
	}
	
	public Message getPayload() {
		return payload;
	}
	
	public long getId() {
		return id;
	}
	
	@Override
    public int hashCode() {
        return new HashCodeBuilder(3, 43).
                append(time).
                append(payload).
                toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }

        // Compare time and payload; the id is not part of equality
        final Event rhs = (Event) obj;
        return new EqualsBuilder().
        		append(time, rhs.time).
        		append(payload, rhs.payload).
        		isEquals();
    }
}
