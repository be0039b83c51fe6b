/*
 * Turns delay settings into nanosecond delays by scaling millisecond values by 1E6 and truncating
 * to long. The random variants draw from one shared static generator, which
 * initRandomNumberGenerator must set before any of them is called, or getRandom throws
 * IllegalStateException. The speed variant draws a gamma delay first and then scales it by a
 * quadratic penalty on the speed.
 */
package com.dradaren.vsimrti.communication.model.delay;

import com.dradaren.vsimrti.rti.interfaces.RandomNumberGenerator;

import org.apache.commons.math3.distribution.GammaDistribution;
import org.slf4j.Logger;

public class DelayModel {

    private static RandomNumberGenerator random;

    /* Computes delay in ns */
    public static long getConstantDelay(ConstantDelay delay) {
        return (long) (delay.delay * 1E6);
    }

    /* Computes delay in ns */
    public static long getSimpleRandomDelay(SimpleRandomDelay delay) {
        // Index times (maxDelay - minDelay) / (steps - 1) plus minDelay; with min 1, max 5, steps
        // 3, index 1 gives 2 + 1 = 3 ms, i.e. 3,000,000 ns.
        return (long) ((getRandom().nextInt(0, delay.steps) * (delay.maxDelay - delay.minDelay)
                / (delay.steps - 1) + delay.minDelay)
                * 1E6);
    }

    /* Computes delay in ns */
    public static long getGammaRandomDelay(Logger log, GammaDelay delay) {
        // Gamma with shape 2 and scale 2 has mean 4, so a factor of a quarter of (expDelay -
        // minDelay) makes the added part average that gap and the total average expDelay; e.g. min
        // 10, exp 30 gives factor 5, and a sample of 4 yields 30 ms.
        GammaDistribution gamma = new GammaDistribution(2, 2);
        double factor = 0.25 * (delay.expDelay - delay.minDelay);
        double gamDelay = gamma.inverseCumulativeProbability(getRandom().nextDouble()) * factor;
        final long retDelay = (long) ((gamDelay + delay.minDelay) * 1E6);
        if (log.isTraceEnabled()) {
            log.trace("Computing gammaRandomDelay. gamDelay={}ms, retDelay={}ns", gamDelay, retDelay);
        }
        return retDelay;
    }

    /* Computes delay in ns, using speed of cars. */
    public static long getGammaSpeedDelay(Logger log, GammaDelay delay, double speed) {
        final long grDelay = getGammaRandomDelay(log, delay);
        final double speedPenalty = getSpeedPenalty(speed);
        // The product is truncated toward zero; at speed 0 the penalty is exactly 1 and the gamma
        // delay passes through unchanged.
        long retDelay = (long) (grDelay * speedPenalty);
        if (log.isTraceEnabled()) {
            log.trace("Computing gammaSpeedDelay. grDelay={}ns, with speedpenalty={} -> retDelay={}ns", grDelay, speedPenalty, retDelay);
        }
        return retDelay;
    }

    private static double getSpeedPenalty(double speed) {
        // Example: 10 m/s becomes 36 km/h, giving 1 - 0.0333 + 0.0953 ≈ 1.062, so the delay grows
        // about 6 percent.
        speed = speed * 3.6;    // convert m/s to kmh.
        double constant = 1.0;
        double linear = -0.0009258;
        double quadratic = 7.357e-05;
        return constant + linear * speed + quadratic * Math.pow(speed, 2);
    }

    public static void initRandomNumberGenerator(RandomNumberGenerator random) {
        DelayModel.random = random;
    }

    private static RandomNumberGenerator getRandom() {
        if (DelayModel.random == null) {
            throw new IllegalStateException("Random number generator has not been initialized yet");
        }
        return DelayModel.random;
    }

}
