/*
 * Mutable bean that holds the simulation settings read from the scenario. Each field is filled
 * through its setter and read back through the matching getter. No value is checked, and unset
 * fields keep Java's zero or null defaults. Nothing here relates the start time to the end time.
 * The transform and the IP resolver are stored only as references handed in by the caller.
 */
package com.dradaren.vsimrti.rti.config;

import com.dradaren.vsimrti.geographic.WGS84UTMTransform;
import com.dradaren.vsimrti.rti.util.IPResolver;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * The scenario's simulation section: id, time frame (ns), threads, seed, coordinate transform and
 * IP resolver.
 */
public class SimulationParameters {

    private String federationId;
    private long startTime;
    private long endTime;
    /**
     * Configured thread count; it stays 0 until setNThreads is called.
     */
    private int nThreads;
    /** Null when the scenario sets no seed. */
    private Long randomSeed;
    private WGS84UTMTransform transform;
    private IPResolver ipResolver;

    public String getFederationId() {
        return federationId;
    }

    public void setFederationId(String federationId) {
        this.federationId = federationId;
    }

    /** @return start time in ns */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** @return end time in ns */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getNThreads() {
        return nThreads;
    }

    public void setNThreads(int nThreads) {
        this.nThreads = nThreads;
    }

    public Long getRandomSeed() {
        return randomSeed;
    }

    public void setRandomSeed(Long randomSeed) {
        this.randomSeed = randomSeed;
    }

    public WGS84UTMTransform getTransform() {
        return transform;
    }

    public void setTransform(WGS84UTMTransform transform) {
        this.transform = transform;
    }

    public IPResolver getIpResolver() {
        return ipResolver;
    }

    public void setIpResolver(IPResolver ipResolver) {
        this.ipResolver = ipResolver;
    }

    @Override
    public String toString() {
        // The transform and the IP resolver are left out of the text. An unset seed prints as
        // ToStringBuilder's null marker.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("federationId", federationId)
                .append("startTime", startTime).append("endTime", endTime).append("nThreads", nThreads)
                .append("randomSeed", randomSeed).toString();
    }
}
