package com.dradaren.vsimrti.fed.visual;

import static org.junit.Assert.assertEquals;

import com.dradaren.vsimrti.fed.visualizer.EworldVisualizerTest;
import com.dradaren.vsimrti.rti.geometry.GeoPoint;
import com.dradaren.vsimrti.rti.messages.traffic.AddedRsu;
import com.dradaren.vsimrti.rti.messages.traffic.AddedVehicle;
import com.dradaren.vsimrti.rti.messages.traffic.VehicleMovements;
import com.dradaren.vsimrti.rti.objects.vehicle.VehicleInfo;
import com.dradaren.vsimrti.rti.services.TestFederation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class VisualizationAmbassadorTest {

    /**
     * One second in nanoseconds, the unit of federation times.
     */
    static final long S = 1_000_000_000L;

    /**
     * Every vehicle is at the same position with movement(10, 90, 0), which prints as speed=10.0
     * heading=90.0.
     */
    static VehicleInfo veh(long t, String name) {
        return new VehicleInfo.Builder(t, name).position(GeoPoint.lonlat(13.4, 52.5), null).movement(10, 90, 0).create();
    }

    @Test
    public void visualizesThroughTheRtiIntoTheStandIn() throws Exception {
        ServerSocket server = new ServerSocket(0);
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        Thread standIn = EworldVisualizerTest.startStandIn(server, printed);
        File config = File.createTempFile("visualizer", ".xml");
        Files.writeString(config.toPath(), "<configuration><visualizer id='eworld' class='com.dradaren.vsimrti.fed.visualizer"
                + ".eworldvisualizer.config.EworldVisualizerConfig'><port>" + server.getLocalPort()
                + "</port><synchronized>true</synchronized></visualizer></configuration>");

        TestFederation.Recorder sender = new TestFederation.Recorder("sender", false);
        // At 1 s the sender sends the RSU, the added vehicle and both vehicles as added. At the
        // other requested grant, 2 s, it updates veh_0 and removes veh_1.
        sender.onGrant = t -> {
            if (t == S) {
                sender.send(new AddedRsu(t, "rsu_0", "rsus", List.of(), GeoPoint.lonlat(13.41, 52.51)));
                sender.send(new AddedVehicle(t, "veh_0", "cars", List.of(), null, null));
                // Only veh_0 has an AddedVehicle. The expected output has an ADD line for veh_0
                // only, and veh_1 appears only in its REMOVE line.
                sender.send(new VehicleMovements(t, List.of(veh(t, "veh_0"), veh(t, "veh_1")), List.of(), List.of()));
            } else {
                sender.send(new VehicleMovements(t, List.of(), List.of(veh(t, "veh_0")), List.of("veh_1")));
            }
        };
        // Ends at 3 s; the ambassador subscribes to the three types by name.
        TestFederation federation = new TestFederation(3 * S, null)
                .join(new VisualizationAmbassador(TestFederation.parameter("visualizer", config)), 50,
                        "AddedRsu", "AddedVehicle", "VehicleMovements")
                .join(sender, 10);
        // Grants at 1 s and 2 s, the two times onGrant handles.
        sender.requestAt(S, 2 * S);
        federation.run();
        standIn.join(10_000);
        server.close();

        // The trailing empty string makes the expected text end with a line separator, like the
        // last printed line.
        assertEquals(String.join(System.lineSeparator(), "CONNECTED sync=true handshake=121",
                "ADDRSU rsu_0 lon=13.41 lat=52.51",
                "ADD veh_0 lon=13.4 lat=52.5 type=1",
                "UPDATE veh_0 lon=13.4 lat=52.5 speed=10.0 heading=90.0",
                "REMOVE veh_1",
                "SHUTDOWN", ""), printed.toString());
    }
}
