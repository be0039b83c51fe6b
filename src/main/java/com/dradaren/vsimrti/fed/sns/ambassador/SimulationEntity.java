/*
 * Holds one network node's position, speed, radio configuration and radius; same-package code
 * writes the fields directly, and everything else reads them through the getters.
 */
package com.dradaren.vsimrti.fed.sns.ambassador;

import com.dradaren.vsimrti.rti.geometry.GeoPoint;
import com.dradaren.vsimrti.rti.network.AdHocConfiguration;

public class SimulationEntity {
  GeoPoint position;
  double speed;
  AdHocConfiguration adhocConfiguration;
  double radius;

  public GeoPoint getPosition() {
    return position;
  }

  public double getSpeed() {
    return speed;
  }

  /**
   * A node without any adhoc configuration, or with radio mode OFF, counts as not wifi capable.
   */
  public boolean isWifiCapable() {
    return adhocConfiguration != null && (adhocConfiguration.getRadioMode() != AdHocConfiguration.RadioMode.OFF);
  }

  public double getRadius() {
    return this.radius;
  }
}
