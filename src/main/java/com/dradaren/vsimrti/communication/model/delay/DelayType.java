/*
 * Names the four delay kinds and maps them to and from text and the integer codes 0 to 3.
 * getReason(String) matches case-insensitively and getReason(int) matches the private constants;
 * both throw a RuntimeException with no message on unknown input. toString returns camel-case
 * names starting in lower case, which getReason(String) accepts back.
 */
package com.dradaren.vsimrti.communication.model.delay;

public enum DelayType {

    ConstantDelay(0),
    SimpleRandomDelay(1),
    GammaRandomDelay(2),
    GammaSpeedDelay(3);

    /**
     * These constants must keep the numbers passed to the constructors above, since toString and
     * getReason(int) switch on them.
     */
    private static final int CONSTANT_DELAY = 0;
    private static final int SIMPLE_RANDOM_DELAY = 1;
    private static final int GAMMA_RANDOM_DELAY = 2;
    private static final int GAMMA_SPEED_DELAY = 3;

    private final int value;

    DelayType(int value) {
        this.value = value;
    }

    public static DelayType getReason(String value) {
        // Lower-casing first lets both "GammaSpeedDelay" and "gammaspeeddelay" match; a null value
        // throws NullPointerException here.
        value = value.toLowerCase();
        switch (value) {
            case "constantdelay":
                return DelayType.ConstantDelay;
            case "simplerandomdelay":
                return DelayType.SimpleRandomDelay;
            case "gammarandomdelay":
                return DelayType.GammaRandomDelay;
            case "gammaspeeddelay":
                return DelayType.GammaSpeedDelay;
        }
        throw new RuntimeException();
    }

    public static DelayType getReason(int value) {
        switch (value) {
            case CONSTANT_DELAY:
                return DelayType.ConstantDelay;
            case SIMPLE_RANDOM_DELAY:
                return DelayType.SimpleRandomDelay;
            case GAMMA_RANDOM_DELAY:
                return DelayType.GammaRandomDelay;
            case GAMMA_SPEED_DELAY:
                return DelayType.GammaSpeedDelay;
        }
        throw new RuntimeException();
    }

    @Override
    public String toString() {
        switch (value) {
            case CONSTANT_DELAY:
                return "constantDelay";
            case SIMPLE_RANDOM_DELAY:
                return "simpleRandomDelay";
            case GAMMA_RANDOM_DELAY:
                return "gammaRandomDelay";
            case GAMMA_SPEED_DELAY:
                return "gammaSpeedDelay";
        }
        throw new RuntimeException();
    }

}
