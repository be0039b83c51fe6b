/*
 * Defines the visualizers' message interface: one abstract visualizeMessage overload for each
 * message class in SUPPORTED, plus finish. SUPPORTED maps each class's simple name to the class,
 * so a message type id is accepted only when it equals one of those names. getSupportedMessage
 * turns a type id into the class that picks the overload; the hosting federate uses it for the
 * reflective call, and configs use it to check their message lists when they load. A new message
 * type needs both a SUPPORTED entry and an overload, or the reflective lookup fails.
 */
package com.dradaren.vsimrti.fed.visual.visualizer;

import com.dradaren.vsimrti.rti.messages.ApplicationItefMessage;
import com.dradaren.vsimrti.rti.messages.Message;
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

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A visualizer hosted by the visualization federate: it gets one call per message of a supported
 * type and {@link #finish()} at the end of the simulation.
 */
public abstract class AbstractVisualizer {

    /**
     * Keys are simple class names; Collectors.toMap throws at class initialization if two classes
     * share one. The eleven names here differ.
     */
    private static final Map<String, Class<? extends Message>> SUPPORTED = Stream.of(ApplicationItefMessage.class,
            VehicleMovements.class, AddedVehicle.class, ReceiveV2XMessage.class, SendV2XMessage.class, AddedRsu.class,
            AddedTrafficLight.class, AddedChargingStation.class, ChargingStationUpdate.class, DeleteV2XMessages.class,
            VehicleElectricInformationMessage.class).collect(Collectors.toMap(Class::getSimpleName, Function.identity()));

    /**
     * @return the message class of a type id a visualizer can show
     * @throws IllegalArgumentException for any other type id
     */
    public static Class<? extends Message> getSupportedMessage(String typeId) {
        // A null or unknown id finds no entry and ends in the exception below.
        Class<? extends Message> type = SUPPORTED.get(typeId);
        if (type == null) {
            throw new IllegalArgumentException("Message type not supported by visualizers: " + typeId);
        }
        return type;
    }

    /**
     * Any exception thrown by an overload reaches the hosting federate, which wraps it in
     * InternalFederateException.
     */
    public abstract void visualizeMessage(ApplicationItefMessage msg) throws Exception;

    /**
     * The hosting federate calls this only for every n-th VehicleMovements, n coming from the
     * visualizer's config.
     */
    public abstract void visualizeMessage(VehicleMovements msg) throws Exception;

    public abstract void visualizeMessage(AddedVehicle msg) throws Exception;

    public abstract void visualizeMessage(ReceiveV2XMessage msg) throws Exception;

    public abstract void visualizeMessage(SendV2XMessage msg) throws Exception;

    public abstract void visualizeMessage(AddedRsu msg) throws Exception;

    public abstract void visualizeMessage(AddedTrafficLight msg) throws Exception;

    public abstract void visualizeMessage(AddedChargingStation msg) throws Exception;

    public abstract void visualizeMessage(ChargingStationUpdate msg) throws Exception;

    public abstract void visualizeMessage(DeleteV2XMessages msg) throws Exception;

    public abstract void visualizeMessage(VehicleElectricInformationMessage msg) throws Exception;

    /**
     * Called once when the simulation ends.
     */
    public abstract void finish() throws Exception;
}
