/*
 * Names four speed behaviour levels, from DEFAULT through AGGRESSIVE.
 */
package com.dradaren.vsimrti.rti.messages.vehicle;

public enum SpeedBehavior {
    DEFAULT, CAUTIOUS, NORMAL, AGGRESSIVE
}
