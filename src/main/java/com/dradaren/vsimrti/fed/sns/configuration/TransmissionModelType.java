/*
 * Transmission model choices; JSON values must match a constant name exactly.
 */
package com.dradaren.vsimrti.fed.sns.configuration;

public enum TransmissionModelType {
    Direct,
    Flood,
    ApproachAndFlood
}
