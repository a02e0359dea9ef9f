/*
 * Hosts the cocos2d-x game and wires it to Firebase Analytics and Remote Config, AdMob banner and
 * interstitial ads, Unity Ads, in-app purchases and Play review. onCreate reads the preferences
 * and sizes the banner before the engine starts; on the task root it then fetches remote config,
 * and only in the fetch callback does it start the ANR watchdog, cache the adaptive-banner flag,
 * check the device against the ads-disabled list and start the ad networks. State lives in static
 * fields so the static helpers called by game code can reach the current activity through `me`.
 * Every remote-config getter returns its hard-coded default until a fetch has succeeded.
 */
package org.cocos2dx.cpp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.trochoi.petvetcare.R;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import iap.PurchaseManager;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AppActivity extends Cocos2dxActivity{

    static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 201;
    /**
     * Request code that onRequestPermissionsResult matches to carry on with a share after the
     * storage permission prompt.
     */
    static final int REQUEST_ID_RUNTIME_PERMISSIONS = 202;
    /**
     * Foreground flag: onStart and onResume set it true; onPause, onStop and onDestroy set it
     * false. The random-interstitial timer checks it so no ad is shown while the game is in the
     * background.
     */
    static boolean ActRunning = true;
    private static boolean adCalled;
    /**
     * Set once in the remote-config callback from the ads-disabled device list. It gates the AdMob
     * setup and, with enableUnityAdsIfdeviceIsAdsDisabled, the Unity Ads fallback in
     * displayInterstitial.
     */
    private static boolean deviceIsAdsDisabled;
    /**
     * Starts true and is replaced in onCreate by the stored preference. While it is true,
     * isAdaptiveBanner returns false, so a first launch always uses the smart banner size.
     */
    private static boolean justInstalled = true;
    private static String currentInterIds;
    /**
     * Overlay layout that loadAdMob adds over the whole content view. setAdToAdLayout places the
     * banner at its bottom centre, and hideAdLocal empties it.
     */
    private static RelativeLayout adLayoutNew;
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Becomes true only when fetchAndActivate succeeds. Every remote-config getter checks it
     * first, so after a failed or unfinished fetch each getter returns its hard-coded default.
     */
    private static boolean remoteConfigFetched;
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The most recently created activity instance. It is assigned before the isTaskRoot check, so
     * a non-root instance also replaces it. Static helpers use it for context, preferences and
     * runOnUiThread.
     */
    private static AppActivity me;
    private static AdView adMobAdView;
    /**
     * Loaded AdMob interstitial, or null. It is set in onAdLoaded and cleared once the ad is shown
     * or fails to show, so each loaded ad is shown at most once before a new load is started.
     */
    private static InterstitialAd interstitial;
    private static AdRequest adRequest;
    private static AdRequest adRequestBanner;
    /**
     * 1 when the stored remove_ads preference is 1. It is read once in onCreate; the banner
     * listener hides the banner instead of showing it while this is 1.
     */
    private static int remove_ads;
    private PurchaseManager mPurchaseManager;

    /**
     * Mirrors whether `interstitial` holds a loaded ad. It is set in onAdLoaded and cleared on
     * show, show failure or load failure.
     */
    public static boolean InterstitialLoadedFlag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must come first: logEvent, the fetch callback and every static helper reach the activity
        // through `me`.
        me = this;

        // logEvent dereferences mFirebaseAnalytics, so the instance must exist before the
        // appRestarted event a few lines down.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Every preference read and write in this class uses this one file name, so keys such as
        // remove_ads, justInstalled and isAdaptiveBannerLocal are shared across all the methods
        // that touch them.
        SharedPreferences settings = getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE);
        try {
            // First launch: the key is missing, the default true is returned, and false is written
            // back. On the second launch false is read and appRestarted is logged instead.
            justInstalled = settings.getBoolean("justInstalled", true);
            if (justInstalled) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("justInstalled", false);
                editor.apply();
            } else {
                logEvent("appRestarted");
            }
        } catch (Exception e) {

        }

        // Starts at 1 so that, if getInt throws (for example when the key holds a non-int value),
        // ads are treated as removed.
        remove_ads = 1;
        try {
            remove_ads = settings.getInt("remove_ads", 0);
        } catch (Exception e) {
        }

        // Banner height is zero with ads removed. Otherwise it comes from the same
        // adaptive-or-smart choice that initAdmobView makes when it builds the banner.
        if (remove_ads == 1) {
            heightPixels = 0;
        } else {
            if(!isAdaptiveBanner())
            {
                heightPixels = AdSize.SMART_BANNER.getHeightInPixels(this);
            }else{
                heightPixels = getAdSize(this).getHeightInPixels(this);
            }

        }

        super.setEnableVirtualButton(false);

        super.onCreate(savedInstanceState);

        // Only the root task instance sets up purchases, remote config and ads
        if(!isTaskRoot())
        {
            return;
        }

        // Only the root instance creates the purchase manager here; getPurchaseManager creates one
        // lazily for any instance that skipped this.
        mPurchaseManager = new PurchaseManager(this);

        try {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            // Builder with no options set, so the library's default fetch settings apply.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

            // Ad setup waits for this callback so that the ads-disabled device list and flags can
            // be applied first. The callback runs on success and on failure. On failure,
            // remoteConfigFetched stays false and the defaults apply: no device is disabled, so
            // all ad networks start, and the random interstitial stays off.
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            if (task.isSuccessful()) {
                                remoteConfigFetched = true;
                                Log.d("firebase", "remote config fetch successfull");
                            } else {
                                Log.e("firebase", "remote config fetch failed");
                            }

                            // When enabled remotely, main-thread stalls are reported as an
                            // anr_devices analytics event tagged with the device name.
                            if (isEnabledAnrWatchDog()) {
                                try {
                                    new ANRWatchDog()
                                            .setReportMainThreadOnly()
                                            .setANRListener(new ANRWatchDog.ANRListener() {
                                                @Override
                                                public void onAppNotResponding(ANRError error) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("deviceName", getDeviceName());
                                                    logEvent("anr_devices", bundle);
                                                }
                                            }).start();

                                } catch (Exception e) {

                                }
                            }

                            // Copies the remote adaptive-banner flag into preferences. onCreate
                            // sizes the banner before this fetch completes, so it can only use
                            // this cached copy, which isAdaptiveBanner reads.
                            try{
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putBoolean("isAdaptiveBannerLocal", mFirebaseRemoteConfig.getBoolean("isAdaptiveBanner"));
                                editor.apply();
                            } catch (Exception e) {
                            }

                            try {
                                String deviceName = getDeviceName();
                                // Example: if the remote list is "Acme X1,Foo Z" and getDeviceName
                                // returns "acme x1", the case-insensitive match disables ads and
                                // logs ads_disabled_devices with that name.
                                deviceIsAdsDisabled = thisDeviceIsAdsDisabled(deviceName);
                                if (deviceIsAdsDisabled) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("deviceNameDisabled", deviceName);
                                    logEvent("ads_disabled_devices", bundle);
                                }
                            } catch (Exception e) {
                            }

                            // Devices on the disabled list get no random interstitial timer, no
                            // AdMob interstitial and no banner.
                            if (!deviceIsAdsDisabled) {

                                initRandomInter();

                                initInterAdmob(me, AppsConsts.AD_MOB_INTERSTITIAL_ID);

                                loadAdMob();
                            }

                            // Unity Ads still starts on a disabled device unless
                            // enableUnityAdsIfdeviceIsAdsDisabled is set false remotely; its
                            // default is true.
                            if (!deviceIsAdsDisabled || enableUnityAdsIfdeviceIsAdsDisabled()) {
                                initUnityAds();
                            }

                        }
                    });
        } catch (Exception e) {
            // Reached only if setting up remote config throws synchronously. Everything then
            // starts without the device check. remoteConfigFetched is still false, so randomInter
            // returns false and initRandomInter schedules nothing.
            initRandomInter();

            initInterAdmob(me, AppsConsts.AD_MOB_INTERSTITIAL_ID);

            loadAdMob();

            initUnityAds();
        }

    }

    @NonNull
    public static PurchaseManager getPurchaseManager() {
        AppActivity activity = (AppActivity) Cocos2dxHelper.getActivity();
        if (activity.mPurchaseManager == null) {
            activity.mPurchaseManager = new PurchaseManager(activity);
        }
        return activity.mPurchaseManager;
    }

    /**
     * Initializes Unity Ads with test mode off. On success it preloads the video placement that
     * displayInterstitial falls back to; on failure it only logs. Exceptions thrown by the SDK
     * calls are swallowed.
     */
    private void initUnityAds() {
        try {
            UnityAds.setDebugMode(false);
            UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", false, new IUnityAdsInitializationListener() {
                @Override
                public void onInitializationComplete() {
                    Log.e("unity", "Unity Ads initialization complete");
                    loadUnityAd();
                }

                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String message) {
                    Log.e("unity", "Unity Ads initialization failed: [" + unityAdsInitializationError + "] " + message);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Loads the "video" placement. It is called after initialization and again after every show
     * completes or fails, so the next fallback show has an ad pending.
     */
    private static void loadUnityAd() {
        try {
            UnityAds.load("video", new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsAdLoaded(String placementId) {
                    Log.e("unity", "Ad for " + placementId + " loaded");
                }

                @Override
                public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                    Log.e("unity", "Ad for " + placementId + " failed to load: [" + error + "] " + message);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Avoids repeating the manufacturer when the model already starts with it. Example:
     * manufacturer "acme" with model "acme X1" gives "Acme X1", and model "X1" gives "Acme X1".
     * startsWith is case-sensitive, so manufacturer "Acme" with model "acme X1" gives "Acme acme
     * X1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases the first letter after the start of the string or after whitespace, and leaves
     * every other character unchanged. Non-letters do not reset the flag, so "1st gen" becomes
     * "1St Gen". Null and empty strings are returned as they are.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

    /**
     * Loads one AdMob interstitial on the UI thread. A successful load stores it and attaches
     * callbacks that clear it and start the next load after it is shown or fails to show. A failed
     * load only clears the state and logs; the next attempt comes from displayInterstitial finding
     * `interstitial` null.
     */
    private static void initInterAdmob(final AppActivity activity, final String adUnitId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AdRequest adRequest = new AdRequest.Builder().build();
                // Records which ad unit was requested most recently.
                currentInterIds = adUnitId;
                InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        interstitial = interstitialAd;

                        Log.d("AdMob", "Ads Test : Interstitial Ad Loaded");
                        InterstitialLoadedFlag = true;
                        interstitial.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        Log.d("AdMob", "Ads Test : Interstitial Ad Dismissed");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        Log.d("AdMob", "Ads Test : Interstitial Ad Failed to Show");
                                        // The failed ad cannot be reused, so it is dropped and a
                                        // fresh load starts immediately.
                                        interstitial = null;
                                        InterstitialLoadedFlag = false;
                                        initInterAdmob(me, AppsConsts.AD_MOB_INTERSTITIAL_ID);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Cleared as soon as the ad is on screen, so a second
                                        // displayInterstitial call cannot show the same ad again;
                                        // the replacement load starts here.
                                        interstitial = null;
                                        InterstitialLoadedFlag = false;
                                        Log.d("AdMob", "Ads Test : Interstitial Ad Shown");
                                        initInterAdmob(me, AppsConsts.AD_MOB_INTERSTITIAL_ID);
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        // With value assignment enabled and a positive configured
                                        // value, the click is logged with value and currency USD.
                                        // Example: a value of 0.05 logs onAdClicked with value
                                        // 0.05. getOnAdClickedValue returns -1 for any other ad
                                        // unit, which falls back to the plain event.
                                        if (assignValuetoOnAdClicked()) {
                                            double onAdClickedValue = getOnAdClickedValue(interstitialAd.getAdUnitId());
                                            if (onAdClickedValue > 0.0) {
                                                Bundle bundle = new Bundle();
                                                bundle.putDouble("value", onAdClickedValue);
                                                bundle.putString("currency", "USD");
                                                logEvent("onAdClicked", bundle);
                                            } else {
                                                logEvent("onAdClicked");
                                            }
                                        } else {
                                            logEvent("onAdClicked");
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitial = null;
                        InterstitialLoadedFlag = false;
                        Log.d("AdMob", "Ads Test : Interstitial Ad Failed to load" + loadAdError.getMessage());
                    }
                });
            }
        });
    }

    /**
     * When randomInter is enabled, schedules a single, non-repeating interstitial attempt after
     * getRandomInterMs, which defaults to 480000 ms (eight minutes). The task runs on the Timer
     * thread; displayInterstitial moves the work to the UI thread.
     */
    private static void initRandomInter() {
        if (randomInter()) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {

                    // Re-reads remove_ads from preferences instead of the static field, so a
                    // purchase made after launch is respected when the timer fires.
                    SharedPreferences settings = me.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE);
                    int remove_ads = 0;
                    try {
                        remove_ads = settings.getInt("remove_ads", 0);
                    } catch (Exception e) {
                    }

                    // Skips the ad if the activity is in the background at that moment; no later
                    // attempt is scheduled.
                    if (ActRunning) {
                        if (remove_ads == 0)
                            displayInterstitial();
                    }

                }
            }, getRandomInterMs());
        }
    }

    /**
     * Requests storage permission on API 23 and higher when it is missing. A share only follows
     * from the permission result, so when the permission is already granted or the API is older,
     * this method does nothing.
     */
    public void Permissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_ID_RUNTIME_PERMISSIONS);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_ID_RUNTIME_PERMISSIONS) {
            // Exactly one result is expected because only one permission was requested. An empty
            // result array, as on a cancelled prompt, shows the alert.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                me.ShareImage(getContext().getString(R.string.Share));
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(me);
                dialog.setTitle("Alert");
                dialog.setMessage("Please Grant Permission to share game");
                dialog.setPositiveButton("OK", null);
                dialog.show();
            }
        }
    }

    static void PlayTo() {
        // Opens the Play Store listing for this package. The resolveActivity check avoids starting
        // an intent that no installed app can handle.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + me.getPackageName());
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);

        if (viewIntent.resolveActivity(me.getPackageManager()) != null) {
            me.startActivity(viewIntent);
        }
    }

    static void openEmail() {
        // setPackage limits the send intent to one mail app package; the address, subject and HTML
        // type are fixed.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Let us know what to change");
        emailIntent.setType("text/html");
        emailIntent.setPackage("com.google.android.gm");
        me.startActivity(Intent.createChooser(emailIntent, "Send mail"));
    }

    /**
     * Shares a file from the app's internal files directory, using the name passed in.
     */
    void ShareImage(String image_name) {

        ContextWrapper cw = new ContextWrapper(me);
        File directory = cw.getFilesDir();
        String filepath = directory.getPath() + "/" + image_name;

        System.out.println("Paht to check --" + filepath);

        File newFile = new File(filepath);
        // FileProvider exposes the file through a content URI whose authority is the package name
        // plus ".provider"; that authority has to match a provider declared in the manifest, or
        // getUriForFile throws.
        Uri contentUri = FileProvider.getUriForFile(me, me.getApplicationContext().getPackageName() + ".provider", newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The read grant lets the receiving app open the content URI; the text extra adds the
            // store link to the share.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + me.getPackageName());
            shareIntent.setType("image/jpeg");
            me.startActivity(Intent.createChooser(shareIntent, "Share Image"));
        }

    }

    static void ShareTo(String message) {
        // Shares the image whose file name is the R.string.Share resource.
        me.ShareImage(getContext().getString(R.string.Share));
    }

    static void logEvent(String eventName) {
        // Sends the event with an empty parameter bundle; mFirebaseAnalytics has to have been set
        // in onCreate.
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    static void logEvent(String eventName, Bundle bundle) {
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }


    /**
     * Every remote-config getter below follows this pattern: it returns the hard-coded default
     * unless a fetch succeeded, and any exception also leaves the default. Most defaults are
     * false; origWashTruck, showHospital and enableUnityAdsIfdeviceIsAdsDisabled default to true.
     */
    static boolean allUnlocked() {
        boolean val = false;
        try {
            if (remoteConfigFetched) {
                val = mFirebaseRemoteConfig.getBoolean("allUnlocked");
            }
        } catch (Exception e) {

        }

        return val;
    }

    static boolean unlockNextLevelAfterBath() {
        boolean val = false;
        try {
            if (remoteConfigFetched) {
                val = mFirebaseRemoteConfig.getBoolean("unlockNextLevelAfterBath");
            }
        } catch (Exception e) {

        }

        return val;
    }

    static boolean origWashTruck() {
        boolean val = true;
        try {
            if (remoteConfigFetched) {
                val = mFirebaseRemoteConfig.getBoolean("origWashTruck");
            }
        } catch (Exception e) {

        }
        return val;
    }

    static boolean reqReviewAfterPurchase() {
        boolean val = false;
        try {
            if (remoteConfigFetched) {
                val = mFirebaseRemoteConfig.getBoolean("reqReviewAfterPurchase");
            }
        } catch (Exception e) {

        }
        return val;
    }

    static boolean showRateLayerbeforeNative() {
        boolean val = false;
        try {
            if (remoteConfigFetched) {
                val = mFirebaseRemoteConfig.getBoolean("showRateLayerbeforeNative");
            }
        } catch (Exception e) {

        }
        return val;
    }

    static boolean showInterWd() {
        boolean val = false;
        try {
            if (remoteConfigFetched) {
                val = mFirebaseRemoteConfig.getBoolean("showInterWd");
            }
        } catch (Exception e) {

        }
        return val;
    }

    static boolean showHospital() {
        boolean val = true;
        try
        {
            if (remoteConfigFetched)
            {
                val = mFirebaseRemoteConfig.getBoolean("showHospital");
            }
        } catch (Exception e) {
        }

        return val;
    }

    /**
     * Selects what canceledPurchase does: 1 shows the offer dialog, 2 shows the rate-for-unlock
     * dialog, 3 shows the offer and then the rate dialog if the offer is declined. The default 0,
     * or any other value, shows nothing.
     */
    static long dialogAfterCanceledPurchase() {
        long val = 0;
        try
        {
            if (remoteConfigFetched)
            {
                val = mFirebaseRemoteConfig.getLong("dialogAfterCanceledPurchase");
            }
        } catch (Exception e) {
        }

        return val;
    }

    static boolean inappsLowCost() {
        boolean val = false;
        try
        {
            if (remoteConfigFetched)
            {
                val = mFirebaseRemoteConfig.getBoolean("inappsLowCost");
            }
        } catch (Exception e) {
        }

        return val;
    }

    static boolean randomInter() {
        boolean val = false;
        try
        {
            if (remoteConfigFetched)
            {
                val = mFirebaseRemoteConfig.getBoolean("randomInter");
            }
        } catch (Exception e) {
        }

        return val;
    }

    static long getRandomInterMs() {
        // Default delay of eight minutes for the random interstitial, used until a fetch succeeds.
        long val = 480000L;
        try
        {
            if (remoteConfigFetched)
            {
                val = mFirebaseRemoteConfig.getLong("randomInterMs");
            }
        } catch (Exception e) {
        }

        return val;
    }

    static boolean loadAdmobFloor() {
        boolean val = false;
        try
        {
            if (remoteConfigFetched)
            {
                val = mFirebaseRemoteConfig.getBoolean("loadAdmobFloor");
            }
        } catch (Exception e) {
        }

        return val;
    }

    static boolean checkMoreAdmobFloors() {
        boolean val = false;
        try
        {
            if (remoteConfigFetched)
            {
                val = mFirebaseRemoteConfig.getBoolean("checkMoreAdmobFloors");
            }
        } catch (Exception e) {
        }

        return val;
    }

    static boolean restartWaterfall() {

        boolean val = false;
        try
        {
            if (remoteConfigFetched)
            {
                val = mFirebaseRemoteConfig.getBoolean("restartWaterfall");
            }
        } catch (Exception e) {
        }

        return val;
    }

    /**
     * Reads the adaptive flag that the fetch callback cached in preferences, never the live remote
     * value. It always returns false on the first launch after install, and also when the
     * preference cannot be read.
     */
    static boolean isAdaptiveBanner() {
        if (justInstalled) {
            return false;
        }
        try{
            SharedPreferences settings = me.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE);
            return settings.getBoolean("isAdaptiveBannerLocal", false);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Splits the remote value on commas and compares each entry with the device name, ignoring
     * case. Entries are not trimmed, so "Acme X1, Foo Z" yields " Foo Z", which only matches a
     * name with that leading space.
     */
    static boolean thisDeviceIsAdsDisabled(String deviceName) {
        boolean val = false;
        try
        {
            if (remoteConfigFetched)
            {
                String devicesString =mFirebaseRemoteConfig.getString("deviceAdsDisabled");
                String[] deviceArr = devicesString.split(",");
                for (String device : deviceArr) {
                    if (deviceName.equalsIgnoreCase(device)) {
                        val = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }

        return val;
    }

    static boolean isEnabledAnrWatchDog() {
        boolean val = false;
        try
        {
            if (remoteConfigFetched)
            {
                val = mFirebaseRemoteConfig.getBoolean("isEnabledAnrWatchDog");
            }
        } catch (Exception e) {
        }

        return val;
    }

    static boolean enableUnityAdsIfdeviceIsAdsDisabled() {
        boolean val = true;
        try {
            if (remoteConfigFetched) {
                val = mFirebaseRemoteConfig.getBoolean("enableUnityAdsIfdeviceIsAdsDisabled");
            }
        } catch (Exception e) {
        }
        return val;
    }

    static boolean assignValuetoOnAdClicked() {
        boolean val = false;
        try {
            if (remoteConfigFetched) {
                val = mFirebaseRemoteConfig.getBoolean("assignValuetoOnAdClicked");
            }
        } catch (Exception e) {
        }
        return val;
    }

    /**
     * Returns -1 unless the ad unit matches the single configured ID, in which case it reads
     * getOnAdClickedValue_B. Callers treat any value of zero or less as having no value.
     */
    static double getOnAdClickedValue(String adUnitID) {

        double val = -1.0;
        try {
            if (remoteConfigFetched) {
                if(adUnitID.equalsIgnoreCase("ca-app-pub-0000000000000000/0000000002"))
                    val = mFirebaseRemoteConfig.getDouble("getOnAdClickedValue_B");
            }
        } catch (Exception e) {
        }
        return val;
    }

    /**
     * Attaches the banner listener and starts the load. onAdLoaded decides whether the banner goes
     * into the overlay or is hidden, based on remove_ads as read in onCreate.
     */
    public void bannerAdLoader() {

        adMobAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {


                if (remove_ads == 1) {

                    hideAdLocal();

                } else {
                    setAdToAdLayout(adMobAdView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                }

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {


            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {
                if (assignValuetoOnAdClicked()) {
                    double onAdClickedValue = getOnAdClickedValue(adMobAdView.getAdUnitId());
                    if (onAdClickedValue > 0.0) {
                        Bundle bundle = new Bundle();
                        bundle.putDouble("value", onAdClickedValue);
                        bundle.putString("currency", "USD");
                        logEvent("onAdClicked", bundle);
                    } else {
                        logEvent("onAdClicked");
                    }
                } else {
                    logEvent("onAdClicked");
                }
            }

            @Override
            public void onAdClosed() {

            }
        });
        adMobAdView.loadAd(adRequestBanner);
    }

    /**
     * Shows the AdMob interstitial when one is ready. Otherwise it starts a new AdMob load and,
     * for this call, falls back to the Unity Ads video, under the same device gating used at
     * startup.
     */
    public static void displayInterstitial() {

        try {
            me.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (interstitial != null) {
                        // Showing triggers onAdShowedFullScreenContent, which clears
                        // `interstitial` and starts the next load.
                        interstitial.show(me);
                    } else {

                        initInterAdmob(me, AppsConsts.AD_MOB_INTERSTITIAL_ID);

                        if (!deviceIsAdsDisabled || enableUnityAdsIfdeviceIsAdsDisabled()) {
                            try {
                                UnityAds.show(me, "video", new UnityAdsShowOptions(), new IUnityAdsShowListener() {
                                    @Override
                                    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError showError, String message) {
                                        Log.e("unity", "onUnityAdsShowFailure: " + showError + " - " + message);
                                        loadUnityAd();
                                    }

                                    @Override
                                    public void onUnityAdsShowStart(String placementId) {
                                        Log.v("unity", "onUnityAdsShowStart: " + placementId);
                                    }

                                    @Override
                                    public void onUnityAdsShowClick(String placementId) {
                                        Log.v("unity", "onUnityAdsShowClick: " + placementId);
                                    }

                                    @Override
                                    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                                        Log.v("unity", "onUnityAdsShowComplete: " + placementId);
                                        loadUnityAd();
                                    }
                                });
                            } catch (Exception e) {
                            }
                        }


                    }
                }
            });
        } catch (Exception e) {
            Log.e("ads", "displayInterstitial error: " + e.toString());
        }


    }

    /**
     * Adds a full-screen RelativeLayout over the game view, then creates the banner that will
     * later be placed inside it. Any failure is logged, and the game runs without a banner.
     */
    private void loadAdMob() {

        try {
            adLayoutNew = new RelativeLayout(this);
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            addContentView(adLayoutNew, relativeLayoutParams);
            initAdmobView(this, "ca-app-pub-0000000000000000/0000000002");
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("admob", "Failed");
        }
    }

    /**
     * Converts the screen width to density-independent units for the adaptive size. Example: 2400
     * px at density 3.0 gives 800, passed to the landscape anchored adaptive size.
     */
    private AdSize getAdSize(AppActivity activity) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getLandscapeAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    private void initAdmobView(AppActivity activity, String adUnitId) {

        // The size choice mirrors the heightPixels calculation in onCreate: adaptive when the
        // cached flag is set, smart banner otherwise.
        adMobAdView = new AdView(activity);
        if (isAdaptiveBanner()) {
            AdSize adSize = getAdSize(activity);
            adMobAdView.setAdSize(adSize);
        } else {
            adMobAdView.setAdSize(AdSize.SMART_BANNER);
        }

        adMobAdView.setAdUnitId(adUnitId);
        // Blocking descendant focus keeps the banner's views from taking focus from the game.
        adMobAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        adRequestBanner = new AdRequest.Builder().build();

        bannerAdLoader();


    }

    public static void hideBanner() {
        hideAdLocal();
    }

    /**
     * Runs on the UI thread. Both null checks matter because this can be called before loadAdMob
     * has run, or after onDestroy has cleared the fields.
     */
    private static void hideAdLocal() {
        me.runOnUiThread(
                new Runnable() {
                    public void run() {
                        if (adLayoutNew != null && adLayoutNew.getChildCount() > 0)
                            adLayoutNew.removeAllViews();
                        if (adMobAdView != null)
                            adMobAdView.setVisibility(View.GONE);
                    }
                });
    }

    static void setAdToAdLayout(View ad, int width, int height) {

        adLayoutNew.removeAllViews();
        adLayoutNew.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        if (adLayoutNew.getChildCount() == 0) {
            adLayoutNew.addView(ad, new RelativeLayout.LayoutParams(width, height));
        }

        adLayoutNew.invalidate();

    }

    /**
     * Starts the Play in-app review flow. The result of launchReviewFlow is ignored and a failed
     * request does nothing; below Lollipop the method does nothing at all.
     */
    public static void requestReview() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ReviewManager manager = ReviewManagerFactory.create(me);
            com.google.android.play.core.tasks.Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnSuccessListener(new OnSuccessListener<ReviewInfo>() {
                @Override
                public void onSuccess(ReviewInfo reviewInfo) {
                    // We got the ReviewInfo object
                    com.google.android.play.core.tasks.Task<Void> flow = manager.launchReviewFlow(me, reviewInfo);
                    flow.addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                        }
                    });
                }
            });
        }
    }

    static String dialog1Title() {
        // The dialog text getters below follow the same default-until-fetched pattern; these
        // defaults are the built-in texts for the two purchase dialogs.
        String val = "Special Offer";
        try {
            if (remoteConfigFetched) {
                val = mFirebaseRemoteConfig.getString("dialog1Title");
            }
        } catch (Exception e) {

        }

        return val;
    }

    static String dialog1Message() {
        String val = "Special Offer: Unlock all levels for just $1 ? (Last Chance)";
        try {
            if (remoteConfigFetched) {
                val = mFirebaseRemoteConfig.getString("dialog1Message");
            }
        } catch (Exception e) {

        }
        return val;
    }

    static String dialog1Positive() {
        String val = "Yes";
        try {
            if (remoteConfigFetched) {
                val = mFirebaseRemoteConfig.getString("dialog1Positive");
            }
        } catch (Exception e) {

        }
        return val;
    }

    static String dialog1Negative() {
        String val = "No Thanks";
        try {
            if (remoteConfigFetched) {
                val = mFirebaseRemoteConfig.getString("dialog1Negative");
            }
        } catch (Exception e) {

        }
        return val;
    }

    static String dialog2Title() {
        String val = "Pet Vet Care";
        try {
            if (remoteConfigFetched) {
                val = mFirebaseRemoteConfig.getString("dialog2Title");
            }
        } catch (Exception e) {

        }

        return val;
    }

    static String dialog2Message() {
        String val = "Would you like to Unlock all levels for FREE? Give a nice review to the app";
        try {
            if (remoteConfigFetched) {
                val = mFirebaseRemoteConfig.getString("dialog2Message");
            }
        } catch (Exception e) {

        }
        return val;
    }

    static String dialog2Positive() {
        String val = "Yes 5 Stars";
        try {
            if (remoteConfigFetched) {
                val = mFirebaseRemoteConfig.getString("dialog2Positive");
            }
        } catch (Exception e) {

        }
        return val;
    }

    static String dialog2Negative() {
        String val = "No";
        try {
            if (remoteConfigFetched) {
                val = mFirebaseRemoteConfig.getString("dialog2Negative");
            }
        } catch (Exception e) {

        }
        return val;
    }

    /**
     * Static, so the canceled-purchase follow-up runs at most once per process, whatever
     * canceledPurchase decides.
     */
    public static boolean canceledPurchaseAlreadySeen = false;

    public static void canceledPurchase() {

        if (canceledPurchaseAlreadySeen)
            return;

        canceledPurchaseAlreadySeen = true;

        // The mode is read again each time it is compared, so a value that changes between calls
        // would be seen by each later check.
        if (dialogAfterCanceledPurchase() == 1 || dialogAfterCanceledPurchase() == 3) {
            me.runOnUiThread(
                    new Runnable() {
                        public void run() {

                            AlertDialog.Builder alert = new AlertDialog.Builder(me);
                            alert.setTitle(dialog1Title());
                            alert.setMessage(dialog1Message());

                            alert.setPositiveButton(dialog1Positive(), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    try {
                                        SharedPreferences settings = me.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = settings.edit();
                                        // Records in preferences that the special offer was
                                        // accepted, and logs the tap.
                                        editor.putInt("SpecialOffer", 1);
                                        editor.apply();
                                        AppActivity.logEvent("inappSpecialOfferTap");

                                    } catch (Exception ex) {

                                    }
                                }
                            });
                            alert.setNegativeButton(dialog1Negative(), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.cancel();

                                    // Mode 3 chains to the rate dialog only when the offer is
                                    // declined.
                                    if (dialogAfterCanceledPurchase() == 3) {
                                        rateDialogAndUnlockForFree();
                                    }

                                }
                            });

                            AlertDialog al = alert.create();

                            al.show();

                        }
                    });
        } else if (dialogAfterCanceledPurchase() == 2) {
            rateDialogAndUnlockForFree();
        }
    }

    /**
     * Offers a free unlock in exchange for a review, showing the dialog on the UI thread.
     */
    private static void rateDialogAndUnlockForFree() {
        me.runOnUiThread(
                new Runnable() {
                    public void run() {

                        AlertDialog.Builder alert = new AlertDialog.Builder(me);
                        alert.setTitle(dialog2Title());
                        alert.setMessage(dialog2Message());

                        alert.setPositiveButton(dialog2Positive(), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                try {
                                    SharedPreferences settings = me.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = settings.edit();
                                    // Full_Version is written before the review is launched, so
                                    // the unlock does not depend on the review flow succeeding.
                                    editor.putInt("Full_Version", 1);
                                    editor.apply();
                                } catch (Exception ex) {

                                }

                                AppActivity.logEvent("unlockedForFree");

                                // requestReview needs Lollipop or newer; older devices are sent to
                                // the store listing instead.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    requestReview();
                                } else {
                                    PlayTo();
                                }

                            }
                        });
                        alert.setNegativeButton(dialog2Negative(), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();

                            }
                        });

                        AlertDialog al = alert.create();

                        al.show();

                    }
                });
    }

    @Override

    public void onPause() {
        // The banner is paused along with the activity, and ActRunning is cleared, before the base
        // class pauses.
        if (adMobAdView != null) {
            adMobAdView.pause();
        }
        ActRunning = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The banner resumes after the base class, and the activity is marked as running again for
        // the interstitial timer.
        if (adMobAdView != null) {
            adMobAdView.resume();
        }

        ActRunning = true;
    }

    @Override
    public void onDestroy() {
        // Cleared first so a pending random interstitial sees the activity as not running.
        ActRunning = false;
        // The static banner and its overlay are built from this activity; a recreated root
        // instance builds its own.
        if (adMobAdView != null && adMobAdView.getContext() == this) {
            adMobAdView.destroy();
            adMobAdView = null;
            adLayoutNew = null;
        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onStop keep ActRunning in step with visibility, alongside the resume and
        // pause hooks.
        ActRunning = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        ActRunning = false;
    }

    public static void AlertDialougeBox(int number) {

    }
}
