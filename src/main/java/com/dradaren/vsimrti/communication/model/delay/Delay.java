/*
 * Common fields of all delay settings; each subclass constructor fills in type.
 */
package com.dradaren.vsimrti.communication.model.delay;

import java.io.Serializable;

public abstract class Delay implements Serializable {

    public transient DelayType type;    // transient: not serialized
    public float prpl;
    public int retries;

}
