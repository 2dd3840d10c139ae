// Stand-in for the location service SDK's listener (obfuscated members): fixes and diagnostic messages.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    /** A location; its d() is Double.MIN_VALUE when no fix could be had. */
    public abstract void a(BDLocation location);

    /** A diagnostic: the location type code, the kind of problem, and what to check. */
    public void a(int locType, int diagnosticType, String message) {}
}
