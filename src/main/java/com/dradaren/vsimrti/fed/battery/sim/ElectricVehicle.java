package com.dradaren.vsimrti.fed.battery.sim;

import com.dradaren.vsimrti.fed.battery.configuration.BatteryAmbassadorConfiguration;
import com.dradaren.vsimrti.fed.battery.sim.models.battery.ABatteryModel;
import com.dradaren.vsimrti.fed.battery.sim.models.battery.Battery;
import com.dradaren.vsimrti.fed.battery.sim.models.environment.AEnvironmentModel;
import com.dradaren.vsimrti.fed.battery.sim.models.vehicle.AVehicleModel;
import com.dradaren.vsimrti.fed.battery.sim.models.vehicle.Consumer;
import com.dradaren.vsimrti.geographic.GeometryHelper;
import com.dradaren.vsimrti.rti.interfaces.RandomNumberGenerator;
import com.dradaren.vsimrti.rti.objects.power.ChargingSpot;
import com.dradaren.vsimrti.rti.objects.vehicle.VehicleElectricInformation;
import com.dradaren.vsimrti.rti.objects.vehicle.VehicleInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One simulated vehicle: integrates battery use between consecutive VehicleInfo updates, whose
 * times are in nanoseconds, and tracks the driven distance.
 */
public class ElectricVehicle {
    public final Logger log = LoggerFactory.getLogger(getClass());

    private String name;
    private Battery battery;
    private final List<Consumer> consumers;
    private final AVehicleModel vehicleModel;
    private final AEnvironmentModel environmentModel;
    private VehicleInfo lastVehicleInfo;

    private boolean charging;
    private ChargingSpot chargingSpot;
    private double totalDistance;

    /**
     * German symbols with the decimal separator forced to '.', so log values read like 1234.57
     * under the "0.00" pattern whatever the default locale.
     */
    DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.GERMAN);
    private DecimalFormat df;

    private VehicleElectricInformation vehicleElectricInformation;

    public ElectricVehicle(String name, VehicleInfo addedVehicleInfo, BatteryAmbassadorConfiguration config,
                           AVehicleModel vehicleModel, AEnvironmentModel environmentModel, RandomNumberGenerator rng) {
        this.name = name;
        this.lastVehicleInfo = addedVehicleInfo;
        // The consumer list is the configuration's own instance, shared by every vehicle.
        this.consumers = config.getConsumers();
        this.battery = createBattery(config, rng);
        this.vehicleModel = vehicleModel;
        this.environmentModel = environmentModel;

        // custom number format
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormatSymbols.setGroupingSeparator(' ');
        df = new DecimalFormat("0.00", decimalFormatSymbols);

        this.totalDistance = 0;
        // Only name and time are given here; battery data is written on docking or on the first
        // update or charge.
        this.vehicleElectricInformation = new VehicleElectricInformation(name, addedVehicleInfo.getTime());
    }

    /**
     * Builds a fresh battery for this vehicle from the configured model class; any reflection
     * failure becomes a RuntimeException carrying the cause's message.
     */
    private Battery createBattery(BatteryAmbassadorConfiguration config, RandomNumberGenerator random) {
        final Class<?>[] constructorParameterTypes = { java.util.Map.class };

        // Create battery
        Class<? extends ABatteryModel> batteryClass;
        try {
            batteryClass = (Class<? extends ABatteryModel>) Class.forName(config.getBatteryModelClass());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Could not create battery model class: " + e.getMessage());
        }

        Constructor<? extends ABatteryModel> batteryClassConstructor;
        try {
            batteryClassConstructor = batteryClass.getConstructor(constructorParameterTypes);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Could not resolve constructor for battery class: " + e.getMessage());
        }

        try {
            ABatteryModel batteryModel = batteryClassConstructor.newInstance(config.getBatteryModelConfig());
            Battery battery = new Battery(batteryModel);
            // Reset battery and calculate capacity
            batteryModel.init(battery, random);
            return battery;
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            StringBuilder sb = new StringBuilder("Could not instantiate battery model class, got " + e.getClass().getSimpleName() + ": ");
            sb.append(e.getMessage());
            throw new RuntimeException(sb.toString());
        }
    }

    public VehicleElectricInformation getVehicleElectricInformation() {
        return vehicleElectricInformation;
    }

    public String getId() {
        return name;
    }

    public VehicleInfo getCurrentVehicleInfo() {
        return lastVehicleInfo;
    }

    public Battery getBattery() {
        return battery;
    }

    public double getTotalDistance() {
        return this.totalDistance;
    }

    /**
     * Sets the charging flag and the instance of the {@link ChargingSpot} to represent the vehicle in charging state.
     * @param chargingSpot the charging spot the vehicle is docked to
     */
    public void dockToChargingSpot(ChargingSpot chargingSpot) {
        this.charging = true;
        this.chargingSpot = chargingSpot;
        // Publishes the charging flag at once, so the next electric information message shows it
        // even before another movement update.
        this.getVehicleElectricInformation().setUpdatedBatteryData(this.getBattery().getStateOfCharge(),
                this.getBattery().getCapacity(), charging);
    }

    /**
     * Clears the charging flag and sets the {@link ChargingSpot} to null to represent the vehicle out of charging state.
     */
    public void undockFromChargingSpot() {
        this.charging = false;
        this.chargingSpot = null;
        this.getVehicleElectricInformation().setUpdatedBatteryData(this.getBattery().getStateOfCharge(),
                this.getBattery().getCapacity(), charging);
    }

    /**
     * Updates the state of the calling {@link ElectricVehicle} with the given updatedVehicleInfo.
     * @param updatedVehicleInfo the latest vehicle information
     */
    public void update(VehicleInfo updatedVehicleInfo) {
        // Converts nanoseconds to seconds, e.g. 500,000,000 ns gives 0.5; dt is a divisor below,
        // so the update must be later than the last stored info.
        double dt = (updatedVehicleInfo.getTime() - lastVehicleInfo.getTime()) / 1_000_000_000.0;

        // A stopped vehicle draws no movement or consumer power and adds no distance, but its last
        // info still advances, so the stopped time is never billed later.
        if (!updatedVehicleInfo.isStopped()) {
            // calculate power used by vehicle movement
            double movementPower = calculateUsedMovementPowerFor(dt, lastVehicleInfo, updatedVehicleInfo);
            // calculate power used by consumers of vehicle
            double consumersPower = calculateUsedConsumersPowerFor(dt);
            if (log.isInfoEnabled()) {
                log.info("[Discharging] name={}, capacity={} Wh, state of charge={}, time={} ns, movementPower={}, distance={} m",
                        name, df.format(battery.getCapacity() / 3600.0), df.format(battery.getStateOfCharge()), updatedVehicleInfo.getTime(), df.format(movementPower),
                        calculateDistance(lastVehicleInfo, updatedVehicleInfo));
            }

            // discharge battery, using movement power and consumer power
            battery.discharge(movementPower, vehicleModel.getElectricMotorOperatingVoltage(), dt);
            // Consumer power is discharged separately from movement power because it runs at its
            // own operating voltage.
            battery.discharge(consumersPower, vehicleModel.getConsumersOperatingVoltage(), dt);

            //add the driven distance to totalDistance
            this.totalDistance += calculateDistance(lastVehicleInfo, updatedVehicleInfo);
        }

        // Update the state of charge in the vehicle information object
        this.vehicleElectricInformation.setUpdatedBatteryData((float) battery.getStateOfCharge(), (float) battery.getCapacity(), charging);

        // set last vehicle info
        lastVehicleInfo = updatedVehicleInfo;
    }

    /**
     * Charges the battery of the {@link ElectricVehicle} based on the capabilities of the {@link ChargingSpot}.
     */
    public void charge(VehicleInfo updatedVehicleInfo) {
        // When not docked nothing happens, not even advancing the last info, so the next update's
        // dt also spans this step.
        if (charging) {
            if (log.isInfoEnabled()) {
                log.info("[Charging] name={}, capacity={} Wh, state of charge={}, time={} ns",
                        name, df.format(battery.getCapacity() / 3600.0), df.format(battery.getStateOfCharge()), updatedVehicleInfo.getTime());
            }
            //Charging of the battery using the ChargingSpot
            //1. Calculate the used time duration
            double dt = (updatedVehicleInfo.getTime() - lastVehicleInfo.getTime()) / 1_000_000_000.0;

            //2. Charge the battery with maximum Voltage and maximum Current of the attached chargingSpot
            battery.charge(chargingSpot.getMaximumCurrent(), chargingSpot.getMaximumVoltage(), dt);

            // Update the state of charge in the vehicle information object
            this.vehicleElectricInformation.setUpdatedBatteryData((float) battery.getStateOfCharge(), (float) battery.getCapacity(), charging);

            // set last vehicle info
            lastVehicleInfo = updatedVehicleInfo;
        }
    }

    /**
     * Mean power in W from work in J: 50,000 J over 2 s with efficiency 0.8 gives 31,250 W.
     */
    private double calculateUsedMovementPowerFor(double dt, VehicleInfo lastVehicleInfo, VehicleInfo newVehicleInfo) {
        //--[Work = Energy]--
        //--Calculate the mechanical work that is needed to cross the given distance
        double totalMovementWork = calculateMovementWork(dt, lastVehicleInfo, newVehicleInfo);

        //--[Power]--
        // mechanical power over dt, regarding the tank to wheel efficiency
        return totalMovementWork / (dt * vehicleModel.getTankToWheelEfficiency());
    }

    /**
     * Consumers run for the whole step: three consumers of 200 J each over 2 s give 300 W.
     */
    private double calculateUsedConsumersPowerFor(double dt) {
        double totalConsumersWork = 0.0;
        for (Consumer consumer : consumers) {
            totalConsumersWork += consumer.getWorkFor(dt);
        }
        return totalConsumersWork / dt;
    }

    private double calculateMovementWork(double dt, VehicleInfo lastVehicleInfo, VehicleInfo newVehicleInfo) {
        double totalWork = 0;
        double distance = calculateDistance(lastVehicleInfo, newVehicleInfo);

        //--(rollingResistance) rollingResistanceCoefficient * vehicleMass * gravity * distance
        totalWork += getRollingResistance(distance);
        //--(drag) 1/2 * CW * A * airDensity * v² * distance
        double meanSpeed = calculateMeanSpeed(dt, lastVehicleInfo, newVehicleInfo);
        // Drag uses the mean speed from distance over dt rather than the reported speeds.
        totalWork += getDrag(meanSpeed, distance);
        //--(lifting effort) altitude difference * vehicleMass * gravity
        totalWork += getLiftingEffort(getAltitude(lastVehicleInfo), getAltitude(newVehicleInfo));
        //--(acceleration effort) vehicleMass * [(final speed)²-(initial speed)²] / 2
        double acceleration = getAccelerationEffort(lastVehicleInfo.getSpeed(), newVehicleInfo.getSpeed());
        if (acceleration >= 0) {      //deceleration adds no work
            totalWork += acceleration;
        }

        return totalWork;
    }

    private double getRollingResistance(double distance) {
        return environmentModel.getRollingResistanceCoefficient() * vehicleModel.getVehicleMass() * environmentModel.getGravity() * distance;
    }

    private double getDrag(double speed, double distance) {
        // Example: area 2, density 1.2, coefficient 0.3, speed 10 m/s over 100 m gives
        // 2*1.2*0.3*100/2*100 = 3600 J.
        return (vehicleModel.getReferenceArea() * environmentModel.getFluidDensity() * vehicleModel.getDragCoefficient() * Math.pow(speed, 2)) / 2 * distance;
    }

    private double getLiftingEffort(double oldAltitude, double newAltitude) {
        // getAltitude always returns 0, so this term is always 0.
        return (oldAltitude - newAltitude) * vehicleModel.getVehicleMass() * environmentModel.getGravity();
    }

    private double getAccelerationEffort(double oldVehicleSpeed, double newVehicleSpeed) {
        // Example: mass 1500 kg going from 10 to 20 m/s gives 1500*(400-100)/2 = 225,000 J.
        return (vehicleModel.getVehicleMass() * (Math.pow(newVehicleSpeed, 2) - Math.pow(oldVehicleSpeed, 2))) / 2;
    }

    private double calculateDistance(VehicleInfo lastVehicleInfo, VehicleInfo newVehicleInfo) {
        // Great-circle distance between the two positions, in metres as the logs label it.
        return GeometryHelper.orthodromicDistance(lastVehicleInfo.getPosition(), newVehicleInfo.getPosition());
    }

    private double getAltitude(VehicleInfo vehicleInfo) {
        // altitude is not available, always 0
        return 0.0;
    }

    private double calculateMeanSpeed(double dt, VehicleInfo lastVehicleInfo, VehicleInfo newVehicleInfo) {
        double distance = calculateDistance(lastVehicleInfo, newVehicleInfo);
        // Example: 100 m in 5 s gives 20 m/s.
        return distance / dt;
    }
}
