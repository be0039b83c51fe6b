/*
 * Shows the latest runtime values as a two-column grid of captions and value labels, pinned to the
 * top of the panel. Each value label reads "-" until its first entry arrives. triggerStorageUpdate
 * may be called from any thread, so it queues every label write onto the Swing event thread and
 * picks the labels by entry type. A RuntimeInformation sets five labels, an RTFInformation sets
 * only the real time factor, and any other entry changes nothing.
 */
package com.dradaren.vsimrti.rti.services.time.gui.panel;

import com.dradaren.vsimrti.rti.services.time.gui.Localization;
import com.dradaren.vsimrti.rti.services.time.gui.TriggerStorageUpdate;
import com.dradaren.vsimrti.rti.services.time.gui.storage.AbstractInformation;
import com.dradaren.vsimrti.rti.services.time.gui.storage.RTFInformation;
import com.dradaren.vsimrti.rti.services.time.gui.storage.RuntimeInformation;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * The runtime texts of {@link Localization}, each with its latest value.
 */
public class InformationPanel extends JPanel implements TriggerStorageUpdate {

    private static final long serialVersionUID = 1L;

    private final JLabel nanoTime = new JLabel("-");
    private final JLabel secondTime = new JLabel("-");
    private final JLabel percentage = new JLabel("-");
    private final JLabel realTimeFactor = new JLabel("-");
    private final JLabel estimatedTimeToComplete = new JLabel("-");
    private final JLabel freeMemory = new JLabel("-");

    public InformationPanel() {
        super(new BorderLayout());
        // With zero rows and two columns, the grid adds a row for every two components, so the six
        // addRow calls give six rows; the gaps are 10 px across and 8 px down.
        JPanel rows = new JPanel(new GridLayout(0, 2, 10, 8));
        rows.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        addRow(rows, Localization.nanoTime, nanoTime);
        addRow(rows, Localization.secondTime, secondTime);
        addRow(rows, Localization.percentage, percentage);
        addRow(rows, Localization.realTimeFactor, realTimeFactor);
        addRow(rows, Localization.estimatedTimeToComplete, estimatedTimeToComplete);
        addRow(rows, Localization.freeMemory, freeMemory);
        // NORTH keeps the grid at its preferred height, so the rows are not stretched over the
        // whole panel.
        add(rows, BorderLayout.NORTH);
    }

    /**
     * The caption must be added before its value, so that each pair fills one grid row from left
     * to right.
     */
    private static void addRow(JPanel rows, String text, JLabel value) {
        rows.add(new JLabel(text));
        rows.add(value);
    }

    @Override
    public void triggerStorageUpdate(AbstractInformation storageInformation) {
        // Swing components must only be changed on the event dispatch thread, so the labels change
        // some time after this call returns.
        SwingUtilities.invokeLater(() -> {
            if (storageInformation instanceof RuntimeInformation info) {
                nanoTime.setText(Long.toString(info.getNanoTime()));
                // For example, 12.3456 s is shown as "12.346 s"; in the next format "%%" prints a
                // literal percent sign.
                secondTime.setText(String.format("%.3f s", info.getSecondTime()));
                percentage.setText(String.format("%.1f %%", info.getPercentage()));
                // The estimate is in ms; for example, 3_725_000 ms is shown as "01:02:05".
                estimatedTimeToComplete.setText(DurationFormatUtils.formatDuration(info.getEstimatedTimeToComplete(), "HH:mm:ss"));
                freeMemory.setText(info.getFreeMemory() + " MB");
            } else if (storageInformation instanceof RTFInformation info) {
                realTimeFactor.setText(String.format("%.2f", info.getRealTimeFactor()));
            }
        });
    }
}
