/*
 * Lists the runner's command line options for CLIParser, one annotated public field each. Values
 * are stored as the given text: the numeric options (realtime brake, watchdog interval, external
 * watchdog port) arrive as Strings and CLIParser does no conversion. Flags are set to true only
 * when given.
 */
package com.dradaren.vsimrti.rti.commandLine;

/**
 * The runner's command line; fields not given stay null (false for flags).
 */
public class VsimrtiParameters {

    /**
     * CLIParser builds no required options, so a missing -u leaves this null rather than failing
     * the parse.
     */
    @CommandLineOption(shortOption = "u", longOption = "user", argName = "USERID", description = "Your user id (required)")
    public String userid;

    /**
     * Nothing in CLIParser keeps -s and -c apart; both may be given together and both fields are
     * set.
     */
    @CommandLineOption(shortOption = "s", longOption = "scenario", argName = "NAME",
            description = "Scenario to run: scenarios/<NAME>/vsimrti/vsimrti_config.xml")
    public String scenarioName;

    @CommandLineOption(shortOption = "c", longOption = "config", argName = "PATH",
            description = "Path to the scenario's vsimrti_config.xml (instead of -s)")
    public String configurationPath;

    /**
     * The default in the description is not applied here; the field stays null when -d is absent.
     */
    @CommandLineOption(shortOption = "d", longOption = "defaults", argName = "PATH",
            description = "Federate defaults file (default etc/defaults.xml)")
    public String defaultsFile;

    @CommandLineOption(shortOption = "H", longOption = "hosts", argName = "PATH", description = "Hosts file (default etc/hosts.json)")
    public String hosts;

    @CommandLineOption(shortOption = "l", longOption = "logger", argName = "PATH",
            description = "Logback configuration (default etc/logback.xml)")
    public String logger;

    /**
     * Kept as the raw level text; CLIParser does not check that it names a level.
     */
    @CommandLineOption(shortOption = "o", longOption = "log-level", argName = "LEVEL", description = "Overrides the level of all loggers")
    public String logLevel;

    /**
     * A flag: CLIParser sets it to true when -v is given and leaves it false otherwise.
     */
    @CommandLineOption(shortOption = "v", longOption = "start-visualizer", description = "Opens the web visualizer")
    public boolean startVisualizer;

    @CommandLineOption(shortOption = "p", longOption = "performance-gui", description = "Shows the performance window")
    public boolean performanceGUI;

    /**
     * The factor stays text, e.g. "-b 2" stores "2".
     */
    @CommandLineOption(shortOption = "b", longOption = "realtime-brake", argName = "FACTOR",
            description = "Runs at most FACTOR times as fast as real time (0: no brake)")
    public String realtimeBrake;

    /**
     * The seconds stay text, e.g. "-w 0" stores "0".
     */
    @CommandLineOption(shortOption = "w", longOption = "watchdog-interval", argName = "SECONDS",
            description = "Stops a run whose simulated time does not move for SECONDS (default 20, 0: off)")
    public String watchdoginterval;

    /**
     * The port stays text; the host is fixed as 127.0.0.1.
     */
    @CommandLineOption(shortOption = "e", longOption = "external-watchdog", argName = "PORT",
            description = "Sends the simulation time to 127.0.0.1:PORT once a second")
    public String externalWatchDog;
}
