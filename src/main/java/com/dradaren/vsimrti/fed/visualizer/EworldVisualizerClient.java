/*
 * Speaks a binary protocol to the e-World viewer over one TCP socket through a DataOutputStream.
 * Each call writes a command byte, then an id in modified UTF-8, then its payload: coordinates as
 * doubles, speed and heading as floats, message ids as ints. connect must run before any other
 * call, because it creates the streams and answers the server's handshake. In sync mode each
 * command blocks until the server returns one byte, whose value is not checked. shutDown closes
 * the socket, after which the streams can no longer be written.
 */
package com.dradaren.vsimrti.fed.visualizer;

import com.dradaren.vsimrti.rti.geometry.GeoPoint;
import com.dradaren.vsimrti.rti.objects.address.DestinationAddress;
import com.dradaren.vsimrti.rti.util.ClientServerWriter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Accessor for the Visualizer instance in e-World.
 */
public class EworldVisualizerClient {
	
	/**
	 * Command codes are written as the first byte of each frame, and the server must use the same
	 * values.
	 */
	private static final byte CMD_UPDATE = 1;
	private static final byte CMD_ADD = 2;
	private static final byte CMD_ADDRSU = 18;
	private static final byte CMD_ADDTL = 34;
	private static final byte CMD_REMOVE = 3;
	private static final byte CMD_SHUTDOWN = 4;
	private static final byte CMD_SENDV2XMSG = 5;
	private static final byte CMD_RECVV2XMSG = 6;

	
	private String host;
	private int port;
	
	private Socket socket;
	
	private DataOutputStream outputStream;
	private DataInputStream inputStream;
	
	private boolean sync;
	
	public EworldVisualizerClient(String host, int port, boolean sync) {
		this.host = host;
		this.port = port;
		this.sync = sync;
	}
	
	/**
	 * The first byte expected from the server; after sending the sync flag, the client echoes it
	 * back.
	 */
	private static final byte handshake = 121;
	
	public void connect() throws UnknownHostException, IOException {
		socket = new Socket(host, port);
		// Disabling Nagle's algorithm sends each small frame at once instead of holding it back
		// while an acknowledgement is awaited.
		socket.setTcpNoDelay(true);
		
		outputStream = new DataOutputStream(socket.getOutputStream());
		inputStream = new DataInputStream(socket.getInputStream());
		
		// Blocks until the server's first byte arrives; if it differs from handshake, nothing is
		// sent back and no error is raised.
		byte hs = inputStream.readByte();
		if (hs == handshake ) {
			outputStream.writeBoolean(sync);
			outputStream.writeByte(handshake);
		}
	}
	
	private void waitForAcknowledge() throws IOException {
		// Reads and discards one byte; it blocks until the byte arrives and throws EOFException if
		// the server has closed the stream.
		inputStream.readByte();
	}
	
	public void addVehicle(String id, GeoPoint position, int appNumber) throws IOException {
		outputStream.writeByte(CMD_ADD);
		outputStream.writeUTF(id);
		outputStream.writeDouble(position.longitude);
		outputStream.writeDouble(position.latitude);
		
		// appNumber 0 becomes type byte 1, and any other value, negatives included, becomes 3.
		byte typeId = -1;
		if (appNumber == 0) {
			typeId = 1;
		} else {
			typeId = 3;
		}
		
		outputStream.writeByte(typeId);
		
		if (sync) {
			waitForAcknowledge();
		}
	}
	
	public void removeVehicle(String id) throws IOException {
		outputStream.writeByte(CMD_REMOVE);
		outputStream.writeUTF(id);
		

		if (sync) {
			waitForAcknowledge();
		}
	}
	
	public void shutDown() throws IOException {
		outputStream.writeByte(CMD_SHUTDOWN);
		
		if (sync) {
			waitForAcknowledge();
		}
		
		// The socket is closed in both modes; in async mode it closes without waiting for a reply.
		socket.close();		
	}
	
	
	
	public void updateVehicle(String id, GeoPoint position, double speed, double direction) throws IOException {
		outputStream.writeByte(CMD_UPDATE);
		outputStream.writeUTF(id);
		
		outputStream.writeDouble(position.longitude);
		outputStream.writeDouble(position.latitude);
		// Speed and heading are narrowed to float, while the coordinates stay double.
		outputStream.writeFloat((float) speed);
		outputStream.writeFloat((float) direction);
		
		if (sync) {
			waitForAcknowledge();
		}
	}
	
	public void sendV2XMsgSent(String id, int msgId, DestinationAddress destination) throws IOException {
		outputStream.writeByte(CMD_SENDV2XMSG);
		
		outputStream.writeUTF(id);
		outputStream.writeInt(msgId);
		
		// The destination is serialized by ClientServerWriter into the same stream, with null
		// passed as its second argument.
		ClientServerWriter.writeAddress(outputStream, null, destination);
		
		if (sync) {
			waitForAcknowledge();
		}
	}
	
	
	public void sendV2XMsgReceive(String id, int msgId) throws IOException {
		outputStream.writeByte(CMD_RECVV2XMSG);
		
		outputStream.writeUTF(id);
		outputStream.writeInt(msgId);
		

		if (sync) {
			waitForAcknowledge();
		}
	}
	
	
	public void sendAddedRSU(String rsuId, GeoPoint position) throws IOException {
		outputStream.writeByte(CMD_ADDRSU);
		outputStream.writeUTF(rsuId);
		
		outputStream.writeDouble(position.longitude);
		outputStream.writeDouble(position.latitude);
		
		if (sync) {
			waitForAcknowledge();
		}
	}
	
	
	public void sendAddedTL(String tlId, GeoPoint position) throws IOException {
		outputStream.writeByte(CMD_ADDTL);
		outputStream.writeUTF(tlId);
		
		outputStream.writeDouble(position.longitude);
		outputStream.writeDouble(position.latitude);
		
		if (sync) {
			waitForAcknowledge();
		}
	}


}
