/*
 * Carries a list of per-vehicle electric information updates with its message time, and matches a
 * time-span condition when that time lies within the span.
 */
package com.dradaren.vsimrti.rti.messages.power;

import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.TimeSpanCondition;
import com.dradaren.vsimrti.rti.objects.vehicle.VehicleElectricInformation;
import com.google.common.base.Objects;

import java.util.List;

/**
 * This message is used to provide the current electric information of updated vehicles.
 */
public class VehicleElectricInformationMessage extends Message<TimeSpanCondition> {
    private static final long             serialVersionUID = -2235944977274894513L;
    public final static  String           TYPE_ID          = VehicleElectricInformationMessage.class.getSimpleName();
    /**
     * The caller's list reference is kept as is and handed out unchanged by the getter.
     */
    private final        List<VehicleElectricInformation> updated;

    public VehicleElectricInformationMessage(long messageTime, List<VehicleElectricInformation> updated) {
        super(messageTime);
        this.updated = updated;
    }

    public List<VehicleElectricInformation> getUpdated() {
        return updated;
    }

    @Override
    public boolean match(TimeSpanCondition condition) {
        // Both bounds are inclusive: with start 100 and end 200, times 100 and 200 match while 201
        // does not.
        return time >= condition.start && time <= condition.end;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("updated", updated).toString();
    }
}
