/*
 * Turns the cartesian coordinates of a network, described by a location entry, into geographic
 * points through a UTM transform. The constructors read the x,y network offset and a UTM zone,
 * then build one transform that every toGeoPoint call shares. The zone comes from the centre of
 * origBoundary when that parses, and otherwise from the zone number in projParameter.
 */
package com.dradaren.vsimrti.fed.sumo.util.net.projection;

import com.dradaren.vsimrti.fed.sumo.util.net.LocationEntry;
import com.dradaren.vsimrti.geographic.WGS84UTMTransform;
import com.dradaren.vsimrti.rti.geometry.CartesianPoint;
import com.dradaren.vsimrti.rti.geometry.GeoPoint;
import com.dradaren.vsimrti.rti.geometry.GeoRectangle;
import com.dradaren.vsimrti.rti.geometry.UTMZone;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Algorithm for transforming UTM-coordinates in WGS84.
 *
 * @see {@link WGS84UTMTransform}
 */
public class UTMProjection implements NetProjection {
    private static final Logger log = LoggerFactory.getLogger(UTMProjection.class);

    private final WGS84UTMTransform transform;

    public UTMProjection(LocationEntry locationEntry, UTMZone netutm) {
        // netOffset must hold at least two comma-separated numbers, for example "-5.0,12.5" gives
        // offsets -5.0 and 12.5; later parts are ignored and fewer parts throw.
        String[] netOffset = Validate.notNull(locationEntry.netOffset, "No such attribute \"netOffset\" in tag \"location\"").split(",");
        double netXOffset = Double.parseDouble(netOffset[0]);
        double netYOffset = Double.parseDouble(netOffset[1]);
        CartesianPoint netOffsetPosition = new CartesianPoint(netXOffset, netYOffset, 0);

        transform = new WGS84UTMTransform(netutm, netOffsetPosition);
    }

    public UTMProjection(LocationEntry locationEntry) {
        this(locationEntry, determineUtmZone(locationEntry));
    }

    private static UTMZone determineUtmZone(LocationEntry locationEntry) {
        String projParameter = Validate.notNull(locationEntry.projParameter, "No such attribute \"projParameter\" in tag \"location\"");
        Matcher zoneMatch = Pattern.compile("\\+zone=([0-9]+)").matcher(projParameter);
        // find() must succeed here, before origBoundary is tried, because group(1) is read in the
        // fallback below; for "+zone=32" the group is "32".
        Validate.isTrue(zoneMatch.find(), "The zone is not given in attribute \"projParamete\" in tag \"location\"");

        //try to extract the zone letter from 'origBoundary'
        try {
            if (StringUtils.isNotEmpty(locationEntry.origBoundary)) {
                // Four entries are read in the order lon,lat,lon,lat as the two rectangle corners.
                String[] origBoundaryEntries = locationEntry.origBoundary.split(",");

                GeoRectangle origBoundary = new GeoRectangle(
                        GeoPoint.lonlat(Double.parseDouble(origBoundaryEntries[0]), Double.parseDouble(origBoundaryEntries[1])),
                        GeoPoint.lonlat(Double.parseDouble(origBoundaryEntries[2]), Double.parseDouble(origBoundaryEntries[3])));

                return new UTMZone(origBoundary.getCenter());
            }
        } catch (Throwable e) {
            // Any failure, such as fewer than four entries or a non-number, is only logged, and
            // the zone number from projParameter is used instead.
            log.error("Could not read attribute \"origBoundary\" in tag \"location\"", e);
        }

        //create the zone without a letter -> determine the letter automatically via the zone number
        UTMZone utmZone = new UTMZone(Integer.parseInt(zoneMatch.group(1)));
        log.warn("Could not determine UTM zone letter of zone '{}'. Assuming default zone letter '{}'", utmZone.getNumber(), utmZone
                .getLetter().getCharacter());
        return utmZone;
    }

    @Override
    public GeoPoint toGeoPoint(double x, double y) {
        // Height is always passed as 0.
        return transform.cartesianToGeographic(new CartesianPoint(x, y, 0));
    }
}
