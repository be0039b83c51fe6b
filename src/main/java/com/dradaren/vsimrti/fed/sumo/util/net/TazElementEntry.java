package com.dradaren.vsimrti.fed.sumo.util.net;

/**
 * Pojo for Java Digester: a source or sink of a TAZ (see {@link TazEntry}).
 *
 * <pre>
 * &lt;!ELEMENT tazSource (#PCDATA)&gt;
 * &lt;!ATTLIST tazSource edge CDATA #REQUIRED&gt;   <i>netconvert writes the edge id as attribute id</i>
 * &lt;!ATTLIST tazSource weight CDATA #REQUIRED&gt;
 * </pre>
 * tazSink has the same attributes.
 */
public class TazElementEntry {
    public String edge;
    public double weight;

    public void setEdge(String edge) {
        this.edge = edge;
    }

    /**
     * The edge id as netconvert writes it.
     */
    public void setId(String id) {
        this.edge = id;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
