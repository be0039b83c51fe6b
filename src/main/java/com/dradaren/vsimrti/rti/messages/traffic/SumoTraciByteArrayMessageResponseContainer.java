/*
 * Wraps one SumoTraciByteArrayMessageResponse in a Message carrying the message time, so it can
 * travel like other messages that use a node-id condition. Equality, hashing and the string form
 * rest on the wrapped response alone, so two containers holding equal responses but with different
 * times compare equal.
 */
package com.dradaren.vsimrti.rti.messages.traffic;

import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.NodeIdCondition;
import com.dradaren.vsimrti.rti.objects.SumoTraciByteArrayMessageResponse;

import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This {@link Message} wraps a {@link SumoTraciByteArrayMessageResponse}. It is immutable.
 */
@Immutable
public final class SumoTraciByteArrayMessageResponseContainer extends Message<NodeIdCondition> {
    private static final long serialVersionUID = -1L;
    public final static String TYPE_ID = SumoTraciByteArrayMessageResponseContainer.class.getSimpleName();
    /**
     * May be null, because the equals and hash builders accept null and two containers that both
     * hold null compare equal.
     */
    private final SumoTraciByteArrayMessageResponse stbamr;

    public SumoTraciByteArrayMessageResponseContainer(long messageTime, SumoTraciByteArrayMessageResponse stbamr) {
        super(messageTime);
        this.stbamr = stbamr;
    }

    public SumoTraciByteArrayMessageResponse getSumoTraciByteArrayMessageResponse() {
        return stbamr;
    }

    @Override
    public int hashCode() {
        // Seeded with 3 and multiplied by 89 before the response's hash is added, which keeps it
        // in step with equals because both use only this field.
        return new HashCodeBuilder(3, 89)
                .append(stbamr)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        SumoTraciByteArrayMessageResponseContainer rhs = (SumoTraciByteArrayMessageResponseContainer) obj;
        return new EqualsBuilder()
                .append(stbamr, rhs.stbamr)
                .isEquals();
    }

    @Override
    public String toString() {
        return "SumoTraciByteArrayMessageResponseContainer{" + "stbamr=" + stbamr + '}';
    }
}
