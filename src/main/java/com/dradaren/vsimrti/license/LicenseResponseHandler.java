/*
 * Turns the license server's reply into license text: 200 gives the body, 400 and other statuses
 * are logged and give null, and 500 throws ServerErrorException so the caller moves on to the next
 * server address.
 */
package com.dradaren.vsimrti.license;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

final class LicenseResponseHandler implements ResponseHandler<String> {

    @Override
    public String handleResponse(final HttpResponse response) throws IOException {

        // Stays null for every outcome except a 200 with a body, which tells the caller to skip
        // writing a file.
        String licenseFileContent = null;

        switch (response.getStatusLine().getStatusCode()) {
            case 200:
                if (response.getEntity() != null) {
                    // EntityUtils.toString uses the entity's declared charset, falling back to
                    // ISO-8859-1 when none is given.
                    licenseFileContent = EntityUtils.toString(response.getEntity());
                }
                break;
            case 400:
                LicenseCheck.log.warn("License invalid Please send a mail at support@simulator.example with the generated systemInfo.txt");
                break;
            case 500:
                // Thrown rather than returned, so the per-address loop can catch it apart from
                // other IO errors.
                throw new ServerErrorException();
            default:
                LicenseCheck.log.error("License request failed : HTTP error code : " + response.getStatusLine().getStatusCode());
        }

        return licenseFileContent;
    }

}
