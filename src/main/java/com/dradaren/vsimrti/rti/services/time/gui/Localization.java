/*
 * Collects the English text for the performance GUI, read by MainPanel and its panels: tab titles,
 * runtime information labels and chart descriptions.
 */
package com.dradaren.vsimrti.rti.services.time.gui;

public class Localization {
	
	public static final String runtimeInformation = "Runtime information";
	
	public static final String rtfInformation = "Real time factor (RTF) over time";
	public static final String timePercentagePanel = "Percentage over time";
	public static final String memoryInformation = "Free memory over time";
	
	//Laufzeitinformationen
	public static final String nanoTime = "Simulation time in nano seconds:";
	public static final String secondTime = "Simulation time in seconds:";
	public static final String percentage = "Simulation progress:";
	public static final String realTimeFactor = "Real time factor (RTF):";
	public static final String estimatedTimeToComplete = "Estimated Time To Complete (ETC):";
	public static final String freeMemory = "Free memory:";
	
	//Graphen beschreibungen
	public static final String rtf = "Real time factor (RTF):";
	/**
	 * The percentage and memory charts get these two descriptions.
	 */
	public static final String timePercentage = "Percentage over Time. Unitless.";
	public static final String memory = "Free Memory. Unit: [MB].";
}
