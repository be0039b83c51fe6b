package com.dradaren.vsimrti.rti.services;

import com.dradaren.vsimrti.rti.config.SimulationParameters;
import com.dradaren.vsimrti.rti.services.inter.ValueBasedInteractionManagement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one set of RTI services (federation, time and interaction management) per simulation id.
 */
public final class ComponentFactory {

    private static final Map<String, FederationManagement> FEDERATIONS = new ConcurrentHashMap<>();

    private ComponentFactory() {
    }

    /**
     * Creates the services of a simulation, replacing any earlier ones under the same id.
     *
     * @param performanceGui whether the performance window is shown
     * @param realtimeBrake  the most simulated time per real time, 0 for none
     */
    public static void createServiceInstances(String simId, SimulationParameters simParams, boolean performanceGui,
            int realtimeBrake) {
        FederationManagement federation = new FederationManagement(simId, simParams);
        federation.setTimeManagement(new TimeManagement(federation, performanceGui, realtimeBrake));
        federation.setInteractionManagement(new ValueBasedInteractionManagement(federation));
        FEDERATIONS.put(simId, federation);
    }

    public static FederationManagement getFederationManagementService(String simId) {
        return FEDERATIONS.get(simId);
    }

    public static TimeManagement getTimeManagementService(String simId) {
        return FEDERATIONS.get(simId).getTimeManagement();
    }

    public static InteractionManagement getInteractionManagementService(String simId) {
        return FEDERATIONS.get(simId).getInteractionManagement();
    }
}
