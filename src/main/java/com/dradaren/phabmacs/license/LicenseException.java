/*
 * Checked exception carrying a license-check message and optionally a cause; both constructors are
 * private.
 */
package com.dradaren.phabmacs.license;

/**
 * Exception of the license check.
 */

public final class LicenseException extends Exception {

    private LicenseException(String message) {
        super(message);
    }

    private LicenseException(String message, Throwable cause) {
        super(message, cause);
    }

}
