// Stand-in for the obfuscated drawee library (controller builder).
package com.facebook.drawee.a.a;

public class c_2 {
    private com.facebook.imagepipeline.k.a_2 request;
    private b_2 old;

    c_2() {}

    /** The image request to show. */
    public c_2 b(com.facebook.imagepipeline.k.a_2 request) {
        this.request = request;
        return this;
    }

    /** The view's current controller, reused when it shows the same resource. */
    public c_2 a(b_2 oldController) {
        this.old = oldController;
        return this;
    }

    /** Builds the controller. */
    public b_2 j() {
        if (old != null && old.request != null && request != null && old.request.resId == request.resId
                && old.request.resize == request.resize) return old;
        return new b_2(request);
    }
}
