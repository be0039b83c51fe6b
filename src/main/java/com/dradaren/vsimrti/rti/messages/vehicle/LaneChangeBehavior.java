package com.dradaren.vsimrti.rti.messages.vehicle;

/**
 * Contains different lane change behaviors for vehicle SUMO model.
 * DEFAULT is the default lane change behavior as implemented by SUMO.
 */
public enum LaneChangeBehavior {
    /**
     * Adding or reordering constants changes their ordinal() values.
     */
    DEFAULT, CAUTIOUS, COOPERATIVE, AGGRESSIVE, PASSIVE
}
