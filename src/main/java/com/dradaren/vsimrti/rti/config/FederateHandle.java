package com.dradaren.vsimrti.rti.config;

import com.dradaren.vsimrti.rti.configuration.CLocalHost;
import com.dradaren.vsimrti.rti.configuration.CPseudoFederate;
import com.dradaren.vsimrti.rti.interfaces.FederateAmbassador;
import com.dradaren.vsimrti.rti.interfaces.FederateExecutor;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Everything the RTI knows about one federate of the scenario: its ambassador and priority (0 is the
 * highest), the message types it subscribes to, and how it is started (deploy, start, pseudo
 * federate, executor) on which host.
 */
public class FederateHandle {

    private final String id;
    private final FederateAmbassador ambassador;
    private final byte priority;

    private int javaMemorySizeXms;
    private int javaMemorySizeXmx;
    private String customJavaArgument;
    private final List<String> javaClasspathEntries = new ArrayList<>();
    private List<InternalMessage> messages;
    private List<InternalMessage> conditionalMessages;
    private boolean deployAndUndeploy;
    private File binariesDir;
    private File configDir;
    private boolean startAndStop;
    private CPseudoFederate pseudoFederate;
    private CLocalHost host;
    private String runDirName;
    private FederateExecutor federateExecutor;

    public FederateHandle(String id, FederateAmbassador ambassador, byte priority) {
        this.id = id;
        this.ambassador = ambassador;
        this.priority = priority;
    }

    public String getId() {
        return id;
    }

    public FederateAmbassador getAmbassador() {
        return ambassador;
    }

    public byte getPriority() {
        return priority;
    }

    /** @return initial heap of the federate's JVM in MB */
    public int getJavaMemorySizeXms() {
        return javaMemorySizeXms;
    }

    public void setJavaMemorySizeXms(int javaMemorySizeXms) {
        this.javaMemorySizeXms = javaMemorySizeXms;
    }

    /** @return maximum heap of the federate's JVM in MB */
    public int getJavaMemorySizeXmx() {
        return javaMemorySizeXmx;
    }

    public void setJavaMemorySizeXmx(int javaMemorySizeXmx) {
        this.javaMemorySizeXmx = javaMemorySizeXmx;
    }

    /** @return an extra argument for the federate's JVM, or null */
    public String getCustomJavaArgument() {
        return customJavaArgument;
    }

    public void setCustomJavaArgument(String customJavaArgument) {
        this.customJavaArgument = customJavaArgument;
    }

    public List<String> getJavaClasspathEntries() {
        return javaClasspathEntries;
    }

    public void addJavaClasspathEntry(String entry) {
        javaClasspathEntries.add(entry);
    }

    /** @return the message types the federate subscribes to */
    public List<InternalMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<InternalMessage> messages) {
        this.messages = messages;
    }

    /** @return further subscriptions (with conditions), null unless set */
    public List<InternalMessage> getConditionalMessages() {
        return conditionalMessages;
    }

    public void setConditionalMessages(List<InternalMessage> conditionalMessages) {
        this.conditionalMessages = conditionalMessages;
    }

    /** @return true if binaries and config are copied to the host before the run and removed after it */
    public boolean isToDeployAndUndeploy() {
        return deployAndUndeploy;
    }

    public void setDeployAndUndeploy(boolean deployAndUndeploy) {
        this.deployAndUndeploy = deployAndUndeploy;
    }

    public File getBinariesDir() {
        return binariesDir;
    }

    public void setBinariesDir(File binariesDir) {
        this.binariesDir = binariesDir;
    }

    public File getConfigDir() {
        return configDir;
    }

    public void setConfigDir(File configDir) {
        this.configDir = configDir;
    }

    /** @return true if the RTI starts the federate's process through its executor and stops it after the run */
    public boolean isToStartAndStop() {
        return startAndStop;
    }

    public void setStartAndStop(boolean startAndStop) {
        this.startAndStop = startAndStop;
    }

    public CPseudoFederate getPseudoFederate() {
        return pseudoFederate;
    }

    public void setPseudoFederate(CPseudoFederate pseudoFederate) {
        this.pseudoFederate = pseudoFederate;
    }

    public CLocalHost getHost() {
        return host;
    }

    public void setHost(CLocalHost host) {
        this.host = host;
    }

    /** @return name of the federate's directory below the host's working directory */
    public String getRunDirName() {
        return runDirName;
    }

    public void setRunDirName(String runDirName) {
        this.runDirName = runDirName;
    }

    public FederateExecutor getFederateExecutor() {
        return federateExecutor;
    }

    public void setFederateExecutor(FederateExecutor federateExecutor) {
        this.federateExecutor = federateExecutor;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("id", id).append("priority", priority)
                .append("messages", messages).append("deploy", deployAndUndeploy).append("start", startAndStop).toString();
    }
}
