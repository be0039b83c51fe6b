package com.dradaren.vsimrti.fed.sumo.util.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Pojo for Java Digester
 *
 * <pre>
 * &lt;!ELEMENT tazSource (#PCDATA)&gt;
 * &lt;!ATTLIST tazSource edge CDATA #REQUIRED&gt;
 * &lt;!ATTLIST tazSource weight CDATA #REQUIRED&gt;
 * &lt;!ELEMENT tazSink (#PCDATA)&gt;
 * &lt;!ATTLIST tazSink edge CDATA #REQUIRED&gt;
 * &lt;!ATTLIST tazSink weight CDATA #REQUIRED&gt;
 * </pre>
 *
 */
public class TazEntry {

    /**
     * Entries are added in document order by the addSource and addSink rules in NetFile. Both
     * lists start empty, so a TAZ without sources or sinks has empty lists rather than null.
     */
    public List<TazElementEntry> tazSource = new ArrayList<>();
    public List<TazElementEntry> tazSink = new ArrayList<>();

    public void addSource(TazElementEntry tazSource) {
        this.tazSource.add(tazSource);
    }

    public void addSink(TazElementEntry tazSink) {
        this.tazSink.add(tazSink);
    }

}
