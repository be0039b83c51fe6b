/*
 * Holds a node identifier as an int or a String; each constructor fills one and marks the other
 * unset.
 */
package com.dradaren.vsimrti.rti.messages.conditions;

public class NodeIdCondition implements Condition {
    public final int intId;
    public final String stringId;

    public NodeIdCondition(final int intId) {
        this.intId = intId;
        this.stringId = null;
    }

    public NodeIdCondition(final String stringId) {
        this.stringId = stringId;
        // -1 marks the int id as unset when the node is identified by string.
        this.intId = -1;
    }
}
