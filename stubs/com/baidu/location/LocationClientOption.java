// Stand-in for the location service SDK's options (obfuscated setters; values are stored).
package com.baidu.location;

public class LocationClientOption {
    String coorType;
    int scanSpan;
    /** The four switches a(), b(), c(), d() (which SDK switch each is can't be told; the client always asks for everything). */
    final boolean[] switches = new boolean[4];

    /** The coordinate system asked for. */
    public void a(String coorType) { this.coorType = coorType; }

    /** Interval of repeated fixes in ms; below 1000 there is one fix only. */
    public void a(int scanSpan) { this.scanSpan = scanSpan; }

    public void a(boolean on) { switches[0] = on; }

    public void b(boolean on) { switches[1] = on; }

    public void c(boolean on) { switches[2] = on; }

    public void d(boolean on) { switches[3] = on; }
}
