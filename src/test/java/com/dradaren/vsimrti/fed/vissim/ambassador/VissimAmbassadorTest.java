package com.dradaren.vsimrti.fed.vissim.ambassador;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradaren.vsimrti.fed.vissim.CVissim;
import com.dradaren.vsimrti.fed.vissim.util.ClientServerChannel;
import com.dradaren.vsimrti.geographic.WGS84UTMTransform;
import com.dradaren.vsimrti.rti.exceptions.UnknownStateException;
import com.dradaren.vsimrti.rti.geometry.CartesianPoint;
import com.dradaren.vsimrti.rti.geometry.GeoPoint;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.traffic.AddedVehicle;
import com.dradaren.vsimrti.rti.messages.traffic.VehicleMovements;
import com.dradaren.vsimrti.rti.messages.vehicle.ChangeStaticRoute;
import com.dradaren.vsimrti.rti.messages.vehicle.SlowDown;
import com.dradaren.vsimrti.rti.objects.vehicle.VehicleInfo;
import com.dradaren.vsimrti.rti.services.TestFederation;
import com.dradaren.vsimrti.rti.services.TestFederation.Recorder;
import com.dradaren.vsimrti.services.optsync.SimpleRollbackController;
import com.dradaren.vsimrti.services.optsync.state.SimpleStateSaveManager;
import com.dradaren.vsimrti.services.optsync.util.DummyRtiAmbassador;
import com.dradaren.vsimrti.services.optsync.util.FederateAmbassadorInterceptor;
import com.dradaren.vsimrti.stubs.vissim.TrafficSimulatorStandIn;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VissimAmbassadorTest {

    /**
     * Both federation tests subscribe the link to these three types: vehicle additions, slow downs
     * and route changes.
     */
    private static final String[] LINK_TYPES = {AddedVehicle.TYPE_ID, SlowDown.TYPE_ID, ChangeStaticRoute.TYPE_ID};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Thread standIn;

    /**
     * The transform is set only when getSingleton throws, so a transform another test class set in
     * the same JVM is kept.
     */
    @BeforeClass
    public static void transform() {
        try {
            WGS84UTMTransform.getSingleton();
        } catch (RuntimeException unset) {
            WGS84UTMTransform.setSingleton(new WGS84UTMTransform(GeoPoint.lonlat(13.4, 52.5), new CartesianPoint(-391000, -5817000, 0)));
        }
    }

    @Test(timeout = 60000)
    public void linkReportsAddedUpdatedRemovedSlowsDownAndChangesRoute() throws Exception {
        VissimAmbassador vissim = connect(new VissimAmbassador(TestFederation.parameter("vissim", config("0 0 10 6"))));
        Recorder driver = new Recorder("driver", true);
        // The run ends at 2_000_000_000 ns. driver subscribes to VehicleMovements, so every report
        // the link publishes ends up in driver.processed.
        TestFederation federation = new TestFederation(2_000_000_000L, null).join(vissim, 50, LINK_TYPES)
                .join(driver, 10, VehicleMovements.TYPE_ID);
        // the link numbers the vehicles it adds from 0 on: "car" is simulator vehicle 0, the file's vehicle is 1000
        driver.send(new AddedVehicle(0, "car", null, null, null, null));
        // The route change at 0.3 s and the slow down at 0.5 s both name the car by the name it
        // was added under.
        driver.send(new ChangeStaticRoute(300_000_000L, "car", "r7"));
        driver.send(new SlowDown(500_000_000L, "car", 0.25f));
        federation.run();

        // Keys are the name plus the time in tenths of a second, e.g. 500_000_000 ns gives "0@5".
        // A later report at the same key overwrites an earlier one.
        Map<String, Double> speeds = new HashMap<>();
        for (Message m : driver.processed) {
            ((VehicleMovements) m).getUpdated().forEach(v -> speeds.put(v.getName() + "@" + m.getTime() / 100_000_000L, v.getSpeed()));
        }
        // After the car's own updates are removed, the order must be: file vehicle 1000 added, car
        // 0 added, one or more updates of 1000, then 1000 removed. The full string is the failure
        // message.
        assertTrue(seen(driver.processed), seen(driver.processed).replace("u0", "").matches("a1000a0(u1000)+r1000"));
        // At 0.4 s the car still reports 1. At 0.5 s it already has the slow-down speed 0.25,
        // while vehicle 1000 keeps 10.
        assertEquals(1, speeds.get("0@4"), 1e-6);
        assertEquals(0.25, speeds.get("0@5"), 1e-6);
        assertEquals(10, speeds.get("1000@5"), 1e-6);
        assertEquals("the run goes on after the route change", 0.25, speeds.get("0@20"), 1e-6);
        standIn.join(5000);
        assertFalse("the stand-in ends with the run", standIn.isAlive());
    }

    @Test(timeout = 60000)
    public void optimisticLinkRollsBackThroughTheSimulatorState() throws Exception {
        // A one-element array, so the anonymous subclass below can change the count.
        int[] rollbacks = {0};
        OptimisticVissimAmbassador vissim = connect(new OptimisticVissimAmbassador(TestFederation.parameter("vissim", config("0 0 10 100"))) {
            @Override
            public boolean setState(Object state) throws UnknownStateException {
                // Only calls that report a successful restore are counted as rollbacks.
                boolean set = super.setState(state);
                rollbacks[0] += set ? 1 : 0;
                return set;
            }
        });
        SimpleRollbackController controller = new SimpleRollbackController(new SimpleStateSaveManager(), -1);
        // Both calls are needed: the controller restores state through vissim, and the interceptor
        // below passes vissim's calls through the controller.
        controller.setFederateAmbassador(vissim);
        Recorder driver = new Recorder("driver", true);
        // the link runs ahead meanwhile, so this message comes late and rolls it back
        driver.onGrant = t -> {
            if (t == 350_000_000L) {
                // The sleep is in wall-clock time, so the link is well past 0.35 s of simulation
                // time when the message stamped 0.35 s is sent.
                Thread.sleep(500);
                driver.send(new AddedVehicle(t, "car", null, null, null, null));
            }
        };
        TestFederation federation = new TestFederation(2_000_000_000L, null)
                .join(new FederateAmbassadorInterceptor(vissim, controller), 50, LINK_TYPES).join(driver, 10, VehicleMovements.TYPE_ID);
        // Requests a grant at 350_000_000 ns, so onGrant runs at exactly that time.
        driver.requestAt(350_000_000L);
        federation.run();

        assertTrue("rolled back", rollbacks[0] > 0);
        assertTrue(seen(driver.processed).contains("a0"));
        for (Message m : driver.processed) {
            // Any other message type gives an empty list and is skipped.
            for (VehicleInfo v : m instanceof VehicleMovements ? ((VehicleMovements) m).getUpdated() : new ArrayList<VehicleInfo>()) {
                // the simulator went back with the link: every report has vehicle 1000 where 10 m/s take it
                double x = WGS84UTMTransform.getSingleton().geographicToCartesian(v.getPosition()).x;
                // For vehicle 1000 the expected x is 10 m/s times the time in seconds, e.g. t =
                // 1.5e9 ns gives 15 m, within 0.01 m. For other vehicles the expected value is x
                // itself, so only 1000 is checked.
                assertEquals(v.getName().equals("1000") ? 10 * m.getTime() / 1e9 : x, x, 0.01);
            }
        }
    }

    @Test
    public void reappearingVehicleIsAddedAgainAndAnEarlierGrantSimulatesNothing() throws Exception {
        ByteArrayOutputStream toSimulator = new ByteArrayOutputStream();
        List<Message> published = new ArrayList<>();
        // Three scripted steps: vehicle 7, no vehicle, vehicle 7 again.
        VissimAmbassador vissim = scripted(toSimulator, published, 7, -1, 7);
        for (int step = 0; step < 3; step++) {
            // Each grant is at the link's own next time, so the expected output below shows one
            // answer read per step.
            vissim.processTimeAdvanceGrant(vissim.next);
        }
        // Vehicle 7 is removed when a step answers with no vehicles, and added again, not updated,
        // when it comes back.
        assertEquals("a7r7a7", seen(published));
        int written = toSimulator.size();
        // A grant before next must write nothing to the simulator and publish nothing, which the
        // size checks confirm.
        vissim.processTimeAdvanceGrant(vissim.next - 1);
        assertEquals(written, toSimulator.size());
        assertEquals(3, published.size());
    }

    @Test(timeout = 10000)
    public void channelReadsAndDiscardsBytesThatArriveInSegments() throws Exception {
        // Port 0 lets the system choose a free port.
        try (ServerSocket server = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket socket = server.accept(); OutputStream out = socket.getOutputStream()) {
                    // Reads one byte of the client's request first, so the reply comes only after
                    // writeSimulateTraffic has written.
                    socket.getInputStream().read();
                    // the reply: the bytes 1 to 4, four bytes to discard, then the id 42, each piece a while after the last
                    for (byte[] segment : new byte[][] {{1, 2}, {3, 4}, {9, 9}, {9, 9, 0, 0}, {0, 42}}) {
                        // The id 42 is a big-endian int split over the last two pieces (0,0 then
                        // 0,42), and the four discarded bytes also span two pieces.
                        out.write(segment);
                        out.flush();
                        Thread.sleep(100);
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }).start();
            try (Socket socket = new Socket("localhost", server.getLocalPort())) {
                ClientServerChannel channel = new ClientServerChannel(socket);
                channel.writeSimulateTraffic(0);
                // The first piece has only two bytes, so readBytes must keep reading until all
                // four have arrived.
                assertArrayEquals(new byte[] {1, 2, 3, 4}, channel.readBytes(4));
                channel.discardUnusedBytes(4);
                assertEquals(42, channel.readVehicleId());
            }
        }
    }

    /**
     * The reported vehicles in order: "a", "u" or "r" (added, updated, removed) and the name; anti-messages skipped.
     */
    private static String seen(List<Message> reports) {
        StringBuilder seen = new StringBuilder();
        for (Message m : reports) {
            if (m instanceof VehicleMovements) {
                ((VehicleMovements) m).getAdded().forEach(v -> seen.append("a").append(v.getName()));
                ((VehicleMovements) m).getUpdated().forEach(v -> seen.append("u").append(v.getName()));
                ((VehicleMovements) m).getRemovedNames().forEach(n -> seen.append("r").append(n));
            }
        }
        return seen.toString();
    }

    /**
     * A link whose simulator answers each step with one vehicle of the given id (none for -1).
     */
    private VissimAmbassador scripted(ByteArrayOutputStream toSimulator, List<Message> published, int... ids) throws IOException {
        ByteArrayOutputStream answers = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(answers);
        for (int id : ids) {
            // A four-byte count comes first: 0 for a step with no vehicle, otherwise 1.
            out.writeInt(id < 0 ? 0 : 1);
            if (id >= 0) {
                out.write(new byte[40]); // ten fields of zero, then the id
                out.writeInt(id);
            }
        }
        // The file does not exist; the test sets the channel itself on the next line.
        VissimAmbassador vissim = new VissimAmbassador(TestFederation.parameter("vissim", new File("none")));
        vissim.css = new ClientServerChannel(new DataInputStream(new ByteArrayInputStream(answers.toByteArray())),
                new DataOutputStream(toSimulator));
        // Published messages go into published, where the test reads them, instead of to an RTI.
        vissim.setRtiAmbassador(new DummyRtiAmbassador() {
            @Override
            public void sendMessage(Message message) {
                published.add(message);
            }
        });
        return vissim;
    }

    private <T extends VissimAmbassador> T connect(T vissim) throws IOException {
        ServerSocket server = new ServerSocket(0);
        standIn = new Thread(() -> {
            try {
                TrafficSimulatorStandIn.serve(server);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        standIn.start();
        vissim.connectToFederate("localhost", server.getLocalPort());
        return vissim;
    }

    /**
     * Writes the vehicle line to one file, then a CVissim JSON whose vissimConfig points to that
     * file. It returns the JSON file, which TestFederation.parameter passes to the ambassador.
     */
    private File config(String vehicles) throws IOException {
        File file = tmp.newFile();
        Files.write(file.toPath(), vehicles.getBytes());
        CVissim config = new CVissim();
        config.vissimConfig = file.getPath();
        File json = tmp.newFile();
        Files.write(json.toPath(), new Gson().toJson(config).getBytes());
        return json;
    }
}
