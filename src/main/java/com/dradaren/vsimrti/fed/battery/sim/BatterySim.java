/*
 * Keeps the battery state of simulated electric vehicles across simulation steps. The constructor
 * loads the vehicle and environment model classes by name and creates one instance of each, which
 * all vehicles share. A name becomes an ElectricVehicle entry when it appears in an added list,
 * provided it was registered as electric or the configuration simulates all vehicles. On each
 * update the entry is charged or discharged depending on its charging state, and on removal it is
 * dropped after a log line.
 */
package com.dradaren.vsimrti.fed.battery.sim;

import com.dradaren.vsimrti.fed.battery.configuration.BatteryAmbassadorConfiguration;
import com.dradaren.vsimrti.fed.battery.sim.models.environment.AEnvironmentModel;
import com.dradaren.vsimrti.fed.battery.sim.models.vehicle.AVehicleModel;
import com.dradaren.vsimrti.rti.interfaces.RandomNumberGenerator;
import com.dradaren.vsimrti.rti.objects.power.ChargingSpot;
import com.dradaren.vsimrti.rti.objects.vehicle.VehicleElectricInformation;
import com.dradaren.vsimrti.rti.objects.vehicle.VehicleInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BatterySim {
    private final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Holds the names of the vehicles, which have been registered as electric in AddedVehicle messages.
     */
    private final Set<String> electricVehiclesRegister = new HashSet<>();

    /**
     * Contains all the currently relevant electric vehicles for the simulation.
     */
    private final Map<String, ElectricVehicle> vehicles = new HashMap<>();

    /**
     * The class and constructor are kept as fields, but only the single instance vehModel is used;
     * it is handed to every ElectricVehicle.
     */
    private final Class<? extends AVehicleModel> vehicleClass;
    private final Constructor<? extends AVehicleModel> vehicleClassConstructor;
    private final AVehicleModel vehModel;

    private final Class<? extends AEnvironmentModel> environmentClass;
    private final Constructor<? extends AEnvironmentModel> environmentClassConstructor;
    private final AEnvironmentModel envModel;

    private final BatteryAmbassadorConfiguration config;
    /**
     * Null until setRandomNumberGenerator is called; each new ElectricVehicle receives whatever
     * value this field holds when the vehicle is created.
     */
    private RandomNumberGenerator randomNumberGenerator;

    @SuppressWarnings("unchecked")
    public BatterySim(BatteryAmbassadorConfiguration config) throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, InvocationTargetException, InstantiationException {
        this.config = config;

        // Both model classes must declare a public constructor taking one Map, and the matching
        // config object from the configuration is passed as that argument.
        final Class<?>[] constructorParameterTypes = { java.util.Map.class };

        this.vehicleClass = (Class<? extends AVehicleModel>) Class.forName(config.getVehicleModelClass());
        this.vehicleClassConstructor = vehicleClass.getConstructor(constructorParameterTypes);
        this.vehModel = vehicleClassConstructor.newInstance(config.getVehicleModelConfig());

        this.environmentClass = (Class<? extends AEnvironmentModel>) Class.forName(config.getEnvironmentModelClass());
        this.environmentClassConstructor = environmentClass.getConstructor(constructorParameterTypes);
        this.envModel = environmentClassConstructor.newInstance(config.getEnvironmentModelConfig());
    }

    public void registerElectricVehicle(String name) {
        // Names are never taken out of the register, so a registered name is simulated again
        // whenever it is re-added.
        electricVehiclesRegister.add(name);
    }

    public void handleRemovedVehicles(List<String> removedNames) {
        for (String removedName : removedNames) {
            // get vehicle from "vehicles" and log out battery states
            ElectricVehicle vehicle = vehicles.get(removedName);
            // Names that were never simulated, such as non-electric vehicles, are skipped.
            if (vehicle == null) {
                continue;
            }
            double capacity = vehicle.getBattery().getCapacity();
            double totalDistance = vehicle.getTotalDistance();
            DecimalFormat df = new DecimalFormat("#.##");
            if (log.isInfoEnabled()) {
                // Capacity is divided by 3600 and logged as Wh, so 180000 becomes 50. The "#.##"
                // pattern prints at most two decimals.
                log.info("[ElectricVehicleRemoved] name={}, capacity={} Wh, totalDistance={} m", removedName,
                        df.format(capacity / 3600.0), df.format(totalDistance));
            }
            // remove vehicle from simulation
            vehicles.remove(removedName);
        }
    }

    public void handleAddedVehicles(List<VehicleInfo> added) {
        for (VehicleInfo addedVehicleInfo : added) {
            // A name that is already present is overwritten, which gives the vehicle a new battery
            // and a total distance of zero.
            if (config.isSimulateAllVehicles() || electricVehiclesRegister.contains(addedVehicleInfo.getName())) {
                vehicles.put(addedVehicleInfo.getName(),
                        new ElectricVehicle(addedVehicleInfo.getName(), addedVehicleInfo, config, vehModel, envModel, randomNumberGenerator));
                log.info("[ElectricVehicleAdded] name={}", addedVehicleInfo.getName());
            }
        }
    }

    /**
     * Collects each simulated vehicle's current electric information. The order follows HashMap
     * iteration and is not fixed.
     */
    public List<VehicleElectricInformation> getElectricVehicles() {
        List<VehicleElectricInformation> electricVehicles = new ArrayList<>();
        for (Map.Entry<String, ElectricVehicle> e : vehicles.entrySet()) {
            electricVehicles.add(e.getValue().getVehicleElectricInformation());
        }
        return electricVehicles;
    }

    public void handleUpdatedVehicles(List<VehicleInfo> updated) {
        // handle all updated vehicles
        for (VehicleInfo updatedVehicleInfo : updated) {
            ElectricVehicle vehicle = vehicles.get(updatedVehicleInfo.getName());
            // Updates for vehicles that are not simulated are skipped.
            if (vehicle == null) {
                continue;
            }
            // The charging flag, recorded by dockToChargingSpot or undockFromChargingSpot, picks
            // the path. A charging vehicle gains energy from its spot, and any other vehicle is
            // discharged by its movement and consumers.
            if (vehicle.getVehicleElectricInformation().isCharging()) {
                vehicle.charge(updatedVehicleInfo);
            }
            else {
                vehicle.update(updatedVehicleInfo);
            }
        }
    }

    /**
     * Docks the given vehicle, if it is simulated, to the given {@link ChargingSpot}.
     * @param vehicleID id of the vehicle
     * @param chargingSpot the charging spot the vehicle is docked to
     */
    public void addVehicleToChargingSpot(String vehicleID, ChargingSpot chargingSpot) {

        // Unknown ids are ignored, so a charging start for a vehicle that is not simulated has no
        // effect.
        if (vehicles.containsKey(vehicleID)) {
            ElectricVehicle vehicle = vehicles.get(vehicleID);
            vehicle.dockToChargingSpot(chargingSpot);
        }

    }

    /**
     * Undocks the vehicle with the given id, if it is simulated, from its charging spot.
     * @param vehicleId id of the vehicle
     */
    public void removeVehicleFromChargingSpot(String vehicleId) {

        // Same rule as for docking: an id that is not simulated is silently ignored.
        if (vehicles.containsKey(vehicleId)) {
            ElectricVehicle vehicle = vehicles.get(vehicleId);
            vehicle.undockFromChargingSpot();
        }

    }

    /**
     * Sets the argument as randomNumberGenerator.
     * @param randomNumberGenerator generator passed to newly created vehicles
     */
    public void setRandomNumberGenerator(RandomNumberGenerator randomNumberGenerator){
        this.randomNumberGenerator = randomNumberGenerator;
    }
}
