/*
 * Supplies a V2X message with no content, using either the shared empty encoding or a fresh one
 * with a given byte length, so it can be routed like any other message.
 */
package com.dradaren.vsimrti.rti.objects.v2x;

import javax.annotation.Nonnull;

/**
 * V2XMessage implementation that represents a message without content.
 */
public class EmptyMessage extends V2XMessage {
    private static final long serialVersionUID = -1L;

    private final EncodedV2XMessage encodedV2XMessage;

    @Override
    public @Nonnull EncodedV2XMessage getEncodedV2XMessage() {
        return encodedV2XMessage;
    }

    @SuppressWarnings("unused")
    public EmptyMessage(MessageRouting routing) {
        super(routing);
        // Each message built without a length refers to the same static emptyMessage encoding
        // instead of a new one.
        encodedV2XMessage = EncodedV2XMessage.emptyMessage;
    }

    /**
     * Create an empty message with the specified byte length.
     */
    @SuppressWarnings("unused")
    public EmptyMessage(MessageRouting routing, int length) {
        super(routing);
        // A new encoding is built per call, so each message keeps its own requested byte length.
        this.encodedV2XMessage = new EncodedV2XMessage(length);
    }


    @Override
    public String toString() {
        return "EmptyMessage{" +
                "encodedV2XMessage=" + encodedV2XMessage +
                ", V2XMessage=" + super.toString() +
                '}';
    }
}
