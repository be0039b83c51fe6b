/*
 * Tests that NetFile.parseFile turns a network XML file into typed entry lists, and that
 * UTMProjection maps network coordinates to longitude and latitude. Each parsing test writes XML
 * into the temporary folder through write, parses it, then reads fields straight off the public
 * entry objects. A missing file and a malformed file both come back as an empty NetFile instead of
 * an exception. The last test builds a LocationEntry by hand to check which UTM zone the
 * projection picks.
 */
package com.dradaren.vsimrti.fed.sumo.util;

import static org.junit.Assert.*;

import com.dradaren.vsimrti.fed.sumo.util.net.*;
import com.dradaren.vsimrti.fed.sumo.util.net.projection.UTMProjection;
import com.dradaren.vsimrti.rti.geometry.GeoPoint;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NetFileTest {
    /**
     * JUnit gives each test a fresh folder and deletes it afterwards; write and the missing-file
     * case both use it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The %d is filled with the UTM zone: 33 for the parsed network, 32 in the zone test.
     */
    private static final String PROJ = "+proj=utm +zone=%d +ellps=WGS84 +datum=WGS84 +units=m +no_defs";
    // expected values of UTM zone 33 (389100, 5819050), computed independently (Krueger series)
    private static final double LON = 13.36587016, LAT = 52.51027573;

    /**
     * Creates a new empty file in the temporary folder and writes the XML into it
     * (Files.writeString uses UTF-8), so parseFile reads a real file.
     */
    private File write(String xml) throws Exception {
        File f = tmp.newFile();
        Files.writeString(f.toPath(), xml);
        return f;
    }

    @Test
    public void readsNetworkAndProjects() throws Exception {
        // One element of each kind. Lane e1_0 has no width, the first phase has no minDur or
        // maxDur, and the edge's own param comes after its lanes.
        NetFile net = NetFile.parseFile(write("<?xml version=\"1.0\"?>\n<net version=\"1.16\">"
                + "<location netOffset=\"-389000.00,-5819000.00\" convBoundary=\"0,0,200,100\" origBoundary=\"13.36,52.50,13.38,52.52\" projParameter=\""
                + String.format(PROJ, 33) + "\"/>"
                + "<edge id=\"e1\" from=\"j1\" to=\"j2\" priority=\"2\" type=\"highway\" shape=\"0,0 100,0\">"
                + "<lane id=\"e1_0\" index=\"0\" speed=\"13.89\" length=\"100.5\" shape=\"0,-1.6 100,-1.6\"><param key=\"lk\" value=\"lv\"/></lane>"
                + "<lane id=\"e1_1\" index=\"1\" speed=\"13.89\" length=\"100.5\" width=\"3.5\" disallow=\"pedestrian\" shape=\"0,1.6 100,1.6\"/>"
                + "<param key=\"ek\" value=\"ev\"/></edge>"
                + "<tlLogic id=\"j2\" type=\"static\" programID=\"0\" offset=\"5\"><phase duration=\"31\" state=\"Gr\"/>"
                + "<phase duration=\"6\" state=\"yr\" minDur=\"4\" maxDur=\"8\"/><param key=\"tk\" value=\"tv\"/></tlLogic>"
                + "<junction id=\"j2\" type=\"traffic_light\" x=\"100.00\" y=\"50.00\" incLanes=\"e1_0 e1_1\" intLanes=\"\">"
                + "<request index=\"0\" response=\"00\" foes=\"10\" cont=\"0\"/><request index=\"1\" response=\"01\" foes=\"01\" cont=\"1\"/></junction>"
                + "<connection from=\"e1\" to=\"e2\" fromLane=\"1\" toLane=\"0\" tl=\"j2\" linkIndex=\"1\" dir=\"l\" state=\"o\"/>"
                + "<prohibition prohibitor=\"e1->e2\" prohibited=\"e3->e2\"/>"
                + "<roundabout nodes=\"j2 j3\" edges=\"e1 e2\"/>"
                + "<taz id=\"t1\"><tazSource id=\"e1\" weight=\"0.25\"/><tazSink edge=\"e2\" weight=\"1.00\"/></taz></net>"));

        assertEquals(String.format(PROJ, 33), net.location.projParameter);
        EdgeEntry e = net.edges.get(0);
        // Joining the fields into one string lets a single assertion check them all; priority is
        // turned into text with "" +.
        assertEquals("e1 j1 j2 2 highway 0,0 100,0", String.join(" ", e.id, e.from, e.to, "" + e.priority, e.type, e.shape));
        assertEquals("ev", e.params.get("ek"));
        assertEquals(2, e.lanes.size());
        LaneEntry l0 = e.lanes.get(0), l1 = e.lanes.get(1);
        assertEquals("lv", l0.params.get("lk"));
        // Params stay with their own element: the lane param does not appear on the edge, and the
        // edge param (written after the lanes) does not appear on the lane.
        assertFalse(l0.params.containsKey("ek") || e.params.containsKey("lk"));
        // An absent width attribute stays null, so width is a boxed type and cannot be read as 0.
        assertNull(l0.width);
        assertEquals("e1_1 1 13.89 100.5 3.5 pedestrian 0,1.6 100,1.6",
                String.join(" ", l1.id, "" + l1.index, "" + l1.speed, "" + l1.length, "" + l1.width, l1.disallow, l1.shape));
        TlLogicEntry tl = net.tlLogics.get(0);
        assertEquals("j2 static 0 5 tv", String.join(" ", tl.id, tl.type, tl.programID, "" + tl.offset, tl.params.get("tk")));
        assertEquals(2, tl.phases.size());
        // The first phase has no maxDur attribute, yet the test expects 31, its duration.
        assertEquals(31, (int) tl.phases.get(0).maxDur);
        assertEquals("yr 4 8", tl.phases.get(1).state + " " + tl.phases.get(1).minDur + " " + tl.phases.get(1).maxDur);
        JunctionEntry j = net.junctions.get(0);
        // x and y are read as numbers, so "100.00" prints back as 100.0.
        assertEquals("j2 traffic_light 100.0 50.0 e1_0 e1_1", String.join(" ", j.id, j.type, "" + j.x, "" + j.y, j.incLanes));
        assertEquals(2, j.requests.size());
        // cont="1" is read as the boolean true.
        assertTrue(j.requests.get(1).cont);
        assertEquals("01", j.requests.get(1).foes);
        ConnectionEntry c = net.connections.get(0);
        assertEquals("e1 e2 1 0 j2 1 l o", String.join(" ", c.from, c.to, "" + c.fromLane, "" + c.toLane, c.tl, "" + c.linkIndex, c.dir, c.state));
        assertEquals("e3->e2", net.prohibitions.get(0).prohibited);
        assertEquals("j2 j3|e1 e2", net.roundabouts.get(0).nodes + "|" + net.roundabouts.get(0).edges);
        TazEntry taz = net.tazs.get(0);
        // tazSource gives its edge in the id attribute and tazSink in the edge attribute, but both
        // are read into the edge field. Weight "1.00" prints back as 1.0.
        assertEquals("e1 0.25 e2 1.0", taz.tazSource.get(0).edge + " " + taz.tazSource.get(0).weight + " "
                + taz.tazSink.get(0).edge + " " + taz.tazSink.get(0).weight);

        // Network point (100, 50) with netOffset (-389000, -5819000) must land on UTM easting
        // 389100, northing 5819050, the point LON and LAT were computed for. So the test expects
        // the offset to be subtracted.
        GeoPoint p = new UTMProjection(net.location).toGeoPoint(100, 50);
        assertEquals(LON, p.getLongitude(), 1e-6);
        assertEquals(LAT, p.getLatitude(), 1e-6);
    }

    @Test
    public void missingOrMalformedFileGivesEmptyNetFile() throws Exception {
        // Two inputs: a path under the temporary root that is never created, and a file whose edge
        // element is never closed.
        for (File f : new File[] {new File(tmp.getRoot(), "none.net.xml"), write("<net><edge id=\"e1\"></net>")}) {
            NetFile net = NetFile.parseFile(f);
            // Both cases must give a null location and empty lists, not an exception.
            assertNull(net.location);
            assertTrue(net.edges.isEmpty() && net.junctions.isEmpty() && net.tazs.isEmpty());
        }
    }

    @Test
    public void zoneFromOrigBoundaryElseFromProjParameter() {
        // Built directly so the zone sources can be changed one at a time without parsing.
        LocationEntry loc = new LocationEntry();
        loc.netOffset = "-389000.00,-5819000.00";
        loc.projParameter = String.format(PROJ, 32);
        loc.origBoundary = "13.36,52.50,13.38,52.52"; // zone 33 wins over +zone=32
        assertEquals(LON, new UTMProjection(loc).toGeoPoint(100, 50).getLongitude(), 1e-6);
        loc.origBoundary = null; // zone 32: central meridian 6 degrees further west
        GeoPoint p = new UTMProjection(loc).toGeoPoint(100, 50);
        // The same easting and northing, measured from a central meridian 6° further west, give a
        // longitude exactly 6 less and the same latitude.
        assertEquals(LON - 6, p.getLongitude(), 1e-6);
        assertEquals(LAT, p.getLatitude(), 1e-6);
    }
}
