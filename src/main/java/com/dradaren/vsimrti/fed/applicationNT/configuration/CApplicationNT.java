/*
 * Holds serializable application settings as public fields, which the no-argument constructor
 * fills with defaults before any caller overrides them.
 */
package com.dradaren.vsimrti.fed.applicationNT.configuration;

import com.dradaren.vsimrti.lib.routing.configuration.CRouting;

import java.io.Serializable;

public class CApplicationNT implements Serializable {
    private static final long serialVersionUID = -2214944464387223709L;
    
    public long messageCacheTime;
    public int minimalCamLength;
    public int minimalDenmLength;
    public boolean encodeMessages;
    public CRouting navigationConfiguration;

    public CApplicationNT(){
        this.messageCacheTime = 30000000000L;
        this.minimalCamLength = 200;
        this.minimalDenmLength = 200;
        this.encodeMessages = true;
        // No routing configuration is set by default, so code reading this field must handle null.
        this.navigationConfiguration = null;
    }
}
