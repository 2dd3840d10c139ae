// Stand-in for the location service SDK's options (obfuscated setters); only the scan span is used here.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    /** The coordinate system asked for; the stand-in answers in the device's own coordinates. */
    public void a(String coorType) { }

    /** Interval of repeated fixes in ms; below 1000 there is one fix only. */
    public void a(int scanSpan) { this.scanSpan = scanSpan; }

    /** The four switches a(), b(), c(), d(): the stand-in always gives the fix with its address. */
    public void a(boolean on) { }

    public void b(boolean on) { }

    public void c(boolean on) { }

    public void d(boolean on) { }
}
