/*
 * Charts simulation progress in percent over simulation time, taking points only from
 * RuntimeInformation entries.
 */
package com.dradaren.vsimrti.rti.services.time.gui.panel.chart;

import com.dradaren.vsimrti.rti.services.time.gui.storage.AbstractInformation;
import com.dradaren.vsimrti.rti.services.time.gui.storage.RuntimeInformation;

/**
 * Chart of the simulation progress in percent over simulation time.
 */
public class TimePercentPanel extends AbstractChartPanel {

    private static final long serialVersionUID = 1L;

    public TimePercentPanel(String title, String xLabel, String yLabel) {
        super(title, xLabel, yLabel);
    }

    @Override
    protected Number value(AbstractInformation information) {
        // A progress of 0 still adds a point, because the base class skips only null; other entry
        // types return null.
        return information instanceof RuntimeInformation info ? info.getPercentage() : null;
    }
}
