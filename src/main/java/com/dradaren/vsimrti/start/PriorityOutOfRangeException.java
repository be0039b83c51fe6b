package com.dradaren.vsimrti.start;

/**
 * Thrown, when the used priority lies outside the allowed range.
 */
public class PriorityOutOfRangeException extends RuntimeException {

    /**
     * @param priority the provided priority.
     */
    public PriorityOutOfRangeException(int priority) {
        // The bounds are fixed literals: 100 is the lowest and 0 the highest priority, so smaller
        // numbers rank higher.
        super("Provided priority " + priority + " lies out of allowed range: " + 100 + " - " +
                0 + " (lowest priority - highest priority)");
    }

}
