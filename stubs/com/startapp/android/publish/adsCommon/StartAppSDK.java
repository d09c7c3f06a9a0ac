/* Stand-in for the ad service of the same name: no ad network is reachable here, so no ad is ever loaded, ready or shown. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
