// Stands in for the traffic simulator that VissimAmbassador links to (a commercial desktop program that cannot run
// here): a small server that speaks ClientServerChannel's protocol from the other side and moves vehicles for real.
package com.dradaren.vsimrti.stubs.vissim;

import com.dradaren.vsimrti.fed.vissim.util.ClientServerChannel.CMD;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * {@code TrafficSimulatorStandIn <port>}: accepts one connection and serves it until SHUT_DOWN. The configuration
 * string of INITIALIZE is the path of a vehicles file, one vehicle a line {@code <x> <y> <speed m/s> <distance m>}
 * in the scenario's cartesian frame. Vehicles drive along +x; one that has driven its distance is gone. Spawned
 * vehicles are numbered 0, 1, 2, ... in spawn order, as the link numbers them for SLOW_DOWN and CHANGE_ROUTE; the
 * file's vehicles are numbered from {@link #FILE_IDS} up, apart from them.
 */
public class TrafficSimulatorStandIn {

    private static final int FILE_IDS = 1000;

    /**
     * Per vehicle: id, x, y, speed, distance, odometer.
     */
    private final List<double[]> vehicles = new ArrayList<>();
    private double time;
    private int nextSpawnId;

    public static void main(String[] args) throws IOException {
        serve(new ServerSocket(Integer.parseInt(args[0])));
    }

    /**
     * Serves the first connection to the given server socket, then closes both.
     */
    public static void serve(ServerSocket server) throws IOException {
        System.out.println("Traffic simulator stand-in listening on port " + server.getLocalPort());
        try (ServerSocket s = server; Socket socket = s.accept()) {
            new TrafficSimulatorStandIn().run(new DataInputStream(new BufferedInputStream(socket.getInputStream())),
                    new DataOutputStream(new BufferedOutputStream(socket.getOutputStream())));
        }
        System.out.println("Traffic simulator stand-in shut down");
    }

    private void run(DataInputStream in, DataOutputStream out) throws IOException {
        while (true) {
            byte command = in.readByte();
            switch (command) {
            case CMD.INITIALIZE:
                byte[] config = new byte[in.readInt()];
                in.readFully(config);
                long updateInterval = in.readLong();
                load(new String(config));
                System.out.println("Initialized with '" + new String(config) + "': " + vehicles.size()
                        + " vehicles, update interval " + updateInterval);
                break;
            case CMD.ADVANCE_TIME:
                advance(in.readDouble(), out);
                break;
            case CMD.SPAWN_VEHICLE:
                float x = in.readFloat();
                float y = in.readFloat();
                add(nextSpawnId++, x, y, in.readFloat(), Double.POSITIVE_INFINITY);
                break;
            case CMD.SLOW_DOWN:
                int id = in.readInt();
                float speed = in.readFloat();
                vehicles.stream().filter(v -> v[0] == id).forEach(v -> v[3] = speed);
                break;
            case CMD.CHANGE_ROUTE:
                // the route id goes without a length or end mark; every command byte is non-zero and a route id's
                // chars are Latin-1 (high byte 0), so take chars while the next byte (peeked) is 0
                int vehicle = in.readInt();
                StringBuilder route = new StringBuilder();
                while (true) {
                    in.mark(1);
                    int next = in.read();
                    in.reset();
                    if (next != 0) {
                        break;
                    }
                    route.append(in.readChar());
                }
                System.out.println("Vehicle " + vehicle + " changes to route " + route);
                break;
            case CMD.GET_STATE:
                ByteArrayOutputStream state = new ByteArrayOutputStream();
                writeState(new DataOutputStream(state));
                out.writeInt(state.size());
                state.writeTo(out);
                out.flush();
                break;
            case CMD.SAVE_STATE:
                readState(in);
                out.writeBoolean(true);
                out.flush();
                break;
            case CMD.SHUT_DOWN:
                return;
            default:
                throw new IOException("Unknown command " + command);
            }
        }
    }

    private void load(String vehiclesFile) throws IOException {
        Path file = Paths.get(vehiclesFile);
        if (vehiclesFile.isEmpty() || !Files.isRegularFile(file)) {
            return;
        }
        int id = FILE_IDS;
        for (String line : Files.readAllLines(file)) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 4) {
                add(id++, Double.parseDouble(f[0]), Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3]));
            }
        }
    }

    private void add(int id, double x, double y, double speed, double distance) {
        vehicles.add(new double[] {id, x, y, speed, distance, 0});
    }

    /**
     * Drives every vehicle up to the given time (s) and answers the vehicles still driving, each with the fields
     * in the order the link reads them.
     */
    private void advance(double until, DataOutputStream out) throws IOException {
        double elapsed = until - time;
        time = until;
        for (double[] v : vehicles) {
            v[1] += v[3] * elapsed;
            v[5] += v[3] * elapsed;
        }
        vehicles.removeIf(v -> v[5] >= v[4]);
        out.writeInt(vehicles.size());
        for (double[] v : vehicles) {
            out.writeFloat((float) v[1]);
            out.writeFloat((float) v[2]);
            out.writeFloat((float) v[3]);
            out.writeFloat(0f); // curve radius
            out.writeInt(0); // path
            out.writeFloat(0f); // weight
            out.writeInt(0); // vehicle type
            out.writeInt(0); // turning indicator
            out.writeFloat(0f); // acceleration
            out.writeFloat((float) v[5]);
            out.writeInt((int) v[0]);
        }
        out.flush();
    }

    /**
     * The state is self-delimiting: time, next spawn id, vehicle count, then six doubles per vehicle.
     */
    private void writeState(DataOutputStream out) throws IOException {
        out.writeDouble(time);
        out.writeInt(nextSpawnId);
        out.writeInt(vehicles.size());
        for (double[] v : vehicles) {
            for (double d : v) {
                out.writeDouble(d);
            }
        }
    }

    private void readState(DataInputStream in) throws IOException {
        time = in.readDouble();
        nextSpawnId = in.readInt();
        vehicles.clear();
        for (int n = in.readInt(); n > 0; n--) {
            double[] v = new double[6];
            for (int i = 0; i < v.length; i++) {
                v[i] = in.readDouble();
            }
            vehicles.add(v);
        }
    }
}
