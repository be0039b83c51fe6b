/*
 * Checks how simulateTransmission counts attempts: with loss 0 the first attempt succeeds, with
 * loss 1 all retries are used, and with loss 0.5 about half of the sends succeed.
 */
package com.dradaren.vsimrti.communication.model.transmission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradaren.vsimrti.rti.interfaces.impl.DefaultRandomNumberGenerator;

import org.junit.Test;

public class TransmissionModelTest {

    @Test
    public void retriesUntilSuccessOrRetriesUsedUp() {
        DefaultRandomNumberGenerator rng = new DefaultRandomNumberGenerator(1L);
        TransmissionResult lossless = TransmissionModel.simulateTransmission(rng, 0f, 3);
        assertTrue(lossless.success);
        assertEquals(1, lossless.attempts);

        TransmissionResult lost = TransmissionModel.simulateTransmission(rng, 1f, 3);
        assertFalse(lost.success);
        // With loss 1 the first try fails and so do all three retries, which gives four attempts.
        assertEquals(4, lost.attempts);

        int successes = 0;
        for (int i = 0; i < 2000; i++) {
            successes += TransmissionModel.simulateTransmission(rng, 0.5f, 0).success ? 1 : 0;
        }
        // With no retries, 2000 sends at loss 0.5 must give 1000 successes, within 100.
        assertEquals(1000, successes, 100);
    }
}
