/*
 * A plain stand-in, in stubs/, for the ad service's listener. The stand-in ad never calls it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
