package com.dradaren.vsimrti.services.optsync;

import com.dradaren.vsimrti.rti.messages.AntiMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Ordered by the natural ordering of AntiMessage.
 */
public class OutputQueue extends PriorityQueue<AntiMessage> {

    private static final long serialVersionUID = 1L;

    /**
     * Returns all AntiMessages members of this queue having timestamps for which it holds that their timestamp is
     * greater than the provided rollbackTime.
     * 
     * @param rollbackTime
     *            The LVT of the federate that is to be rolled back.
     * @return List of all AntiMessages removed from this queue.
     */
    public List<AntiMessage> rollback(long rollbackTime) {
        List<AntiMessage> list = new ArrayList<>();

        // Polls only while the head is later than rollbackTime. Messages queued behind the first
        // head not later than rollbackTime remain.
        while (peek() != null && peek().getTime() > rollbackTime) {
            list.add(poll());

        }

        return list;
    }

    /**
     * Removes all messages before fossilTimestamp from this queue.
     * 
     * @param fossilTimestamp
     *            time which collects fossils
     */
    public void collectFossils(long fossilTimestamp) {
        // A copy is iterated so that elements can be removed during the loop.
        for (AntiMessage m : this.toArray(new AntiMessage[this.size()])) {
            if (m != null && m.getTime() < fossilTimestamp) {
                remove(m);
            }
        }
    }

}
