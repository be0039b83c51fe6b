package com.dradaren.vsimrti.rti.services.time.gui.panel.chart;

import com.dradaren.vsimrti.rti.services.time.gui.TriggerStorageUpdate;
import com.dradaren.vsimrti.rti.services.time.gui.storage.AbstractInformation;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * A line chart of one value over simulation time (s); each update that has the value adds a point.
 */
public abstract class AbstractChartPanel extends JPanel implements TriggerStorageUpdate {

    private static final long serialVersionUID = 1L;

    private final XYSeries series;

    protected AbstractChartPanel(String title, String xLabel, String yLabel) {
        super(new GridLayout(1, 1));
        series = new XYSeries(title);
        add(new ChartPanel(ChartFactory.createXYLineChart(title, xLabel, yLabel, new XYSeriesCollection(series),
                PlotOrientation.VERTICAL, false, true, false)));
    }

    /**
     * @return the value this chart shows of the entry, or null if the entry has none
     */
    protected abstract Number value(AbstractInformation information);

    @Override
    public void triggerStorageUpdate(AbstractInformation storageInformation) {
        Number y = value(storageInformation);
        if (y != null) {
            SwingUtilities.invokeLater(() -> series.add(storageInformation.getSecondTime(), y));
        }
    }
}
