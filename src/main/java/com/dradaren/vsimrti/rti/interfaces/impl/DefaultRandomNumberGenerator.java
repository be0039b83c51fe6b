package com.dradaren.vsimrti.rti.interfaces.impl;

import com.dradaren.vsimrti.rti.interfaces.RandomNumberGenerator;

import java.util.Random;

public class DefaultRandomNumberGenerator implements RandomNumberGenerator {

    private final Random random;

    /**
     * Initializes the random number generator.
     *
     * @param randomSeed A seed value. Null if no seed should be used, i.e. when using nondeterministic random numbers.
     */
    public DefaultRandomNumberGenerator(Long randomSeed) {
        // A given seed makes the sequence repeatable across runs; a null seed gives a different
        // sequence each time.
        if (randomSeed != null) {
            random = new Random(randomSeed);
        }
        else {
            random = new Random();
        }
    }

    /**
     * Methods are synchronized on this instance so that callers sharing the generator draw from it
     * one at a time.
     */
    @Override
    public synchronized double nextDouble() {
        return random.nextDouble();
    }

    @Override
    public synchronized int nextInt(int min, int end) {
        // This goes through nextLong to nextDouble, so the same checks apply. For example,
        // nextInt(2, 5) yields (int) (2 + 3 * r) with r in [0, 1), which is 2, 3 or 4.
        return (int) nextLong(min, end);
    }

    @Override
    public synchronized long nextLong(long min, long end) {
        return (long) nextDouble(min, end);
    }

    @Override
    public synchronized double nextDouble(double min, double end) {
        // end below min and a negative min both throw; equal bounds return min without drawing.
        if (end < min) {
            throw new IllegalArgumentException("Min value must be smaller or equal to end value.");
        }
        else if (min < 0) {
            throw new IllegalArgumentException("Min and max values must be greater than or equal to zero.");
        }
        else if (min == end) {
            return min;
        }
        else {
            return min + (end - min) * nextDouble();
        }
    }

    @Override
    public boolean nextBoolean() {
        return random.nextBoolean();
    }
}
