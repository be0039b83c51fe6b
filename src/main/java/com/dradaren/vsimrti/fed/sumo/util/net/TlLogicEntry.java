package com.dradaren.vsimrti.fed.sumo.util.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Pojo for Java Digester
 *
 * <pre>
 * &lt;!ELEMENT tlLogic (#PCDATA)&gt;
 * &lt;!ATTLIST tlLogic id CDATA #REQUIRED&gt;
 * &lt;!ATTLIST tlLogic type (fixed|actuated|off|rbc) #REQUIRED&gt; <i>The type of controller to use</i>
 * &lt;!ATTLIST tlLogic programID CDATA #REQUIRED&gt;
 * &lt;!ATTLIST tlLogic offset CDATA #REQUIRED&gt;
 * </pre>
 */

public class TlLogicEntry extends ParameterizedEntry {
    /**
     * The params nested under tlLogic reach this object through the inherited addParam.
     */
    public String id;
    public String type;
    public String programID;
    /**
     * A missing offset leaves 0.
     */
    public int offset;

    /**
     * Phases are kept in the order they appear in the file. The list is never null.
     */
    public final List<TlPhaseEntry> phases = new ArrayList<>();

    public void addPhase(TlPhaseEntry tlPhase){
        this.phases.add(tlPhase);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setProgramID(String programID) {
        this.programID = programID;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
