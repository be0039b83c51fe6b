/*
 * Runs the battery federate for ten simulated seconds together with two recorders in a test
 * federation. The traffic recorder is granted once per second. It reports veh_0 moving for five
 * seconds and stopped after that, and at 5 s it starts charging the vehicle. The probe recorder
 * collects the state of charge from every electric information message the battery federate sends.
 * The test then checks that the collected values fall while the vehicle drives and rise while it
 * is docked.
 */
package com.dradaren.vsimrti.fed.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradaren.vsimrti.fed.battery.ambassador.BatteryAmbassador;
import com.dradaren.vsimrti.rti.geometry.GeoPoint;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.power.ChargingStarted;
import com.dradaren.vsimrti.rti.messages.power.VehicleElectricInformationMessage;
import com.dradaren.vsimrti.rti.messages.traffic.VehicleMovements;
import com.dradaren.vsimrti.rti.objects.power.ChargingSpot;
import com.dradaren.vsimrti.rti.objects.vehicle.VehicleInfo;
import com.dradaren.vsimrti.rti.services.TestFederation;
import com.dradaren.vsimrti.rti.services.TestFederation.Recorder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The battery federate of the example scenario, fed through the real RTI: the state of charge
 * falls while the vehicle drives and rises while it is docked.
 */
public class BatteryAmbassadorTest {

    private static final long SECOND = 1_000_000_000L;

    @Test
    public void dischargesWhileDrivingAndChargesWhileDocked() throws Exception {
        TestFederation federation = new TestFederation(10 * SECOND, 1L);
        BatteryAmbassador battery = new BatteryAmbassador(
                TestFederation.parameter("battery", new File("scenarios/Berlin/battery/battery_config.json")));
        List<Double> stateOfCharge = new ArrayList<>();
        Recorder probe = new Recorder("probe", false) {
            @Override
            protected void processMessage(Message message) {
                // Only the first updated vehicle is read, because the traffic recorder only ever
                // reports veh_0.
                stateOfCharge.add(((VehicleElectricInformationMessage) message).getUpdated().get(0).getStateOfCharge());
            }
        };
        Recorder traffic = new Recorder("traffic", false);
        traffic.onGrant = t -> {
            // Whole seconds of the grant time; for example, a grant at 7.0 s gives s = 7.
            int s = (int) (t / SECOND);
            boolean docked = s > 5;
            VehicleInfo car = new VehicleInfo.Builder(t, "veh_0")
                    .position(GeoPoint.lonlat(13.4 + Math.min(s, 5) * 0.0002, 52.5), null)
                    .movement(docked ? 0 : 15, 90, 0).create();
            List<VehicleInfo> one = Collections.singletonList(car);
            List<VehicleInfo> none = Collections.emptyList();
            // At s = 1 the vehicle goes in the second argument and at every later second in the
            // third, so it is introduced once and then only moved.
            traffic.send(new VehicleMovements(t, s == 1 ? one : none, s == 1 ? none : one, Collections.emptyList()));
            if (s == 5) {
                // Charging starts at 5 s at spot cs_0, in the same grant that still reports the
                // vehicle moving.
                traffic.send(new ChargingStarted(t, "veh_0", new ChargingSpot("cs_0", 400, 32)));
            }
            // Each grant asks for the next second, so one request at 1 s chains the grants up to
            // the end of the run.
            traffic.requestAt(t + SECOND);
        };
        // Each federate is listed with the message types it receives; traffic receives none, and
        // the probe casts every message it gets to VehicleElectricInformationMessage.
        federation.join(battery, 50, VehicleMovements.TYPE_ID, ChargingStarted.TYPE_ID)
                .join(probe, 50, VehicleElectricInformationMessage.TYPE_ID)
                .join(traffic, 10);
        traffic.requestAt(SECOND);
        federation.run();

        // Ten messages are expected, one for each granted second.
        assertEquals(10, stateOfCharge.size());
        // the first message, sent as the vehicle is added, carries no battery data yet
        for (int i = 2; i < 5; i++) {
            // Each value must be strictly lower than the one before, so an unchanged state of
            // charge also fails.
            assertTrue("driving at " + i, stateOfCharge.get(i) < stateOfCharge.get(i - 1));
        }
        for (int i = 5; i < 10; i++) {
            // Each value must be strictly higher than the one before, starting with the pair that
            // spans the change to charging.
            assertTrue("docked at " + i, stateOfCharge.get(i) > stateOfCharge.get(i - 1));
        }
    }
}
