/* Stand-in for the ad service of the same name: no ad network is reachable here, so no ad is ever loaded, ready or shown. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
