package com.dradaren.vsimrti.fed.phasca.ambassador;

import com.dradaren.vsimrti.fed.phasca.configuration.CPhasca;
import com.dradaren.vsimrti.rti.exceptions.InternalFederateException;
import com.dradaren.vsimrti.rti.exceptions.InvalidValueException;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.traffic.AddedVehicle;
import com.dradaren.vsimrti.rti.messages.vehicle.VehicleControl;
import com.dradaren.vsimrti.rti.services.AbstractFederateAmbassador;
import com.dradaren.vsimrti.rti.util.AmbassadorParameter;

import de.fraunhofer.fokus.eject.ObjectInstantiation;

import org.apache.commons.lang3.StringUtils;

/**
 * Ambassador for the PhaSCA application.
 */
public class PhascaAmbassador extends AbstractFederateAmbassador {
    /** The configuration object for PhascaAmbassador. */
    protected CPhasca cPhasca;

    /** The current time of this simulation in ns. */
    private long time;

    /**
     * The interval at which this ambassador requests its time advancements.
     * This interval in ns.
     */
    public Long updateInterval = 10000000L;

    /**
     * Creates a new PhascaAmbassador.
     *
     * @param ambassadorParameter The parameter pack required for creating a federate ambassador.
     */
    public PhascaAmbassador(AmbassadorParameter ambassadorParameter) {
        super(ambassadorParameter);

        // initialize the configuration object
        ObjectInstantiation<CPhasca> objectInstantiation = new ObjectInstantiation<>(CPhasca.class);
        try {
            cPhasca = objectInstantiation.readFile(ambassadorParameter.configuration);
        } catch (InstantiationException e) {
            log.error("Configuration object could not be instantiated: ", e);
            throw new RuntimeException("Phasca configuration could not be read: " + e.getMessage(), e);
        }
    }

    /**
     * Called when the simulation starts to initialize the federate ambassador. Requests a time advancement for the
     * first time step.
     *
     * @param startTime The start time in ns.
     * @param endTime   The end time in ns.
     * @throws InternalFederateException When the time advancement could not be requested.
     */
    @Override
    public void initialize(long startTime, long endTime) throws InternalFederateException {
        super.initialize(startTime, endTime);
        try {
            // time still holds its default of 0 here rather than startTime, so the first request
            // is always for updateInterval, i.e. 10000000 ns (10 ms).
            rti.requestAdvanceTime(time + updateInterval, 0, (byte) 1);
        } catch (InvalidValueException e) {
            log.error("Error during advanceTime request", e);
            // Rethrown after logging because no advance is pending once this request fails.
            throw new InternalFederateException(e);
        }
    }

    /**
     * Called when a time advancement has been granted. Clears the message queue and requests a time advancement for
     * the next timestep.
     *
     * @param time The new time in ns.
     * @throws InternalFederateException When the time advancement could not be requested.
     */
    @Override
    public synchronized void processTimeAdvanceGrant(long time) throws InternalFederateException {
        // Store the granted time first. VehicleControl messages sent until the next grant carry
        // this value, and both methods synchronize on this object so they read a consistent time.
        this.time = time;
        try {
            messageQueue.clear();
            // Every grant requests the next step, so the federate keeps advancing in fixed steps;
            // a grant at 30000000 ns asks for 40000000 ns. Without this request the federate would
            // receive no further grants.
            rti.requestAdvanceTime(this.time + updateInterval, 0, (byte) 1);
        } catch (InvalidValueException e) {
            log.error("Error during advanceTime request", e);
            throw new InternalFederateException(e);
        }
    }

    /**
     * Defines this ambassador as time constrained.
     *
     * @return Always true.
     */
    @Override
    public boolean isTimeConstrained() {
        // always true
        return true;
    }

    /**
     * Defines this ambassador as time regulating.
     *
     * @return Always true.
     */
    @Override
    public boolean isTimeRegulating() {
        // always true
        return true;
    }

    /**
     * This methods is called when this federate got declared to receive a message and this message is delivered to
     * this federate. This class only process the {@link AddedVehicle} message. All other messages are ignored.
     *
     * @param msg The received message.
     * @throws InternalFederateException If vehicle could not be added.
     */
    @Override
    public void processMessage(Message msg) throws InternalFederateException {
        // The cast below is reached only after the type id matches.
        if (msg.getTypeId().equals(AddedVehicle.TYPE_ID)) {
            receiveMessage((AddedVehicle) msg);
        }
    }

    /**
     * Called when a {@link AddedVehicle} message was received. Find the corresponding ambassador responsible for this
     * vehicle type and sends this ambassador a {@link VehicleControl} message with this vehicle. Vehicles without a
     * corresponding ambassador will be ignored.
     *
     * @param msg The received message.
     * @throws InternalFederateException If a simulation message could not be send.
     */
    public synchronized void receiveMessage(AddedVehicle msg) throws InternalFederateException {
        // get the vehicle name
        String vehicleName = msg.getApplicationVehicle().getName();
        // get the vehicle type
        String vehicleType = msg.getApplicationVehicle().getVehicleType().getName();

        // The mapping is keyed by vehicle type name, so all vehicles of one type go to the same
        // ambassador.
        CPhasca.ExplicitMappingObject ambassadorMapping = cPhasca.getExplicitMapping().get(vehicleType);
        // check if we actually have an ambassador for this vehicle type
        if (ambassadorMapping == null || StringUtils.isBlank(ambassadorMapping.getAmbassador())) {
            // A missing mapping and a blank ambassador name are treated the same way: the vehicle
            // is skipped with a warning and no exception is thrown.
            log.warn("Could not find an ambassador for vehicle type {} in explicit mapping configuration.", vehicleType);
            return;
        }
        // send the vehicle to its corresponding ambassador
        try {
            // The message is stamped with the last granted time, not with any time carried by the
            // AddedVehicle message.
            rti.sendMessage(new VehicleControl(time, vehicleName, ambassadorMapping.getAmbassador(), ambassadorMapping.getSurroundingVehiclesRadius()));
        } catch (InvalidValueException e) {
            throw new InternalFederateException(e);
        }
    }
}
