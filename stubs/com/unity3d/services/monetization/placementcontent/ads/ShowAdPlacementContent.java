/* Stand-in for the ad service of the same name: no ad network is reachable here, so no ad is ever loaded, ready or shown. */
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;

import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class ShowAdPlacementContent extends PlacementContent {
    public void show(Activity activity, IShowAdListener listener) {
    }
}
