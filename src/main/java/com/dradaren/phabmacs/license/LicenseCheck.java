package com.dradaren.phabmacs.license;

/**
 * This contains the method performing a license check.
 * <p>
 * Calling the method <code>licenseCheck</code> will check validity of the given license.
 */
public abstract class LicenseCheck {
    /**
     * Checks the license by delegating to the VSimRTI license check.
     * <p>
     * In order to pass the license check this method <u>must be called first</u>.
     */
    public static void licenseCheck(String key, String license) {
        // The first argument is passed on as the simulation name and the second as the login,
        // since the called method takes them in that order.
        com.dradaren.vsimrti.license.LicenseCheck.licenseCheck(key, license);
    }

    /**
     * Configures relevant constants for user-specific license verification.
     * <p>
     * This implementation does nothing.
     *
     * @param login
     *            The login the concrete implementation is operated under
     * @param name
     *            The individual simulation name for further distinguishing between users operating under the same login
     */
    public static void configureLicenseCheckConstants(String login, String name) {
    }
}
