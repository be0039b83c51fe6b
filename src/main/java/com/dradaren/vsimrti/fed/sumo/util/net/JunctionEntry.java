package com.dradaren.vsimrti.fed.sumo.util.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Pojo for Java Digester
 *
 * <pre>
 * &lt;!ELEMENT junction (request*)&gt;
 * &lt;!ATTLIST junction id CDATA #REQUIRED&gt;
 * &lt;!ATTLIST junction type CDATA #REQUIRED&gt;     <i>e.g. priority, traffic_light, dead_end, internal</i>
 * &lt;!ATTLIST junction x CDATA #REQUIRED&gt;
 * &lt;!ATTLIST junction y CDATA #REQUIRED&gt;
 * &lt;!ATTLIST junction incLanes CDATA #REQUIRED&gt; <i>ids of the incoming lanes, space separated</i>
 * &lt;!ATTLIST junction intLanes CDATA #REQUIRED&gt; <i>ids of the internal lanes, space separated</i>
 * &lt;!ATTLIST junction shape CDATA #IMPLIED&gt;
 * </pre>
 */
public class JunctionEntry {
    public String id;
    public String type;
    public double x;
    public double y;
    public String incLanes;
    public String intLanes;
    public String shape;

    /**
     * Requests in the order they appear in the file. The list is never null.
     */
    public final List<RequestEntry> requests = new ArrayList<>();

    public void addRequest(RequestEntry request) {
        this.requests.add(request);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setIncLanes(String incLanes) {
        this.incLanes = incLanes;
    }

    public void setIntLanes(String intLanes) {
        this.intLanes = intLanes;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }
}
