package com.dradaren.vsimrti.rti.objects.v2x;

import java.io.Serializable;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The encoded (on-air) form of a V2X message: its bytes, if any, and its length in bytes, which
 * decides how long the transmission takes.
 */
@Immutable
public class EncodedV2XMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A message of length zero without content.
     */
    public static final EncodedV2XMessage emptyMessage = new EncodedV2XMessage(0);

    @Nullable
    private final byte[] bytes;

    /**
     * The message object these bytes encode, kept so that it need not be decoded again.
     */
    @Nullable
    private final Serializable decoded;

    private final int length;

    public EncodedV2XMessage(byte[] bytes, @Nullable Serializable decoded) {
        this(bytes, decoded, 0);
    }

    /**
     * The length is the content length, raised to minimalLength when the content is shorter.
     */
    public EncodedV2XMessage(byte[] bytes, @Nullable Serializable decoded, int minimalLength) {
        this.bytes = bytes;
        this.decoded = decoded;
        this.length = Math.max(bytes.length, minimalLength);
    }

    /**
     * A message of the given length whose content does not matter.
     */
    public EncodedV2XMessage(int length) {
        this.bytes = null;
        this.decoded = null;
        this.length = length;
    }

    @Nullable
    public byte[] getBytes() {
        return bytes;
    }

    @Nullable
    public Serializable getDecoded() {
        return decoded;
    }

    public int getLength() {
        return length;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(7, 73).append(bytes).append(length).toHashCode();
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
        EncodedV2XMessage rhs = (EncodedV2XMessage) obj;
        return new EqualsBuilder().append(bytes, rhs.bytes).append(length, rhs.length).isEquals();
    }

    @Override
    public String toString() {
        return "EncodedV2XMessage{length=" + length + '}';
    }
}
