package com.dradaren.vsimrti.fed.sumo.util.net;

/**
 * Pojo for Java Digester
 *
 * <pre>
 * &lt;!ELEMENT phase (#PCDATA)&gt;
 * &lt;!ATTLIST phase duration CDATA #REQUIRED&gt;
 * &lt;!ATTLIST phase state CDATA #REQUIRED&gt;
 * &lt;!ATTLIST phase minDur CDATA #IMPLIED&gt;
 * &lt;!ATTLIST phase maxDur CDATA #IMPLIED&gt;
 *
 * </pre>
 *
 */
public class TlPhaseEntry {
    public int duration;
    public String state;
    public Integer minDur;
    public Integer maxDur;

    /**
     * An explicit minDur or maxDur always wins, whatever order the setters run in. One set earlier
     * is kept here; one set later overwrites this default. For example, duration=31 with no minDur
     * gives minDur=maxDur=31.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        if (this.minDur == null) {
            this.minDur = duration;
        }
        if (this.maxDur == null) {
            this.maxDur = duration;
        }
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setMinDur(int minDur) {
        this.minDur = minDur;
    }

    public void setMaxDur(int maxDur) {
        this.maxDur = maxDur;
    }
}
