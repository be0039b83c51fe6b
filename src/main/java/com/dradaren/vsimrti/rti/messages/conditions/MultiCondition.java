package com.dradaren.vsimrti.rti.messages.conditions;

import java.util.Collection;

/**
 * This class combines multiple conditions into one object.
 */
public class MultiCondition implements Condition {

    /**
     * The caller's collection is kept by reference, so later changes to it show here.
     */
    public final Collection<Condition> conditions;

    public MultiCondition(final Collection<Condition> conditions) {
        this.conditions = conditions;
    }

}
