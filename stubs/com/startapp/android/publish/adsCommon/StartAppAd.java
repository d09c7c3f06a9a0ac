/* Stand-in for the ad service of the same name: no ad network is reachable here, so no ad is ever loaded, ready or shown. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public static void disableSplash() {
    }

    public static void onBackPressed(Context context) {
    }

    public static void showAd(Context context) {
    }
}
