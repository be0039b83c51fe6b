/*
 * Checks that DelayModel converts delays configured in ms to ns, that its random draws stay within
 * their bounds and match the expected mean, and that the gamma speed delay grows with speed.
 * DelayModel draws from a generator set through the static initRandomNumberGenerator, so each test
 * installs its own generator first. Installing a generator with the same seed again repeats the
 * same draws.
 */
package com.dradaren.vsimrti.communication.model.delay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradaren.vsimrti.rti.interfaces.impl.DefaultRandomNumberGenerator;

import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DelayModelTest {

    private static final Logger log = LoggerFactory.getLogger(DelayModelTest.class);

    @Test
    public void delaysInNanoseconds() {
        DelayModel.initRandomNumberGenerator(new DefaultRandomNumberGenerator(7L));
        ConstantDelay constant = new ConstantDelay();
        constant.delay = 5;
        // 5 ms times 1_000_000 gives 5_000_000 ns.
        assertEquals(5_000_000L, DelayModel.getConstantDelay(constant));

        SimpleRandomDelay simple = new SimpleRandomDelay();
        simple.minDelay = 5;
        simple.maxDelay = 15;
        simple.steps = 3;
        for (int i = 0; i < 50; i++) {
            long d = DelayModel.getSimpleRandomDelay(simple);
            // Three steps between 5 and 15 ms allow only 5, 10 and 15 ms, so every one of the
            // fifty draws must be one of these.
            assertTrue(d == 5_000_000L || d == 10_000_000L || d == 15_000_000L);
        }

        GammaDelay gamma = new GammaRandomDelay();
        gamma.minDelay = 10;
        gamma.expDelay = 30;
        double sum = 0;
        for (int i = 0; i < 4000; i++) {
            long d = DelayModel.getGammaRandomDelay(log, gamma);
            // No draw may fall below minDelay, and the mean of the 4000 draws must lie within 1.5
            // ms of expDelay, which is 30 ms.
            assertTrue(d >= 10_000_000L);
            sum += d;
        }
        assertEquals(30e6, sum / 4000, 1.5e6);
    }

    @Test
    public void rangesKeepFractionsAndWideLongs() {
        DefaultRandomNumberGenerator rng = new DefaultRandomNumberGenerator(7L);
        boolean fraction = false;
        boolean wide = false;
        for (int i = 0; i < 20; i++) {
            double d = rng.nextDouble(0.0, 1.0);
            fraction |= d > 0 && d < 1;
            // 1L << 40 is far above Integer.MAX_VALUE, so a draw above it shows the long range is
            // not cut to int. A double strictly between 0 and 1 shows that fractions are kept.
            wide |= rng.nextLong(0, 1L << 40) > Integer.MAX_VALUE;
        }
        assertTrue(fraction && wide);
    }

    @Test
    public void speedPenaltyScalesGammaDelay() {
        GammaDelay gamma = new GammaSpeedDelay();
        gamma.minDelay = 10;
        gamma.expDelay = 30;
        DelayModel.initRandomNumberGenerator(new DefaultRandomNumberGenerator(3L));
        long standing = DelayModel.getGammaSpeedDelay(log, gamma, 0);
        // The generator is seeded again with 3, so both calls make the same random draw and differ
        // only by speed. A speed of 27.78 must stretch the standing delay by a factor of 1.64,
        // within 1%.
        DelayModel.initRandomNumberGenerator(new DefaultRandomNumberGenerator(3L));
        assertEquals(standing * 1.64, DelayModel.getGammaSpeedDelay(log, gamma, 27.78), standing * 0.01);
    }

    @Test(expected = IllegalStateException.class)
    public void randomDelayNeedsGenerator() {
        // With no generator installed, a random delay must throw IllegalStateException instead of
        // drawing.
        DelayModel.initRandomNumberGenerator(null);
        DelayModel.getGammaRandomDelay(log, new GammaRandomDelay());
    }
}
