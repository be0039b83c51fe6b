/*
 * Enforces a license at startup: checkLicense reads the first line of the license file from the
 * working directory, decrypts it with a key derived from the password digest and takes an expiry
 * time from the plaintext. verifyExpiry then compares that expiry and a stored last-check time
 * against the clock, and writes the current time back in encrypted form. Every failure path goes
 * through shutdown, which writes the system information and ends the process. Because System.exit
 * never returns, no code after a shutdown call runs.
 */
package com.dradaren.vsimrti.license;

import com.google.common.io.BaseEncoding;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class LicenseGuard {
    private static final Logger logger = LoggerFactory.getLogger(LicenseGuard.class);


    /*
        Test if a correct license is available, if not: exit.
        Please do not change the code below.

        Do not manipulate time or date values on the computer.
        If the system time is changed the available license will be invalided.
        This will also affect the validity of later acquired licenses.
    */
    public static void checkLicense(String password) {
        try {
            // search for license file
            File f = new File("vsimrti-license.lcs");
            if (!f.exists()) {
                logger.error("No license file found");
                shutdown();
            }

            // get license data
            String data;
            // Only the first line is read, and a file with no lines gives null.
            try (BufferedReader br = new BufferedReader(new FileReader(f))) {
                data = br.readLine();
            }

            // no data? If yes: exit.
            if (data == null) {
                logger.warn("License invalid. Please send a mail at licensing@simulator.example with the generated systemInfo.txt .\n");
                shutdown();
            }

            // decrypt data
            String decryptedData = decryptLicense(data, digestToHex(password).substring(0, 16));

            // drop everything except the time value
            decryptedData = decryptedData.trim();
            // Keeps the ten characters after the first semicolon as seconds and appends three
            // zeros to make milliseconds, so "x;0123456789rest" becomes "0123456789000". If
            // decryption returned null, trim throws and the outer catch shuts down.
            String unixTime = decryptedData.substring(decryptedData.indexOf(";") + 1, decryptedData.indexOf(";") + 11) + "000";

            Long time = Long.parseLong(unixTime);
            try {
                // An unreadable state file makes readEncryptedFile return an empty result, which
                // Long.parseLong rejects with the NumberFormatException caught here.
                verifyExpiry(time);
            } catch (NumberFormatException nfe) { // another mishap
                logger.error("License could not be fetched");
                shutdown();
            }

            // output valid time
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Long.parseLong(unixTime));

            // Calendar months count from zero, hence the +1.
            logger.debug("License valid until:"
                    + cal.get(Calendar.DAY_OF_MONTH) + "."
                    + (cal.get(Calendar.MONTH) + 1) + "."
                    + cal.get(Calendar.YEAR)
            );

            // is there a systemInfo.txt?
            if (!new File("systemInfo.txt").exists()) {
                logger.warn("No systemInfo.txt found");
                // Only writes system information when the file is missing, so an existing file is
                // not rewritten on each start.
                reportSystemInfo();
            }

        } catch (Exception e) { // unexpected mishap
            logger.error("License file could not be read:" + e.getLocalizedMessage());
            shutdown();
        }
    }

    /**
     * Writes the vsimrti system information to file.
     */
    private static void reportSystemInfo() {
        try {
            LicenseCheck.writeSystemInfo();
        } catch (IOException ioe) {
            logger.error("System information could not be gathered.");
        }
    }


    /**
     * Shuts down vsimrti.
     */
    private static void shutdown() {
        // Writes system information before exiting, so the file exists after every failed check.
        reportSystemInfo();
        System.exit(-1);
    }


    /**
     * Creates a hex value out of the given message.
     */
    @SneakyThrows
    private static String digestToHex(String message) {
        MessageDigest m = MessageDigest.getInstance(LicenseConstants.verificationSpec);
        // Uses the platform default charset, so the key depends on it for non-ASCII passwords.
        m.update(message.getBytes());

        byte[] digest = m.digest();
        BigInteger bigInt = new BigInteger(1, digest);
        String hash = bigInt.toString(16);
        // BigInteger drops leading zero bytes, so a digest starting with 0x0a gives a hex string
        // one character short, and one "0" is prepended. The caller takes the first 16 characters,
        // so their positions must stay fixed.
        while (hash.length() < 32) { //prepend leading 0s
            hash = "0" + hash;
        }

        return hash;
    }

    /**
     * Decrypt the given data from base64.
     */
    private static String decryptLicense(String data, String key) {
        // The decoded layout is 16 bytes of initialization vector followed by the ciphertext.
        byte[] raw = BaseEncoding.base64().decode(data);

        byte[] cipherdata = new byte[raw.length - 16];

        // set encrypted part apart
        for (int i = 0; i < raw.length - 16; i++) {
            cipherdata[i] = raw[i + 16];
        }

        // decrypt data
        try {
            // The key is the 16 ASCII hex characters from digestToHex, used directly as key bytes.
            SecretKeySpec aesKey = new SecretKeySpec(key.getBytes(), LicenseConstants.storageSpec);
            // initialization vector is stored in the first 16 bytes
            IvParameterSpec aesIV = new IvParameterSpec(raw, 0, 16);
            Cipher cipher = Cipher.getInstance(LicenseConstants.licenseSpec);
            cipher.init(Cipher.DECRYPT_MODE, aesKey, aesIV);
            byte[] decrypted = cipher.doFinal(cipherdata);
            return new String(decrypted, "UTF8");
        } catch ( BadPaddingException e ) {
            logCorruptData();
        } catch ( Exception cfe ) {
            logger.error("Exception", cfe );
            logger.error("Problem decrypting the data " + cfe.getLocalizedMessage() );
        }
        // Reached after any decryption failure has been logged, and callers get null.
        return null;
    }


    /**
     * Detects a backwards clock by keeping the time of the last successful check, encrypted in the
     * state file. Each successful run overwrites that time, so a later clock earlier than any past
     * run fails.
     */
    private static void verifyExpiry( long expiry ) {

        String vsimrtiDat = "vsimrti.dat";
        String password = "";

        try {
            // The password is the last-modified time of the jar or directory this class was loaded
            // from, as a decimal string. Replacing that location therefore makes the state file
            // unreadable.
            password = String.valueOf(new File(LicenseGuard.class.getProtectionDomain().getCodeSource().getLocation().toURI()).lastModified());
        } catch (URISyntaxException ex) {
            logger.error("URISyntaxException", ex);
        }

        long currentTime = System.currentTimeMillis();
        long lastVerification;
        if (new File(vsimrtiDat).exists()) {
            // With no state file the stored time is 0, so the first run always passes this check.
            lastVerification = Long.parseLong(readEncryptedFile(vsimrtiDat, password));
        } else {
            lastVerification = 0;
        }

        // A stored time later than now means the clock was set back since the last successful
        // check.
        if (lastVerification > currentTime) {
            logger.error("Manipulation detected, shuting down.\n");
            shutdown();
        }


        // check if expired
        if (expiry > currentTime) {
            logger.info("License valid");
        } else {
            logger.error("License invalid. Please contact licensing@simulator.example for further information.\n");
            shutdown();
        }


        // Despite its name, this holds the current time in milliseconds, which becomes the stored
        // last-check time.
        String salt = String.valueOf((new Date()).getTime());
        writeEncryptedFile(vsimrtiDat, password, salt);
    }

    /**
     * Writes the data to a password encrypted file.
     */
    private static void writeEncryptedFile(String filename, String password, String data) {
        try {
            FileOutputStream fos = new FileOutputStream(filename);

            PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray());
            SecretKeyFactory keyFac = SecretKeyFactory.getInstance(LicenseConstants.protectionSpec);
            SecretKey key = keyFac.generateSecret(keySpec);

            // A fresh random 8-byte salt goes at the start of the file, where readEncryptedFile
            // reads it back. The 100 iterations must match the reader.
            byte[] salt = new byte[8];
            Random random = new Random();
            random.nextBytes(salt);
            PBEParameterSpec paramSpec = new PBEParameterSpec(salt, 100);
            Cipher cipher = Cipher.getInstance(LicenseConstants.protectionSpec);
            cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);

            fos.write(salt);

            byte[] ciphertext;
            // cipher.update may return null when it has no output yet, so each write is guarded.
            if ((ciphertext = cipher.update(data.getBytes(), 0, data.getBytes().length)) != null) {
                fos.write(ciphertext);
            }
            if ((ciphertext = cipher.doFinal()) != null) {
                fos.write(ciphertext);
            }

            fos.flush();
            fos.close();

        } catch (BadPaddingException bpe ) {
            logCorruptData();
        } catch (Exception exc) {
            logger.error("Error while saving state:" + exc.getLocalizedMessage());
        }
    }

    /**
     * Reads data from a password encrypted file.
     */
    private static String readEncryptedFile(String filename, String password) {
        String result = "";

        try {
            FileInputStream fis = new FileInputStream(filename);

            PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray());
            SecretKeyFactory keyFac = SecretKeyFactory.getInstance(LicenseConstants.protectionSpec);
            SecretKey key = keyFac.generateSecret(keySpec);

            byte[] salt = new byte[8];
            // Reads back the 8-byte salt that writeEncryptedFile placed first.
            fis.read(salt);

            PBEParameterSpec paramSpec = new PBEParameterSpec(salt, 100);
            Cipher cipher = Cipher.getInstance(LicenseConstants.protectionSpec);
            cipher.init(Cipher.DECRYPT_MODE, key, paramSpec);

            // A single read of at most 4048 bytes, which is enough for the short millisecond
            // string that writeEncryptedFile stores.
            byte[] ciphertext = new byte[4048];
            int read = fis.read(ciphertext);
            result = new String(cipher.update(ciphertext, 0, read));
            byte[]  remainder = cipher.doFinal();
            result += new String(remainder);

            fis.close();
        } catch ( BadPaddingException|IllegalArgumentException bpe ) {
            logCorruptData();
        } catch (Exception exc) {
            logger.error("Exception", exc);
        }

        // Stays empty when decryption or reading fails, and verifyExpiry's parse then throws.
        return result;
    }

    private static void logCorruptData() {
        logger.error("Licence data corrupt. Please delete vsimrti-license.lcs and vsimrti.dat .\n");
    }
}
