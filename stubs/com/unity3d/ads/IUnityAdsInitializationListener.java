// Stand-in for Unity Ads, an ad service that is not rebuilt here: told how initialize ended.
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {

    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
