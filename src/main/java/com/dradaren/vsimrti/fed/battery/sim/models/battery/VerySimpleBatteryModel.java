/*
 * Tracks a battery's stored energy in watt-seconds. init sets the full capacity from configured
 * cell figures and a starting state of charge; chargeBattery and dischargeBattery then add or
 * remove energy per time step, clamped between zero and that full capacity. Battery delegates its
 * charge and discharge calls here, so init must run first, or both capacities stay zero.
 */
package com.dradaren.vsimrti.fed.battery.sim.models.battery;

import com.dradaren.vsimrti.rti.interfaces.RandomNumberGenerator;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Very simple battery model.
 */
public class VerySimpleBatteryModel extends ABatteryModel {

    public final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * constructor of the VerySimpleBatteryModel.
     * @param cfg
     *      the battery model configuration.
     */
    public VerySimpleBatteryModel(Map cfg) {
        super(cfg);
    }
    
    @Override
    public void init(Battery battery, RandomNumberGenerator rng) {
        Map cfg = getConfig();
        // Each value is cast to Double, so a missing key fails on unboxing; RechargingType is read
        // as Double and truncated to int.
        double efficiencyFactor = (Double) cfg.get("eff_Summer");
        double numberOfCells = (Double) cfg.get("NumberOfCells");
        double voltageOfCell = (Double) cfg.get("CellVoltage");
        double AHofCell = (Double) cfg.get("CellCapacityInAh");
        int rechargingType = ((Double) cfg.get("RechargingType")).intValue();
        
        double minSOC = (Double) cfg.get("MinSOC");
        // -1 marks an absent MaxSOC; any MaxSOC not above MinSOC keeps the fixed starting SOC.
        double maxSOC = -1d;
        if (cfg.get("MaxSOC") != null) {
            maxSOC = (Double) cfg.get("MaxSOC");
        }
        if (maxSOC > minSOC) {
            log.info("Randomizing State of Charge between {} and {}", minSOC, maxSOC);
            // Example: MinSOC 0.2, MaxSOC 0.8, draw 0.5 gives 0.2 + 0.5 × 0.6 = 0.5.
            minSOC += rng.nextDouble() * (maxSOC - minSOC);
        } else {
            log.info("Using starting SOC of {}", minSOC);
        }
        
        // Volts times amp-hours gives watt-hours; times 3600 gives watt-seconds.
        double maxcap = efficiencyFactor * numberOfCells * voltageOfCell * AHofCell * 3600d;
        
        battery.setInitialCapacity(maxcap);
       
        battery.setRechargingType(rechargingType);
        
        battery.setCapacity(maxcap * minSOC);
    }

    @Override
    public void chargeBattery(Battery battery, double current, double voltage, double timePeriod) {
        double chargedEnergy = (current * voltage * timePeriod); // in Ws
        
        // Example: 16 A × 400 V × 1 s = 6400 Ws becomes about 11085 Ws; exactly 230 V is not
        // scaled.
        if(voltage > 230){
            //AC Charging
            chargedEnergy = chargedEnergy * Math.sqrt(3);
        }
        
        double newCapacity = battery.getCapacity();
        newCapacity = newCapacity + chargedEnergy;
        if (newCapacity >= battery.getInitialCapacity()) {
              newCapacity = battery.getInitialCapacity();
        }
        battery.setCapacity(newCapacity);
    }

    @Override
    public void dischargeBattery(Battery battery, double powerUsed, double voltage, double timePeriod) {
        // voltage is unused; 2000 W over 10 s removes 20000 Ws.
        double usedBatteryEnergy = (powerUsed * timePeriod);
        double newCapacity = battery.getCapacity();
        newCapacity = newCapacity - usedBatteryEnergy;
        if(newCapacity <= 0){
            newCapacity = 0;
        }
        battery.setCapacity(newCapacity);
    }
    
    

}
