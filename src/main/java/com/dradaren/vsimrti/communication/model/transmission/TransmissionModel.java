package com.dradaren.vsimrti.communication.model.transmission;

import com.dradaren.vsimrti.rti.interfaces.RandomNumberGenerator;

public class TransmissionModel {

    /* Retries the transmission until it succeeds or the retries are used up; returns attempts and success */
    public static TransmissionResult simulateTransmission(RandomNumberGenerator rng, float prpl, int retries) {
        int transmissionAttempts = 0;
        boolean transmissionSuccess = false;
        do {
            transmissionAttempts++;
            double transmissionStatistic = rng.nextDouble();
            if (transmissionStatistic > prpl) {
                transmissionSuccess = true;
                break;
            }
        } while (transmissionAttempts <= retries);
        return new TransmissionResult(transmissionAttempts, transmissionSuccess);
    }

}
