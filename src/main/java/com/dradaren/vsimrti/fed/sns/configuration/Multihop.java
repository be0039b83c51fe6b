/*
 * Holds the multihop delay setting, which GSON fills from JSON and which stays a ConstantDelay
 * when the configuration omits it.
 */
package com.dradaren.vsimrti.fed.sns.configuration;

import com.dradaren.vsimrti.communication.model.delay.ConstantDelay;
import com.dradaren.vsimrti.communication.model.delay.Delay;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;

@SuppressFBWarnings(value = "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", justification = "Filled by GSON")
public class Multihop implements Serializable {
    public Delay delay = new ConstantDelay();
}
