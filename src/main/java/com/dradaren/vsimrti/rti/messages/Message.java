package com.dradaren.vsimrti.rti.messages;

import com.dradaren.vsimrti.rti.messages.conditions.Condition;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of every time-stamped message exchanged between federates through the RTI. Messages are
 * ordered by their time, then by their id.
 *
 * @param <C> the condition type a subscriber may use to filter this message
 */
public abstract class Message<C extends Condition> implements Serializable, Comparable<Message> {

    private static final long serialVersionUID = 1L;

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    /**
     * Simulation time in nanoseconds at which this message is to be delivered.
     */
    protected long time;

    private final int id;

    private String senderId;

    /**
     * Creates a message with a fresh unique id.
     */
    public Message(long time) {
        this(time, NEXT_ID.incrementAndGet());
    }

    public Message(long time, int id) {
        this.time = time;
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public int getId() {
        return id;
    }

    /**
     * The type id under which the message is published and subscribed: the simple class name.
     */
    public String getTypeId() {
        return getClass().getSimpleName();
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    /**
     * Tells whether this message satisfies a subscriber's condition; without a condition of its
     * own a message matches any.
     */
    public boolean match(C condition) {
        return true;
    }

    @Override
    public int compareTo(Message o) {
        int byTime = Long.compare(time, o.time);
        return byTime != 0 ? byTime : Integer.compare(id, o.getId());
    }

    @Override
    public String toString() {
        return getTypeId() + "[time=" + time + ", id=" + id + ", senderId=" + senderId + "]";
    }
}
