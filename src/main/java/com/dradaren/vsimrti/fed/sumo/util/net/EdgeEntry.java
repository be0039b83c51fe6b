package com.dradaren.vsimrti.fed.sumo.util.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Pojo for Java Digester
 *
 * <pre>
 * &lt;!ELEMENT edge (lane+, param*)&gt;
 * &lt;!ATTLIST edge id CDATA #REQUIRED&gt;
 * &lt;!ATTLIST edge from CDATA #IMPLIED&gt;     <i>id of the junction the edge starts at</i>
 * &lt;!ATTLIST edge to CDATA #IMPLIED&gt;       <i>id of the junction the edge ends at</i>
 * &lt;!ATTLIST edge name CDATA #IMPLIED&gt;     <i>street name</i>
 * &lt;!ATTLIST edge priority CDATA #IMPLIED&gt;
 * &lt;!ATTLIST edge type CDATA #IMPLIED&gt;     <i>edge type id</i>
 * &lt;!ATTLIST edge function (normal|internal|connector|crossing|walkingarea) #IMPLIED&gt;
 * &lt;!ATTLIST edge shape CDATA #IMPLIED&gt;    <i>"x,y x,y ..." in net coordinates</i>
 * &lt;!ATTLIST edge spreadType CDATA #IMPLIED&gt;
 * </pre>
 */
public class EdgeEntry extends ParameterizedEntry {
    public String id;
    public String from;
    public String to;
    public String name;
    /**
     * Boxed, so it stays null when the attribute is absent (as on internal edges).
     */
    public Integer priority;
    public String type;
    public String function;
    public String shape;
    public String spreadType;

    /**
     * Lanes in the order they appear in the file. The list is never null.
     */
    public final List<LaneEntry> lanes = new ArrayList<>();

    public void addLane(LaneEntry lane) {
        this.lanes.add(lane);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public void setSpreadType(String spreadType) {
        this.spreadType = spreadType;
    }
}
