package com.dradaren.vsimrti.fed.sumo.util;

import com.dradaren.vsimrti.fed.sumo.util.net.ConnectionEntry;
import com.dradaren.vsimrti.fed.sumo.util.net.EdgeEntry;
import com.dradaren.vsimrti.fed.sumo.util.net.JunctionEntry;
import com.dradaren.vsimrti.fed.sumo.util.net.LaneEntry;
import com.dradaren.vsimrti.fed.sumo.util.net.LocationEntry;
import com.dradaren.vsimrti.fed.sumo.util.net.ProhibitionEntry;
import com.dradaren.vsimrti.fed.sumo.util.net.RequestEntry;
import com.dradaren.vsimrti.fed.sumo.util.net.RoundaboutEntry;
import com.dradaren.vsimrti.fed.sumo.util.net.TazElementEntry;
import com.dradaren.vsimrti.fed.sumo.util.net.TazEntry;
import com.dradaren.vsimrti.fed.sumo.util.net.TlLogicEntry;
import com.dradaren.vsimrti.fed.sumo.util.net.TlPhaseEntry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester3.Digester;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * A Java representation of the road network which SUMO simulates. This entity will be populated from an XML file
 * produced by SUMO's netconvert tool.
 */
public class NetFile {
    /**
     * Representation of the &lt;location&gt; tag
     */
    public LocationEntry location;
    /**
     * A list of edges that exist in SUMO's road network. Populated by reading out the &lt;edge&gt; tag.
     */
    public final List<EdgeEntry> edges = new ArrayList<>();
    /**
     * A list of traffic light logics that exist in SUMO's road network. Populated by reading out the &lt;tlLogic&gt; tag.
     */
    public final List<TlLogicEntry> tlLogics = new ArrayList<>();
    /**
     * A list of junctions that exist in SUMO's road network. Populated by reading out the &lt;junction&gt; tag.
     */
    public final List<JunctionEntry> junctions = new ArrayList<>();
    /**
     * A list of immediate connections between edges and/or lanes. Populated by reading out the &lt;connection&gt; tag.
     */
    public final List<ConnectionEntry> connections = new ArrayList<>();
    /**
     * A list of foe relationships between connections. Populated by reading out the &lt;prohibition&gt; tag.
     */
    public final List<ProhibitionEntry> prohibitions = new ArrayList<>();
    /**
     * List of roundabouts. Filled by reading out the roundabout XML tag from the network file.
     */
    public final List<RoundaboutEntry> roundabouts = new ArrayList<>();

    /**
     * List of TAZs. Filled by reading out the TAZ XML tag from the road network file.
     */
    public final List<TazEntry> tazs = new ArrayList<>();

    public void setLocation(LocationEntry location) {
        this.location = location;
    }

    public void addEdge(EdgeEntry edge) {
        this.edges.add(edge);
    }

    public void addTlLogic(TlLogicEntry tlLogic) {
        this.tlLogics.add(tlLogic);
    }

    public void addJunction(JunctionEntry junction) {
        this.junctions.add(junction);
    }

    public void addConnection(ConnectionEntry connection) {
        this.connections.add(connection);
    }

    public void addProhibition(ProhibitionEntry prohibition) {
        this.prohibitions.add(prohibition);
    }

    public void addRoundabout(RoundaboutEntry roundaboutEntry) {
        this.roundabouts.add(roundaboutEntry);
    }

    public void addTaz(TazEntry tazEntry) {
        this.tazs.add(tazEntry);
    }

    /**
     * Never returns null and never throws for I/O or XML errors. Failures are only logged, and the
     * caller then gets an empty NetFile whose location is null.
     */
    public static NetFile parseFile(File netFile) {
        Logger log = LoggerFactory.getLogger(NetFile.class);

        //configure parser
        Digester digester = new Digester();
        // No DTD validation is done. The features below also keep the parser from fetching
        // external entities or DTDs.
        digester.setValidating(false);
        try {
            // do not resolve external entities or DTDs
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            digester.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException | SAXException e) {
            // If the parser rejects one of these features, parsing still goes ahead with its
            // default entity handling; only a warning is logged.
            log.warn("could not disable external entities", e);
        }
        // The rules below call the add/set methods by name, so renaming one of those methods
        // breaks the mapping silently.
        digester.addObjectCreate("net", NetFile.class);

        digester.addObjectCreate("net/location", LocationEntry.class);
        digester.addSetProperties("net/location");
        // Runs when the location element closes. A second location element would replace the
        // first.
        digester.addSetNext("net/location", "setLocation");

        digester.addObjectCreate("net/edge", EdgeEntry.class);
        digester.addSetProperties("net/edge");
        // Patterns match exact paths, so lane params are matched only by the lane rule. The lane
        // object is on top of the stack while its params are read, so they go to the lane's
        // addParam and not the edge's.
        digester.addObjectCreate("net/edge/lane", LaneEntry.class);
        digester.addSetProperties("net/edge/lane");
        digester.addCallMethod("net/edge/lane/param", "addParam", 2);
        digester.addCallParam("net/edge/lane/param", 0, "key");
        digester.addCallParam("net/edge/lane/param", 1, "value");
        // Fires when the lane element closes, after its params are attached, and adds the lane to
        // the enclosing edge.
        digester.addSetNext("net/edge/lane", "addLane");
        // Matches only params that are direct children of edge.
        digester.addCallMethod("net/edge/param", "addParam", 2);
        digester.addCallParam("net/edge/param", 0, "key");
        digester.addCallParam("net/edge/param", 1, "value");
        digester.addSetNext("net/edge", "addEdge");

        digester.addObjectCreate("net/tlLogic", TlLogicEntry.class);
        digester.addSetProperties("net/tlLogic");
        digester.addObjectCreate("net/tlLogic/phase", TlPhaseEntry.class);
        digester.addSetProperties("net/tlLogic/phase");
        digester.addSetNext("net/tlLogic/phase", "addPhase");
        digester.addCallMethod("net/tlLogic/param", "addParam", 2);
        digester.addCallParam("net/tlLogic/param", 0, "key");
        digester.addCallParam("net/tlLogic/param", 1, "value");
        // Fires when the tlLogic element closes, so phases and params are already attached when
        // the logic is added.
        digester.addSetNext("net/tlLogic", "addTlLogic");

        digester.addObjectCreate("net/junction", JunctionEntry.class);
        digester.addSetProperties("net/junction");
        digester.addObjectCreate("net/junction/request", RequestEntry.class);
        digester.addSetProperties("net/junction/request");
        digester.addSetNext("net/junction/request", "addRequest");
        digester.addSetNext("net/junction", "addJunction");

        digester.addObjectCreate("net/connection", ConnectionEntry.class);
        digester.addSetProperties("net/connection");
        digester.addSetNext("net/connection", "addConnection");

        digester.addObjectCreate("net/prohibition", ProhibitionEntry.class);
        digester.addSetProperties("net/prohibition");
        digester.addSetNext("net/prohibition", "addProhibition");

        digester.addObjectCreate("net/roundabout", RoundaboutEntry.class);
        digester.addSetProperties("net/roundabout");
        digester.addSetNext("net/roundabout", "addRoundabout");

        digester.addObjectCreate("net/taz", TazEntry.class);
        digester.addSetProperties("net/taz");
        // Sources and sinks share one class. They are told apart only by whether addSource or
        // addSink receives them.
        digester.addObjectCreate("net/taz/tazSource", TazElementEntry.class);
        digester.addSetProperties("net/taz/tazSource");
        digester.addSetNext("net/taz/tazSource", "addSource");
        digester.addObjectCreate("net/taz/tazSink", TazElementEntry.class);
        digester.addSetProperties("net/taz/tazSink");
        digester.addSetNext("net/taz/tazSink", "addSink");
        digester.addSetNext("net/taz", "addTaz");

        // Stays null if parsing fails in any of the ways caught below.
        NetFile file = null;
        try {
            file = digester.parse(netFile);
        } catch (IOException ioe) {
            log.error("error accessing net file", ioe);
        } catch (SAXException saxe) {
            log.error("error parsing net file", saxe);
        } catch (NullPointerException npe) {
            log.error("something very strange is happening here, this should never occur (coding error)!", npe);
        }
        // Callers must handle empty lists and a null location in this fallback object.
        if (file == null) {
            //generate dummy file
            file = new NetFile();
        }
        return file;
    }
}
