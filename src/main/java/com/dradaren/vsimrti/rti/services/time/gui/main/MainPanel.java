/*
 * Tabbed content of the performance window: one runtime information tab and three chart tabs for
 * real time factor, progress percentage and free memory. Incoming records are routed by type to
 * the panels that display them.
 */
package com.dradaren.vsimrti.rti.services.time.gui.main;

import com.dradaren.vsimrti.rti.services.time.gui.Localization;
import com.dradaren.vsimrti.rti.services.time.gui.panel.InformationPanel;
import com.dradaren.vsimrti.rti.services.time.gui.panel.chart.MemoryPanel;
import com.dradaren.vsimrti.rti.services.time.gui.panel.chart.RTFPanel;
import com.dradaren.vsimrti.rti.services.time.gui.panel.chart.TimePercentPanel;
import com.dradaren.vsimrti.rti.services.time.gui.storage.RTFInformation;
import com.dradaren.vsimrti.rti.services.time.gui.storage.RuntimeInformation;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class MainPanel extends JPanel {

	private static final long serialVersionUID = 3335921228433553847L;

	private JTabbedPane tabbedPane = new JTabbedPane();

	/**
	 * Shows both kinds of record, so both update methods forward to it.
	 */
	private InformationPanel informationPanel = new InformationPanel();
	private RTFPanel rtfPanel = new RTFPanel(Localization.rtf, "x", "y");
	private TimePercentPanel timePercentPanel = new TimePercentPanel(Localization.timePercentage, "x", "y");
	private MemoryPanel memoryPanel = new MemoryPanel(Localization.memory, "x", "y");
	
	private void initializePanel() {
		this.setLayout(new GridLayout(1, 1));
		this.setPreferredSize(new Dimension(800, 530));

		this.tabbedPane.addTab(Localization.runtimeInformation, null, this.informationPanel, Localization.runtimeInformation);
		this.tabbedPane.addTab(Localization.rtfInformation, null, this.rtfPanel, Localization.rtfInformation);
		this.tabbedPane.addTab(Localization.timePercentagePanel, null, this.timePercentPanel, Localization.timePercentagePanel);
		this.tabbedPane.addTab(Localization.memoryInformation, null, this.memoryPanel, Localization.memoryInformation);

		this.add(tabbedPane);
	}

	public MainPanel() {
		// A one-by-one grid makes the tabbed pane fill the whole panel.
		this.setLayout(new GridLayout(1, 1));
		// The frame's pack uses this preferred size to size the window.
		this.setPreferredSize(new Dimension(800, 530));

		// Tabs appear in this order; each has no icon and uses its title as its tooltip.
		this.tabbedPane.addTab(Localization.runtimeInformation, null, this.informationPanel, Localization.runtimeInformation);
		this.tabbedPane.addTab(Localization.rtfInformation, null, this.rtfPanel, Localization.rtfInformation);
		this.tabbedPane.addTab(Localization.timePercentagePanel, null, this.timePercentPanel, Localization.timePercentagePanel);
		this.tabbedPane.addTab(Localization.memoryInformation, null, this.memoryPanel, Localization.memoryInformation);

		this.add(tabbedPane);
	}

	/**
	 * Both update methods synchronize on this panel, so a runtime record and an RTF record are
	 * never forwarded at the same time.
	 */
	public synchronized void triggerStorageUpdate(RuntimeInformation rtInformation) {
		// Runtime records feed the progress and memory charts and the information tab.
		this.timePercentPanel.triggerStorageUpdate(rtInformation);
		this.memoryPanel.triggerStorageUpdate(rtInformation);
		this.informationPanel.triggerStorageUpdate(rtInformation);
	}
	
	public synchronized void triggerStorageUpdate(RTFInformation rtfInformation) {
		// RTF records feed only the RTF chart and the information tab.
		this.rtfPanel.triggerStorageUpdate(rtfInformation);
		this.informationPanel.triggerStorageUpdate(rtfInformation);
	}
}
