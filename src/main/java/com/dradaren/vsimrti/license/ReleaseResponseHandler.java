/*
 * Maps a checkout reply to true on 200, ServerErrorException on 500, and false with a warning
 * otherwise; LicenseCheck.release stops trying addresses only on true.
 */
package com.dradaren.vsimrti.license;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;

final class ReleaseResponseHandler implements ResponseHandler<Boolean> {
    @Override
    public Boolean handleResponse(HttpResponse response) throws ClientProtocolException {
        switch (response.getStatusLine().getStatusCode()) {
            case 200:
                return true;
            case 500:
                // Passes through HttpClient.execute as a ClientProtocolException subtype.
                throw new ServerErrorException();
            default:
                LicenseCheck.log.warn("Simulation release failed: {}: [{}]", response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase());
                return false;
        }
    }
}
