/*
 * Holds one recorded position: decimal latitude and longitude, UTM easting and northing, and
 * altitude. All five are set once in the constructor, and only the two UTM values can be read
 * back.
 */
package com.dranoto.c7gps;

/**
 * One fix recorded by Coleta_Service, with its UTM coordinates.
 */
public class MyGeoPoint {

    private double latitude, longitude, utm_e, utm_n, altitude;

    public MyGeoPoint(double latitude, double longitude, double utm_e, double utm_n, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.utm_e = utm_e;
        this.utm_n = utm_n;
        this.altitude = altitude;
    }

    public double getUtm_e() {
        return utm_e;
    }

    public double getUtm_n() {
        return utm_n;
    }
}
