/*
 * Forwards simulation events to an external e-World viewer through an EworldVisualizerClient,
 * which connects as soon as the object is built. AddedVehicle messages wait in addedVehicles until
 * a VehicleMovements message lists that vehicle as added, because only then is its position known
 * and it can be drawn. Updates and removals pass straight through. idMap records each vehicle, RSU
 * and traffic-light name, so V2X send and receive events are shown only for known nodes. A text
 * trace can be replayed instead, and both finish and the end of a replay send the shutdown command
 * and close the connection.
 */
package com.dradaren.vsimrti.fed.visualizer;

import com.dradaren.vsimrti.fed.visual.visualizer.AbstractVisualizer;
import com.dradaren.vsimrti.rti.geometry.GeoPoint;
import com.dradaren.vsimrti.rti.messages.ApplicationItefMessage;
import com.dradaren.vsimrti.rti.messages.network.DeleteV2XMessages;
import com.dradaren.vsimrti.rti.messages.network.ReceiveV2XMessage;
import com.dradaren.vsimrti.rti.messages.network.SendV2XMessage;
import com.dradaren.vsimrti.rti.messages.power.AddedChargingStation;
import com.dradaren.vsimrti.rti.messages.power.ChargingStationUpdate;
import com.dradaren.vsimrti.rti.messages.power.VehicleElectricInformationMessage;
import com.dradaren.vsimrti.rti.messages.traffic.AddedRsu;
import com.dradaren.vsimrti.rti.messages.traffic.AddedTrafficLight;
import com.dradaren.vsimrti.rti.messages.traffic.AddedVehicle;
import com.dradaren.vsimrti.rti.messages.traffic.VehicleMovements;
import com.dradaren.vsimrti.rti.objects.application.ApplicationRsu;
import com.dradaren.vsimrti.rti.objects.vehicle.VehicleInfo;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EworldVisualizer extends AbstractVisualizer {
	
	private final EworldVisualizerClient eworldVisClient;
	/**
	 * Vehicles announced by AddedVehicle but not yet drawn, keyed by vehicle name; an entry is
	 * dropped once the vehicle is drawn.
	 */
	private final HashMap<String, AddedVehicle> addedVehicles = new HashMap<String, AddedVehicle>();
	private Logger log;
	
	/**
	 * Maps each registered node name to the id sent to the viewer; every put stores the name as
	 * its own id.
	 */
	private final HashMap<String, String> idMap = new HashMap<String, String>();
	
	public EworldVisualizer(String address, int port, boolean sync) throws UnknownHostException, IOException {
		// Connecting inside the constructor makes construction block on the handshake and throw
		// IOException if the viewer is unreachable.
		eworldVisClient = new EworldVisualizerClient(address, port, sync);
		eworldVisClient.connect();
		
		log = LoggerFactory.getLogger(getClass());
	}
	
	
	

	@Override
	public void visualizeMessage(ApplicationItefMessage msg) throws Exception {

	}

	@Override
	public void visualizeMessage(VehicleMovements msg) throws Exception {
		log.debug("Visualizing Vehicle Movements");
		for (VehicleInfo vi : msg.getAdded()) {
			
			synchronized (addedVehicles) {
				// A vehicle listed as added without an earlier AddedVehicle is not drawn here.
				if (addedVehicles.containsKey(vi.getName())) {
					
					// The app number is 0 for a vehicle with no applications and 1 otherwise; the
					// client turns 0 into type byte 1 and anything else into 3.
					int appNr = (addedVehicles.get(vi.getName()).getApplicationVehicle().getApplications().isEmpty())
							? 0 : 1;
					
					eworldVisClient.addVehicle(addedVehicles.get(vi.getName()).getApplicationVehicle().getName(),
							vi.getPosition(), appNr);
					// Dropping the entry means a repeated listing of the same name is not sent to
					// the viewer a second time.
					addedVehicles.remove(vi.getName());
				}
			}
			
		}
		
		log.debug("Updated vehicles.");
		
		for (VehicleInfo vi : msg.getUpdated()) {
			eworldVisClient.updateVehicle(vi.getName(), vi.getPosition(), vi.getSpeed(), vi.getHeading());
		}
		
		log.debug("Removed vehicles.");
		
		for (String id : msg.getRemovedNames()) {
			eworldVisClient.removeVehicle(id);
		}
		
	}

	@Override
	public void visualizeMessage(AddedVehicle msg) throws Exception {
		// A later AddedVehicle with the same name replaces the pending one.
		addedVehicles.put(msg.getApplicationVehicle().getName(), msg);
		idMap.put(msg.getApplicationVehicle().getName(), msg.getApplicationVehicle().getName());
	}
	

	@Override
	public void visualizeMessage(ReceiveV2XMessage msg) throws Exception {
		// The receiver must have been registered by an AddedVehicle, AddedRsu or AddedTrafficLight
		// message; otherwise only a warning is logged.
		if (idMap.containsKey(msg.getReceiverName())) {
			String id = idMap.get(msg.getReceiverName());
			log.debug("Visualizing ReceiveV2XMessage for node {} (ID={})", msg.getReceiverName(), id);
			
			eworldVisClient.sendV2XMsgReceive(id, msg.getMessageId());			
		} else {
			log.warn("Failed to visualize ReceiveV2XMessage: unkown node {}.", msg.getReceiverName());
		}
		
	}
	
	@Override
	public void visualizeMessage(SendV2XMessage msg) throws Exception {
		String sourceName = msg.getSourceName();
		
		if (idMap.containsKey(sourceName)) {
			String id = idMap.get(sourceName);
			log.debug("Visualizing SendV2XMessage for node {} (ID={})", sourceName, id);
			
			// The destination is taken from the message's routing destination container and
			// serialized by the client.
			eworldVisClient.sendV2XMsgSent(id, msg.getMessage().getId(), msg.getMessage().getRouting().getDestinationAddressContainer().getDestinationAddress());
		} else {
			log.warn("Failed to visualize SendV2XMessage: node ID ({}) hasn't been registered successfully.", sourceName);
		}
	}

	
	@Override
	public void finish() throws Exception {
		// send a shutdown message to the visualizer
		eworldVisClient.shutDown();
		
	}
	
	/**
	 * Replays a trace of lines {@code <time s> <vehicle id> <longitude> <latitude> <speed> <heading>},
	 * ordered by time: a vehicle's first line adds it, later ones update it, a vehicle missing from
	 * a later time step is removed. Between steps it sleeps the step length times the given
	 * milliseconds per simulated second; at the end it shuts the visualizer down.
	 */
	public void visualizeMovementsFromFile(File traceFile, int msInRealTimePerSecondInSimTime) throws NumberFormatException, IOException, InterruptedException {
		// shown holds the vehicles currently drawn, and step holds those seen in the current time
		// step.
		Set<String> shown = new HashSet<String>();
		Set<String> step = new HashSet<String>();
		Double stepTime = null;
		for (String line : Files.readAllLines(traceFile.toPath())) {
			// Fields are split on runs of whitespace, and a blank line yields one empty field and
			// is skipped. A line with fewer than four fields, or fewer than six for a vehicle
			// already shown, makes parsing throw.
			String[] fields = line.trim().split("\\s+");
			if (fields[0].isEmpty()) {
				continue;
			}
			double time = Double.parseDouble(fields[0]);
			// A new time value closes the previous step: vehicles missing from it are removed,
			// then the thread sleeps. For example, steps at 2.0 and 2.5 with factor 100 sleep 0.5
			// * 100 = 50 ms. Times must not decrease, since a negative duration makes Thread.sleep
			// throw.
			if (stepTime != null && time != stepTime) {
				removeMissing(shown, step);
				Thread.sleep((long) ((time - stepTime) * msInRealTimePerSecondInSimTime));
			}
			stepTime = time;
			step.add(fields[1]);
			GeoPoint position = GeoPoint.lonlat(Double.parseDouble(fields[2]), Double.parseDouble(fields[3]));
			// Set.add returns true only on an id's first sighting. That first line adds the
			// vehicle with app number 0 and ignores speed and heading; later lines update it.
			if (shown.add(fields[1])) {
				eworldVisClient.addVehicle(fields[1], position, 0);
			} else {
				eworldVisClient.updateVehicle(fields[1], position, Double.parseDouble(fields[4]), Double.parseDouble(fields[5]));
			}
		}
		// Closes the last step so its absent vehicles are removed before the shutdown.
		removeMissing(shown, step);
		eworldVisClient.shutDown();
	}

	/**
	 * Removes from the viewer each shown vehicle absent from step, then keeps only step's vehicles
	 * in shown and empties step. Example: shown {a, b} and step {b} send a remove for a and leave
	 * shown as {b}.
	 */
	private void removeMissing(Set<String> shown, Set<String> step) throws IOException {
		for (String id : shown) {
			if (!step.contains(id)) {
				eworldVisClient.removeVehicle(id);
			}
		}
		shown.retainAll(step);
		step.clear();
	}




	@Override
	public void visualizeMessage(AddedRsu msg) throws Exception {
		ApplicationRsu appRsu = msg.getApplicationRsu();
		
		// The RSU is registered so its V2X events can be shown, and unlike a vehicle it is drawn
		// immediately at its own position.
		idMap.put(appRsu.getName(), appRsu.getName());
		
		eworldVisClient.sendAddedRSU(appRsu.getName(), appRsu.getPosition());
	}




	@Override
	public void visualizeMessage(AddedTrafficLight msg) throws Exception {
		idMap.put(msg.getApplicationTrafficLight().getName(), msg.getApplicationTrafficLight().getName());
		
		// A traffic light is drawn at the first position of its group.
		eworldVisClient.sendAddedTL(msg.getApplicationTrafficLight().getName(), msg.getTrafficLightGroup().getFirstPosition());
		
	}




	/**
	 * Charging-station, message-deletion and electric-information messages draw nothing.
	 */
	@Override
	public void visualizeMessage(AddedChargingStation msg) throws Exception {
		
	}




	@Override
	public void visualizeMessage(ChargingStationUpdate msg) throws Exception {
		
	}




	@Override
	public void visualizeMessage(DeleteV2XMessages msg) throws Exception {
		
	}




	@Override
	public void visualizeMessage(VehicleElectricInformationMessage msg)
			throws Exception {
		
	}

}
