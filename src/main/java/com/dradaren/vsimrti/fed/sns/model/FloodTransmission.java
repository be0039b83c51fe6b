/*
 * Floods a message breadth-first from the sender, one hop per level, until every receiver is
 * reached or the hop limit is used up. At each level, the newest node of every live message sends
 * to each unvisited, WiFi-capable entity within its radius. DirectTransmission decides each hop's
 * success and delay. A receiver's result is the sum of the hop delays along the first path that
 * reaches it. The visited list is shared by all branches, so each entity relays for at most one
 * path. The entity map, random generator and hop limit must be set before simulating; a limit of 0
 * leaves every receiver except the sender failed.
 */
package com.dradaren.vsimrti.fed.sns.model;

import com.dradaren.vsimrti.communication.model.delay.Delay;
import com.dradaren.vsimrti.communication.model.transmission.TransmissionResult;
import com.dradaren.vsimrti.fed.sns.ambassador.AdhocTransmissionModel;
import com.dradaren.vsimrti.fed.sns.ambassador.SimulationEntity;
import com.dradaren.vsimrti.rti.geometry.GeoCircle;
import com.dradaren.vsimrti.rti.interfaces.RandomNumberGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FloodTransmission implements AdhocTransmissionModel {
    private int maximumNumberOfHops;
    private DirectTransmission directTransmission = new DirectTransmission();
    private Map<String, SimulationEntity> entityMap;
    /**
     * One branch of the flood: the nodes it has passed through and the result of each hop taken so
     * far.
     */
    static class Message {
        List<String> path = new ArrayList<>();
        List<TransmissionResult> transmissionResults = new ArrayList<>();

        public Message() {

        }
        /**
         * Copies both lists into new ones, so extending a branch by one hop leaves its parent and
         * sibling branches unchanged.
         */
        public Message(Message cloneFrom) {
            path.addAll(cloneFrom.path);
            for (TransmissionResult transmissionResult : cloneFrom.transmissionResults) {
                transmissionResults.add(new TransmissionResult(transmissionResult));
            }
        }

    }

    @Override
    public List<TransmissionResult> simulateTransmission(String sender, Delay delay, String... receivers) {
        List<String> receiversList = Arrays.asList(receivers);
        // couple list of receivers to list of transmissionResults
        List<TransmissionResult> results = Arrays.asList(new TransmissionResult[receivers.length]);
        // The sender counts as visited from the start, so no branch sends back to it. This also
        // drops each relaying node from its own neighbour list.
        List<String> entitiesVisited = new ArrayList<>();
        entitiesVisited.add(sender);
        List<Message> messages = new ArrayList<>();
        List<Message> newMessages = new ArrayList<>();
        // Check if sender is contained in receivers
        if (receiversList.contains(sender))
            results.set(receiversList.indexOf(sender), new TransmissionResult(true, 0L));
        // Counts hops: level n sends from the nodes reached at level n-1.
        int currentDepth = 0;
        List<String> receiversUnsatisfied = new ArrayList<>(receiversList);
        receiversUnsatisfied.remove(sender);
        Message initialMessage = new Message();
        initialMessage.path.add(sender);
        messages.add(initialMessage);
        // while receivers are unsatisfied and we have not reached maximum hop count
        while (! receiversUnsatisfied.isEmpty() && currentDepth < maximumNumberOfHops) {
            currentDepth++;
            for (Message currentMessage : messages) {
                // get newest position in message path
                String currentStart = currentMessage.path.get(currentMessage.path.size() - 1);
                // Create area in which transmission takes place
                GeoCircle reach = new GeoCircle(entityMap.get(currentStart).getPosition(), entityMap.get(currentStart).getRadius());
                // Entity names in range
                List<String> found = getEntitiesInArea(reach);
                // Remove all entities which have already been visited
                found.removeAll(entitiesVisited);
                // Remove all entities which have no wireless connection
                found.removeIf(entity -> ! entityMap.get(entity).isWifiCapable());
                // The neighbours of a message are computed before any of them is marked visited.
                // Later messages at the same level skip nodes reached earlier in this loop.
                for (String newStart : found) {
                    Message newMessage = new Message(currentMessage);
                    // get delay and success for target.
                    newMessage.transmissionResults.add(directTransmission.simulateTransmission(currentStart, delay, newStart).get(0));
                    // A failed hop discards the copy and leaves the neighbour unvisited, so
                    // another branch can still reach it.
                    if (newMessage.transmissionResults.get(newMessage.transmissionResults.size() - 1).success) {
                        newMessage.path.add(newStart);
                        // For example, if S reaches A with delay 5 and A then reaches receiver B
                        // with delay 7, B's result is success with delay 12.
                        entitiesVisited.add(newStart);
                        // check if receiver and store transmission if so.
                        if (receiversUnsatisfied.contains(newStart)) {
                            // add new Transmission Result, i.e. root transmission.
                            TransmissionResult result = new TransmissionResult();
                            result.success = true;
                            for (TransmissionResult step : newMessage.transmissionResults) {
                                result.delay += step.delay;
                            }
                            results.set(receiversList.indexOf(newStart), result);
                            receiversUnsatisfied.remove(newStart);
                        }
                        // Only successful hops survive to the next level, and nodes that are not
                        // receivers still relay.
                        newMessages.add(newMessage);
                    }
                }
            }
            // If no hop succeeded, messages is empty, and the remaining levels do nothing until
            // the depth limit stops the loop.
            messages = newMessages;
            newMessages = new ArrayList<>();
        }
        // Mark entities where no path was found as failed.
        for (int i = 0; i < receiversList.size(); i++) {
            // The returned list matches receivers in length and order and contains no nulls.
            if (results.get(i) == null) results.set(i, new TransmissionResult(false));
        }
        return results;
    }

    /**
     * Collects every entity whose position lies inside the circle, including non-receivers.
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
        // Forwarded for symmetry only, because DirectTransmission ignores the value.
        directTransmission.setMaximumNumberOfHops(maximumNumberOfHops);
    }

    @Override
    public void initRandomNumberGenerator(RandomNumberGenerator random) {
        directTransmission.initRandomNumberGenerator(random);
    }

    @Override
    public void setEntityMap(Map<String, SimulationEntity> entityMap) {
        this.entityMap = entityMap;
        directTransmission.setEntityMap(entityMap);
    }
}
