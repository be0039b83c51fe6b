package com.dradaren.vsimrti.fed.sumo.util.net;

/**
 * Pojo for Java Digester.
 *
 * <pre>
 * &lt;!ELEMENT connection (#PCDATA)&gt;
 * &lt;!ATTLIST connection from CDATA #REQUIRED&gt;  <i>name of the incoming edge</i>
 * &lt;!ATTLIST connection to CDATA #REQUIRED&gt;       <i>name of the outgoing edge</i>
 * &lt;!ATTLIST connection fromLane CDATA #REQUIRED&gt; <i>lane index on the incoming edge</i>
 * &lt;!ATTLIST connection toLane CDATA #REQUIRED&gt;   <i>lane index on the outgoing edge</i>
 * &lt;!ATTLIST connection pass CDATA #IMPLIED&gt;      <i>whether vehicles must not brake for this connection</i>
 * &lt;!ATTLIST connection via CDATA #IMPLIED&gt;       <i>lane id which must be also driven to use this connection</i>
 * &lt;!ATTLIST connection tl CDATA #IMPLIED&gt;        <i>traffic light id that controls this connection</i>
 * &lt;!ATTLIST connection linkIndex CDATA #IMPLIED&gt; <i>link index of this connection to its traffic light</i>
 * &lt;!ATTLIST connection dir CDATA #IMPLIED&gt;       <i>link direction</i>
 * &lt;!ATTLIST connection state CDATA #IMPLIED&gt;     <i>link state</i>
 * </pre>
 *
 */
public class ConnectionEntry {
    public String from;
    public String to;
    /**
     * Primitive ints, so a missing attribute leaves 0, which cannot be told apart from lane index
     * 0.
     */
    public int fromLane;
    public int toLane;
    /**
     * Boxed types, so these stay null when the attribute is absent.
     */
    public Boolean pass;
    public String via;
    public String tl;
    public Integer linkIndex;
    public String dir;
    public String state;

    /**
     * Setter names must match the XML attribute names, because NetFile fills this object through
     * addSetProperties.
     */
    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setFromLane(int fromLane) {
        this.fromLane = fromLane;
    }

    public void setToLane(int toLane) {
        this.toLane = toLane;
    }

    public void setPass(Boolean pass) {
        this.pass = pass;
    }

    public void setVia(String via) {
        this.via = via;
    }

    public void setTl(String tl) {
        this.tl = tl;
    }

    public void setLinkIndex(Integer linkIndex) {
        this.linkIndex = linkIndex;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setState(String state) {
        this.state = state;
    }
}
