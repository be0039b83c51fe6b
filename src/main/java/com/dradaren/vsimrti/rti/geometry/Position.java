package com.dradaren.vsimrti.rti.geometry;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

/**
 * A point of one coordinate system that can be ordered, written to a binary stream and read back.
 *
 * @param <T> the point type itself
 */
public interface Position<T extends Position<T>> extends Serializable, Comparable<T> {

    /**
     * Reads a new point from the layout that {@link #toDataOutput(DataOutput)} writes.
     */
    T fromDataInput(DataInput in) throws IOException;

    void toDataOutput(DataOutput out) throws IOException;

    /**
     * Returns the point halfway between this point and the given one.
     */
    T getCenter(T p);
}
