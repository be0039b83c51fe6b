package com.dradaren.vsimrti.fed.sns.ambassador;

import com.dradaren.vsimrti.communication.model.delay.Delay;
import com.dradaren.vsimrti.communication.model.transmission.TransmissionResult;
import com.dradaren.vsimrti.fed.sns.configuration.TransmissionModelType;
import com.dradaren.vsimrti.fed.sns.model.ApproachAndFloodTransmission;
import com.dradaren.vsimrti.fed.sns.model.DirectTransmission;
import com.dradaren.vsimrti.fed.sns.model.FloodTransmission;
import com.dradaren.vsimrti.rti.interfaces.RandomNumberGenerator;

import java.security.InvalidParameterException;
import java.util.List;
import java.util.Map;

/**
 * Contract for ad hoc transmission models: results come back in the same order as the receiver ids
 * passed in, so callers match result i to receiver i.
 */
public interface AdhocTransmissionModel {

  /**
   * Called from SnsAmbassador.initialize, after the model was created in the constructor, with the
   * same generator the delay model gets.
   */
  void initRandomNumberGenerator(RandomNumberGenerator rng);

  /**
   * start the transmission simulation of one configured transmission model.
   *
   * @param senderName            sender to start the transmission
   * @param delay                 type of the starting hop
   * @param allReachableDecoderId an array of all known possible receivers
   * @return a list of the transmission results, same order as the allReachableDecoderId array
   */
  List<TransmissionResult> simulateTransmission(String senderName, Delay delay, String... allReachableDecoderId);

  /**
   * the transmission model needs this to route the transmission from node to node
   **/
  void setEntityMap(Map<String, SimulationEntity> entityMap);

  /**
   * stop the transmission model after X Hops
   *
   * @param numberOfHops max Number of Hops
   **/
  void setMaximumNumberOfHops(int numberOfHops);

  /**
   * returns an AdhocTransmissionModel (how the RTI transmits the messages between nodes)
   *
   * @param transmissionModelType the TransmissionModel which determines the type of the AdhocTransmissionModel
   * @return an AdhocTransmissionModel
   */
  static AdhocTransmissionModel getTransmissionModel(TransmissionModelType transmissionModelType) {
    // A null type throws NullPointerException here before any case is tried.
    switch (transmissionModelType) {
      case Direct:
        return new DirectTransmission();
      case Flood:
        return new FloodTransmission();
      case ApproachAndFlood:
        return new ApproachAndFloodTransmission();
      default:
        // Reached only by enum constants that have no case above.
        throw new InvalidParameterException("Tried to create an unknown Transmission Model, " + "(Did you add your Transmission Model to the TransmissionModelType Enumerator?)");
    }
  }
}
