package com.dradaren.vsimrti.rti.geometry;

import java.io.Serializable;

import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A zone of the Universal Transverse Mercator grid: a 6 degree wide longitude strip (number 1 to 60)
 * and an 8 degree high latitude band (letter).
 */
@Immutable
public class UTMZone implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Latitude bands from 80°S northwards, 8 degrees each; X spans 72°N to 84°N. C to M lie south
     * of the equator.
     */
    public enum Letter {
        C, D, E, F, G, H, J, K, L, M, N, P, Q, R, S, T, U, V, W, X;

        public char getCharacter() {
            return name().charAt(0);
        }
    }

    private final int number;

    private final Letter letter;

    /**
     * The zone holding the point, with the widened zone 32 of south-west Norway and the zones 31,
     * 33, 35, 37 of Svalbard. The grid covers 80°S to 84°N only.
     */
    public UTMZone(GeoPoint p) {
        double lat = p.latitude;
        double lon = p.longitude;
        Validate.isTrue(lat >= -80 && lat <= 84, "No UTM zone at latitude %s", lat);
        int n = Math.min((int) Math.floor((lon + 180) / 6) + 1, 60);
        if (lat >= 56 && lat < 64 && lon >= 3 && lon < 12) {
            n = 32;
        } else if (lat >= 72 && lon >= 0 && lon < 42) {
            n = lon < 9 ? 31 : lon < 21 ? 33 : lon < 33 ? 35 : 37;
        }
        number = n;
        letter = Letter.values()[Math.min((int) Math.floor((lat + 80) / 8), Letter.X.ordinal())];
    }

    /**
     * A zone known by number only gets the band N, just north of the equator.
     */
    public UTMZone(int number) {
        this(number, Letter.N);
    }

    public UTMZone(int number, Letter letter) {
        Validate.inclusiveBetween(1, 60, number, "UTM zone number must be in 1..60");
        this.number = number;
        this.letter = Validate.notNull(letter);
    }

    public int getNumber() {
        return number;
    }

    public Letter getLetter() {
        return letter;
    }

    /**
     * Longitude in degrees of the zone's middle, e.g. 15 for zone 33.
     */
    public double getCentralMeridian() {
        return number * 6 - 183;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(7, 53).append(number).append(letter).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        UTMZone rhs = (UTMZone) obj;
        return new EqualsBuilder().append(number, rhs.number).append(letter, rhs.letter).isEquals();
    }

    @Override
    public String toString() {
        return "UTMZone{" + number + letter + '}';
    }
}
