package com.dradaren.vsimrti.fed.vissim.util;

import com.dradaren.vsimrti.geographic.Position;
import com.dradaren.vsimrti.rti.geometry.CartesianPoint;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class handles the binary communication with the Vissim federate via DataInputStream and DataOutputStream.
 * Byte values are used as commands, which are mapped to the corresponding operations (e.g. slow down a vehicle).
 */
public class ClientServerChannel {

    private final Logger log;
    private DataInputStream in;
    private DataOutputStream out;

    /* **** Defines for server commands **** */
    public static final class CMD {

        /**
         * Each command goes on the wire as one byte, followed by its arguments. Both route writers
         * send the same CHANGE_ROUTE byte and differ only in payload.
         */
        public static final byte INITIALIZE = 5;
        public static final byte ADVANCE_TIME = 2;
        public static final byte SHUT_DOWN = 4;
        public static final byte CHANGE_ROUTE = 0x0030;
        public static final byte SIMSTEP = 1;
        public static final byte UNKNOWN = -1;
        public static final byte SAVE_STATE = 0x0060;
        public static final byte GET_STATE = 0x0061;
        public static final byte SPAWN_VEHICLE = 0x0070;
        public static final byte SLOW_DOWN = 0x0014;
        public static final int INIT_PATHS = 0x0006;
    }

    /**
     * number of nano seconds one vissim second takes
     */
    public static final class TIME {
        /**
         * 1 Vissim second equals 1,000,000,000 ns.
         */
        public static final long SIM2VISSIM = 1000000000L;
    }

    public ClientServerChannel(Socket socket) throws IOException {
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
        log = LoggerFactory.getLogger(this.getClass());
    }

    public ClientServerChannel(DataInputStream in, DataOutputStream out) {
        this.in = in;
        this.out = out;
        log = LoggerFactory.getLogger(this.getClass());
    }

    /**
     * Give the binary command to simulate until the given time.
     *
     * @param time until which simulation shall be executed
     * @throws IOException
     */
    public void writeSimulateTraffic(long time) throws IOException {
        // Converts nanoseconds to seconds. For example, 1,500,000,000 ns is sent as 1.5.
        double vissimTime = (time / (double) TIME.SIM2VISSIM);
        out.writeByte(CMD.ADVANCE_TIME);
        out.writeDouble(vissimTime);
    }

    /* **** Write Operations **** */
    public void writeChangeRoute(int vehicleId, double lat, double lon) throws IOException {
        out.writeByte(CMD.CHANGE_ROUTE);
        out.writeInt(vehicleId);
        out.writeDouble(lat);
        out.writeDouble(lon);
    }

    public void writeChangeStaticRoute(int vehicleId, String pathId) throws IOException {
        out.writeByte(CMD.CHANGE_ROUTE);
        out.writeInt(vehicleId);
        // writeChars sends two bytes per char with no length prefix. The end of the string is not
        // marked in the stream.
        out.writeChars(pathId);
    }

    public void writeCloseConnection() throws IOException {
        out.writeByte(CMD.SHUT_DOWN);
    }

    public int readVehicleId() throws IOException {
        return in.readInt();
    }

    public void discardUnusedBytes(int nBytes) throws IOException {
        in.readFully(new byte[nBytes]);
    }

    public byte[] readBytes(int bytes) throws IOException {
        byte[] result = new byte[bytes];
        in.readFully(result, 0, bytes);
        return result;
    }

    /**
     * Write string as bytes, prepended with the length.
     *
     * @param string
     * @throws IOException
     */
    private void writeString(String string) throws IOException {
        // The prefix counts bytes in the platform default charset, not chars. For example, "abc"
        // is sent as int 3 followed by 3 bytes.
        byte[] bytes = string.getBytes();
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    /**
     * Read a string
     *
     * @return the read string
     * @throws IOException
     */
    private String readString() throws IOException {
        // Mirrors writeString: an int length followed by that many bytes, decoded with the default
        // charset. A negative length throws NegativeArraySizeException.
        int length = in.readInt();
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = in.readByte();
        }
        return new String(bytes);
    }

    /* **** Read Operations **** */
    public int receiveMaxVehicleNumber() throws IOException {
        // The number of vehicle records that follow in the stream.
        return in.readInt();
    }

    public Position readVehiclePosition() throws IOException {
        float x = in.readFloat();
        float y = in.readFloat();
        // The position is built from x and y with z fixed at 0.
        return new Position(new CartesianPoint(x, y, 0.0));
    }

    public float readVehicleSpeed() throws IOException {
        return in.readFloat();
    }

    public float readCurveRadius() throws IOException {
        return in.readFloat();
    }

    public int readVehiclePath() throws IOException {
        return in.readInt();
    }

    public float readWeight() throws IOException {
        return in.readFloat();
    }

    public int readVehicleType() throws IOException {
        return in.readInt();
    }

    public int readTurningIndicator() throws IOException {
        return in.readInt();
    }

    public float readAcceleration() throws IOException {
        return in.readFloat();
    }

    public float readOdometer() throws IOException {
        return in.readFloat();
    }

    /**
     * Set an arbitrary state to vissim
     *
     * @param state the state to set as a byte array
     * @return true if successful
     * @throws IOException
     */
    public boolean setState(byte[] state) throws IOException {
        // The raw bytes are sent without a length prefix. The federate replies with one boolean.
        out.writeByte(CMD.SAVE_STATE);
        out.write(state);
        return in.readBoolean();
    }

    /**
     * Get the current vissim state
     *
     * @return vissim state as a byte array
     * @throws IOException
     */
    public byte[] getState() throws IOException {
        out.writeByte(CMD.GET_STATE);
        // The reply is an int length followed by that many bytes.
        int length = in.readInt();
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = in.readByte();
        }
        return bytes;
    }

    /**
     * Send the configuration for vissim to the federate.
     *
     * @param config the vissim configuration
     * @throws IOException
     */
    public void writeConfiguration(String config) throws IOException {
        // The configuration goes out as a length-prefixed string after the INITIALIZE byte.
        out.writeByte(CMD.INITIALIZE);
        writeString(config);
    }

    public void writeSpawnVehicle(float x, float y, float speed) throws IOException {
        out.writeByte(CMD.SPAWN_VEHICLE);
        out.writeFloat(x);
        out.writeFloat(y);
        out.writeFloat(speed);
    }

    /**
     * Slowdown a vehicle to speed.
     *
     * @param vehicleId
     * @param speed
     * @throws IOException
     */
    public void writeSlowDown(int vehicleId, float speed) throws IOException {
        out.writeByte(CMD.SLOW_DOWN);
        out.writeInt(vehicleId);
        out.writeFloat(speed);
    }

    /**
     * Write the path mapping.
     *
     * @param pathMap hashmap which maps pathIds (Strings) to arrays containing the single path elements (Strings).
     * @throws IOException
     */
    public void writePathInit(HashMap<String, ArrayList<String>> pathMap) throws IOException {
        // Layout: command byte, entry count, then for each entry the key as chars, its element
        // count, and each element as an int. Entries go out in HashMap iteration order. A
        // non-numeric element throws NumberFormatException partway through the write.
        Iterator<Map.Entry<String, ArrayList<String>>> hashMapIter = pathMap.entrySet().iterator();
        Iterator<String> pathIter;
        Map.Entry<String, ArrayList<String>> mapEntry;

        out.writeByte(CMD.INIT_PATHS);
        out.writeInt(pathMap.size());
        while (hashMapIter.hasNext()) {
            mapEntry = hashMapIter.next();
            out.writeChars(mapEntry.getKey());
            pathIter = mapEntry.getValue().iterator();
            out.writeInt(mapEntry.getValue().size());
            while (pathIter.hasNext()) {
                out.writeInt(Integer.parseInt(pathIter.next()));
            }
        }
    }

    public void writeLong(Long updateInterval) throws IOException {
        // Written as 8 bytes, big-endian. A null argument throws NullPointerException on
        // unboxing.
        out.writeLong(updateInterval);
    }
}
