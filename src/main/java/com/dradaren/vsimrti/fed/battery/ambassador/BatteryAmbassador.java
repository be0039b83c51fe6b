/*
 * Connects the battery simulation to the RTI. The constructor reads the configuration file and
 * builds a BatterySim, and initialize hands that simulator the RTI's random number generator.
 * receiveMessage then routes each incoming message to the simulator by its type id. AddedVehicle
 * messages only register the names of electric vehicles. VehicleMovements messages drive the
 * per-step removal, creation and update of simulated vehicles and then publish their electric
 * information, while charging start and stop messages dock and undock vehicles.
 */
package com.dradaren.vsimrti.fed.battery.ambassador;

import com.dradaren.vsimrti.fed.battery.configuration.BatteryAmbassadorConfiguration;
import com.dradaren.vsimrti.fed.battery.sim.BatterySim;
import com.dradaren.vsimrti.rti.enums.VehicleClass;
import com.dradaren.vsimrti.rti.exceptions.InternalFederateException;
import com.dradaren.vsimrti.rti.exceptions.InvalidValueException;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.power.ChargingStarted;
import com.dradaren.vsimrti.rti.messages.power.ChargingStopped;
import com.dradaren.vsimrti.rti.messages.power.VehicleElectricInformationMessage;
import com.dradaren.vsimrti.rti.messages.traffic.AddedVehicle;
import com.dradaren.vsimrti.rti.messages.traffic.VehicleMovements;
import com.dradaren.vsimrti.rti.services.AbstractFederateAmbassador;
import com.dradaren.vsimrti.rti.util.AmbassadorParameter;

import de.fraunhofer.fokus.eject.ObjectInstantiation;

public class BatteryAmbassador extends AbstractFederateAmbassador {
    /**
     * Holds all per-vehicle state; it is created once in the constructor and used by every message
     * handler.
     */
    private BatterySim batterySimulator;

    public BatteryAmbassador(AmbassadorParameter ambassadorParameter) {
        super(ambassadorParameter);

        // read configuration
        ObjectInstantiation<BatteryAmbassadorConfiguration> configOI = new ObjectInstantiation<>(BatteryAmbassadorConfiguration.class);
        BatteryAmbassadorConfiguration config;
        try {
            // Both failures are rethrown unchecked with the cause attached, so a bad configuration
            // file or model class aborts construction of the federate.
            config = configOI.readFile(ambassadorParameter.configuration);
        } catch (InstantiationException e) {
            throw new RuntimeException("Reading Battery Ambassador configuration failed: " + e.getMessage(), e);
        }
        try {
            this.batterySimulator = new BatterySim(config);
        } catch (Exception e) {
            throw new RuntimeException("Could not create the battery simulator: " + e.getMessage(), e);
        }
    }

    @Override
    public void initialize(long startTime, long endTime) throws InternalFederateException {
        super.initialize(startTime, endTime);

        // This must happen before any vehicle is added, because handleAddedVehicles passes the
        // generator it holds at that moment to each new ElectricVehicle, which uses it to
        // initialise the battery model.
        batterySimulator.setRandomNumberGenerator(rti.createRandomNumberGenerator());
    }


    @Override
    public void receiveMessage(Message message) throws InternalFederateException {
        if (message.getTypeId().equals(AddedVehicle.TYPE_ID)) {
            //if an added vehicle is an electric vehicle register it
            AddedVehicle addedVehicleMessage = (AddedVehicle) message;
            VehicleClass vehicleClass = addedVehicleMessage.getApplicationVehicle().getVehicleType()
                    .getVehicleClass();
            // This only records the name; the vehicle is simulated once it appears in a
            // VehicleMovements added list. Vehicles with a null or any other class are ignored.
            if (vehicleClass != null && vehicleClass == VehicleClass.ElectricVehicle) {
                this.batterySimulator.registerElectricVehicle(addedVehicleMessage.getApplicationVehicle().getName());
                log.info("An electric vehicle has been registered. Vehicle id: {}", addedVehicleMessage.getApplicationVehicle().getName());
            }
        } else if (message.getTypeId().equals(VehicleMovements.TYPE_ID)) {
            //update the simulated vehicles and publish their electric information
            VehicleMovements vehicleMovements = (VehicleMovements) message;
            // Removal runs before addition, so a name removed and re-added in the same step gets a
            // fresh ElectricVehicle. Updates run last, so a vehicle added in this step can already
            // be updated from the info stored for it.
            this.batterySimulator.handleRemovedVehicles(vehicleMovements.getRemovedNames());
            this.batterySimulator.handleAddedVehicles(vehicleMovements.getAdded());
            this.batterySimulator.handleUpdatedVehicles(vehicleMovements.getUpdated());

            // Nothing is sent while no vehicle is simulated; getElectricVehicles builds a new list
            // on each call.
            if (!this.batterySimulator.getElectricVehicles().isEmpty()) {
                VehicleElectricInformationMessage vehicleElectricInformationMessage = new VehicleElectricInformationMessage(vehicleMovements.getTime(), this.batterySimulator.getElectricVehicles());
                try {
                    rti.sendMessage(vehicleElectricInformationMessage);
                } catch (InvalidValueException e) {
                    // A failed send is only logged, so the battery updates of this step stay
                    // applied and message handling carries on.
                    log.error("Could not send message: ", e);
                }
            }
        } else if (message.getTypeId().equals(ChargingStarted.TYPE_ID)) {
            // The guard skips building the message string when debug logging is off.
            if (log.isDebugEnabled()) {
                log.debug("Received message: {} at {} ns", message.toString(), message.getTime());
            }
            ChargingStarted chargingStarted = (ChargingStarted) message;
            // Ids that BatterySim does not simulate are ignored there.
            this.batterySimulator.addVehicleToChargingSpot(chargingStarted.getVehicleId(),
                    chargingStarted.getChargingSpot());
        } else if (message.getTypeId().equals(ChargingStopped.TYPE_ID)) {
            if (log.isDebugEnabled()) {
                log.debug("Received message: {} at {} ns", message.toString(), message.getTime());
            }
            ChargingStopped chargingStopped = (ChargingStopped) message;
            this.batterySimulator.removeVehicleFromChargingSpot(chargingStopped.getVehicleId());
        }
    }

    @Override
    public boolean isTimeConstrained() {
        // The ambassador is time constrained, so it receives messages in timestamp order.
        return true;
    }

    @Override
    public boolean isTimeRegulating() {
        // It does not regulate the time advance of other federates.
        return false;
    }
}
