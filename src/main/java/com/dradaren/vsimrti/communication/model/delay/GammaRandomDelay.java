/*
 * Gamma delay settings whose type is set to GammaRandomDelay.
 */
package com.dradaren.vsimrti.communication.model.delay;

public class GammaRandomDelay extends GammaDelay{

    public GammaRandomDelay(){
        super(DelayType.GammaRandomDelay);
    }
}
