// Stand-in for Google's ad service: callbacks of an ad; the stand-in never loads one.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
