package com.dradaren.vsimrti.rti.objects.v2x;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Generalized version of any {@link V2XMessage}. This class saves a {@link V2XMessage} in
 * its raw (encoded) format while keeping the information on the actual type of message
 * in {@link #className} and {@link #classSimpleName} as Strings.
 */
public final class V2XMessageGeneralized extends V2XMessage {
    private static final long serialVersionUID = -1L;

    private final String className;
    private final String classSimpleName;
    private final EncodedV2XMessage encodedV2XMessage;

    /**
     * Use to generalize a given {@link V2XMessage}.
     */
    public V2XMessageGeneralized(V2XMessage message) {
        // Keeps the routing and id of the source, so the generalized copy still carries the
        // original message id.
        super(message.getRouting(), message.getId());
        // Fails at construction with a NullPointerException if the source has no encoded form.
        this.encodedV2XMessage = Objects.requireNonNull(message.getEncodedV2XMessage());
        // The class names are copied from the source, so getClassName and getSimpleClassName
        // report the original message type rather than this class.
        this.className = message.getClassName();
        this.classSimpleName = message.getSimpleClassName();
    }

    @Override
    public @Nonnull EncodedV2XMessage getEncodedV2XMessage() {
        return encodedV2XMessage;
    }

    @Override
    public @Nonnull String getClassName() {
        return className;
    }

    @Override
    public @Nonnull String getSimpleClassName() {
        return classSimpleName;
    }


    @Override
    public String toString() {
        return "V2XMessageGeneralized{" +
                "className=" + className +
                ", classSimpleName=" + classSimpleName +
                ", encodedV2XMessage=" + encodedV2XMessage +
                ", V2XMessage=" + super.toString() +
                '}';
    }
}
