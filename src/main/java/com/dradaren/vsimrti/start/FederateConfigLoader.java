package com.dradaren.vsimrti.start;

import com.dradaren.vsimrti.rti.config.FederateHandle;
import com.dradaren.vsimrti.rti.configuration.CHosts;

import org.apache.commons.configuration2.SubnodeConfiguration;

/**
 * Objects implementing this interface are able to parse and interpret the data provided by a {@link
 * SubnodeConfiguration} and hence create a {@link FederateHandle} for describing a federate suitable for running a
 * federation.
 */
public interface FederateConfigLoader {

    /**
     * Creates a new {@link FederateHandle} from the data provided in the given {@link SubnodeConfiguration}.
     *
     * @param config               the configuration to be parsed
     * @param hosts                the definition of hosts which can used during the simulation
     * @param federateId           the initial ID which should be used if the configuration does not provide one
     * @param defaultRunDirectory  the default directory where all required files are placed for that simulation if the
     *                             merged host does not provide a run directory
     * @param defaultSrcDirectory  the default source directory for all file templates for generating simulation files
     * @param defaultConfigDirectory the default configuration directory - used if no specific directory has been
     *                               provided
     * @return the federate handle describing the loaded configuration
     * @throws Exception                any exception which can originate from the parsing operation
     */
    FederateHandle loadFromXmlConfiguration(
            SubnodeConfiguration config, CHosts hosts, int federateId, String defaultRunDirectory,
            String defaultSrcDirectory, String defaultConfigDirectory
    ) throws Exception;

    /**
     * Commonly used symbols.
     */
    final class SYMBOL {
        public static final char SPACE = ' ';
    }

    /**
     * Xml- tags used by this interface.
     */
    final class TAG {

        /**
         * Keys are relative to the federate's SubnodeConfiguration and are combined with the PROP
         * suffixes to read element attributes.
         */
        public static final String ID = "id";
        public static final String DEPLOY = "deploy";
        public static final String START = "start";
        public static final String RUN_DIR = "runDir";
        public static final String SRC_DIR = "srcDir";
        public static final String CONFIG_DIR = "configDir";
        public static final String AMBASSADOR = "ambassador";
        public static final String HOST = "host";
        /**
         * The dotted key reaches each message element nested inside messages, so a lookup can
         * yield several entries.
         */
        public static final String MESSAGES = "messages.message";
        public static final String OPTIMISTIC = "optimistic";

    }

    /**
     * Properties of xml-entries.
     */
    final class PROP {

        public static final String VALUE = ".[@value]";
        public static final String TYPE = ".[@type]";
        public static final String PARAM = ".[@param]";

    }
}
