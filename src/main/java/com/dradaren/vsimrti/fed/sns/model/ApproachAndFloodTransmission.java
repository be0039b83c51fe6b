package com.dradaren.vsimrti.fed.sns.model;

import com.dradaren.vsimrti.communication.model.delay.Delay;
import com.dradaren.vsimrti.communication.model.transmission.TransmissionResult;
import com.dradaren.vsimrti.fed.sns.ambassador.AdhocTransmissionModel;
import com.dradaren.vsimrti.fed.sns.ambassador.SimulationEntity;
import com.dradaren.vsimrti.geographic.WGS84UTMTransform;
import com.dradaren.vsimrti.rti.geometry.GeoCircle;
import com.dradaren.vsimrti.rti.interfaces.RandomNumberGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/*
 * This implementation approaches the target by forwarding the message to the node closest to the target on every hop.
 * Once the target is the closest node in range, a flooding transmission is started from the target
 * to reach the remaining receivers.
 */
public class ApproachAndFloodTransmission implements AdhocTransmissionModel {
    /**
     * Shared hop budget for the approach and the follow-up flood. At 0 or below no hop is
     * simulated, so every receiver other than the sender fails.
     */
    private int maximumNumberOfHops;
    /**
     * The sub-models only get their hop count, random generator and entity map through the setters
     * of this class, so configure them here.
     */
    private final FloodTransmission floodTransmission = new FloodTransmission();
    private final DirectTransmission directTransmission = new DirectTransmission();
    private Map<String, SimulationEntity> entityMap;

    @Override
    public List<TransmissionResult> simulateTransmission(String sender, Delay delay, String... receivers) {
        // Index i of the results always matches receivers[i]. For duplicate names, indexOf
        // resolves to the first occurrence.
        List<String> receiversList = Arrays.asList(receivers);
        // couple list of receivers to list of transmissionResults
        List<TransmissionResult> results = Arrays.asList(new TransmissionResult[receivers.length]);
        List<FloodTransmission.Message> messages = new ArrayList<>();
        List<FloodTransmission.Message> newMessages = new ArrayList<>();
        // Check if sender is contained in receivers
        if (receiversList.contains(sender))
            results.set(receiversList.indexOf(sender), new TransmissionResult(true, 0L));
        List<String> receiversUnsatisfied = new ArrayList<>(receiversList);
        receiversUnsatisfied.remove(sender);
        FloodTransmission.Message initialMessage = new FloodTransmission.Message();
        initialMessage.path.add(sender);
        messages.add(initialMessage);
        WGS84UTMTransform transform = WGS84UTMTransform.getSingleton();
        // Every target is approached from the sender, so hops spent on a target that was not
        // reached are not carried to the next one.
        for (String target : receivers) {
            // Skips targets already reached, including those reached by an earlier flood.
            if (!receiversUnsatisfied.contains(target)) continue;
            int currentDepth = 0;
            messages = new ArrayList<>(Arrays.asList(initialMessage));
            // while receivers are unsatisfied and we have not reached maximum hop count
            while (! receiversUnsatisfied.isEmpty() && currentDepth < maximumNumberOfHops) {
                currentDepth++;
                for (FloodTransmission.Message currentMessage : messages) {
                    // get newest position in message path
                    String currentStart = currentMessage.path.get(currentMessage.path.size() - 1);
                    // Create area in which transmission takes place
                    GeoCircle reach = new GeoCircle(entityMap.get(currentStart).getPosition(), entityMap.get(currentStart).getRadius());
                    // Entity names in range
                    List<String> found = getEntitiesInArea(reach);
                    // Remove all entities which have no wireless connection
                    found.removeIf(entity -> ! entityMap.get(entity).isWifiCapable());
                    // sort entities by distance to target
                    found.sort(Comparator.comparing(entity -> transform.geographicToCartesian(entityMap.get(entity).getPosition())
                            .distanceTo(transform.geographicToCartesian(entityMap.get(target).getPosition()))));
                    // A message with no capable entity in range is dropped from the next
                    // generation.
                    if (found.isEmpty()) continue; // no one to forward our message to
                    // The copy keeps the path and per-hop results of this branch apart from its
                    // parent.
                    FloodTransmission.Message newMessage = new FloodTransmission.Message(currentMessage);
                    // the closest entity in range is the target itself
                    if (found.get(0).equals(target)) {
                        // get delay and success of the last hop; a lost hop ends the branch.
                        newMessage.transmissionResults.add(directTransmission.simulateTransmission(currentStart, delay, target).get(0));
                        if (!newMessage.transmissionResults.get(newMessage.transmissionResults.size() - 1).success) continue;
                        // add new Transmission Result, i.e. root transmission.
                        TransmissionResult result = new TransmissionResult();
                        result.success = true;
                        for (TransmissionResult step : newMessage.transmissionResults) {
                            result.delay += step.delay;
                        }
                        results.set(receiversList.indexOf(found.get(0)), result);
                        // the target is reached and can be removed from the unsatisfied receivers.
                        receiversUnsatisfied.remove(found.get(0));
                        // flood from the target with the remaining hops to reach the other receivers
                        floodTransmission.setMaximumNumberOfHops(maximumNumberOfHops-currentDepth);
                        // The flood results are index-aligned with receivers, so entry i belongs
                        // to receivers[i].
                        List<TransmissionResult> floodResults = floodTransmission.simulateTransmission(found.get(0), delay, receivers);
                        for (int i = 0; i < floodResults.size(); i++) {
                            TransmissionResult floodResult = floodResults.get(i);
                            if (floodResult.success && receiversUnsatisfied.contains(receivers[i])) {
                                // add new Transmission Result, i.e. root transmission.
                                result = new TransmissionResult();
                                result.success = true;
                                // the flood's delay from the target adds to the approach's
                                result.delay = floodResult.delay;
                                for (TransmissionResult step : newMessage.transmissionResults) {
                                    result.delay += step.delay;
                                }
                                results.set(receiversList.indexOf(receivers[i]), result);
                                // the receiver is reached and can be removed from the unsatisfied receivers.
                                receiversUnsatisfied.remove(receivers[i]);
                            }
                        }
                        // The branch ends here, because it is not added to newMessages.
                        continue;
                    }
                    // get delay and success for target.
                    newMessage.transmissionResults.add(directTransmission.simulateTransmission(currentStart, delay, found.get(0)).get(0));
                    if (newMessage.transmissionResults.get(newMessage.transmissionResults.size() - 1).success) {
                        // append found one to our message path
                        newMessage.path.add(found.get(0));
                        // check if receiver and store transmission if so.
                        if (receiversUnsatisfied.contains(found.get(0))) {
                            // add new Transmission Result, i.e. root transmission.
                            TransmissionResult result = new TransmissionResult();
                            result.success = true;
                            for (TransmissionResult step : newMessage.transmissionResults) {
                                result.delay += step.delay;
                            }
                            results.set(receiversList.indexOf(found.get(0)), result);
                            // the receiver is reached and can be removed from the unsatisfied receivers.
                            receiversUnsatisfied.remove(found.get(0));
                        }
                        newMessages.add(newMessage);
                    }
                }
                // The next hop level works only on the branches that advanced in this one.
                messages = newMessages;
                newMessages = new ArrayList<>();
            }
        }
        // Mark entities where no path was found as failed.
        for (int i = 0; i < receiversList.size(); i++) {
            // Receivers with no result after the loops are marked as failed.
            if (results.get(i) == null) results.set(i, new TransmissionResult(false));
        }
        return results;
    }

    /**
     * Scans every entity once per hop.
     */
    private List<String> getEntitiesInArea(GeoCircle reach) {
        List<String> results = new ArrayList<>();
        for (Map.Entry<String, SimulationEntity> entry : entityMap.entrySet()) {
            if (reach.inCircularArea(entry.getValue().getPosition())) results.add(entry.getKey());
        }
        return results;
    }

    @Override
    public void setMaximumNumberOfHops(int maximumNumberOfHops) {
        this.maximumNumberOfHops = maximumNumberOfHops;
        floodTransmission.setMaximumNumberOfHops(maximumNumberOfHops);
        directTransmission.setMaximumNumberOfHops(maximumNumberOfHops);
    }

    @Override
    public void initRandomNumberGenerator(RandomNumberGenerator random) {
        floodTransmission.initRandomNumberGenerator(random);
        directTransmission.initRandomNumberGenerator(random);
    }

    @Override
    public void setEntityMap(Map<String, SimulationEntity> entityMap) {
        this.entityMap = entityMap;
        floodTransmission.setEntityMap(entityMap);
        directTransmission.setEntityMap(entityMap);
    }
}
