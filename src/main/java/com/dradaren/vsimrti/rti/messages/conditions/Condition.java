package com.dradaren.vsimrti.rti.messages.conditions;

/**
 * Minimal Interface describing a Condition to check.
 */
public interface Condition { }
