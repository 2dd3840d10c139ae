// Stand-in for the location service SDK's location result (obfuscated getters).
package com.baidu.location;

public class BDLocation {
    /** A fix from GPS. */
    static final int TYPE_GPS = 61;
    /** No fix could be had. */
    static final int TYPE_NONE = 62;
    /** A fix from the network (or another device provider). */
    static final int TYPE_NETWORK = 161;

    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    float radius;
    String coorType;
    int locType = TYPE_NONE;
    String address, province, city, district, street, streetNumber, describe;

    /** Latitude; Double.MIN_VALUE when there is no fix. */
    public double d() { return latitude; }
    /** Longitude. */
    public double e() { return longitude; }
    /** Accuracy radius in metres. */
    public float f() { return radius; }
    /** Coordinate system of d() and e(). */
    public String g() { return coorType; }
    /** Location type: 61 GPS, 161 network, 62 none. */
    public int h() { return locType; }
    /** Address line. */
    public String k() { return address; }
    /** Province. */
    public String l() { return province; }
    /** City. */
    public String m() { return city; }
    /** District. */
    public String n() { return district; }
    /** Street. */
    public String o() { return street; }
    /** Street number. */
    public String p() { return streetNumber; }
    /** Location description (the named place). */
    public String q() { return describe; }
}
