package com.dradaren.vsimrti.fed.sumo.util.net;

/**
 * Pojo for Java Digester
 *
 * <pre>
 * &lt;!ELEMENT location (#PCDATA)&gt;
 * &lt;!ATTLIST location netOffset CDATA #REQUIRED&gt;
 * &lt;!ATTLIST location convBoundary CDATA #REQUIRED&gt;
 * &lt;!ATTLIST location origBoundary CDATA #REQUIRED&gt;
 * &lt;!ATTLIST location projParameter CDATA #REQUIRED&gt;
 * </pre>
 *
 */
public class LocationEntry {
    /**
     * Raw comma-separated strings as they appear in the file. UTMProjection parses netOffset as
     * "x,y" and origBoundary as four numbers. A missing attribute leaves null.
     */
    public String netOffset;
    public String convBoundary;
    public String origBoundary;
    public String projParameter;

    public void setNetOffset(String netOffset) {
        this.netOffset = netOffset;
    }

    public void setConvBoundary(String convBoundary) {
        this.convBoundary = convBoundary;
    }

    public void setOrigBoundary(String origBoundary) {
        this.origBoundary = origBoundary;
    }

    public void setProjParameter(String projParameter) {
        this.projParameter = projParameter;
    }
}
