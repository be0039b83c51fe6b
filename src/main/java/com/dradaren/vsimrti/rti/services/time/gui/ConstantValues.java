/*
 * Holds the product name, version and build date that MainFrame joins into its title.
 */
package com.dradaren.vsimrti.rti.services.time.gui;

public class ConstantValues {
	public static final String version = "1.0.0";
	public static final String buildDate = "2013-07-03";
	public static final String productName = "VSimRTI performance GUI";
}
