/*
 * Connects the RTI to an external Vissim process over a TCP socket. The constructor loads the
 * CVissim configuration. connectToFederate must run before any other method that uses css, because
 * it creates the channel and sends the configuration. initialize requests the first advance, to
 * the start time. Each grant then calls simulateTrafficUntil, which has Vissim simulate up to next
 * and sorts the reported vehicles into added, updated and removed lists. The resulting
 * VehicleMovements is sent and the next step is requested. Incoming vehicle commands are
 * translated from RTI vehicle names to local integer ids through idMap.
 */
package com.dradaren.vsimrti.fed.vissim.ambassador;

import com.dradaren.vsimrti.fed.vissim.CVissim;
import com.dradaren.vsimrti.fed.vissim.util.ClientServerChannel;
import com.dradaren.vsimrti.fed.vissim.util.LogStatements;
import com.dradaren.vsimrti.geographic.Position;
import com.dradaren.vsimrti.rti.exceptions.DuplicateIdException;
import com.dradaren.vsimrti.rti.exceptions.InternalFederateException;
import com.dradaren.vsimrti.rti.exceptions.InvalidValueException;
import com.dradaren.vsimrti.rti.exceptions.UnknownFederateException;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.traffic.AddedVehicle;
import com.dradaren.vsimrti.rti.messages.traffic.VehicleMovements;
import com.dradaren.vsimrti.rti.messages.vehicle.ChangeRoute;
import com.dradaren.vsimrti.rti.messages.vehicle.ChangeStaticRoute;
import com.dradaren.vsimrti.rti.messages.vehicle.SlowDown;
import com.dradaren.vsimrti.rti.objects.application.ApplicationVehicle;
import com.dradaren.vsimrti.rti.objects.vehicle.VehicleInfo;
import com.dradaren.vsimrti.rti.services.AbstractFederateAmbassador;
import com.dradaren.vsimrti.rti.util.AmbassadorParameter;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import de.fraunhofer.fokus.eject.ObjectInstantiation;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Vissim Ambassador exchanges traffic messages between the RTI and a Vissim federate,
 * which it talks to over a socket connection.
 */
public class VissimAmbassador extends AbstractFederateAmbassador implements LogStatements {

    private final Logger log;

    /**
     * Step of the RTI time loop. Times are nanoseconds, since the channel divides by 1e9 to get
     * Vissim seconds, so this is 0.1 s. The interval sent to Vissim in connectToFederate is the
     * configured one, not this field.
     */
    private final long updateInterval = 100000000L; // interval at which vissim updates
    /**
     * Timestamp of the outstanding advance request, which is also the time Vissim is told to
     * simulate to on the next grant.
     */
    protected long next;
    private Socket socket;
    protected ClientServerChannel css;
    /**
     * String forms of the Vissim vehicle ids reported in the last step; the next step compares
     * against them to tell new vehicles from known ones.
     */
    protected HashSet<String> ids;
    protected CVissim cVissim;

    /**
     * A Guava HashBiMap refuses a value already bound to another key. Putting an existing key
     * again replaces its id.
     */
    protected BiMap<String, Integer> idMap = HashBiMap.create(); //Map vehicles RTI id to Vissim id
    private int nextIntegerId = 0;

    public VissimAmbassador(AmbassadorParameter ambassadorParameter) {
        super(ambassadorParameter);
        this.log = LoggerFactory.getLogger(this.getClass());
        this.ids = new HashSet<>();

        ObjectInstantiation<CVissim> oi = new ObjectInstantiation<>(CVissim.class);
        try {
            // If the configuration cannot be read, a RuntimeException is thrown, so no ambassador
            // is created.
            this.cVissim = oi.readFile(ambassadorParameter.configuration);
        } catch (InstantiationException e) {
            this.log.error("error reading configuration file, quitting: ", e);
            throw new RuntimeException("Vissim configuration missing");
        }
    }

    /**
     * Connection and write failures are logged and thrown.
     */
    public void connectToFederate(String host, int port) {
        // A SocketException from the socket constructor is caught by the inner IOException handler
        // and rethrown. The outer handler only catches failures from the buffer and option queries
        // below, which are logged and not thrown.
        try {
            try {
                socket = new Socket(host, port);
                this.css = new ClientServerChannel(socket);
                this.log.debug("socket created");
            } catch (UnknownHostException e) {
                this.log.error("Unknown host: " + host + ":" + port);
                throw new RuntimeException(e);
            } catch (IOException e) {
                this.log.error("Error while creating channel to " + host + ":" + port);
                throw new RuntimeException(e);
            }

            try {
                // After the initialize command, Vissim gets the configuration string and then the
                // 8-byte update interval, in this order.
                css.writeConfiguration(cVissim.vissimConfig);
                css.writeLong(cVissim.updateInterval);
            } catch (IOException ex) {
                this.log.error(ex.getMessage());
                throw new RuntimeException(ex);
            }

            this.log.debug("Created Vissim federate connection with the following specs: ");
            this.log.debug("Receive Buffer Size: " + socket.getReceiveBufferSize());
            this.log.debug("Send Buffer Size: " + socket.getSendBufferSize());
            this.log.debug("Keep alive: " + socket.getKeepAlive());
            this.log.debug("TCP NoDelay: " + socket.getTcpNoDelay());
        } catch (SocketException ex) {
            java.util.logging.Logger.getLogger(VissimAmbassador.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void initialize(long startTime, long endTime) throws InternalFederateException {
        try {
            next = startTime;
            // Requesting the start time first means the first grant simulates up to startTime.
            rti.requestAdvanceTime(next, 0L, (byte) 1);
        } catch (Exception e) {
            this.log.error("Error while trying to initialize vissim ambassador!");
            throw new InternalFederateException(e);
        }
    }

    @Override
    public void processMessage(Message msg) throws InternalFederateException {
        // ChangeRoute messages are dropped without a log entry. The three types handled are
        // dispatched, and any other type only logs a warning.
        if (!msg.getTypeId().equals(ChangeRoute.TYPE_ID)) {
            if (msg.getTypeId().equals(SlowDown.TYPE_ID)) {
                this.receiveMessage((SlowDown) msg);
            } else if (msg.getTypeId().equals(ChangeStaticRoute.TYPE_ID)) {
                this.receiveMessage((ChangeStaticRoute) msg);
            } else if (msg.getTypeId().equals(AddedVehicle.TYPE_ID)) {
                this.receiveMessage((AddedVehicle) msg);
            } else {
                this.log.warn(UNKNOWN_MSG + msg.getTypeId());
            }
        }
    }

    public synchronized void receiveMessage(AddedVehicle msg) throws InternalFederateException {
        this.log.debug("received added vehicle message: {}", msg.toString());
        // The counter advances even if the write below fails. The local id is never sent with the
        // spawn command; it only exists in idMap, and it is what later SlowDown and
        // ChangeStaticRoute commands send to Vissim.
        int id = getNextLocalIntegerId();
        ApplicationVehicle vehicle = msg.getApplicationVehicle();
        String name = vehicle.getName();
        this.idMap.put(name, id);
        try {
            css.writeSpawnVehicle(1.0f, 1.0f, 1.0f);
        } catch (IOException e) {
            throw new InternalFederateException(e);
        }
    }

    public synchronized void receiveMessage(ChangeStaticRoute msg) throws InternalFederateException {
        try {
            this.log.info(CHANGEROUTE_REQ);
            this.log.debug("ChRt: veh: " + msg.getVehicleId() + " - path: " + msg.getRouteId());

            // Vehicles never announced through AddedVehicle have no mapping, so their route change
            // is skipped silently.
            if (this.idMap.containsKey(msg.getVehicleId())) {
                css.writeChangeStaticRoute(this.idMap.get(msg.getVehicleId()), msg.getRouteId());
            }
        } catch (Exception e) {
            throw new InternalFederateException(e);
        }
    }

    public synchronized void receiveMessage(SlowDown msg) throws InternalFederateException {
        this.log.debug("Received SlowDown \"{}\" with time {}ns", msg.getVehicleId(), msg.getTime());
        // As with route changes, unknown vehicle names are skipped without sending anything.
        if (this.idMap.containsKey(msg.getVehicleId())) {
            try {
                css.writeSlowDown(this.idMap.get(msg.getVehicleId()), msg.getSpeed());
            } catch (IOException e) {
                throw new InternalFederateException(e);
            }
        }
    }

    @Override
    public synchronized void processTimeAdvanceGrant(long time) throws InternalFederateException {
        try {
            this.log.info("AdvanceTime:" + time);
            this.log.info(SIM_TRAFFIC + this.next);

            // An early grant is ignored, and no new advance is requested, since the one for next
            // is still outstanding.
            if (time < this.next) {
                this.log.warn("Lower time advance than requested!\nTime Advance Granted: " + time + "\nTime Advance Requested:" + this.next);
                return;
            }

            // Simulates to the requested time next, not to the granted time.
            VehicleMovements movements = simulateTrafficUntil(next);

            // For example, with next at 0 the movements are stamped 0. next becomes 100000000, and
            // that value is both announced as the next update and requested from the RTI.
            next += updateInterval;
            movements.setNextUpdate(next);

            rti.sendMessage(movements);
            rti.requestAdvanceTime(next, 0L, (byte) 2);
        } catch (Exception e) {
            this.log.error("Error during advanceTime(" + time + "): " + e);
            throw new InternalFederateException(e);
        }
    }

    /**
     * Create a new position update for next simulation step.
     *
     * @param time the time until which the simulation shall be executed
     * @return a VehicleMovements, which contains next position and updated values for interesting vehicles
     * @throws InvalidValueException
     * @throws IOException
     * @throws DuplicateIdException
     * @throws UnknownFederateException
     */
    private VehicleMovements simulateTrafficUntil(long time) throws InvalidValueException, IOException, DuplicateIdException,
            UnknownFederateException {
        //read state
        List<VehicleInfo> added = new ArrayList<>();
        List<VehicleInfo> updated = new ArrayList<>();
        // Starts as a copy of every known id. Each id reported in this step is struck out, so what
        // remains are vehicles that have left.
        List<String> removed = new ArrayList<>(ids);
        Position position;
        float speed;
        String id;

        css.writeSimulateTraffic(time);
        // Vissim answers the simulate command with the vehicle count, followed by that many
        // fixed-layout records.
        int maxVehicles = css.receiveMaxVehicleNumber();

        // Every field is read in stream order, even those not used, so the stream stays aligned
        // for the next record.
        for (int vehicleCount = 1; vehicleCount <= maxVehicles; vehicleCount++) {
            position = css.readVehiclePosition();
            speed = css.readVehicleSpeed();
            float curveRadius = css.readCurveRadius();
            int path = css.readVehiclePath();
            float weight = css.readWeight();
            int vehicleType = css.readVehicleType();
            int turningIndicator = css.readTurningIndicator();
            float acceleration = css.readAcceleration();
            float odometer = css.readOdometer();
            int vehicleId = css.readVehicleId();

            //create the message
            id = String.valueOf(vehicleId);

            // Only the converted long/lat position and the speed are passed on. The other movement
            // values are given as zero.
            VehicleInfo info = new VehicleInfo.Builder(time, id).position(position.getLongLat(), null).movement(speed, 0, 0).create();

            // known vehicles are updated, new ones are added
            if (ids.contains(id)) {
                updated.add(info);
            } else {
                ids.add(id);
                added.add(info);
            }
            // For example, with ids {1, 2} and Vissim reporting 2 and 3, the result is updated
            // [2], added [3], removed [1].
            removed.remove(id);
        }

        VehicleMovements movements = new VehicleMovements(time, added, updated, removed);

        //remove all vehicles not on the road
        ids.removeAll(removed);
        return movements;
    }

    @Override
    public void finishSimulation() throws InternalFederateException {
        // Sends the shut-down command. Any failure is logged and rethrown as an
        // InternalFederateException.
        try {
            //tell VISSIM to terminate
            css.writeCloseConnection();
        } catch (Exception e) {
            this.log.error("Could not close connection.", e);
            throw new InternalFederateException(e);
        }
    }

    @Override
    public boolean isTimeConstrained() {
        // Because it is time-constrained, the ambassador only advances on grants.
        return true;
    }

    @Override
    public boolean isTimeRegulating() {
        return true;
    }

    private int getNextLocalIntegerId() {
        // Post-increment, so the first vehicle gets id 0.
        return nextIntegerId++;
    }
}
