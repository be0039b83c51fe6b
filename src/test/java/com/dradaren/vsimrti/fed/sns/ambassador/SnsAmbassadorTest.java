/*
 * Tests the SNS ad hoc network federate on a fixed line of units along one meridian, north of a
 * roadside unit. Most tests leave out the RTI. start builds the federate from a JSON fragment and
 * swaps its RTI for a proxy that collects every sent ReceiveV2XMessage and hands out a seeded
 * generator. start then feeds the federate the world messages, and transmit sends one V2X message
 * at 1 s and lists the receivers with their delays. One test runs the federate in a test
 * federation instead. The tests cover topocast, geocast, anycast, flooding with hop limits, loss
 * on the last hop, and reading delay types from JSON.
 */
package com.dradaren.vsimrti.fed.sns.ambassador;

import static com.dradaren.vsimrti.rti.objects.address.DestinationAddressContainer.createGeocastDestinationAddressAdHoc;
import static com.dradaren.vsimrti.rti.objects.address.DestinationAddressContainer.createTopocastDestinationAddressAdHoc;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dradaren.vsimrti.communication.model.delay.DelayType;
import com.dradaren.vsimrti.fed.sns.configuration.CSns;
import com.dradaren.vsimrti.fed.sns.configuration.TransmissionModelType;
import com.dradaren.vsimrti.geographic.WGS84UTMTransform;
import com.dradaren.vsimrti.rti.config.CIPResolver;
import com.dradaren.vsimrti.rti.geometry.CartesianPoint;
import com.dradaren.vsimrti.rti.geometry.GeoCircle;
import com.dradaren.vsimrti.rti.geometry.GeoPoint;
import com.dradaren.vsimrti.rti.geometry.GeoRectangle;
import com.dradaren.vsimrti.rti.interfaces.VsimrtiAmbassador;
import com.dradaren.vsimrti.rti.interfaces.impl.DefaultRandomNumberGenerator;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.network.ConfigureAdHocCommunication;
import com.dradaren.vsimrti.rti.messages.network.ReceiveV2XMessage;
import com.dradaren.vsimrti.rti.messages.network.SecureSendV2XMessage;
import com.dradaren.vsimrti.rti.messages.network.SendV2XMessage;
import com.dradaren.vsimrti.rti.messages.traffic.AddedRsu;
import com.dradaren.vsimrti.rti.messages.traffic.AddedVehicle;
import com.dradaren.vsimrti.rti.messages.traffic.VehicleMovements;
import com.dradaren.vsimrti.rti.network.AdHocConfiguration;
import com.dradaren.vsimrti.rti.network.AdHocConfiguration.RadioMode;
import com.dradaren.vsimrti.rti.objects.address.DestinationAddress;
import com.dradaren.vsimrti.rti.objects.address.DestinationAddressContainer;
import com.dradaren.vsimrti.rti.objects.address.GeocastDestinationAddress;
import com.dradaren.vsimrti.rti.objects.address.SourceAddressContainer;
import com.dradaren.vsimrti.rti.objects.address.TopocastDestinationAddress;
import com.dradaren.vsimrti.rti.objects.v2x.EmptyMessage;
import com.dradaren.vsimrti.rti.objects.v2x.MessageRouting;
import com.dradaren.vsimrti.rti.objects.vehicle.VehicleInfo;
import com.dradaren.vsimrti.rti.services.TestFederation;
import com.dradaren.vsimrti.rti.util.AmbassadorParameter;
import com.dradaren.vsimrti.rti.util.IPResolver;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SnsAmbassadorTest {

    /**
     * Nanoseconds per second and per millisecond, the units of every simulation time here.
     */
    private static final long S = 1_000_000_000L, MS = 1_000_000L;
    /** Singlehop: 250 m, 2 ms; multihop (Direct geocast): 7 ms. */
    private static final String DELAYS = "\"singlehop\":{\"radius\":250,\"delay\":{\"type\":\"ConstantDelay\",\"delay\":2}},"
            + "\"multihop\":{\"delay\":{\"type\":\"SimpleRandomDelay\",\"minDelay\":7,\"maxDelay\":7,\"steps\":2}}";
    /**
     * The broadcast and anycast addresses as bytes, used as targets for topocast and geocast.
     */
    private static final byte[] BROADCAST = DestinationAddress.ipv4BroadcastAddress.getAddress();
    private static final byte[] ANYCAST = DestinationAddress.ipv4AnycastAddress.getAddress();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final List<ReceiveV2XMessage> received = new ArrayList<>();

    @BeforeClass
    public static void singletons() {
        try {
            WGS84UTMTransform.getSingleton();
        } catch (RuntimeException unset) {
            WGS84UTMTransform.setSingleton(new WGS84UTMTransform(GeoPoint.lonlat(13.4, 52.5), new CartesianPoint(-390000, -5800000, 0)));
        }
        if (IPResolver.getSingleton() == null) {
            // With the default CIPResolver, ip("veh_1") is the vehicle subnet's base address + 2
            // (N + 1).
            IPResolver.setSingleton(new IPResolver(new CIPResolver()));
        }
    }

    private static GeoPoint at(double metresNorth, double longitude) {
        // One degree of latitude is taken as 111 250 m, so at(200, 13.4) lies about 200 m north of
        // 52.5°. Since every unit uses the same longitude, distances between units are simply
        // differences of these offsets.
        return GeoPoint.latlon(52.5 + metresNorth / 111_250, longitude);
    }

    private static VehicleInfo vehicle(long t, String name, double metresNorth) {
        return new VehicleInfo.Builder(t, name).position(at(metresNorth, 13.4), null).create();
    }

    /**
     * rsu_0 at 0 m, veh_0 at 200 m and veh_1 at 400 m with radios; veh_2 (radio off) at 100 m, veh_3 (never configured)
     * at 300 m. Vehicles are configured before their first movement, the RSU after it was added.
     */
    private static List<Message> world(long t) {
        List<Message> m = new ArrayList<>();
        List<String> apps = asList("app");
        m.add(new AddedRsu(t, "rsu_0", "g", apps, at(0, 13.4)));
        Stream.of("veh_0", "veh_1", "veh_2", "veh_3").forEach(v -> m.add(new AddedVehicle(t, v, "g", apps, null, null)));
        m.add(new ConfigureAdHocCommunication(t, new AdHocConfiguration("rsu_0", RadioMode.SINGLE)));
        m.add(new ConfigureAdHocCommunication(t, new AdHocConfiguration("veh_0", RadioMode.SINGLE)));
        m.add(new ConfigureAdHocCommunication(t, new AdHocConfiguration("veh_1", RadioMode.DUAL)));
        m.add(new ConfigureAdHocCommunication(t, new AdHocConfiguration("veh_2", RadioMode.OFF)));
        // All four vehicles are in the first list with their positions. rsu_0 to veh_0 is 200 m
        // and veh_0 to veh_1 is 200 m, both within the 250 m singlehop radius, while rsu_0 to
        // veh_1 is 400 m.
        m.add(new VehicleMovements(t, asList(vehicle(t, "veh_0", 200), vehicle(t, "veh_1", 400), vehicle(t, "veh_2", 100),
                vehicle(t, "veh_3", 300)), emptyList(), emptyList()));
        return m;
    }

    private static SendV2XMessage send(long t, String from, DestinationAddressContainer to) {
        // Wraps an EmptyMessage routed from the named unit to the given destination.
        return new SendV2XMessage(t, new EmptyMessage(new MessageRouting(to, new SourceAddressContainer(from, null))));
    }

    private static DestinationAddressContainer topo(byte[] ip) {
        // Wraps the address bytes in an ad hoc topocast destination container.
        return createTopocastDestinationAddressAdHoc(new TopocastDestinationAddress(ip, 1));
    }

    private static byte[] ip(String unit) {
        // Fails with a NullPointerException if the name has no known prefix, because lookup then
        // returns null.
        return IPResolver.getSingleton().lookup(unit).getAddress();
    }

    private static List<String> names(List<? extends Message> messages, long since) {
        // Gives the delay relative to since, in whole ms; a reception at 1 s + 2 ms with since = 1
        // s becomes "veh_0@2". Sorting makes the order of delivery irrelevant.
        return messages.stream().map(m -> ((ReceiveV2XMessage) m).getReceiverName() + "@" + (m.getTime() - since) / MS)
                .sorted().collect(toList());
    }

    private SnsAmbassador sns(String json) throws Exception {
        File config = tmp.newFile();
        // The fragment is wrapped in braces to make a complete JSON object.
        Files.write(config.toPath(), ("{" + json + "}").getBytes(StandardCharsets.UTF_8));
        return new SnsAmbassador(new AmbassadorParameter("sns", "sns", config));
    }

    /** A federate without the RTI: what it sends is collected in {@link #received}. */
    private SnsAmbassador start(String json) throws Exception {
        SnsAmbassador sns = sns(json);
        // Proxy RTI: sendMessage records the message, createRandomNumberGenerator returns a
        // generator seeded with 1, and any other call returns null.
        sns.setRtiAmbassador((VsimrtiAmbassador) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {VsimrtiAmbassador.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendMessage")) {
                        received.add((ReceiveV2XMessage) args[0]);
                    }
                    return method.getName().equals("createRandomNumberGenerator") ? new DefaultRandomNumberGenerator(1L) : null;
                }));
        // Initialized to run from 0 to 10 s before it receives any message.
        sns.initialize(0, 10 * S);
        for (Message m : world(0)) {
            // The world messages are delivered straight to the federate at time 0, in world's
            // order.
            sns.receiveMessage(m);
        }
        return sns;
    }

    /** @return receiver@delay-in-ms of the send, sorted */
    private List<String> transmit(SnsAmbassador sns, String from, DestinationAddressContainer to) throws Exception {
        // Earlier sends are cleared, so the result only shows this transmission.
        received.clear();
        // Sent at 1 s, and names reports delays relative to that time.
        sns.receiveMessage(send(S, from, to));
        return names(received, S);
    }

    @Test
    public void unitsInRangeReceiveThroughTheRti() throws Exception {
        TestFederation fed = new TestFederation(3 * S, 1L);
        TestFederation.Recorder app = new TestFederation.Recorder("app", true);
        // A singlehop delay of 5 ms; the federate receives the unit, radio and send messages, and
        // the app receives what the network delivers.
        fed.join(sns("\"singlehop\":{\"radius\":250,\"delay\":{\"type\":\"ConstantDelay\",\"delay\":5}}"), 50, "AddedRsu", "AddedVehicle",
                "VehicleMovements", "ConfigureAdHocCommunication", "SendV2XMessage", "SecureSendV2XMessage").join(app, 50, "ReceiveV2XMessage");
        app.onGrant = t -> {
            // At 0 the app builds the world, at 1 s rsu_0 broadcasts, and at 2 s veh_1 moves to
            // 150 m, inside the 250 m radius, before rsu_0 broadcasts a secured copy.
            if (t == 0) {
                for (Message m : world(0)) {
                    app.send(m);
                }
            } else if (t == S) {
                app.send(send(t, "rsu_0", topo(BROADCAST)));
            } else if (t == 2 * S) {
                app.send(new VehicleMovements(t, emptyList(), asList(vehicle(t, "veh_1", 150)), emptyList()));
                app.send(new SecureSendV2XMessage(t, send(t, "rsu_0", topo(BROADCAST)).getMessage()));
            }
        };
        // Asks for grants at 0, 1 and 2 s.
        app.requestAt(0, S, 2 * S);
        fed.run();
        // At 1 s only veh_0 at 200 m is in range. At 2 s veh_1, now at 150 m, receives as well, so
        // the secured send is delivered like a plain one. Every reception comes 5 ms after its
        // send.
        assertEquals(asList("veh_0@1005", "veh_0@2005", "veh_1@2005"), names(app.processed, 0));
        // The app is also granted at 2 s + 5 ms, the time of the secured receptions.
        assertTrue(app.grants.contains(2005 * MS));
    }

    @Test
    public void topocastReachesRadiosInRangeByBroadcastOrAddress() throws Exception {
        SnsAmbassador sns = start(DELAYS);
        // veh_1 is out of range, veh_2 and veh_3 have no radio, the sender does not hear itself
        assertEquals(asList("veh_0@2"), transmit(sns, "rsu_0", topo(BROADCAST)));
        // veh_0 at 200 m is 200 m from both rsu_0 and veh_1, so both receive it after the 2 ms
        // singlehop delay.
        assertEquals(asList("rsu_0@2", "veh_1@2"), transmit(sns, "veh_0", topo(BROADCAST)));
        // A topocast to an address reaches only the addressed unit, and only if it is in range.
        assertEquals(asList("veh_1@2"), transmit(sns, "veh_0", topo(ip("veh_1"))));
        // veh_1 is 400 m from rsu_0, beyond 250 m, so the addressed send reaches nobody.
        assertEquals(emptyList(), transmit(sns, "rsu_0", topo(ip("veh_1"))));
        // veh_3 is 100 m from veh_0 but has no configured radio, so it gets nothing.
        assertEquals(emptyList(), transmit(sns, "veh_0", topo(ip("veh_3"))));
        assertEquals(emptyList(), transmit(sns, "rsu_0", topo(ANYCAST)));
        // veh_9 was never added, so its send produces no reception.
        assertEquals(emptyList(), transmit(sns, "veh_9", topo(BROADCAST)));
        // Containers with different addresses must compare unequal.
        assertNotEquals(topo(ip("veh_0")), topo(ip("veh_1")));
    }

    @Test
    public void geocastReachesRadiosInTheAreaAnycastOnlyOne() throws Exception {
        SnsAmbassador sns = start(DELAYS);
        // Spans 150 m to 450 m north and 0.01° on each side of the meridian, so it holds veh_0,
        // veh_1 and veh_3 (no radio) but not rsu_0 or veh_2.
        GeoRectangle rectangle = new GeoRectangle(at(150, 13.39), at(450, 13.41));
        // The 50 m circle around 400 m holds only veh_1. It receives at the 7 ms multihop delay
        // even though it is 400 m away, beyond the singlehop radius.
        assertEquals(asList("veh_1@7"), transmit(sns, "rsu_0", createGeocastDestinationAddressAdHoc(
                new GeocastDestinationAddress(BROADCAST, new GeoCircle(at(400, 13.4), 50)))));
        assertEquals(asList("veh_0@7", "veh_1@7"), transmit(sns, "rsu_0", createGeocastDestinationAddressAdHoc(
                new GeocastDestinationAddress(BROADCAST, rectangle))));
        // Anycast into the rectangle must reach exactly one of its two radios; which one is not
        // checked.
        assertEquals(1, transmit(sns, "rsu_0", createGeocastDestinationAddressAdHoc(new GeocastDestinationAddress(ANYCAST, rectangle))).size());
    }

    @Test
    public void floodModelsForwardOverNeighboursWithinTheirHops() throws Exception {
        // This 50 m circle around 400 m contains only veh_1.
        DestinationAddressContainer far = createGeocastDestinationAddressAdHoc(new GeocastDestinationAddress(BROADCAST, new GeoCircle(at(400, 13.4), 50)));
        // two singlehop hops over veh_0
        assertEquals(asList("veh_1@4"), transmit(start("\"transmissionModelType\":\"Flood\"," + DELAYS), "rsu_0", far));
        // A single hop cannot cover the 400 m, so with one hop allowed nothing arrives.
        assertEquals(emptyList(), transmit(start("\"transmissionModelType\":\"Flood\",\"maximumNumberOfHops\":1," + DELAYS), "rsu_0", far));
        String approach = "\"transmissionModelType\":\"ApproachAndFlood\",";
        assertEquals(asList("veh_1@4"), transmit(start(approach + DELAYS), "rsu_0", far));
        assertEquals(emptyList(), transmit(start(approach + "\"maximumNumberOfHops\":1," + DELAYS), "rsu_0", far));
        // the last hop to the target is lost like any other
        assertEquals(emptyList(), transmit(start(approach + DELAYS.replace("\"delay\":2}", "\"delay\":2,\"prpl\":1}")), "veh_0", far));
        // veh_2 (radio off) is never reached; its hops do not delay veh_0
        assertEquals(asList("veh_0@2"), transmit(start(approach + DELAYS), "rsu_0", topo(BROADCAST)));
        // without veh_3 (no radio) between them, veh_0 is approached and veh_1 reached by the flood from veh_0
        SnsAmbassador sns = start(approach + DELAYS);
        // veh_3 is passed in the last list of a movement update.
        sns.receiveMessage(new VehicleMovements(0, emptyList(), emptyList(), asList("veh_3")));
        // The 150 m circle around 300 m spans 150 m to 450 m, so veh_0 is reached after 2 ms and
        // veh_1 after 4 ms through veh_0.
        assertEquals(asList("veh_0@2", "veh_1@4"), transmit(sns, "rsu_0",
                createGeocastDestinationAddressAdHoc(new GeocastDestinationAddress(BROADCAST, new GeoCircle(at(300, 13.4), 150)))));
    }

    @Test
    public void typedDelaysAreReadFromJson() {
        // The CSns builder registers what turns each type label into its delay class.
        Gson gson = CSns.getConfigBuilder().create();
        for (String type : new String[] {"ConstantDelay", "SimpleRandomDelay", "GammaRandomDelay", "GammaSpeedDelay"}) {
            CSns config = gson.fromJson("{\"multihop\":{\"delay\":{\"type\":\"" + type + "\",\"retries\":3}}}", CSns.class);
            assertEquals(type, config.multihop.delay.getClass().getSimpleName());
            // The label picks the class with the same simple name and sets its type field, retries
            // is read into any delay type, and transmissionModelType falls back to Direct when it
            // is missing.
            assertEquals(DelayType.valueOf(type), config.multihop.delay.type);
            assertEquals(3, config.multihop.delay.retries);
            assertEquals(TransmissionModelType.Direct, config.transmissionModelType);
        }
        try {
            gson.fromJson("{\"singlehop\":{\"delay\":{\"type\":\"NoDelay\"}}}", CSns.class);
            // Reached only if the unknown label NoDelay was accepted; the AssertionError is not
            // caught, so the test fails.
            throw new AssertionError();
        } catch (JsonParseException expected) {
        }
    }
}
