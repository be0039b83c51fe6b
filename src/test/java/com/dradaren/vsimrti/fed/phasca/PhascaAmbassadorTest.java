/*
 * Tests the vehicle mapper federate against a temporary JSON mapping. In the mapping, vehicles of
 * type Car go to the federate named controlled with a radius of 150, and Truck has a blank
 * ambassador name. A traffic recorder adds the vehicles in its only grant at 15 ms. The mapper
 * subclass records every grant time in steps, so the tests can check which controls reach the
 * controlled recorder, what time they carry, and when the mapper advanced.
 */
package com.dradaren.vsimrti.fed.phasca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradaren.vsimrti.fed.phasca.ambassador.PhascaAmbassador;
import com.dradaren.vsimrti.rti.exceptions.InternalFederateException;
import com.dradaren.vsimrti.rti.messages.traffic.AddedVehicle;
import com.dradaren.vsimrti.rti.messages.vehicle.VehicleControl;
import com.dradaren.vsimrti.rti.objects.vehicle.VehicleType;
import com.dradaren.vsimrti.rti.services.TestFederation;
import com.dradaren.vsimrti.rti.services.TestFederation.Recorder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PhascaAmbassadorTest {

    private static final long MS = 1_000_000L;
    /**
     * JUnit 4 creates a new test instance for each test method, so steps and controlled start
     * empty in every test.
     */
    private final List<Long> steps = new ArrayList<>();
    private final Recorder controlled = new Recorder("controlled", false);

    /** Runs the mapper to 50 ms; a traffic federate sends the vehicles at 15 ms, between two steps. */
    private void run(String... types) throws Exception {
        File config = File.createTempFile("phasca", ".json");
        config.deleteOnExit();
        // Car is mapped to the controlled recorder with radius 150.0; Truck has an ambassador name
        // made only of a space.
        Files.writeString(config.toPath(), "{\"explicitMapping\": {\"Car\": {\"ambassador\": \"controlled\","
                + " \"surroundingVehiclesRadius\": 150.0}, \"Truck\": {\"ambassador\": \" \"}}}");
        PhascaAmbassador phasca = new PhascaAmbassador(TestFederation.parameter("phasca", config)) {
            @Override
            public synchronized void processTimeAdvanceGrant(long time) throws InternalFederateException {
                steps.add(time);
                super.processTimeAdvanceGrant(time);
            }
        };
        Recorder traffic = new Recorder("traffic", true);
        // Traffic asks for a grant only at 15 ms, so all the given vehicle types are added in that
        // one grant.
        traffic.onGrant = t -> {
            for (String type : types) {
                traffic.send(new AddedVehicle(t, "veh_" + type, null, null, null, new VehicleType(type, null)));
            }
        };
        TestFederation federation = new TestFederation(50 * MS, null).join(traffic, 10)
                .join(phasca, 50, "AddedVehicle").join(controlled, 50, "VehicleControl");
        traffic.requestAt(15 * MS);
        federation.run();
    }

    @Test
    public void mappedVehicleGetsOneVehicleControlAtTheLastGrantedTime() throws Exception {
        run("Car");
        assertEquals(1, controlled.processed.size());
        VehicleControl control = (VehicleControl) controlled.processed.get(0);
        // The vehicle is added at 15 ms, but the control is stamped 10 ms, the mapper's last
        // granted time, and it carries the Car mapping's target and radius.
        assertEquals(new VehicleControl(10 * MS, "veh_Car", "controlled", 150.0), control);
        assertEquals(10 * MS, control.getTime());
        // The mapper is granted only at its 10 ms steps up to the 50 ms end; the traffic grant at
        // 15 ms adds no mapper step in between.
        assertEquals(Arrays.asList(10 * MS, 20 * MS, 30 * MS, 40 * MS, 50 * MS), steps);
    }

    @Test
    public void unmappedTypeAndBlankAmbassadorSendNothing() throws Exception {
        // Bus has no mapping and Truck maps to a blank name, so neither may produce a control,
        // while the mapper still steps all five times.
        run("Bus", "Truck");
        assertTrue(controlled.processed.isEmpty());
        assertEquals(5, steps.size());
    }

    @Test(expected = RuntimeException.class)
    public void unreadableConfigurationStopsTheMapper() throws Exception {
        File config = File.createTempFile("phasca", ".json");
        config.deleteOnExit();
        // The JSON is cut off, so building the mapper must already throw a RuntimeException in the
        // constructor, before any run starts.
        Files.writeString(config.toPath(), "{\"explicitMapping\": ");
        new PhascaAmbassador(TestFederation.parameter("phasca", config));
    }
}
