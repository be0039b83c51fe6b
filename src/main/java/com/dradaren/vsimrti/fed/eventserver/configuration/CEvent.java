package com.dradaren.vsimrti.fed.eventserver.configuration;

import com.dradaren.vsimrti.rti.enums.SensorType;
import com.dradaren.vsimrti.rti.geometry.GeoCircle;
import com.dradaren.vsimrti.rti.geometry.GeoRectangle;

import java.io.Serializable;

/** <code>CEvent</code> stored in an eventserver configuration.
 * 
 * @see SensorType
 * @see GeoRectangle
 * @see GeoCircle
 * @see CEventserver
 * @see CEventTime */
public class CEvent implements Serializable {
	/**
	 * Changing this value makes previously serialized CEvent objects fail to deserialize with an
	 * InvalidClassException, so keep it fixed when fields change compatibly.
	 */
	private static final long serialVersionUID = -2902929661648812713L;
	
	/** The <code>SensorType</code> of this <code>CEvent</code>. */
	public SensorType type;
	
	/** The rectangular area of this <code>CEvent</code>. */
	public GeoRectangle rectangle;
	
	/** The circular area of this <code>CEvent</code>. */
	public GeoCircle circle;
	
	/** The strength of this <code>CEvent</code>. */
	public Integer strength;
	
	/** The time range of this <code>CEvent</code>. */
	public CEventTime time;
}
