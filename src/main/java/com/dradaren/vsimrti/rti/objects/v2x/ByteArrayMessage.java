package com.dradaren.vsimrti.rti.objects.v2x;

import javax.annotation.Nonnull;

/**
 * V2XMessage implementation that can be used to transmit arbitrary data.
 */
public class ByteArrayMessage extends V2XMessage {

    private final EncodedV2XMessage encodedV2XMessage;

    @Override
    public @Nonnull EncodedV2XMessage getEncodedV2XMessage() {
        return encodedV2XMessage;
    }

    /**
     * Wraps the given bytes as the encoded form. It is built once here, so every call to
     * getEncodedV2XMessage returns the same instance.
     */
    public ByteArrayMessage(MessageRouting routing, byte[] content) {
        super(routing);
        encodedV2XMessage = new EncodedV2XMessage(content, null);
    }


    /**
     * Creates a {@link ByteArrayMessage} with a given minimal length.
     * @param routing The {@link MessageRouting} instance
     * @param content The content of this message
     * @param minimalLength The minimal length of this Message
     */
    public ByteArrayMessage(MessageRouting routing, byte[] content, int minimalLength) {
        // Same as the two-argument constructor, but also passes minimalLength on to the encoded
        // message.
        super(routing);
        encodedV2XMessage = new EncodedV2XMessage(content, null, minimalLength);
    }


    @Override
    public String toString() {
        return "ByteArrayMessage{" +
                "encodedV2XMessage=" + encodedV2XMessage +
                ", V2XMessage=" + super.toString() +
                '}';
    }
}
