/*
 * Signals a 500 reply; as a ClientProtocolException it fits the IOException contract of the
 * response handlers.
 */
package com.dradaren.vsimrti.license;

import org.apache.http.client.ClientProtocolException;

final class ServerErrorException extends ClientProtocolException {
}
