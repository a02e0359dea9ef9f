// Stand-in for Unity Ads, an ad service that is not rebuilt here: a show's options.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
