// Stand-in for AdMob's AdRequest: an empty request (nothing is loaded with it).
package com.google.android.gms.ads;

public class AdRequest {
    public AdRequest() {
    }
}
