/*
 * Reads one e-World visualizer entry from a hierarchical configuration and builds an
 * EworldVisualizer from it. The overload of initialize that takes the local host must run first,
 * because it fills every field: id, update interval, host address, port, sync flag and message
 * types. When the entry lists no message types, the default list is used instead.
 */
package com.dradaren.vsimrti.fed.visualizer.eworldvisualizer.config;

import com.dradaren.vsimrti.fed.visual.visualizer.AbstractVisualizer;
import com.dradaren.vsimrti.fed.visual.visualizer.config.ExternalVisualizerConfig;
import com.dradaren.vsimrti.fed.visualizer.EworldVisualizer;
import com.dradaren.vsimrti.rti.configuration.CLocalHost;

import java.util.Collection;

import org.apache.commons.configuration.HierarchicalConfiguration;

/**
 * Encapsulation of a visualizer on e-World  
 * 
 */
public class EworldVisualizerConfig extends ExternalVisualizerConfig {
	
	private static final String PORT = "port";
	private static final String SYNC = "synchronized";

	private String id;
	
	private Collection<String> messages;
	private int updUnits;
	
	private int port;
	private boolean sync;
	
	private String address;
	
	/**
	 * Used only when the configuration lists no message types; each name goes through
	 * AbstractVisualizer.getSupportedMessage before it is added.
	 */
	String[] defaultMsgList = new String[] {
			"VehicleMovements",
			"ReceiveV2XMessage",
			"SendV2XMessage",
			"AddedVehicle",
			"AddedRsu",
			"AddedTrafficLight",
	};
	
	public String getId() {
		return id;
	}

	@Override
	public Collection<String> getMessageTypes() {
		return messages;
	}

	@Override
	public int getUpdateIntervalUnits() {
		return updUnits;
	}
	
	@Override
	public void setUpdateIntervalUnits(int newUpdUnits) {
		this.updUnits = newUpdUnits;
	}
	
	public String getAddress() {
		return address;
	}
	
	public int getPort() {
		return port;
	}
	
	public boolean getSync() {
		return sync;
	}

	/**
	 * This overload sets nothing, so id, address and messages stay null and port and interval stay
	 * zero.
	 */
	@Override
	public void initialize(HierarchicalConfiguration config, int defaultUpdate) throws Exception {
	}

	@Override
	public void initialize(HierarchicalConfiguration config, CLocalHost eWorldHost, int defaultUpdate)
			throws Exception {
		id = config.getString(".[@id]");
		
		// The update attribute falls back to defaultUpdate when absent, and a zero or negative
		// value from either source throws.
		int update = config.getInt(".[@update]", defaultUpdate);
		if (update <= 0) throw new Exception("The overwriting update value couldn't be a non-positive value.");
		updUnits = update;
		
		// The address comes from the passed host object, not from this entry.
		address = eWorldHost.address;
		
		// Neither key has a default here, so a missing port or synchronized entry makes the read
		// throw.
		port = config.getInt(PORT);
		sync = config.getBoolean(SYNC);
		
		messages = loadMessages(config);
		if (messages.size() == 0) {
			for (String msg : defaultMsgList) {
				AbstractVisualizer.getSupportedMessage(msg);
				messages.add(msg);
			}
		}
	}

	@Override
	public AbstractVisualizer createVisualizer() throws Exception {
		// Each call opens a new connection, because the EworldVisualizer constructor connects.
		return new EworldVisualizer(address, port, sync);
	}
	

}
