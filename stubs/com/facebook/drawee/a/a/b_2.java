// Stand-in for the obfuscated drawee library (controller: the image request a drawee view shows).
package com.facebook.drawee.a.a;

public class b_2 {
    public final com.facebook.imagepipeline.k.a_2 request;

    b_2(com.facebook.imagepipeline.k.a_2 request) { this.request = request; }
}
