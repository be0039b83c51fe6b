package com.dradaren.vsimrti.fed.sumo.util.net;

/**
 * Pojo for Java Digester
 *
 * <pre>
 * &lt;!ELEMENT lane (param*)&gt;
 * &lt;!ATTLIST lane id CDATA #REQUIRED&gt;
 * &lt;!ATTLIST lane index CDATA #REQUIRED&gt;    <i>0 is the rightmost lane</i>
 * &lt;!ATTLIST lane speed CDATA #REQUIRED&gt;    <i>maximum speed in m/s</i>
 * &lt;!ATTLIST lane length CDATA #REQUIRED&gt;   <i>length in m</i>
 * &lt;!ATTLIST lane width CDATA #IMPLIED&gt;     <i>width in m</i>
 * &lt;!ATTLIST lane allow CDATA #IMPLIED&gt;     <i>allowed vehicle classes</i>
 * &lt;!ATTLIST lane disallow CDATA #IMPLIED&gt;  <i>disallowed vehicle classes</i>
 * &lt;!ATTLIST lane shape CDATA #REQUIRED&gt;    <i>"x,y x,y ..." in net coordinates</i>
 * </pre>
 */
public class LaneEntry extends ParameterizedEntry {
    public String id;
    public int index;
    public double speed;
    public double length;
    /**
     * Boxed, so it stays null when the attribute is absent.
     */
    public Double width;
    public String allow;
    public String disallow;
    public String shape;

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public void setWidth(Double width) {
        this.width = width;
    }

    public void setAllow(String allow) {
        this.allow = allow;
    }

    public void setDisallow(String disallow) {
        this.disallow = disallow;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }
}
