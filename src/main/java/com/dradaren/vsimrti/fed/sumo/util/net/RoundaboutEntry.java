package com.dradaren.vsimrti.fed.sumo.util.net;

/**
 * Pojo for Java Digester
 *
 * <pre>
 * &lt;!ELEMENT roundabout (#PCDATA)&gt;
 * &lt;!ATTLIST roundabout nodes CDATA #REQUIRED&gt; <i>ids of the junctions in the roundabout, space separated</i>
 * &lt;!ATTLIST roundabout edges CDATA #REQUIRED&gt; <i>ids of the edges in the roundabout, space separated</i>
 * </pre>
 */
public class RoundaboutEntry {
    /**
     * Raw space-separated id lists as they appear in the file.
     */
    public String nodes;
    public String edges;

    public void setNodes(String nodes) {
        this.nodes = nodes;
    }

    public void setEdges(String edges) {
        this.edges = edges;
    }
}
