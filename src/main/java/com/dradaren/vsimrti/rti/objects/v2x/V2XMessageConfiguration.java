package com.dradaren.vsimrti.rti.objects.v2x;

/**
 * A configuration bean which describes how V2XMessages should be encoded.
 */
public class V2XMessageConfiguration {
    /**
     * CAM: the minimal length of a single CAM.
     */
    private final int minimalCamLength;
    /**
     * DENM: the minimal length of a single DENM.
     */
    private final int minimalDenmLength;

    /**
     * Whether to encode {@link V2XMessage} payloads.
     */
    private final boolean encodeMessages;

    public V2XMessageConfiguration(int minimalCamLength, int minimalDenmLength, boolean encodeMessages) {
        this.minimalCamLength = minimalCamLength;
        this.minimalDenmLength = minimalDenmLength;
        this.encodeMessages = encodeMessages;
    }


    /**
     * The field is volatile so that a value set on one thread is visible to readers on other
     * threads.
     */
    private static volatile V2XMessageConfiguration singleton = null;
    
    /**
     * Throws until setSingleton has been called.
     */
    public static V2XMessageConfiguration getSingleton() {
        if(singleton == null) throw new RuntimeException("singleton == null");
        return singleton;
    }

    /**
     * The singleton can be set only once. A second call throws, while a first call with null
     * leaves it unset.
     */
    public static void setSingleton(V2XMessageConfiguration singleton) {
        if(V2XMessageConfiguration.singleton != null) throw new RuntimeException("singleton != null");
        V2XMessageConfiguration.singleton = singleton;
    }

    public int getMinimalCamLength() {
        return minimalCamLength;
    }

    public int getMinimalDenmLength() {
        return minimalDenmLength;
    }

    public boolean isEncodeMessages() {
        return encodeMessages;
    }
}
