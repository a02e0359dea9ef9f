// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: a banner's height in dp, made pixels on the display.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {

    private static final int AUTO_HEIGHT = -2;

    public static final AdSize SMART_BANNER = new AdSize(AUTO_HEIGHT);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /** A smart banner is 32, 50 or 90 dp high, as the screen is up to 400 dp, up to 720 dp or higher. */
    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int heightDp = height;
        if (height == AUTO_HEIGHT) {
            float screenDp = metrics.heightPixels / metrics.density;
            heightDp = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
        }
        return Math.round(heightDp * metrics.density);
    }

    /** 15% of the screen's height, kept between 50 and 90 dp; the width is the view's. */
    public static AdSize getLandscapeAnchoredAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int heightDp = Math.round(metrics.heightPixels / metrics.density * 0.15f);
        return new AdSize(Math.max(50, Math.min(90, heightDp)));
    }
}
