package com.samsung.accessory.goproviders.utils;

import android.os.Build;

import com.samsung.android.hostmanager.log.Log;

/**
 * Location Coordinate Utils for coordinate transform
 */
public class LocationCoordinateUtils {
    private static String TAG = "LocationCoordinateUtils";
    /**
     * Semimajor axis
     */
    private static final double SEMI_MAJOR_AXIS = 6378245.0;
    /**
     * Square of eccentricity
     */
    private static final double ECCENTRICITY_SQUARED = 0.00669342162296594323;

    /**
     * Polynomial-plus-sine latitude offset; x and y are the longitude and latitude offsets from
     * (105, 35) degrees, and the result is in meters before scaling.
     */
    private static double tLat(double x, double y) {
        return -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(x > 0 ? x : -x)
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
    }

    /**
     * Longitude counterpart of tLat with the same x and y convention; both must be called with
     * identical arguments.
     */
    private static double tLon(double x, double y) {
        return 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(x > 0 ? x : -x)
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
    }

    /**
     * convert wgs to gcj
     * 
     * @param wgsLat : latitude in degree of WGS format
     * @param wgsLng : longitude in degree of WGS format
     * @return GCJ coordinate {latitude, longitude} in degree
     */
    public static double[] convertWGSToGCJ(double wgsLat, double wgsLng) {
        return convertWGSToGCJ(new double[] { wgsLat, wgsLng });
    }

    /**
     * convert wgs to gcj
     * 
     * @param wgsLatLng : {latitude, longitude} in degree of WGS format
     * @return GCJ coordinate {latitude, longitude} in degree
     */
    public static double[] convertWGSToGCJ(double[] wgsLatLng) {
        // Index 0 is latitude and index 1 is longitude; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        double wgsLat = wgsLatLng[0];
        double wgsLon = wgsLatLng[1];

        double wgsLatRad = wgsLat / 180.0 * Math.PI;
        double magic = Math.sin(wgsLatRad);
        // 1 - e^2 sin^2(lat), shared by both radii of curvature below; at the equator it is
        // exactly 1.
        magic = 1 - ECCENTRICITY_SQUARED * magic * magic;
        double sqrtMagic = Math.sqrt(magic);

        // Offsets are evaluated relative to longitude 105 and latitude 35, so both calls must
        // receive the same shifted pair.
        double dLat = tLat(wgsLon - 105.0, wgsLat - 35.0);
        double dLon = tLon(wgsLon - 105.0, wgsLat - 35.0);

        // Converts the meter offset to degrees using the meridian radius a(1-e^2)/(1-e^2
        // sin^2)^1.5.
        dLat = (dLat * 180.0) / ((SEMI_MAJOR_AXIS * (1 - ECCENTRICITY_SQUARED)) / (magic * sqrtMagic) * Math.PI);
        // Uses the parallel radius a/sqrt(...)*cos(lat); at latitude 90 the cosine is zero and the
        // result is not finite.
        dLon = (dLon * 180.0) / (SEMI_MAJOR_AXIS / sqrtMagic * Math.cos(wgsLatRad) * Math.PI);

        double gcjLat = wgsLat + dLat;
        double gcjLng = wgsLon + dLon;

        return new double[] { gcjLat, gcjLng };
    }

    /**
     * convert gcj to wgs
     * 
     * @param gcjLat : latitude in degree of GCJ format
     * @param gcjLng : longitude in degree of GCJ format
     * @return WGS coordinate {latitude, longitude} in degree
     */
    public static double[] convertGCJtoWGS(double gcjLat, double gcjLng) {
        return convertGCJtoWGS(new double[] { gcjLat, gcjLng });
    }

    /**
     * convert gcj to wgs
     * 
     * @param gcjLatLng : {latitude, longitude} in degree of GCJ format
     * @return WGS coordinate {latitude, longitude} in degree
     */
    public static double[] convertGCJtoWGS(double[] gcjLatLng) {
        // Despite the name, this holds the forward transform applied to the GCJ input, not a WGS
        // value.
        double[] lastWGS = convertWGSToGCJ(gcjLatLng);
        double gcjLat = gcjLatLng[0];
        double gcjLng = gcjLatLng[1];

        // One-step approximate inverse: wgs = 2*gcj - f(gcj), which assumes the offset varies
        // little between the two points, not an exact inversion.
        double wgsLat = gcjLat * 2 - lastWGS[0];
        double wgsLng = gcjLng * 2 - lastWGS[1];

        return new double[] { wgsLat, wgsLng };
    }

    /**
     * Case-insensitive, so "cn" also matches; null yields false rather than throwing.
     */
    public static boolean isCNCode(String code) {
        Log.i(TAG, "code " + code);
        return "CN".equalsIgnoreCase(code);
    }

    /**
     * Compares Build.MANUFACTURER case-insensitively against a single value.
     */
    public static boolean isNeedWGSConvert() {
        String manufacturer = Build.MANUFACTURER;
        Log.i(TAG, "manufacturer: " + manufacturer);
        return "huawei".equalsIgnoreCase(manufacturer);
    }
}
