/*
 * Top-level window of the performance GUI that observes information updates, records each one in
 * the shared RootStorage and forwards it to MainPanel for display. The constructor builds the
 * window, shows it and centers it on screen.
 */
package com.dradaren.vsimrti.rti.services.time.gui.main;

import com.dradaren.vsimrti.rti.services.time.gui.ConstantValues;
import com.dradaren.vsimrti.rti.services.time.gui.StorageSingleton;
import com.dradaren.vsimrti.rti.services.time.gui.storage.RTFInformation;
import com.dradaren.vsimrti.rti.services.time.gui.storage.RootStorage;
import com.dradaren.vsimrti.rti.services.time.gui.storage.RuntimeInformation;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;

public class MainFrame extends JFrame implements Observer {

	private static final long serialVersionUID = 2703894283300190549L;

	MainPanel m_MainPanel = new MainPanel();

	public MainFrame() {
		this.setVisible(true);
		this.setResizable(true);
		// Clicking close leaves the window open and undisposed.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.setTitle(ConstantValues.productName + " - " + ConstantValues.version
				+ " - " + ConstantValues.buildDate);

		this.add(m_MainPanel);
		this.pack();
		this.pack();
		this.centerThis();
	}

	private void initializeFrame() {
		this.setVisible(true);
		this.setResizable(true);
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.setTitle(ConstantValues.productName + " - " + ConstantValues.version
				+ " - " + ConstantValues.buildDate);

		this.add(m_MainPanel);
		this.pack();
		this.pack();
		this.centerThis();
	}

	public void centerThis() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the window by halving the spare space on each axis: on a 1920 by 1080 screen, a
		// frame 800 wide and 530 high lands at (560, 275).
		this.setLocation((screenSize.width - this.getWidth()) / 2, (screenSize.height - this.getHeight()) / 2);
	}

	@Override
	public void update(Observable o, Object arg) {
		try {
			RootStorage rootStore = StorageSingleton.StorageSingleton.rootStore;

			if (arg instanceof RuntimeInformation) {
				RuntimeInformation runtimeInformation = (RuntimeInformation) arg;
				rootStore.runtimeInformations.add(runtimeInformation);
				
				m_MainPanel.triggerStorageUpdate(runtimeInformation);
				 
			} else if (arg instanceof RTFInformation) {
				RTFInformation rtfInformation = (RTFInformation) arg;
				
				rootStore.rtfInformations.add(rtfInformation);
				
				m_MainPanel.triggerStorageUpdate(rtfInformation);
			}
			
		} catch (IndexOutOfBoundsException e) {
			System.out.println("IndexOutOfBoundsException!!! \n\n");
		}
	}
}
