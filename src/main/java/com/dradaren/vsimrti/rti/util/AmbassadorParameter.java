package com.dradaren.vsimrti.rti.util;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

import java.io.File;

/**
 * What a federate ambassador is constructed with: the federate's id, its logger id and its
 * configuration file.
 */
public class AmbassadorParameter {

    public final String id;
    public final String loggerId;
    public final File configuration;

    public AmbassadorParameter(String id, String loggerId, File configuration) {
        this.id = id;
        this.loggerId = loggerId;
        this.configuration = configuration;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("id", id).append("loggerId", loggerId)
                .append("configuration", configuration).toString();
    }
}
