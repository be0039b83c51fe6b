/*
 * Holds single-hop settings filled by GSON: a radius defaulting to 250 and a delay defaulting to
 * ConstantDelay, each kept when JSON omits it.
 */
package com.dradaren.vsimrti.fed.sns.configuration;

import com.dradaren.vsimrti.communication.model.delay.ConstantDelay;
import com.dradaren.vsimrti.communication.model.delay.Delay;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;

@SuppressFBWarnings(value = "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", justification = "Filled by GSON")
public class Singlehop implements Serializable {
    public double radius = 250;

    public Delay delay = new ConstantDelay();
}
