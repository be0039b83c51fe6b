/*
 * Command-line entry point that connects a synchronous EworldVisualizer to the given host and port
 * and replays a vehicle trace file. Pacing uses an optional factor of real milliseconds per
 * simulated second, which defaults to 100.
 */
package com.dradaren.vsimrti.fed.visualizer;

import java.io.File;

public class EworldFromFileClient {

	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.out.println("Usage EworldFromFileClient <host> <port> <tracefile> [<rtfactor>]");
			System.exit(-1);
			
		}
		
		int rtFactor = 100;
		// The factor is read only when exactly four arguments are given, so a fifth argument
		// leaves the default of 100.
		if (args.length == 4) {
			rtFactor = Integer.parseInt(args[3]);
		}
		
		EworldVisualizer visualizer = new EworldVisualizer(args[0], Integer.valueOf(args[1]), true);
		visualizer.visualizeMovementsFromFile(new File(args[2]), rtFactor);
	}

}
