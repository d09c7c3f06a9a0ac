/* Stand-in for the ad service of the same name: no ad network is reachable here, so no ad is ever loaded, ready or shown. */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
