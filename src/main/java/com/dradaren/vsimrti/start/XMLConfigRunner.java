/*
 * Starts and runs a simulation federation described by an XML scenario file, driven from the
 * command line. main parses the arguments, derives the scenario directory from the configuration
 * path, reads the simulation block and the federate list from both the scenario file and a
 * defaults file, sets up Logback logging, and loads host definitions from a JSON file.
 * readFederates turns each active federate entry into a FederateHandle with an instantiated
 * ambassador. createFederation registers services, watchdogs and federates under the simulation
 * id, and runSimulation drives time to the end. Static fields carry the scenario directory, the
 * hosts and the logger between these steps, so main must call them in this order.
 */
package com.dradaren.vsimrti.start;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.FileAppender;
import ch.qos.logback.core.joran.spi.JoranException;

import com.dradaren.vsimrti.license.LicenseCheck;
import com.dradaren.vsimrti.geographic.WGS84UTMTransform;
import com.dradaren.vsimrti.rti.commandLine.CLIParser;
import com.dradaren.vsimrti.rti.commandLine.VsimrtiParameters;
import com.dradaren.vsimrti.rti.config.CIPResolver;
import com.dradaren.vsimrti.rti.config.FederateHandle;
import com.dradaren.vsimrti.rti.config.InternalMessage;
import com.dradaren.vsimrti.rti.config.SimulationParameters;
import com.dradaren.vsimrti.rti.configuration.CHosts;
import com.dradaren.vsimrti.rti.configuration.CLocalHost;
import com.dradaren.vsimrti.rti.configuration.CPseudoFederate;
import com.dradaren.vsimrti.rti.configuration.CWGS84UTMTransform;
import com.dradaren.vsimrti.rti.federatestarter.PseudoFederateExecutor;
import com.dradaren.vsimrti.rti.geometry.CartesianPoint;
import com.dradaren.vsimrti.rti.geometry.GeoPoint;
import com.dradaren.vsimrti.rti.interfaces.FederateAmbassador;
import com.dradaren.vsimrti.rti.interfaces.OptimisticFederateAmbassador;
import com.dradaren.vsimrti.rti.interfaces.RollbackControllerInterface;
import com.dradaren.vsimrti.rti.interfaces.StateSaveManagerInterface;
import com.dradaren.vsimrti.rti.objects.RtiVersion;
import com.dradaren.vsimrti.rti.services.ComponentFactory;
import com.dradaren.vsimrti.rti.services.FederationManagement;
import com.dradaren.vsimrti.rti.services.InteractionFederateHandle;
import com.dradaren.vsimrti.rti.services.InteractionManagement;
import com.dradaren.vsimrti.rti.services.TimeManagement;
import com.dradaren.vsimrti.rti.util.AmbassadorParameter;
import com.dradaren.vsimrti.rti.util.ConfigurationDelimiterParsing;
import com.dradaren.vsimrti.rti.util.IPResolver;
import com.dradaren.vsimrti.rti.util.SocketConnection;
import com.dradaren.vsimrti.services.optsync.SimpleRollbackController;
import com.dradaren.vsimrti.services.optsync.state.PeriodicStateSaveManager;
import com.dradaren.vsimrti.services.optsync.state.SimpleStateSaveManager;
import com.dradaren.vsimrti.services.optsync.util.FederateAmbassadorInterceptor;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.fraunhofer.fokus.eject.ObjectInstantiation;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.configuration2.HierarchicalConfiguration;
import org.apache.commons.configuration2.XMLConfiguration;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.configuration2.io.FileHandler;
import org.apache.commons.configuration2.tree.ImmutableNode;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static state and static methods, with main as the public entry point.
 */
public class XMLConfigRunner {
    /**
     * Stays null until prepareLogging runs, which is why the error path and the final timing log
     * check it before use.
     */
    private static Logger LOG = null;

    /**
     * Watchdog interval used when no interval is given on the command line; createFederation
     * starts the watchdog only for values above zero.
     */
    private final static int DEFAULT_WATCHDOG_INTERVAL = 20;

    /**
     * These paths are relative to the working directory; the defaults, hosts and logger paths can
     * each be replaced by a command-line parameter.
     */
    private static final String DEFAULTS_CONFIG = "etc/defaults.xml";
    private static final String HOSTS_CONFIG = "etc/hosts.json";
    private static final String DEFAULT_BINARYDIR = "bin";
    private static final String DEFAULT_FEDDIR = DEFAULT_BINARYDIR + File.separator + "fed";
    private static final String LOGBACK_CONFIG = "etc" + File.separator + "logback.xml";
    private static final String VISUALIZER_PATH = "bin/tools/visualizer.html";
    private static final String LOGDIR = "logs";
    /**
     * Set to the simulation's federation id in main, then overwritten by readFederates with each
     * active federate's id in turn, so after that loop it holds the id of the last federate read.
     */
    private static String federationId = "";
    // scenario directory, just here for now
    private static String myScenario_dir;
    /**
     * Filled from the hosts JSON in main and read by readFederates to resolve each federate's host
     * id.
     */
    private static CHosts cHosts;

    /**
     * Prints the accepted options through commons-cli, then exits the process with status -1 via
     * logErrorAndExit, so code after a call here does not run.
     */
    private static void printUsage(CLIParser<?> cli) {
        HelpFormatter formatter = new HelpFormatter();
        formatter.printHelp("invalid command line arguments\n\nAccepts following arguments", cli.getOptions());
        logErrorAndExit("invalid command line arguments\n\nAccepts following arguments" + cli.getOptions().toString());
    }

    /**
     * Logs to the root logger, which works even before prepareLogging has configured Logback, then
     * terminates with exit status -1.
     */
    private static void logErrorAndExit(String message) {
        LoggerFactory.getLogger("ROOT").error(message);
        System.exit(-1);
    }

    /**
     * Used when scenarioParser rejects the configuration path; echoes the message to standard
     * output before exiting.
     */
    private static void printInvalidConfigurationFile() {
        String error = "Can not read configuration file. Exit VSimRTI.\n";
        System.out.println(error);
        logErrorAndExit(error);
    }

    /**
     * Covers the whole run from arguments to exit. Any Throwable raised between loading the XML
     * files and the end of the simulation is caught below, reported, and followed by an attempt to
     * stop the federation; both this path and the normal one end with System.exit(0).
     */
    public static void main(String[] args) throws Exception {
        long startTime = System.currentTimeMillis();
        // Read command line parameters
        CLIParser<VsimrtiParameters> cli = new CLIParser<>(VsimrtiParameters.class);
        VsimrtiParameters params = new VsimrtiParameters();
        // A parse error leads to printUsage, which exits, so a half-filled params never gets past
        // this block.
        try {
            params = cli.parseArguments(args, params);
        } catch (Exception e) {
            LoggerFactory.getLogger("ROOT").error("Error while parsing arguments", e);
            printUsage(cli);
        }
        // userid is mandatory; without it the usage text is printed and the process exits.
        if (params.userid == null) {
            printUsage(cli);
            return;
        }
        RtiVersion.setUserId(params.userid);

        // At least one of the explicit configuration path or the scenario name is required; the
        // explicit path wins when both are given.
        if (params.configurationPath == null && params.scenarioName == null) {
            printUsage(cli);
            return;
        }
        // With scenario name "city" and no configuration path, this yields
        // "./scenarios/city/vsimrti/vsimrti_config.xml" on a system using "/" as separator.
        String vsimrtiConfiguration = params.configurationPath != null ? params.configurationPath : "." + File.separator + "scenarios"
                + File.separator + params.scenarioName + File.separator + "vsimrti" + File.separator
                + "vsimrti_config.xml";
        // Must run before readFederates, since it sets myScenario_dir, from which each federate's
        // configuration directory is built.
        if (!scenarioParser(vsimrtiConfiguration)) {
            printInvalidConfigurationFile();
        }

        // create federation
        String simId = "";
        // simId stays empty until createFederation returns, and the error handler only stops a
        // federation when simId is non-empty, so a failure during setup does not try to stop a
        // federation that was never created.
        try {
            // used to read configuration of federates in user specified scenario
            XMLConfiguration userConfig = new XMLConfiguration();
            // The scenario file supplies the simulation block and the active flags of federates;
            // the defaults file below supplies the full federate definitions.
            new FileHandler(userConfig).load(vsimrtiConfiguration);
            // used to read default configuration
            XMLConfiguration defaultConfig = new XMLConfiguration();
            new FileHandler(defaultConfig).load(params.defaultsFile != null ? params.defaultsFile : DEFAULTS_CONFIG);
            // read basic scenario parameters
            SimulationParameters simParams = readSimulationParameters(userConfig.configurationAt("simulation"));

            // Initiate Logging (add shutdown hook for loggerContext)
            prepareLogging(simParams, params.logger != null ? params.logger : LOGBACK_CONFIG, params.logLevel);

            // set the global static parameter in federation
            federationId = simParams.getFederationId();

            // Host definitions come from the hosts parameter if given, otherwise from
            // etc/hosts.json; a read failure is logged and processing continues.
            File fileHandle = new File(params.hosts != null ? params.hosts : HOSTS_CONFIG);
            ObjectInstantiation<CHosts> oi = new ObjectInstantiation<>(CHosts.class);
            try {
                cHosts = oi.readFile(fileHandle);
            } catch (InstantiationException e) {
                LOG.error("Could not read hosts file", e);
            }
            // ObjectInstantiation collects its own log text, which is written here once logging is
            // configured.
            LOG.info(oi.getLogMessage());
            // If instantiation was unsuccessful, then apply default localhost settings.
            if (oi.isStateDefaultConstructorSuccessful()) {
                CLocalHost defaultHost = new CLocalHost();
                defaultHost.operatingSystem = CLocalHost.OperatingSystem.getSystemOperatingSystem();
                cHosts.localHosts.add(defaultHost);
            }

            // get the parameter for logging
            StringBuilder strArgs = new StringBuilder();
            // Joins the raw arguments with leading spaces, so ["-u", "x"] becomes " -u x".
            for (String arg : args) {
                strArgs.append(" ").append(arg);
            }

            // read classes and optimistic parameter for inter-vsimrti-communicator
            // read all federates that are being used in the simulation
            List<FederateHandle> federates = readFederates(userConfig.configurationsAt(TAG.FEDS),
                    defaultConfig.configurationsAt(TAG.FEDS), cHosts);
            // create the federation
            simId = createFederation(simParams, federates, params);

            // start visualizer
            if (params.startVisualizer) {
                // Opens the bundled HTML visualizer with the desktop's default handler; failures
                // here never abort the simulation: an I/O error is logged and a missing Desktop
                // API is reported on standard error.
                try {
                    Desktop.getDesktop().open(new File(VISUALIZER_PATH));
                } catch (IOException e) {
                    LOG.warn("Could not start visualization", e);
                } catch (UnsupportedOperationException e) {
                    System.err.println();
                    System.err.println("Could not open " + VISUALIZER_PATH + " in the browser.");
                    System.err.println("The Desktop API might not be supported on the current system, on Linux, installing libgnome2-0 should fix this problem.");
                    System.err.println();
                }
            }

            // run the simulation
            runSimulation(simId);
        } catch (Throwable e) {
            // prepare user notification of fatal error
            String logDirectory = null;
            // The cast assumes the SLF4J binding is Logback; if that or the property lookup fails,
            // the directory stays null and the raw stack trace is printed instead.
            try {
                logDirectory = ((LoggerContext) LoggerFactory.getILoggerFactory()).getProperty("logDirectory");
            } catch (Throwable e2) {
                System.err.println("Could not initialize logging");
                System.err.println(ExceptionUtils.getStackTrace(e));
            }
            System.err.println();
            System.err.println("-------------------------------------------------------------------");
            System.err.println(" Stopping simulation due to a critical error:");
            System.err.println("\t- " + ExceptionUtils.getMessage(e));
            System.err.println("\t- Root Cause: " + ExceptionUtils.getRootCauseMessage(e));
            System.err.println(" Please see the log files for details.");
            System.err.println("\t- Log-Directory: " + logDirectory);
            System.err.println();
            System.err.println(" VSimRTI will now shutdown.");
            System.err.println("-------------------------------------------------------------------");
            System.err.println();
            // print "original" stacktrace, in case logging fails.
            if (LOG == null || LOG.isDebugEnabled()) {
                // The full stack trace goes to standard error when logging never started or runs
                // at debug level, so it is not lost if the log files are unavailable.
                System.err.println("\t- Detailed Stacktrace: ");
                System.err.println();
                System.err.println(ExceptionUtils.getStackTrace(e));
                System.err.println();
                System.err.println("-------------------------------------------------------------------");
            }
            if (LOG != null) {
                LOG.error("Stopping simulation due to critical error", e);
            }
            // Consolidate federation.
            try {
                // License release comes first and federation shutdown second; both sit in one try,
                // so a failure in either is logged when a logger exists, and the process still
                // reaches the timing output and exit.
                LicenseCheck.release(ExceptionUtils.getStackTrace(e));
                if (!simId.isEmpty()) {
                    ComponentFactory.getFederationManagementService(simId).stopFederation();
                }
            } catch (Throwable e2) {
                // Exception must be mute, because we don't want try-catch inside catch structure!
                if (LOG != null) {
                    LOG.error("Could not close federation", e2);
                }
            }
        }
        // logging end time and duration
        long endTime = System.currentTimeMillis();
        // Duration is held as a double so the division by 1000 keeps fractions, e.g. 12345 ms
        // gives 12.345 s.
        double durationMs = endTime - startTime;
        double durationS = durationMs / 1000;
        // Start and end are printed with second precision in the JVM's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate = new Date(startTime);
        Date endDate = new Date(endTime);
        if (LOG != null) {
            LOG.info("Simulation stated: " + sdf.format(startDate));
            LOG.info("Simulation ended: " + sdf.format(endDate));
            LOG.info("Finishing simulation (duration: " + durationS + "s = " + durationMs + "ms)");
        }
        System.out.println();
        System.out.println();
        // Exits explicitly, so the shutdown hook added in prepareLogging runs and stops Logback.
        System.exit(0);
    }

    /**
     * Accepts the path only if it names a readable file that has both a parent and a grandparent;
     * the grandparent becomes the scenario directory. For
     * "./scenarios/city/vsimrti/vsimrti_config.xml" that is "./scenarios/city", while a bare
     * "config.xml" has no parent and is rejected.
     */
    private static boolean scenarioParser(String vsimrtiConfiguration) {
        File f = new File(vsimrtiConfiguration);
        if (f.isFile() && f.canRead()) {
            String vsimrtiPath = f.getParent();
            if (vsimrtiPath == null) {
                return false;
            }
            myScenario_dir = new File(vsimrtiPath).getParent();
            if (myScenario_dir == null) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the Logback configuration for this run. The context is reset and the logDirectory
     * property is set before doConfigure, so the logger file can refer to it as
     * logs/log-<timestamp>-<federation id>. Configuration errors are only printed, and logging
     * continues with whatever was set up.
     */
    private static void prepareLogging(SimulationParameters simParams, String loggerConf, String loggingOverrideLevel) {
        // Main settings for logging
        Calendar cal = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
        String logDirectory = LOGDIR + File.separator + "log-" + dateFormat.format(cal.getTime()) + "-" + simParams.getFederationId();
        LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
        JoranConfigurator jc = new JoranConfigurator();
        jc.setContext(loggerContext);
        // reset drops the appenders and levels from Logback's automatic startup configuration, so
        // only the file read below applies.
        loggerContext.reset();
        loggerContext.putProperty("logDirectory", logDirectory);
        try {
            // try-with-resources closes the stream after configuration; the classpath is searched
            // before the working directory.
            try (InputStream loggerInput = searchForResource(loggerConf)) {
                jc.doConfigure(loggerInput);
            }
        } catch (JoranException je) {
            je.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        // Level.toLevel returns DEBUG for a name it does not recognise, so an invalid override
        // still sets DEBUG on each logger already in the context.
        if (loggingOverrideLevel != null) {
            Level overrideLevel = Level.toLevel(loggingOverrideLevel);
            if (overrideLevel != null) {
                for (ch.qos.logback.classic.Logger logger : loggerContext.getLoggerList()) {
                    logger.setLevel(overrideLevel);
                }
            }
        }

        // If a log-path is given in a file in the comm-configuration, sync that with the already printed log.
        ch.qos.logback.classic.Logger rootLogger = loggerContext.getLogger("ROOT");
        // Only an appender named VsimrtiLog on the root logger is examined, and it is cast to
        // FileAppender, so that appender must be file based.
        Appender<ILoggingEvent> vsimrtiAppender = rootLogger.getAppender("VsimrtiLog");
        if (vsimrtiAppender != null) {
            String suffix = ((FileAppender<ILoggingEvent>) vsimrtiAppender).getFile();
            // Keeps only the part of the file path after the generated directory. If the file is
            // logDirectory + "-extra/app.log", the suffix is "-extra/app.log", the first separator
            // sits at index 6, and logDirectory becomes logDirectory + "-extra"; a file placed
            // directly inside, logDirectory + "/app.log", starts with a separator and changes
            // nothing.
            suffix = suffix.replace(logDirectory, "");

            if (!suffix.startsWith("\\") && !suffix.startsWith("/")) {
                // Picks the earlier of the first backslash and the first slash, or whichever one
                // exists when only one does.
                int index = suffix.indexOf("\\");
                int alternIndex = suffix.indexOf("/");
                if (index < 0 || (alternIndex >= 0 && alternIndex < index)) {
                    index = alternIndex;
                }
                if (index >= 0) {
                    suffix = suffix.substring(0, index);
                    loggerContext.putProperty("logDirectory", logDirectory + suffix);
                }
            }
        }

        // initialize logger
        LOG = LoggerFactory.getLogger("VSimRTIStarter");
        // Waits two seconds and then stops the Logback context so that appenders are shut down
        // during JVM shutdown; a new hook is added on each call of this method.
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ignore) {
                }
                LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
                loggerContext.stop();
            }
        }, "ShutdownHookLogback"));
    }

    /**
     * Returns a stream for the class loader resource of that name, else for a file of that name in
     * the working directory, else null; the caller owns and closes the stream.
     */
    private static InputStream searchForResource(String loggerConf) {
        InputStream resourceStream = XMLConfigRunner.class.getClassLoader().getResourceAsStream(loggerConf);
        if (resourceStream == null) {
            try {
                resourceStream = new FileInputStream(new File("." + File.separator + loggerConf));
            } catch (FileNotFoundException e) {
                resourceStream = null;
            }
        }
        return resourceStream;
    }

    /**
     * Reads the simulation block of the scenario. Start time is always 0, end time is converted
     * from seconds to nanoseconds, and the coordinate transform and IP resolver are parsed from
     * JSON embedded in the XML and stored on the returned parameters.
     */
    private static SimulationParameters readSimulationParameters(HierarchicalConfiguration<ImmutableNode> xml) throws Exception {
        SimulationParameters params = new SimulationParameters();
        params.setFederationId(xml.getString(TAG.ID));
        params.setStartTime(0);
        // multiply given endTime with factor one billion (calculated in seconds)
        params.setEndTime(xml.getLong(TAG.END) * 1000L * 1000L * 1000L);
        params.setNThreads(xml.getInt(TAG.NTHREADS));
        // Passing null as the default makes the seed null when the tag is absent, rather than
        // throwing.
        params.setRandomSeed(xml.getLong(TAG.RANDOM_SEED, null));

        // The tag content is JSON; its centerCoordinates give the geographic origin and its
        // cartesianOffset the x/y shift, with z fixed at 0.
        String sWGS84UTMTransform = ConfigurationDelimiterParsing.parseTag(xml, TAG.WGS84UTMTransform);
        try {
            Gson gson = new Gson();
            CWGS84UTMTransform cWGS84UTMTransform = gson.fromJson(sWGS84UTMTransform, CWGS84UTMTransform.class);
            GeoPoint centerCoordinates = GeoPoint.lonlat(cWGS84UTMTransform.centerCoordinates.longitude, cWGS84UTMTransform.centerCoordinates.latitude);
            CartesianPoint cartesianOffset = new CartesianPoint(cWGS84UTMTransform.cartesianOffset.x, cWGS84UTMTransform.cartesianOffset.y, 0);
            params.setTransform(new WGS84UTMTransform(centerCoordinates, cartesianOffset));
        } catch (JsonSyntaxException e) {
            // Malformed JSON is rethrown unchecked with a hint about an outdated format, which
            // main's catch reports as a critical error.
            throw new RuntimeException("Error while processing the WGS84UTMTransformConfig. The transfomation-configuration might be outdated.", e);
        }

        String sIPResolver = ConfigurationDelimiterParsing.parseTag(xml, TAG.IPRESOLVER);
        try {
            Gson gson = new Gson();
            CIPResolver cIPResolver = gson.fromJson(sIPResolver, CIPResolver.class);
            // An absent IPResolverConfig makes Gson return null, so a default CIPResolver is used
            // instead.
            if (cIPResolver == null) {
                cIPResolver = new CIPResolver();
            }
            params.setIpResolver(new IPResolver(cIPResolver));
        } catch (JsonSyntaxException e) {
            throw new RuntimeException("Error while processing the IPResolverConfig. The resolver-configuration might be outdated.", e);
        }
        return params;
    }

    /**
     * Builds one FederateHandle for each federate entry in the defaults list whose id is marked
     * active in the scenario list, keeping the defaults list's order. Each handle gets an
     * ambassador loaded by class name through the system class loader, optionally wrapped for
     * optimistic synchronization, plus memory limits, classpath entries, message subscriptions,
     * deployment flags, a host, and either an executor or a direct connection. An invalid entry
     * throws and aborts the whole run.
     */
    private static List<FederateHandle> readFederates(List<HierarchicalConfiguration<ImmutableNode>> activeFeds, List<HierarchicalConfiguration<ImmutableNode>> feds, CHosts cHosts) throws Exception {
        // first, prepare 'active' list
        ArrayList<String> activeFedIds = new ArrayList<>();
        for (HierarchicalConfiguration fed : activeFeds) {
            // Only the exact attribute value "true" marks a federate as active.
            if (fed.getString(PROP.ACTIVE).equals("true")) {
                activeFedIds.add(fed.getString(PROP.ID));
            }
        }
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        List<FederateHandle> federates = new ArrayList<>();
        // Binaries of deployed federates are expected under bin/fed/<federate id>.
        String binDir = DEFAULT_FEDDIR + File.separator;
        for (HierarchicalConfiguration fed : feds) {
            if (activeFedIds.contains(fed.getString(TAG.ID))) {
                federationId = fed.getString(TAG.ID);
                // Each federate's configuration directory is <scenario directory>/<federate id>/,
                // and its config file defaults to ".", which refers to that directory itself.
                String cfgDir = myScenario_dir + File.separator + federationId + File.separator;

                // look for configuration
                String configFilename = fed.getString("config", ".");
                File configuration = new File(cfgDir, configFilename);

                // Read information about the allowed heap size of federates
                int javaMemorySizeXms = 100; // megabytes
                int javaMemorySizeXmx; // megabytes

                // Alter the used default heap size to the available main memory.
                // if 64-bit java ist used, the default heap size of xmx is increased
                String suggestedJavaMemorySizeXms = "100"; // megabytes
                String suggestedJavaMemorySizeXmx = "512"; // megabytes
                // The sun.arch.data.model property selects the suggested maximum heap: 4096 MB on
                // a 64-bit JVM and 512 MB otherwise, while the suggested minimum is always 100 MB.
                switch (System.getProperty("sun.arch.data.model")) {
                case "64":
                    suggestedJavaMemorySizeXmx = "4096"; // megabytes
                    break;
                case "32":
                default:
                    suggestedJavaMemorySizeXmx = "512"; // megabytes
                    break;
                }

                // Finally read the java memory size configuration from an existing configuration or use the suggested
                // ones.
                javaMemorySizeXms = fed.getInteger("javaMemorySizeXms", Integer.parseInt(suggestedJavaMemorySizeXms));
                // Values in the federate entry override these suggestions; both are in megabytes.
                javaMemorySizeXmx = fed.getInteger("javaMemorySizeXmx", Integer.parseInt(suggestedJavaMemorySizeXmx));

                // Detect additional arguments for the Java call
                final String customJavaArgument = fed.getString("customJavaArgument", null);

                // get identifier and instantiate federate ambassador
                final String loggerId = fed.getString("loggerId", "undefined");
                // The class must be on the system class path and have a constructor taking a
                // single AmbassadorParameter; otherwise loading or reflection throws.
                Class<? extends FederateAmbassador> ambassadorClass = (Class<? extends FederateAmbassador>) cl.loadClass(fed.getString(PROP.CLASS));
                Constructor<? extends FederateAmbassador> declaredConstructor = ambassadorClass
                        .getDeclaredConstructor(AmbassadorParameter.class);
                AmbassadorParameter ap = new AmbassadorParameter(federationId, loggerId, configuration);
                FederateAmbassador ambassador = declaredConstructor.newInstance(ap);

                // handling of optimistic synchronization
                FederateAmbassadorInterceptor interceptor = null;
                // Optimistic mode needs the attribute to exist and be true; otherwise the plain
                // ambassador is used and no rollback objects are created.
                boolean optimistic = fed.containsKey(TAG.OPTIMISTIC)
                        && fed.getBoolean(TAG.OPTIMISTIC);
                if (optimistic) {
                    // ensure that the correct ambassador class is set
                    if (!(ambassador instanceof OptimisticFederateAmbassador)) {
                        throw new ConfigurationException(
                                "Class of ambassador must implement OptimisticFederateAmbassador: "
                                        + ambassadorClass.getName());
                    }

                    // read parameters for rollback controller
                    final long windowSize = fed.getLong(TAG.OPTIMISTIC_WINDOW_SIZE, -1L);
                    String stateSaveManager = fed.getString(
                            TAG.OPTIMISTIC_STATE_SAVE_MANAGER, "SIMPLE");
                    StateSaveManagerInterface saveManager;
                    // Matching is case-insensitive, so "periodic" selects
                    // PeriodicStateSaveManager; any value other than SIMPLE or PERIODIC aborts
                    // with a ConfigurationException.
                    switch (stateSaveManager.toUpperCase()) {
                    case "SIMPLE":
                        saveManager = new SimpleStateSaveManager();
                        break;
                    case "PERIODIC":
                        saveManager = new PeriodicStateSaveManager(windowSize);
                        break;
                    default:
                        throw new ConfigurationException(
                                "Unknown type for state save manager: " + stateSaveManager
                                        + " (expected SIMPLE or PERIODIC)");
                    }
                    // The controller is bound back to the ambassador, and the interceptor below
                    // wraps both; in optimistic mode the handle registers the interceptor, not the
                    // ambassador.
                    RollbackControllerInterface rbc = new SimpleRollbackController(saveManager,
                            windowSize);
                    rbc.setFederateAmbassador((OptimisticFederateAmbassador) ambassador);

                    // set up interceptor as the new ambassador including given rollback controller
                    interceptor = new FederateAmbassadorInterceptor(ambassador, rbc);
                }

                // parse priority and ensure that its value is valid
                final int readPriority = fed.getInt(PROP.FEDERATE_PRIORITY, 50);
                // Priority must lie within 0..100 and defaults to 50; this range also fits the
                // signed byte cast below without wrapping.
                if (readPriority > 100 || readPriority < 0) {
                    throw new PriorityOutOfRangeException(readPriority);
                }

                // assemble federate handle
                FederateHandle handle = new FederateHandle(federationId,
                        optimistic ? interceptor : ambassador, (byte) readPriority);
                handle.setJavaMemorySizeXms(javaMemorySizeXms);
                handle.setJavaMemorySizeXmx(javaMemorySizeXmx);
                handle.setCustomJavaArgument(customJavaArgument);
                // The text value of each classpath entry is added to the handle for the federate's
                // Java process.
                for (Object cpeObj : fed.configurationsAt(TAG.JAVACLASSPATHENTRIES)) {
                    HierarchicalConfiguration<ImmutableNode> cpe = (HierarchicalConfiguration<ImmutableNode>) cpeObj;
                    handle.addJavaClasspathEntry(cpe.getNodeModel().getNodeHandler().getRootNode()
                            .getValue().toString());
                }

                // The text of each message element becomes an InternalMessage; createFederation
                // later subscribes the federate to these.
                List<InternalMessage> messages = new ArrayList<>();
                for (Object msgObj : fed.configurationsAt(TAG.MESSAGES)) {
                    HierarchicalConfiguration<ImmutableNode> msg = (HierarchicalConfiguration<ImmutableNode>) msgObj;
                    messages.add(new InternalMessage(msg.getNodeModel().getNodeHandler().getRootNode().getValue().toString()));
                }
                handle.setMessages(messages);

                // Deploy files
                handle.setDeployAndUndeploy(fed.getBoolean(TAG.DEPLOY));
                // The binary and config directories are set only when deployment is enabled for
                // this federate.
                if (handle.isToDeployAndUndeploy()) {
                    handle.setBinariesDir(new File(binDir + federationId));
                    handle.setConfigDir(new File(cfgDir));
                }

                // Start and stop process
                handle.setStartAndStop(fed.getBoolean(TAG.START));
                // The pseudoFederate tag may be absent or empty, in which case a default
                // CPseudoFederate is used; otherwise its JSON content is parsed.
                String sPseudoFederate = ConfigurationDelimiterParsing.parseTag(fed, TAG.PSEUDOFEDERATE);
                LOG.debug("PSEUDOFEDERATE" + sPseudoFederate);
                final CPseudoFederate cPseudoFederate;
                if(sPseudoFederate == null || sPseudoFederate.isEmpty()){
                    cPseudoFederate = new CPseudoFederate();
                }else{
                    Gson gson = new Gson();
                    cPseudoFederate = gson.fromJson(sPseudoFederate, CPseudoFederate.class);
                }
                handle.setPseudoFederate(cPseudoFederate);

                String hostId = fed.getString(TAG.HOST);
                String port = fed.getString(TAG.PORT);
                // The host id is resolved against the hosts read in main, and the resulting host
                // supplies the address and operating system used below.
                CLocalHost host = cHosts.getHostByID(hostId);
                handle.setHost(host);
                // Federates started by this process get an executor; the others must already be
                // running and are connected to directly when a port is given.
                if (handle.isToStartAndStop()) {
                    // >> Starter part
                    handle.setRunDirName(federationId);
                    ambassador.setHandle(handle);
                    int myPort = Integer.parseInt(port);
                    // A configured port of 0 is replaced by a free local port found at this point.
                    if (myPort == 0) {
                        myPort = SocketConnection.findFreePort();
                    }
                    LOG.info("Port not given (port == 0). Find free port: {}", myPort);

                    String dockerImageName = fed.getString(TAG.DOCKER_IMAGE, null);
                    // Check which type of connection should be set up
                    if (cPseudoFederate.enable) {
                        handle.setFederateExecutor(new PseudoFederateExecutor(cPseudoFederate));
                    } else if (StringUtils.isNotEmpty(dockerImageName)) {
                        handle.setFederateExecutor(ambassador.createDockerFederateExecutor(dockerImageName, host.operatingSystem));
                    } else {
                        handle.setFederateExecutor(ambassador
                                .createFederateStarter(host.address, myPort, host.operatingSystem));
                    }
                } else {
                    // >> "Normal" part
                    ambassador.setHandle(handle);
                    // Without a port, no connection is opened here.
                    if (port != null) {
                        ambassador.connectToFederate(host.address, Integer.parseInt(port));
                    }
                }

                // Handles are collected in the order their entries appear in the defaults list.
                federates.add(handle);

                ambassador.setHandle(handle);
            }
        }
        return federates;
    }

    /**
     * Creates the federation's service instances under the simulation id, sets the time frame,
     * starts the watchdogs, publishes the coordinate transform and IP resolver as singletons, and
     * joins each federate with its message subscriptions. Returns the id that later
     * ComponentFactory lookups use.
     */
    private static String createFederation(SimulationParameters simParams, List<FederateHandle> federates, VsimrtiParameters params) throws Exception {
        // get a unique federation id and create the federation
        String simId = simParams.getFederationId();
        // A realtime brake that is not given becomes 0; a non-numeric value throws
        // NumberFormatException, which main treats as a critical error.
        int realtimeBrake = params.realtimeBrake != null ? Integer.parseInt(params.realtimeBrake) : 0; 
        ComponentFactory.createServiceInstances(simId, simParams, params.performanceGUI, realtimeBrake);
        FederationManagement fed = ComponentFactory.getFederationManagementService(simId);
        fed.createFederation();

        TimeManagement time = ComponentFactory.getTimeManagementService(simId);
        time.setTimeFrame(simParams.getStartTime(), simParams.getEndTime());
        // The interval defaults to 20, and the watchdog starts only for values above 0, so passing
        // 0 turns it off; the external watchdog likewise starts only for a port above 0.
        int watchDogInterval = params.watchdoginterval != null ? Integer.parseInt(params.watchdoginterval) : DEFAULT_WATCHDOG_INTERVAL;
        int externalWatchdogPort = params.externalWatchDog != null ? Integer.parseInt(params.externalWatchDog) : 0;
        if (watchDogInterval > 0) {
            time.startWatchDog(simId, watchDogInterval);
            fed.setWatchdog(time.getWatchDogThread());
        }
        if (externalWatchdogPort > 0) {
            LOG.debug("external watchdog port: " + externalWatchdogPort);
            time.startExternalWatchDog(simId, externalWatchdogPort);
        }

        InteractionManagement inter = ComponentFactory.getInteractionManagementService(simId);
        // Both singletons are set before any federate joins.
        WGS84UTMTransform.setSingleton(simParams.getTransform());
        IPResolver.setSingleton(simParams.getIpResolver());

        // add all federates to simulation
        for (FederateHandle handle : federates) {
            // Each federate joins first and is then subscribed to its conditional and plain
            // messages; the watchdog is refreshed after every join.
            fed.joinFederate(handle);
            if (handle.getConditionalMessages() != null) {
                inter.subscribeMessages(new InteractionFederateHandle(handle.getId()), handle.getConditionalMessages());
            }
            if (handle.getMessages() != null) {
                inter.subscribeMessages(new InteractionFederateHandle(handle.getId()), handle.getMessages());
            }
            time.updateWatchDog();
        }
        return simId;
    }

    /**
     * Blocks while time management runs the simulation to its end time, then stops the federation;
     * returns the wall-clock running time in seconds, so 2500 ms gives 2.5.
     */
    private static double runSimulation(String simId) throws Exception {
        long start = System.currentTimeMillis();
        ComponentFactory.getTimeManagementService(simId).runSimulation();
        long end = System.currentTimeMillis();
        ComponentFactory.getFederationManagementService(simId).stopFederation();
        return (end - start) / 1000.0;
    }

    private static final class PROP {
        private static final String CLASS = ".[@class]";
        private static final String ACTIVE = ".[@active]";
        private static final String ID = ".[@id]";
        private static final String FEDERATE_PRIORITY = ".[@priority]";

        private PROP() {
        }
    }

    private static final class TAG {
        private static final String ID = "id";
        public static final String DEPLOY = "deploy";
        private static final String STARTTIME = "starttime";

        public static final String START = "start";
        public static final String PSEUDOFEDERATE = "pseudoFederate";
        /**
         * Each matching message element yields one subscription string.
         */
        public static final String MESSAGES = "messages.message";
        /**
         * determines if federate will run in optimistic mode
         */
        public static final String OPTIMISTIC = "optimistic[@value]";
        /**
         * Determines the size of the optimistic window.
         */
        public static final String OPTIMISTIC_WINDOW_SIZE = "optimistic.WindowSizeInNS[@value]";
        /**
         * Sets the state save manager to use. Currently, allowed values are SIMPLE and PERIODIC.
         */
        public static final String OPTIMISTIC_STATE_SAVE_MANAGER = "optimistic.stateSaveManager[@type]";
        private static final String END = "endtime";
        private static final String NTHREADS = "threads";
        private static final String RANDOM_SEED = "randomSeed";
        private static final String WGS84UTMTransform = "WGS84UTMTransformConfig";
        private static final String IPRESOLVER = "IPResolverConfig";
        private static final String HOST = "host";
        private static final String PORT = "port";
        /**
         * Selects every federate element under federates and is used for both the scenario file
         * and the defaults file.
         */
        private static final String FEDS = "federates.federate";
        /**
         * defines parameters that will be added to the federate executor's java classpath
         */
        public static final String JAVACLASSPATHENTRIES = "javaClasspathEntries.classpath";

        public static final String DOCKER_IMAGE = "dockerImage";

        private TAG() {
        }
    }

}
