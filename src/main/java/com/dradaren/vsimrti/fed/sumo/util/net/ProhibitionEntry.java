package com.dradaren.vsimrti.fed.sumo.util.net;

/**
 * Pojo for Java Digester.
 *
 * <pre>
 * &lt;!ELEMENT prohibition (#PCDATA)&gt;
 * &lt;!ATTLIST prohibition prohibitor CDATA #REQUIRED&gt; <i>name of the connection with higher priority</i>
 * &lt;!ATTLIST prohibition prohibited CDATA #REQUIRED&gt; <i>name of the connection with lower priority</i>
 * </pre>
 *
 */
public class ProhibitionEntry {
    /**
     * Connection names are kept as raw strings from the file. A missing attribute leaves null.
     */
    public String prohibitor;
    public String prohibited;

    public void setProhibitor(String prohibitor) {
        this.prohibitor = prohibitor;
    }

    public void setProhibited(String prohibited) {
        this.prohibited = prohibited;
    }
}
