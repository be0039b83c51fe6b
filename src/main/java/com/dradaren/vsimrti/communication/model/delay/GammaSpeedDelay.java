/*
 * Gamma delay settings whose type is set to GammaSpeedDelay.
 */
package com.dradaren.vsimrti.communication.model.delay;

public class GammaSpeedDelay extends GammaDelay{

    public GammaSpeedDelay(){
        super(DelayType.GammaSpeedDelay);
    }
}
