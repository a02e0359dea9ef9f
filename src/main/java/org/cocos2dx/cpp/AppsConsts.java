/*
 * Defines public static final string identifiers for ad services, readable without an instance; as
 * compile-time constants, they are inlined wherever used.
 */
package org.cocos2dx.cpp;

public class AppsConsts {
    public static final String AD_MOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    public static final String AD_MOB_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String AD_MOB_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000001";
    public static final String UNITY_AD_ID = "0000000";
}
