/*
 * Base for every network message: a routing plus an integer id, while subclasses supply the
 * encoded form through getEncodedV2XMessage. Messages built without an explicit id draw it from
 * one counter shared by all subclasses in the JVM, so those ids are distinct and increasing. Two
 * messages are equal only when class, id and routing all match.
 */
package com.dradaren.vsimrti.rti.objects.v2x;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A message sent between simulated units over a (simulated) network: an id, its routing and its
 * encoded form.
 */
public abstract class V2XMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts at 0 and is incremented before use, so the first generated id is 1; AtomicInteger
     * keeps ids distinct across threads. After Integer.MAX_VALUE the counter wraps to negative
     * values.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final MessageRouting routing;

    private final int id;

    /**
     * Creates a message with a fresh unique id.
     */
    protected V2XMessage(MessageRouting routing) {
        this(routing, NEXT_ID.incrementAndGet());
    }

    /**
     * Takes the id as given and leaves the counter untouched, so the id can match one that the
     * counter hands out later.
     */
    protected V2XMessage(MessageRouting routing, int id) {
        this.routing = routing;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public MessageRouting getRouting() {
        return routing;
    }

    @Nonnull
    public abstract EncodedV2XMessage getEncodedV2XMessage();

    @Nonnull
    public String getClassName() {
        // Returns the concrete subclass name, not V2XMessage.
        return getClass().getName();
    }

    @Nonnull
    public String getSimpleClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(7, 61).append(id).append(routing).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Messages of different subclasses are never equal, even with the same id and routing.
        if (obj.getClass() != getClass()) {
            return false;
        }
        V2XMessage rhs = (V2XMessage) obj;
        return new EqualsBuilder().append(id, rhs.id).append(routing, rhs.routing).isEquals();
    }

    @Override
    public String toString() {
        return "V2XMessage{id=" + id + ", routing=" + routing + '}';
    }
}
