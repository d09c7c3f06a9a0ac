/* Stand-in for the ad service of the same name: no ad network is reachable here, so no ad is ever loaded, ready or shown. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
