/*
 * Simulates single-hop ad hoc transmissions from one sender, returning one result per receiver in
 * the order given. A receiver that is not WiFi capable always fails. For any other receiver,
 * success is drawn from the random generator using the delay's packet loss and retry settings, and
 * the delay is computed from the delay type and the sender's speed. setEntityMap and
 * initRandomNumberGenerator must both be called before simulateTransmission.
 */
package com.dradaren.vsimrti.fed.sns.model;

import com.dradaren.vsimrti.communication.model.delay.ConstantDelay;
import com.dradaren.vsimrti.communication.model.delay.Delay;
import com.dradaren.vsimrti.communication.model.delay.DelayModel;
import com.dradaren.vsimrti.communication.model.delay.GammaDelay;
import com.dradaren.vsimrti.communication.model.delay.SimpleRandomDelay;
import com.dradaren.vsimrti.communication.model.transmission.TransmissionModel;
import com.dradaren.vsimrti.communication.model.transmission.TransmissionResult;
import com.dradaren.vsimrti.fed.sns.ambassador.AdhocTransmissionModel;
import com.dradaren.vsimrti.fed.sns.ambassador.SimulationEntity;
import com.dradaren.vsimrti.rti.interfaces.RandomNumberGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DirectTransmission implements AdhocTransmissionModel {
    private static final Logger log = LoggerFactory.getLogger(DirectTransmission.class);
    /**
     * Set only by initRandomNumberGenerator; until then simulateSingleTransmission throws.
     */
    private RandomNumberGenerator random;
    private Map<String, SimulationEntity> entityMap;

    /**
     * The result does not depend on the receiver, and its delay is filled in even when the
     * transmission failed.
     */
    private TransmissionResult simulateSingleTransmission(String sender, Delay delay) {
        if(random == null) throw new RuntimeException("DirectTransmission Random Number Generator was not initialized before calling simulateTransmission!");
        TransmissionResult result = TransmissionModel.simulateTransmission(random, delay.prpl, delay.retries);
        result.delay =  calculateTransmissionDelay(delay, entityMap.get(sender).getSpeed());
        return result;
    }

    /**
     * Each delay type needs the matching Delay subclass for its cast to work. Only GammaSpeedDelay
     * uses the speed, and an unlisted type throws.
     */
    private long calculateTransmissionDelay(Delay delay, double speed) {
        long calculatedDelay;
        switch (delay.type) {
            case ConstantDelay: calculatedDelay = DelayModel.getConstantDelay((ConstantDelay) delay); break;
            case SimpleRandomDelay: calculatedDelay = DelayModel.getSimpleRandomDelay((SimpleRandomDelay) delay); break;
            case GammaRandomDelay: calculatedDelay = DelayModel.getGammaRandomDelay(log, (GammaDelay) delay); break;
            case GammaSpeedDelay: calculatedDelay = DelayModel.getGammaSpeedDelay(log, (GammaDelay) delay, speed); break;
            default: throw new RuntimeException("Unknown DelayType provided.");
        }
        return calculatedDelay;
    }

    @Override
    public List<TransmissionResult> simulateTransmission(String sender, Delay delay, String... receivers) {
        List<TransmissionResult> results = new ArrayList<>();
        // Results are added in receiver order, so index i belongs to receivers[i]. Callers passing
        // one receiver read get(0). Every receiver must be a key in entityMap.
        Arrays.asList(receivers).forEach(receiver -> {
            if (entityMap.get(receiver).isWifiCapable()){
                results.add(simulateSingleTransmission(sender, delay));
            } else {
                results.add(new TransmissionResult(false));
            }
        });
        return results;
    }

    /**
     * A direct transmission is always exactly one hop, so the limit has no effect here.
     */
    @Override
    public void setMaximumNumberOfHops(int maximumNumberOfHops) {
        // Not relevant for DirectTransmission
    }

    @Override
    public void initRandomNumberGenerator(RandomNumberGenerator random) {
        this.random = random;
    }

    @Override
    public void setEntityMap(Map<String, SimulationEntity> entityMap) {
        this.entityMap = entityMap;
    }
}
