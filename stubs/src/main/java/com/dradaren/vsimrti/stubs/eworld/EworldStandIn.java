// Stands in for the eWorld visualizer, a renderer that cannot run here: it speaks the protocol of
// EworldVisualizerClient from the other side and prints one line per command it receives.
package com.dradaren.vsimrti.stubs.eworld;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on a port, accepts one visualizer client, prints its commands and ends on SHUTDOWN.
 */
public final class EworldStandIn {

    private static final byte HANDSHAKE = 121;
    private static final byte SHUTDOWN = 4;

    private EworldStandIn() {
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.out.println("Usage EworldStandIn <port>");
            System.exit(-1);
        }
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]))) {
            System.out.println("eWorld stand-in listening on port " + server.getLocalPort());
            serve(server, System.out);
        }
    }

    /**
     * Accepts one connection: sends the handshake byte, reads the sync flag and the handshake back,
     * then prints each command, answering one acknowledge byte per command when sync is on, until
     * SHUTDOWN or the end of the stream.
     */
    public static void serve(ServerSocket server, PrintStream out) throws IOException {
        try (Socket socket = server.accept()) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            DataOutputStream ack = new DataOutputStream(socket.getOutputStream());
            ack.writeByte(HANDSHAKE);
            ack.flush();
            boolean sync = in.readBoolean();
            out.println("CONNECTED sync=" + sync + " handshake=" + in.readByte());
            for (int cmd = in.read(); cmd >= 0; cmd = in.read()) {
                String line = command((byte) cmd, in);
                out.println(line);
                if (line.startsWith("UNKNOWN")) {
                    return;
                }
                if (sync) {
                    ack.writeByte(1);
                    ack.flush();
                }
                if (cmd == SHUTDOWN) {
                    return;
                }
            }
            out.println("CLOSED");
        }
    }

    private static String command(byte cmd, DataInputStream in) throws IOException {
        switch (cmd) {
            case 1:
                return "UPDATE " + in.readUTF() + position(in) + " speed=" + in.readFloat() + " heading=" + in.readFloat();
            case 2:
                return "ADD " + in.readUTF() + position(in) + " type=" + in.readByte();
            case 18:
                return "ADDRSU " + in.readUTF() + position(in);
            case 34:
                return "ADDTL " + in.readUTF() + position(in);
            case 3:
                return "REMOVE " + in.readUTF();
            case SHUTDOWN:
                return "SHUTDOWN";
            case 5:
                return "SENDV2XMSG " + in.readUTF() + " msg=" + in.readInt() + address(in);
            case 6:
                return "RECVV2XMSG " + in.readUTF() + " msg=" + in.readInt();
            default:
                return "UNKNOWN " + cmd;
        }
    }

    private static String position(DataInputStream in) throws IOException {
        return " lon=" + in.readDouble() + " lat=" + in.readDouble();
    }

    /**
     * Reads what ClientServerWriter.writeAddress writes.
     */
    private static String address(DataInputStream in) throws IOException {
        String line = " type=" + in.readByte();
        byte[] ip = new byte[4];
        in.readFully(ip);
        line += " to=" + InetAddress.getByAddress(ip).getHostAddress();
        switch (in.readByte()) {
            case 'T':
                return line + " ttl=" + in.readInt();
            case 'C':
                return line + " circle" + position(in) + " radius=" + in.readDouble();
            case 'R':
                return line + " rectangle" + position(in) + position(in);
            default:
                return line;
        }
    }
}
