package com.dradaren.vsimrti.rti.messages.conditions;

/**
 * This class matches messages send between the contained start and end point in time.
 */
public class TimeSpanCondition implements Condition {

    public final long start;
    public final long end;

    /**
     * Both bounds are stored as given; start is not checked against end.
     */
    public TimeSpanCondition(final long start, final long end) {
        this.start = start;
        this.end = end;
    }

}
