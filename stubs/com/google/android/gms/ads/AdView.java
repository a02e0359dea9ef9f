// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: a banner view that loads a blank ad on the
// main thread, reports a click on it, and logs when it is paused, resumed and destroyed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private static final String TAG = "AdView";

    private String adUnitId;
    private AdListener adListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AdView(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adListener.onAdClicked();
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight(adSize.getHeightInPixels(getContext()));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "banner loaded: " + adUnitId);
                adListener.onAdLoaded();
            }
        });
    }

    public void pause() {
        Log.d(TAG, "banner paused");
    }

    public void resume() {
        Log.d(TAG, "banner resumed");
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        Log.d(TAG, "banner destroyed");
    }
}
