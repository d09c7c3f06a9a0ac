/* Stand-in for the ad service of the same name: no ad network is reachable here, so no ad is ever loaded, ready or shown. */
package com.unity3d.ads;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }
}
