/*
 * Charts the real time factor over simulation time, taking points only from RTFInformation
 * entries.
 */
package com.dradaren.vsimrti.rti.services.time.gui.panel.chart;

import com.dradaren.vsimrti.rti.services.time.gui.storage.AbstractInformation;
import com.dradaren.vsimrti.rti.services.time.gui.storage.RTFInformation;

/**
 * Chart of the real time factor over simulation time.
 */
public class RTFPanel extends AbstractChartPanel {

    private static final long serialVersionUID = 1L;

    public RTFPanel(String title, String xLabel, String yLabel) {
        super(title, xLabel, yLabel);
    }

    @Override
    protected Number value(AbstractInformation information) {
        // The double is boxed; runtime entries give null, and the base class adds no point for
        // null.
        return information instanceof RTFInformation info ? info.getRealTimeFactor() : null;
    }
}
