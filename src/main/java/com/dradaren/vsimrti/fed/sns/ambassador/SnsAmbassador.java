package com.dradaren.vsimrti.fed.sns.ambassador;

import com.dradaren.vsimrti.communication.model.delay.DelayModel;
import com.dradaren.vsimrti.communication.model.transmission.TransmissionResult;
import com.dradaren.vsimrti.fed.sns.configuration.CSns;
import com.dradaren.vsimrti.fed.sns.configuration.TransmissionModelType;
import com.dradaren.vsimrti.geographic.Position;
import com.dradaren.vsimrti.rti.exceptions.InternalFederateException;
import com.dradaren.vsimrti.rti.exceptions.InvalidValueException;
import com.dradaren.vsimrti.rti.geometry.GeoCircle;
import com.dradaren.vsimrti.rti.geometry.GeoPoint;
import com.dradaren.vsimrti.rti.geometry.GeometryConverter;
import com.dradaren.vsimrti.rti.geometry.SimpleFeatureConverter;
import com.dradaren.vsimrti.rti.interfaces.RandomNumberGenerator;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.network.ConfigureAdHocCommunication;
import com.dradaren.vsimrti.rti.messages.network.ReceiveV2XMessage;
import com.dradaren.vsimrti.rti.messages.network.SecureSendV2XMessage;
import com.dradaren.vsimrti.rti.messages.network.SendV2XMessage;
import com.dradaren.vsimrti.rti.messages.power.AddedChargingStation;
import com.dradaren.vsimrti.rti.messages.traffic.AddedRsu;
import com.dradaren.vsimrti.rti.messages.traffic.AddedTrafficLight;
import com.dradaren.vsimrti.rti.messages.traffic.AddedVehicle;
import com.dradaren.vsimrti.rti.messages.traffic.VehicleMovements;
import com.dradaren.vsimrti.rti.network.AdHocConfiguration;
import com.dradaren.vsimrti.rti.objects.TIME;
import com.dradaren.vsimrti.rti.objects.address.DestinationAddress;
import com.dradaren.vsimrti.rti.objects.address.DestinationAddressContainer;
import com.dradaren.vsimrti.rti.objects.address.DestinationType;
import com.dradaren.vsimrti.rti.objects.address.GeocastDestinationAddress;
import com.dradaren.vsimrti.rti.objects.address.TopocastDestinationAddress;
import com.dradaren.vsimrti.rti.objects.application.ApplicationChargingStation;
import com.dradaren.vsimrti.rti.objects.application.ApplicationRsu;
import com.dradaren.vsimrti.rti.objects.application.ApplicationTrafficLight;
import com.dradaren.vsimrti.rti.objects.application.ApplicationVehicle;
import com.dradaren.vsimrti.rti.objects.v2x.V2XReceiverInformation;
import com.dradaren.vsimrti.rti.objects.vehicle.VehicleInfo;
import com.dradaren.vsimrti.rti.services.AbstractFederateAmbassador;
import com.dradaren.vsimrti.rti.util.AmbassadorParameter;
import com.dradaren.vsimrti.rti.util.IPResolver;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.io.Charsets;
import org.apache.commons.lang3.Validate;

/**
 * Keeps its own map of units with applications and turns each ad hoc send into one
 * ReceiveV2XMessage per successful receiver. All work is driven by incoming messages, not by time
 * steps.
 */
public class SnsAmbassador extends AbstractFederateAmbassador {
  private CSns config;
  private AdhocTransmissionModel transmissionModel;

  /**
   * vehicles with application which are not yet added as entity; holds their adhoc configuration until their first movement
   */
  private final Map<String, AtomicReference<AdHocConfiguration>> registeredVehicles = new HashMap<>();

  /**
   * entity = unit = rsu, cp, ev, tl
   */
  private final Map<String, SimulationEntity> entityMap = new HashMap<>();

  /**
   * A configuration that cannot be read does not stop the federate; the default CSns is used
   * instead.
   */
  public SnsAmbassador(AmbassadorParameter ambassadorParameter) {
    super(ambassadorParameter);
    log.trace("#SnsAmbassador({})", ambassadorParameter);

    log.info("Start Simulation");
    Gson gson = CSns.getConfigBuilder().create();

    /*
    Read in configuration file.
    If the file can't be read, a new SNS Config is created!
     */
    try (JsonReader jsonReader = new JsonReader(new InputStreamReader(new FileInputStream(ambassadorParameter.configuration), Charsets.UTF_8))) {
      config = gson.fromJson(jsonReader, CSns.class);
    } catch (Exception ex) {
      // Any failure, including a missing file, ends up here.
      log.error("Could not read configuration, {}", ex);
      config = new CSns();
    }

    /* This one is for printing the normal json string */
    Gson gsonNormal = new Gson();

    /* This one is for printing the pretty json string */
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.setPrettyPrinting();
    Gson gsonPretty = gsonBuilder.create();

    log.info("Using TransmissionModel: {}", config.transmissionModelType);
    // The model is chosen once and kept for the whole run; its random generator is set later in
    // initialize.
    transmissionModel = AdhocTransmissionModel.getTransmissionModel(config.transmissionModelType);
    transmissionModel.setMaximumNumberOfHops(config.maximumNumberOfHops);

    String normalString = gsonNormal.toJson(config);
    String prettyString = gsonPretty.toJson(config);
    log.debug("SNS Config successfully read:");
    log.debug("Normal representation:");
    log.debug(normalString);
    log.debug("Pretty representation:");
    log.debug(prettyString);
  }

  @Override
  public boolean isTimeConstrained() {
    return false;
  }

  @Override
  public boolean isTimeRegulating() {
    // Regulating but not constrained: the receive messages it sends carry future times, but it
    // does not wait on other federates' time.
    return true;
  }

  @Override
  protected void processTimeAdvanceGrant(long time) throws InternalFederateException {
    if (log.isTraceEnabled()) {
      log.trace("#processTimeAdvanceGrant({})", TIME.formatNanosecondAdvanced(time));
    }
    // advanceTime only logs, so granting time has no effect on transmissions.
    advanceTime(time);
  }

  @Override
  public void finishSimulation() throws InternalFederateException {
    log.trace("#finishSimulation()");
    // Only entities are cleared; vehicles still waiting for their first movement stay in
    // registeredVehicles.
    entityMap.clear();
    log.info("Finish Simulation");
  }

  @Override
  public void initialize(long startTime, long endTime) throws InternalFederateException {
    super.initialize(startTime, endTime);
    if (log.isTraceEnabled()) {
      log.trace("#initialize({}, {})", TIME.formatNanosecondAdvanced(startTime), TIME.formatNanosecondAdvanced(endTime));
      log.trace("subscribedMessages: {}", Arrays.toString(rti.getSubscribedMessages().toArray()));
    }

    // One generator is shared by the delay model and the transmission model, so both draw from the
    // same sequence.
    RandomNumberGenerator rng = rti.createRandomNumberGenerator();
    DelayModel.initRandomNumberGenerator(rng);
    transmissionModel.initRandomNumberGenerator(rng);

    log.info("Initialized SNS");
  }

  @Override
  public void advanceTime(long time) throws InternalFederateException {
    log.debug("advanceTime({})", TIME.formatNanosecondAdvanced(time));

  }


  @Override
  protected void processMessage(Message msg) throws InternalFederateException {
    log.debug("#process with message {} at time {}", msg.getClass().getSimpleName(), TIME.formatNanosecondAdvanced(msg.getTime()));
    try {
      // Prefix match: the first branch whose TYPE_ID prefixes the message type wins, so order
      // matters if prefixes overlap. The send types below need an exact match.
      if (msg.getTypeId().startsWith(AddedRsu.TYPE_ID)) {
        process((AddedRsu) msg);
      } else if (msg.getTypeId().startsWith(AddedChargingStation.TYPE_ID)) {
        process((AddedChargingStation) msg);
      } else if (msg.getTypeId().startsWith(AddedTrafficLight.TYPE_ID)) {
        process((AddedTrafficLight) msg);
      } else if (msg.getTypeId().startsWith(AddedVehicle.TYPE_ID)) {
        process((AddedVehicle) msg);
      } else if (msg.getTypeId().startsWith(VehicleMovements.TYPE_ID)) {
        process((VehicleMovements) msg);
      } else if (msg.getTypeId().startsWith(ConfigureAdHocCommunication.TYPE_ID)) {
        process((ConfigureAdHocCommunication) msg);
      } else if (msg.getTypeId().equals(SendV2XMessage.TYPE_ID)) {
        process((SendV2XMessage) msg);
      } else if (msg.getTypeId().equals(SecureSendV2XMessage.TYPE_ID)) {
        // A secure send is processed exactly like a plain send.
        process((SendV2XMessage) msg);
      } else {
        log.warn("Unknown message received with time {} : {}", TIME.formatNanosecondAdvanced(msg.getTime()), msg.getTypeId());
      }
    } catch (Exception e) {
      // Any failure, including a cast that does not fit, reaches the caller as
      // InternalFederateException.
      throw new InternalFederateException(e);
    }
  }

  /**
   * Stores the adhoc configuration at a known entity or at a registered vehicle which is added later.
   *
   * @param msg Message with the adhoc configuration of a node
   */
  private void process(ConfigureAdHocCommunication msg) {
    // Throws NullPointerException when the message has no configuration.
    Validate.notNull(msg.getConfiguration());
    String nodeID = msg.getConfiguration().getNodeID();
    // Three cases: an existing entity is updated now, a registered vehicle not yet moved keeps the
    // configuration for when its entity is created, and any other node id is ignored.
    if (entityMap.containsKey(nodeID)) {
      SimulationEntity entity = entityMap.get(nodeID);
      // Each configuration also resets the radius to the configured singlehop radius.
      entity.radius = config.singlehop.radius;
      entity.adhocConfiguration = msg.getConfiguration();
    } else if (registeredVehicles.containsKey(nodeID)) {
      // A later configuration replaces an earlier one still waiting.
      registeredVehicles.get(nodeID).set(msg.getConfiguration());
    }
  }

  private void process(AddedRsu addedRsu) {
    log.debug("#process(AddedRsu)");
    log.trace("#process({})", addedRsu);
    ApplicationRsu applicationRsu = addedRsu.getApplicationRsu();
    // Units without an application are never tracked, so they can neither send nor receive here.
    if (applicationRsu.hasApplication()) {
      SimulationEntity entity = new SimulationEntity();
      entity.position = applicationRsu.getPosition();
      entity.radius = config.singlehop.radius;
      // An entity with the same name is replaced, dropping any adhoc configuration it had.
      entityMap.put(applicationRsu.getName(), entity);
      log.info("Add RSU id={} @time={}", applicationRsu.getName(), TIME.formatNanosecondAdvanced(addedRsu.getTime()));
    }
  }

  private void process(AddedChargingStation addedChargingStation) {
    log.trace("#process({})", addedChargingStation);
    ApplicationChargingStation applicationCs = addedChargingStation.getApplicationChargingStation();
    if (applicationCs.hasApplication()) {
      SimulationEntity entity = new SimulationEntity();
      entity.position = applicationCs.getPosition();
      entity.radius = config.singlehop.radius;
      entityMap.put(applicationCs.getName(), entity);
      log.info("Add ChargingStation id={} @time={}", applicationCs.getName(), TIME.formatNanosecondAdvanced(addedChargingStation.getTime()));
    }
  }

  private void process(AddedTrafficLight addedTrafficLight) {
    log.debug("#process(AddedTrafficLight)");
    log.trace("#process({})", addedTrafficLight);
    ApplicationTrafficLight applicationTl = addedTrafficLight.getApplicationTrafficLight();
    if (applicationTl.hasApplication()) {
      SimulationEntity entity = new SimulationEntity();
      entity.position = applicationTl.getPosition();
      entity.radius = config.singlehop.radius;
      entityMap.put(applicationTl.getName(), entity);
      log.info("Add TrafficLight id={} @time={}", applicationTl.getName(), TIME.formatNanosecondAdvanced(addedTrafficLight.getTime()));
    }
  }

  private void process(AddedVehicle addedVehicle) {
    log.debug("#process(AddedVehicle)");
    log.trace("#process({})", addedVehicle);
    ApplicationVehicle applicationVeh = addedVehicle.getApplicationVehicle();
    if (applicationVeh.hasApplication()) {
      // The entity is only created on the first movement; adding the same vehicle again discards
      // any configuration stored so far.
      registeredVehicles.put(applicationVeh.getName(), new AtomicReference<>(null));
      log.debug("Noted Vehicle (with application) for later adding id={} @time={}", applicationVeh.getName(), TIME.formatNanosecondAdvanced(addedVehicle.getTime()));
    }
  }

  private void process(VehicleMovements vehicleMovements) {
    log.debug("#process(VehicleMovements)");
    log.trace("#process({})", vehicleMovements);
    for (VehicleInfo added : vehicleMovements.getAdded()) {
      // find or create entity
      String addedName = added.getName();
      // Null for vehicles without an application, which are neither registered nor entities.
      SimulationEntity entity = getOrCreateSimulationEntity(addedName); // might be null
      // update position
      if (entity != null) {
        entity.position = added.getPosition();
        entity.speed = added.getSpeed();
      }
      // Logged even when no entity exists for the vehicle.
      log.info("Added Vehicle id={} @time={}", addedName, TIME.formatNanosecondAdvanced(vehicleMovements.getTime()));
      log.debug("Added Vehicle id={} at initial position={}", addedName, added.getPosition());
    }
    for (VehicleInfo updated : vehicleMovements.getUpdated()) {
      // find or create entity
      String updatedName = updated.getName();
      SimulationEntity entity = getOrCreateSimulationEntity(updatedName); // might be null
      // update position
      if (entity != null) {
        entity.position = updated.getPosition();
        entity.speed = updated.getSpeed();
      }
      log.debug("Moved Vehicle id={} to position={} @time={}", updatedName, updated.getPosition(), TIME.formatNanosecondAdvanced(vehicleMovements.getTime()));
    }
    for (String removedName : vehicleMovements.getRemovedNames()) {
      // Non-short-circuit | so both maps are always cleaned; with || a vehicle still in
      // registeredVehicles would skip the entityMap removal.
      if (registeredVehicles.remove(removedName) != null | entityMap.remove(removedName) != null) {
        log.info("Removed Vehicle id={} @time={}", removedName, TIME.formatNanosecondAdvanced(vehicleMovements.getTime()));
      }
    }
  }

  /**
   * The first call for a registered vehicle moves it from registeredVehicles into entityMap,
   * taking along any stored configuration. Later calls return that entity, and unknown names give
   * null.
   */
  private SimulationEntity getOrCreateSimulationEntity(String vehicleName) {
    SimulationEntity entity;
    if (registeredVehicles.containsKey(vehicleName)) {
      // first move of a registered vehicle, create its entity
      entity = new SimulationEntity();
      entity.radius = config.singlehop.radius;
      // The stored configuration is null if no ConfigureAdHocCommunication came before the first
      // movement.
      entity.adhocConfiguration = registeredVehicles.remove(vehicleName).get();
      entityMap.put(vehicleName, entity);
    } else {
      entity = entityMap.get(vehicleName);
    }
    return entity;
  }


  /**
   * Performs the adhoc transmission of the message to all reachable receivers in the area.
   *
   * @param sendV2XMessage to simulate
   */
  private void process(SendV2XMessage sendV2XMessage) {
    log.debug("#process(SendV2XMessage)");
    log.trace("#process({})", sendV2XMessage);
    String senderName = sendV2XMessage.getSourceName();
    // Unknown senders and senders without a position send nothing and produce no receive messages.
    if (!entityMap.containsKey(senderName)) {
      log.warn("Unit {} is not known, skipping", senderName);
      return;
    }
    if (entityMap.get(senderName).position == null) {
      log.warn("position of the unit is null");
      return;
    }

    DestinationAddressContainer dac = sendV2XMessage.getMessage().getRouting().getDestinationAddressContainer();
    DestinationType type = dac.getType();
    DestinationAddress address = dac.getDestinationAddress();

    switch (type) {
      case AdHocTopocast:
        sendMessageAsTopocast(senderName, (TopocastDestinationAddress) address, sendV2XMessage); // (singlehop, support unicast, broadcast)
        break;
      case AdHocGeocast:
        sendMessageAsGeocast(senderName, (GeocastDestinationAddress) address, sendV2XMessage); // (geo routing, support anycast, broadcast)
        break;
      // Only ad hoc topocast and geocast are simulated; other destination types are ignored.
      default:
        log.debug("V2XMessage is not an ad hoc message. Skip this message. V2XMessage.id={}", sendV2XMessage.getMessage().getId());
        break;
    }
  }

  /**
   * Sends the message from the source in a singlehop radius with an adhoc transmission model.
   * Supports broadcast and unicast.
   *
   * @param senderName         of the message
   * @param destinationAddress of the message
   * @param sendV2XMessage     sendV2XMessage
   */
  private void sendMessageAsTopocast(String senderName, TopocastDestinationAddress destinationAddress, SendV2XMessage sendV2XMessage) {
    log.info("Send v2xMessage.id={} from node={} as Topocast (singlehop) @time={}", sendV2XMessage.getMessage().getId(), senderName, TIME.formatNanosecondAdvanced(sendV2XMessage.getTime()));
    // Anycast topocast is dropped without any delivery.
    if (destinationAddress.isAnycast()) {
      log.warn("Anycast currently not supported for direct singlehop transmission");
      return;
    }

    // create destination area
    Polygon destinationArea = getTopocastDestinationArea(entityMap.get(senderName).position);

    // create receiver node
    List<String> allReceivers;
    if (destinationAddress.isBroadcast()) {
      // Candidates are chosen by position alone.
      allReceivers = getPotentialBroadcastReceivers(destinationArea);
    } else {
      allReceivers = getAddressedReceiver(destinationAddress, destinationArea);
    }

    // remove sender if it was added as receiver, it should not receive its own sent messages
    allReceivers.remove(senderName);
    log.debug("Addressed nodes in destination area={}", allReceivers);

    // The model gets a copy of the map, so changes it makes to the map do not reach entityMap; the
    // entity objects themselves are shared.
    transmissionModel.setEntityMap(new HashMap<>(entityMap));

    // transmit message for all receivers
    List<TransmissionResult> transResults = transmissionModel.simulateTransmission(senderName, config.singlehop.delay, allReceivers.toArray(new String[0]));
    for (int i = 0; i < transResults.size(); i++) {
      TransmissionResult transResult = transResults.get(i);
      // Receive time is send time plus the delay of the result, e.g. sent at 5000 with delay 300
      // it arrives at 5300.
      long receiveTime = sendV2XMessage.getTime() + transResult.delay;

      if (transResult.success) {
        // create the v2x message
        log.info("Receive v2xMessage.id={} on node={} @time={}", sendV2XMessage.getMessageId(), allReceivers.get(i), TIME.formatNanosecondAdvanced(receiveTime));
        ReceiveV2XMessage receiveV2XMessage = new ReceiveV2XMessage(receiveTime, allReceivers.get(i), sendV2XMessage.getMessageId(), new V2XReceiverInformation(0));

        // send message to the receiver
        sendMessageToRti(receiveV2XMessage);
      }
    }
  }

  /**
   * Sends the message from the source in the specified geobroadcast radius.
   * Supports broadcast and anycast.
   *
   * @param senderName         of the message
   * @param destinationAddress of the message
   * @param sendV2XMessage     sendV2XMessage
   */
  private void sendMessageAsGeocast(String senderName, GeocastDestinationAddress destinationAddress, SendV2XMessage sendV2XMessage) {
    log.info("Send v2xMessage.id={} from={} as Geocast (geo routing) @time={}", sendV2XMessage.getMessage().getId(), senderName, TIME.formatNanosecondAdvanced(sendV2XMessage.getTime()));

    // create destination area
    Polygon destinationArea = getGeocastDestinationArea(destinationAddress);

    // create list of all receiving nodes
    List<String> allReceivers;
    // Anycast picks its candidates like a broadcast; the loop below then stops after the first
    // delivery.
    if (destinationAddress.isAnycast() || destinationAddress.isBroadcast()) {
      allReceivers = getPotentialBroadcastReceivers(destinationArea);
    } else {
      allReceivers = getAddressedReceiver(destinationAddress, destinationArea);
    }
    log.debug("Addressed nodes in destination area={}", allReceivers);

    transmissionModel.setEntityMap(new HashMap<>(entityMap));

    // transmit message for all receivers
    List<TransmissionResult> transResults;
    // With Direct the receivers are reached in one step, so the multihop delay is used; other
    // models start with the singlehop delay.
    if (config.transmissionModelType == TransmissionModelType.Direct) {
      transResults = transmissionModel.simulateTransmission(senderName, config.multihop.delay, allReceivers.toArray(new String[0]));
    } else {
      transResults = transmissionModel.simulateTransmission(senderName, config.singlehop.delay, allReceivers.toArray(new String[0]));
    }

    for (int i = 0; i < transResults.size(); i++) {
      TransmissionResult transResult = transResults.get(i);
      if (transResult.success) {
        // create the v2x message
        long receiveTime = sendV2XMessage.getTime() + transResult.delay;
        log.info("Receive v2xMessage.id={} on node={} @time={}", sendV2XMessage.getMessageId(), allReceivers.get(i), TIME.formatNanosecondAdvanced(receiveTime));
        ReceiveV2XMessage receiveV2XMessage = new ReceiveV2XMessage(receiveTime, allReceivers.get(i), sendV2XMessage.getMessageId(), new V2XReceiverInformation(0));

        // send message to the receiver
        sendMessageToRti(receiveV2XMessage);

        // Anycast ends after the first successful receiver. Candidates follow HashMap iteration
        // order, so which receiver that is does not depend on name order.
        if (destinationAddress.isAnycast()) {
          return;
        }
      }
    }
  }

  /**
   * Calculates the topocast area.
   *
   * @param positionTx the position of the sender
   * @return the polygon description
   */
  private Polygon getTopocastDestinationArea(GeoPoint positionTx) {
    return SimpleFeatureConverter.convertCartesianCircleToPolygon(
      GeometryConverter.convertGeoCircleToCartesianCircle(
        new GeoCircle(positionTx, config.singlehop.radius)
      )
    );
  }

  /**
   * Creates the geocast destination area.
   *
   * @param gda the geocast destination information
   * @return the polygon of the transmission area
   */
  private Polygon getGeocastDestinationArea(GeocastDestinationAddress gda) {
    // A circle area takes precedence; otherwise the rectangle is used.
    if (gda.hasCircleArea()) {
      return SimpleFeatureConverter.convertCartesianCircleToPolygon(
        GeometryConverter.convertGeoCircleToCartesianCircle(
          gda.getDisseminationCircle()
        )
      );
    }
    return SimpleFeatureConverter.convertCartesianRectangleToPolygon(
      GeometryConverter.convertGeoRectangleToCartesianRectangle(gda.getDisseminationRectangle())
    );
  }

  /**
   * Checks all entities in the world map if they are in the @destinationArea and returns all of this.
   *
   * @param destinationArea the allowed area defined as polygon that can be broadcast to
   * @return list of reachable nodes as receivers of the broadcast message
   */
  private List<String> getPotentialBroadcastReceivers(Polygon destinationArea) {
    List<String> nodes = new ArrayList<>();
    for (Map.Entry<String, SimulationEntity> entry : entityMap.entrySet()) {
      String nameRx = entry.getKey();
      SimulationEntity entityRx = entry.getValue();
      // Entities without a position are never receivers.
      if (isNodeInArea(entityRx.position, destinationArea)) {
        nodes.add(nameRx);
      }
    }
    return nodes;
  }

  /**
   * Checks if the addressed receiver is in the @destinationArea and creates a list of it.
   *
   * @param destinationAddress the destination container where to look for the nodes
   * @param destinationArea    the allowed area defined as polygon
   * @return a list containing (or not) only one node
   */
  private List<String> getAddressedReceiver(DestinationAddress destinationAddress, Polygon destinationArea) {
    List<String> node = new ArrayList<>();
    // An address that maps to no known entity yields an empty list.
    String destinationNode = IPResolver.getSingleton().reverseLookup(destinationAddress.getIPv4Address());

    SimulationEntity destinationEntity = entityMap.get(destinationNode);
    if (destinationEntity != null && isNodeInArea(destinationEntity.position, destinationArea)) {
      node.add(destinationNode);
    }

    return node;
  }

  /**
   * Returns if the given position is inside the polygon shape.
   *
   * @param nodePosition   the position of the node that should be checked
   * @param destinationArea the allowed area defined as polygon
   * @return boolean value
   */
  private boolean isNodeInArea(GeoPoint nodePosition, Polygon destinationArea) {
    if (nodePosition == null) {
      log.warn("position of the unit is null");
      return false;
    }

    Position nodePos = new Position(nodePosition);

    Point nodePoint = SimpleFeatureConverter.convertCartesianPointToPoint(nodePos.getProjectedPosition());
    // JTS within is false for a point on the polygon boundary, so a node exactly on the edge is
    // outside.
    return nodePoint.within(destinationArea);
  }

  /**
   * Sends a {@link ReceiveV2XMessage} to the rti.
   *
   * @param receiveV2XMessage message
   */
  private void sendMessageToRti(ReceiveV2XMessage receiveV2XMessage) {
    try {
      rti.sendMessage(receiveV2XMessage);
    } catch (InvalidValueException | InternalFederateException ex) {
      // internal exception
      throw new RuntimeException(ex);
    }
  }
}
