package com.dradaren.vsimrti.rti.messages;

import com.dradaren.vsimrti.rti.messages.conditions.NodeIdCondition;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Message addressed to a unit whose payload is a String containing concatenated tuple parameters.
 */
public class ApplicationItefMessage extends Message<NodeIdCondition> {
	private static final long serialVersionUID = -1L;
	/**
	 * get simple name of objects class
	 */
	public static final String TYPE_ID = ApplicationItefMessage.class.getSimpleName();
	/**
	 * ID of unit that should receive message
	 */
	private final String unitId;

	/**
	 * Contains all tuple parameters in a single String
	 */
	public String concatenatedTupleParameters;

	/**
	 * Constructor for new object of ApplicationItefMessage
	 *
	 * @param time                      Time of message send
	 * @param unitId                    ID of unit that should receive message
	 * @param concatenatedTupleParameters String containing all tuple parameters
	 */
	public ApplicationItefMessage(long time, String unitId, String concatenatedTupleParameters) {
		// The id is assigned by the superclass; only time, unit and parameters are set here.
		super(time);
		this.unitId = unitId;
		this.concatenatedTupleParameters = concatenatedTupleParameters;
	}

	public String getUnitId() {
		return unitId;
	}

	@Override
	public long getTime() {
		return time;
	}

	public String getConcatenatedTupleParameters() {
		return concatenatedTupleParameters;
	}

	/**
	 * Only unitId and the parameters take part, so two messages for the same unit with the same
	 * parameters are equal whatever their time or id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(7, 89)
				.append(unitId)
				.append(concatenatedTupleParameters)
				.toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Instances of subclasses never equal this class, because of the exact class comparison
		// below.
		if (obj == null) {
			return false;
		}

		if (obj == this) {
			return true;
		}

		if (obj.getClass() != getClass()) {
			return false;
		}

		ApplicationItefMessage rhs = (ApplicationItefMessage) obj;
		return new EqualsBuilder()
				.append(unitId, rhs.unitId)
				.append(concatenatedTupleParameters, rhs.concatenatedTupleParameters)
				.isEquals();
	}

	@Override
	public String toString() {
		return "ApplicationItefMessage{" +
				"unitId=" + unitId +
				", concatenatedTupleParameters=" + concatenatedTupleParameters +
				'}';
	}
}
