/*
 * Collects a hardware report, posts it to the license server's check endpoint and stores any
 * returned license text in a local file, then passes a key derived from the report to
 * LicenseGuard; release posts a checkout record for the same run. Both requests resolve the server
 * name once, then try each returned address in turn with a client pinned to that address, moving
 * on after a ServerErrorException. The static uuid ties the check-in and the later checkout
 * together, so both must run in the same JVM to match. main runs the same fetch as a standalone
 * tool and also saves the request JSON.
 */
package com.dradaren.vsimrti.license;

import ch.qos.logback.classic.Level;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Scanner;
import java.util.UUID;

import lombok.SneakyThrows;

import org.apache.commons.io.Charsets;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.DnsResolver;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.impl.conn.SystemDefaultDnsResolver;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class performs the license check and the communication with the license server.
 */
public abstract class LicenseCheck {
    /**
     * Package-visible so the response handlers and SystemInfoReport log through this class's
     * logger.
     */
    static final Logger log = LoggerFactory.getLogger(LicenseCheck.class);
    /**
     * Created once when the class loads and sent as simulationuuid in the check-in report and as
     * _id in the checkout, which pairs the two requests.
     */
    public static final UUID uuid = UUID.randomUUID();

    /**
     * Checks the users license.
     */
    public static void licenseCheck(String simulationName, String login) {
        /*
         * lower oshi-logger level to OFF, to suppress any warnings from the OSHI library.
         */
        ((ch.qos.logback.classic.Logger) LoggerFactory.getLogger("oshi")).setLevel(Level.OFF);
        // The Logback cast above requires Logback as the SLF4J binding. fetchLicense returns the
        // report even when no server answers, so LicenseGuard is still called; the key is null
        // when the report lists no MAC address.
        SystemInfoReport report = fetchLicense(login, simulationName);
        LicenseGuard.checkLicense(report.generatePersonalKey(login));
    }

    /**
     * Sends a checkout for this simulation to the license server.
     *
     * @param status
     *            The current status
     */
    public static void release(String status) {
        // Backslashes are doubled first, then newlines and tabs become spaces and quotes become
        // \", so the added backslashes are not doubled again; e.g. say "hi" becomes say \"hi\".
        String simulationStatus = status.replace("\\", "\\\\").replaceAll("\\n", " ").replaceAll("\\t", " ")
                .replaceAll("\"", "\\\\\"");
        try {
            // No port is given, so the default HTTPS port applies.
            URI licenseData = new URI("https", LicenseConstants.licenseHost, "/vsimrti/release", null);
            ResponseHandler<Boolean> releaseResponseHandler = new ReleaseResponseHandler();
            DnsResolver defaultResolver = new SystemDefaultDnsResolver();
            // Addresses are tried in resolver order, and the loop ends at the first 200 reply.
            for (InetAddress address : defaultResolver.resolve(licenseData.getHost())) {

                // A fresh client per address connects to exactly this address while the request
                // still names the host.
                HttpClient httpClient = buildHttpClient(new FixedHostDnsResolver(licenseData.getHost(), address));

                // The JSON is assembled by concatenation, so valid output depends on the status
                // escaping above; the uuid needs none.
                String jsonString = "";
                jsonString += "{";
                jsonString += "\"_id\":\"" + uuid + "\",";
                jsonString += "\"status\":\"" + simulationStatus + "\",";
                jsonString += "\"type\":\"checkout\"";
                jsonString += "}";
                HttpPost request = new HttpPost(licenseData);
                request.setEntity(new StringEntity(jsonString, ContentType.APPLICATION_JSON));
                try {
                    // A status other than 200 or 500 returns false, so that address is also
                    // skipped and the next one tried.
                    if (httpClient.execute(request, releaseResponseHandler)) {
                        break;
                    }
                } catch (ServerErrorException e) {
                    // A 500 reply reaches here from the handler; any other IOException leaves the
                    // loop for the outer catch, so later addresses are not tried.
                    log.warn("License server at {} is not available. Try next server.", address);
                }
            }
        } catch (URISyntaxException | IOException e) {
            // Name resolution failures are IOExceptions too, so they end up here; release never
            // throws them to its caller.
            log.error("License server could not be reached, please check your connection settings.");
        }
    }

    /**
     * Fetches a new license file via HTTP request.
     *
     * @return build report object
     */
    private static SystemInfoReport fetchLicense(String login, String simulationName) {
        String licenseContent;

        // The report is built before any network work and returned whatever the requests do.
        SystemInfoReport report = gatherInformation(login, simulationName, uuid.toString());
        try {
            URI licenseData = new URI("https", LicenseConstants.licenseHost, "/vsimrti/checklicense.php", null);
            ResponseHandler<String> licenseFetchResult = new LicenseResponseHandler();

            DnsResolver defaultResolver = new SystemDefaultDnsResolver();
            for (InetAddress address : defaultResolver.resolve(licenseData.getHost())) {
                HttpClient httpClient = buildHttpClient(new FixedHostDnsResolver(licenseData.getHost(), address));
                HttpPost request = new HttpPost(licenseData);
                request.setEntity(new StringEntity(report.toJSON(), ContentType.APPLICATION_JSON));
                try {
                    // The handler returns null for 400 and unexpected statuses, so no file is
                    // written then.
                    licenseContent = httpClient.execute(request, licenseFetchResult);
                    if (licenseContent != null) {
                        writeLicenseFile(licenseContent);
                    }
                    // Any non-500 reply ends the loop, so a 400 does not retry other addresses,
                    // unlike release.
                    break;
                } catch (ServerErrorException e) {
                    log.warn("License server at {} is not available. Try next server.", address);
                }
            }
        } catch (URISyntaxException | IOException e) {
            log.error("License server could not be reached, please check your connection settings.");
            log.error(e.getMessage());
        }
        return report;
    }

    /**
     * Writes this license content into the license file.
     *
     * @param licenseFileContent
     *            the license contents
     */
    private static void writeLicenseFile(String licenseFileContent) {
        log.info("writing license file");
        /* try with resources */
        try (BufferedWriter licenseFileWriter = new BufferedWriter(new FileWriter("vsimrti-license.lcs"))) {
            licenseFileWriter.write(licenseFileContent);
        } catch (IOException writeError) {
            // Failures are only logged; the caller carries on as if the file were written.
            log.error("License file could not be saved, please check your file permissions");
        }
    }

    /**
     * Gathers information about the host system.
     *
     * @return the gathered information
     */
    private static SystemInfoReport gatherInformation(String login, String simulationName, String simulationUUID) {
        return new SystemInfoReport(login, simulationName, simulationUUID);
    }

    static String escapeValue(String value) {
        // Drops spaces, turns commas into hyphens and lowercases; e.g. "AA:BB, CC" becomes
        // "aa:bb-cc". SystemInfoReport uses it on the MAC address and CPU model of the personal
        // key.
        return value.replace(" ", "").replace(",", "-").toLowerCase();
    }

    /**
     * Writes the gathered system information into systemInfo.txt.
     */
    @SneakyThrows
    public static void writeSystemInfo() throws IOException {
        // Uses a fixed login and version and an empty UUID; this report only goes to
        // systemInfo.txt, not to the server.
        final SystemInfoReport report = gatherInformation("0", "1.0", "");
        /* try with resources */
        try (BufferedWriter licenseFileWriter = new BufferedWriter(new FileWriter("systemInfo.txt"))) {
            licenseFileWriter.write(report.toJSON());
        }
    }

    /**
     * Builds a basic {@link HttpClient} with the given DNS resolver.
     *
     * @param dnsResolver the DNS resolver to fix the host address
     * @return an HTTP client that connects to the specified IP address for every hostname specified by the generated
     * URI
     */
    private static HttpClient buildHttpClient(final DnsResolver dnsResolver) {
        // Registers plain and TLS socket factories; the TLS one uses the default SSL context and
        // hostname verification.
        Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                .register("https", SSLConnectionSocketFactory.getSocketFactory()).build();
        // The basic manager keeps one connection and sends all name lookups through the given
        // resolver; the nulls keep the default connection factory and port resolver.
        BasicHttpClientConnectionManager cm = new BasicHttpClientConnectionManager(registry, null, null, dnsResolver);
        // useSystemProperties lets JVM proxy and TLS system properties apply.
        return HttpClientBuilder.create().setConnectionManager(cm).useSystemProperties().build();
    }

    /**
     * Main method that can be called externally to generate a license file
     *
     * @param args
     *            optional arguments for login
     */
    @SneakyThrows
    public static void main(String[] args) {
        /*
         * read user id
         */
        String login;
        // With no argument the login is read from the console; extra arguments are ignored.
        if (args.length == 0) {
            System.out.print("Step 1: Please enter user-id: ");
            Scanner consoleReader = new Scanner(System.in);
            login = consoleReader.nextLine();
        } else {
            login = args[0];
        }
        log.info("The request is now being built and sent to the license server");
        // Passed to fetchLicense as the simulation name, which the report stores in its version
        // field.
        String version = "0.13.3";

        File licenseFile = new File("vsimrti-license.lcs");
        File verificationFile = new File("vsimrti.dat");
        // Old license and data files go first, so the exists check below succeeds only when this
        // run wrote a new license file.
        licenseFile.delete();
        verificationFile.delete();
        SystemInfoReport licenseReport = fetchLicense(login, version);
        if (licenseReport == null) {
            licenseReport = gatherInformation(login, "0.13.0", uuid.toString());
            log.info("Could not receive valid license.");
        }
        /* try with resources */
        String jsonSystemInfoReport = licenseReport.toJSON();
        File licenseRequestFile = new File("systemInfoRequest.json");
        // Writes the request JSON as UTF-8 to systemInfoRequest.json, whatever the fetch outcome.
        try (Writer fileWriter = new OutputStreamWriter(new FileOutputStream(licenseRequestFile), Charsets.UTF_8)) {
            fileWriter.write(jsonSystemInfoReport);
            log.info("The request was: " + jsonSystemInfoReport);
            log.info("The content of the request has been written to " + licenseRequestFile.getAbsolutePath());
        }
        // The key passed to LicenseGuard comes from the report's first MAC address and CPU model.
        if (licenseFile.exists()) {
            LicenseGuard.checkLicense(licenseReport.generatePersonalKey(login));
            log.info("The license file has been written to " + licenseFile.getAbsolutePath());
        }
    }
}
