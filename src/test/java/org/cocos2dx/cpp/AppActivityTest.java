/*
 * Robolectric tests of what the game asks of AppActivity. Each test launches the activity through
 * Launcher.launch. Some tests first write a remote config properties file through launchWith. Each
 * test then calls AppActivity's static entry points and checks the outcome through several
 * sources: log lines under fixed tags, the "Cocos2dxPrefsFile" preferences, shown dialogs, started
 * intents, and static fields read by reflection. freshProcess clears that shared static state
 * before each test, and stopWatchdogs interrupts watchdog threads after each one. Timed tests
 * sleep in real time and then idle the main looper so that anything posted meanwhile runs before
 * the checks.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

/** What the game asks of AppActivity, each run as the start runs it: AppActivity launched, then the game's call. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Compared against both the VIEW intent from PlayTo and the text that ShareTo attaches.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.trochoi.petvetcare";
    /**
     * The AdMob log line that displayInterstitial writes when a loaded interstitial is shown.
     */
    private static final String SHOWN = "Ads Test : Interstitial Ad Shown";

    /**
     * Clearing "remoteconfig" means a test that calls Launcher.launch without launchWith gets no
     * config file, which flagsKeepTheirDefaultsWhenTheFetchFails relies on.
     */
    @Before
    public void freshProcess() {
        // AppActivity's statics outlive a test within one sandbox
        ReflectionHelpers.setStaticField(AppActivity.class, "remoteConfigFetched", false);
        // Nulling the ad statics lets checks such as assertNull(banner()) see only what this
        // test's launch created.
        ReflectionHelpers.setStaticField(AppActivity.class, "interstitial", null);
        ReflectionHelpers.setStaticField(AppActivity.class, "adLayoutNew", null);
        ReflectionHelpers.setStaticField(AppActivity.class, "adMobAdView", null);
        // Both flags are plain public statics, so they are reset directly rather than by
        // reflection.
        AppActivity.InterstitialLoadedFlag = false;
        AppActivity.canceledPurchaseAlreadySeen = false;
        System.clearProperty("remoteconfig");
        // FileProvider keeps the files dir of the test that first shared
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Interrupts every thread with the watchdog name so that none carries over.
     * launchAppliesRemoteConfigAndStartsTheAds counts such threads against a baseline taken when
     * it starts.
     */
    @After
    public void stopWatchdogs() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("|ANR-WatchDog|")) {
                thread.interrupt();
            }
        }
    }

    /** Launches with a remote config file of these lines. */
    private static ActivityController<AppActivity> launchWith(String... config) throws IOException {
        // Each argument becomes one line. For example, launchWith("randomInter=true",
        // "randomInterMs=50") writes a two-line file that is deleted when the JVM exits.
        File file = File.createTempFile("remoteconfig", ".properties");
        file.deleteOnExit();
        Files.write(file.toPath(), Arrays.asList(config));
        // Set before the launch, because the file named by this property is the config the launch
        // reads.
        System.setProperty("remoteconfig", file.getPath());
        return Launcher.launch();
    }

    /**
     * Returns true on the first entry under the tag whose message matches exactly, and false when
     * the tag has no entries or none match.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Analytics events show up as "FirebaseAnalytics" log lines of the form "name
     * Bundle[{params}]", so an empty bundle reads "Bundle[{}]".
     */
    private static boolean event(String text) {
        return logged("FirebaseAnalytics", text);
    }

    /**
     * The preferences file where the app keeps keys such as justInstalled, remove_ads,
     * SpecialOffer and Full_Version.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
    }

    private static RelativeLayout overlay() {
        return ReflectionHelpers.getStaticField(AppActivity.class, "adLayoutNew");
    }

    private static AdView banner() {
        return ReflectionHelpers.getStaticField(AppActivity.class, "adMobAdView");
    }

    /**
     * Counts every dialog shown so far, so a test reads it before and after a call to see whether
     * a new dialog appeared.
     */
    private static int dialogsShown() {
        return ShadowDialog.getShownDialogs().size();
    }

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idles after the click so that work posted by the button handler, such as opening the next
     * dialog, runs before the caller checks.
     */
    private static void click(int which) {
        latestDialog().getButton(which).performClick();
        Launcher.idle();
    }

    /**
     * Takes the next started activity, asserts that it is a chooser, and returns the intent it
     * wraps.
     */
    private static Intent chosen(AppActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Counts live threads with the watchdog name.
     */
    private static long watchdogs() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("|ANR-WatchDog|")).count();
    }

    @Test
    public void launchAppliesRemoteConfigAndStartsTheAds() throws Exception {
        // The baseline, because earlier tests in the same JVM may have left watchdog threads
        // behind.
        long watchdogsBefore = watchdogs();
        AppActivity first = launchWith("isAdaptiveBanner=true", "isEnabledAnrWatchDog=true").get();
        // The default of true would come back if the key were missing, so false proves the first
        // launch wrote it.
        assertFalse(prefs().getBoolean("justInstalled", true));
        assertTrue(prefs().getBoolean("isAdaptiveBannerLocal", false));
        // The first launch still sizes the banner as a smart banner even though the config says
        // adaptive, because the fetched value is only stored locally for the next launch.
        assertEquals(AdSize.SMART_BANNER.getHeightInPixels(first), (int) ReflectionHelpers.getField(first, "heightPixels"));
        assertNotNull(ReflectionHelpers.getField(first, "mPurchaseManager"));
        assertEquals(watchdogsBefore + 1, watchdogs());
        assertTrue(AppActivity.InterstitialLoadedFlag);
        assertSame(banner(), overlay().getChildAt(0));
        assertTrue(logged("unity", "Ad for video loaded"));
        // The first launch logs no restart event.
        assertFalse(event("appRestarted Bundle[{}]"));

        // A second launch reads the same config file, since the property is still set. It now logs
        // appRestarted and switches to the adaptive size.
        AppActivity second = Launcher.launch().get();
        assertTrue(event("appRestarted Bundle[{}]"));
        DisplayMetrics metrics = second.getResources().getDisplayMetrics();
        // The width is passed in dp, as widthPixels / density, in the same way the activity
        // computes it.
        AdSize adaptive = AdSize.getLandscapeAnchoredAdaptiveBannerAdSize(second, (int) (metrics.widthPixels / metrics.density));
        assertEquals(adaptive.getHeightInPixels(second), (int) ReflectionHelpers.getField(second, "heightPixels"));
    }

    @Test
    public void launchOnABlockedDeviceLoadsNoAdMobAndUnityOnlyWhenAllowed() throws Exception {
        // Matching ignores case, so the list entry "ROBOLECTRIC" blocks the device that
        // getDeviceName reports as "Robolectric", the name the event logs.
        launchWith("deviceAdsDisabled=ROBOLECTRIC", "enableUnityAdsIfdeviceIsAdsDisabled=false");
        assertTrue(event("ads_disabled_devices Bundle[{deviceNameDisabled=Robolectric}]"));
        assertNull(banner());
        assertFalse(AppActivity.InterstitialLoadedFlag);
        assertFalse(logged("unity", "Unity Ads initialization complete"));

        // freshProcess does not run between the two launches, but the banner is still null from
        // the first one. This launch shows that Unity Ads starts only when
        // enableUnityAdsIfdeviceIsAdsDisabled is true.
        launchWith("deviceAdsDisabled=Robolectric", "enableUnityAdsIfdeviceIsAdsDisabled=true");
        assertNull(banner());
        assertTrue(logged("unity", "Unity Ads initialization complete"));
    }

    @Test
    public void bannerSitsAtTheBottomAndLogsClicksWithTheirValue() throws Exception {
        // With assignValuetoOnAdClicked on, a banner click logs the configured value together with
        // the currency USD.
        launchWith("assignValuetoOnAdClicked=true", "getOnAdClickedValue_B=0.25");
        assertSame(banner(), overlay().getChildAt(0));
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, overlay().getGravity());
        assertEquals(View.VISIBLE, banner().getVisibility());

        // The banner's click listener forwards the click to its AdListener, which logs the event.
        banner().performClick();
        assertTrue(event("onAdClicked Bundle[{value=0.25, currency=USD}]"));
    }

    @Test
    public void hideBannerRemovesAndHidesIt() {
        Launcher.launch();
        AppActivity.hideBanner();
        // Idles because the hiding takes effect only after the main looper runs.
        Launcher.idle();
        assertEquals(0, overlay().getChildCount());
        assertEquals(View.GONE, banner().getVisibility());
    }

    /**
     * The loaded interstitial's callback is fired by hand to show that a click logs an empty
     * bundle while assignValuetoOnAdClicked is off. Showing the ad then loads a new instance.
     */
    @Test
    public void displayInterstitialShowsTheLoadedOneAndLoadsTheNext() {
        Launcher.launch();
        Object loaded = ReflectionHelpers.getStaticField(AppActivity.class, "interstitial");
        ((FullScreenContentCallback) ReflectionHelpers.getField(loaded, "callback")).onAdClicked();
        assertTrue(event("onAdClicked Bundle[{}]"));

        AppActivity.displayInterstitial();
        Launcher.idle();
        assertTrue(logged("AdMob", SHOWN));
        assertFalse(logged("unity", "onUnityAdsShowStart: video"));
        Object next = ReflectionHelpers.getStaticField(AppActivity.class, "interstitial");
        assertNotNull(next);
        assertNotSame(loaded, next);
    }

    @Test
    public void displayInterstitialFallsBackToUnityWhenNoneIsLoaded() {
        Launcher.launch();
        // Removing the interstitial and its flag makes displayInterstitial act as if none had
        // loaded.
        ReflectionHelpers.setStaticField(AppActivity.class, "interstitial", null);
        AppActivity.InterstitialLoadedFlag = false;
        // Clears the launch's logs so that "Ad for video loaded" can only come from the reload
        // after the Unity video completes.
        ShadowLog.clear();

        AppActivity.displayInterstitial();
        Launcher.idle();
        assertFalse(logged("AdMob", SHOWN));
        assertTrue(logged("unity", "onUnityAdsShowComplete: video"));
        assertTrue(logged("unity", "Ad for video loaded"));
        assertTrue(AppActivity.InterstitialLoadedFlag);
    }

    @Test
    public void randomInterstitialShowsOnceItsDelayPasses() throws Exception {
        // The delay is 50 ms. The test waits ten times as long in real time, then idles so the
        // posted show runs.
        launchWith("randomInter=true", "randomInterMs=50");
        Thread.sleep(500);
        Launcher.idle();
        assertTrue(logged("AdMob", SHOWN));
    }

    @Test
    public void randomInterstitialIsDroppedWhilePaused() throws Exception {
        // The activity is paused before the 300 ms delay passes, so after 800 ms no interstitial
        // has been shown.
        launchWith("randomInter=true", "randomInterMs=300").pause();
        Thread.sleep(800);
        Launcher.idle();
        assertFalse(logged("AdMob", SHOWN));
    }

    @Test
    public void removeAdsHidesTheBannerAndStopsTheRandomInterstitial() throws Exception {
        // Committed before launch so the launch already sees ads removed: a banner height of 0, a
        // hidden banner, and no random interstitial.
        prefs().edit().putInt("remove_ads", 1).commit();
        AppActivity activity = launchWith("randomInter=true", "randomInterMs=50").get();
        assertEquals(0, (int) ReflectionHelpers.getField(activity, "heightPixels"));
        assertEquals(0, overlay().getChildCount());
        assertEquals(View.GONE, banner().getVisibility());
        Thread.sleep(500);
        Launcher.idle();
        assertFalse(logged("AdMob", SHOWN));
    }

    @Test
    public void flagsGiveTheFetchedValues() throws Exception {
        launchWith("allUnlocked=true", "unlockNextLevelAfterBath=true", "origWashTruck=false",
                "reqReviewAfterPurchase=true", "showRateLayerbeforeNative=true", "showInterWd=true",
                "showHospital=false", "dialogAfterCanceledPurchase=2", "inappsLowCost=true",
                "randomInterMs=600000", "loadAdmobFloor=true", "checkMoreAdmobFloors=true",
                "restartWaterfall=true", "enableUnityAdsIfdeviceIsAdsDisabled=false",
                "assignValuetoOnAdClicked=true", "getOnAdClickedValue_B=0.5", "isAdaptiveBanner=true",
                "dialog1Title=a", "dialog1Message=b", "dialog1Positive=c", "dialog1Negative=d",
                "dialog2Title=e", "dialog2Message=f", "dialog2Positive=g", "dialog2Negative=h");
        // Each fetched value is the opposite of its default, so every getter is shown to read the
        // config.
        assertTrue(AppActivity.allUnlocked() && AppActivity.unlockNextLevelAfterBath() && !AppActivity.origWashTruck()
                && AppActivity.reqReviewAfterPurchase() && AppActivity.showRateLayerbeforeNative()
                && AppActivity.showInterWd() && !AppActivity.showHospital() && AppActivity.inappsLowCost()
                && AppActivity.loadAdmobFloor() && AppActivity.checkMoreAdmobFloors() && AppActivity.restartWaterfall()
                && !AppActivity.enableUnityAdsIfdeviceIsAdsDisabled() && AppActivity.assignValuetoOnAdClicked());
        assertEquals(2, AppActivity.dialogAfterCanceledPurchase());
        assertEquals(600000, AppActivity.getRandomInterMs());
        // The configured click value applies to this unit id, while
        // AppsConsts.AD_MOB_INTERSTITIAL_ID still gets -1.
        assertEquals(0.5, AppActivity.getOnAdClickedValue("ca-app-pub-0000000000000000/0000000002"), 0);
        assertEquals(-1, AppActivity.getOnAdClickedValue(AppsConsts.AD_MOB_INTERSTITIAL_ID), 0);
        assertEquals("abcdefgh", AppActivity.dialog1Title() + AppActivity.dialog1Message() + AppActivity.dialog1Positive()
                + AppActivity.dialog1Negative() + AppActivity.dialog2Title() + AppActivity.dialog2Message()
                + AppActivity.dialog2Positive() + AppActivity.dialog2Negative());
        // isAdaptiveBanner reads the locally stored value, so it turns true only on the launch
        // after the fetch.
        assertFalse(AppActivity.isAdaptiveBanner());
        Launcher.launch();
        assertTrue(AppActivity.isAdaptiveBanner());
    }

    @Test
    public void flagsKeepTheirDefaultsWhenTheFetchFails() {
        Launcher.launch();
        assertTrue(!AppActivity.allUnlocked() && !AppActivity.unlockNextLevelAfterBath() && AppActivity.origWashTruck()
                && !AppActivity.reqReviewAfterPurchase() && !AppActivity.showRateLayerbeforeNative()
                && !AppActivity.showInterWd() && AppActivity.showHospital() && !AppActivity.inappsLowCost()
                && !AppActivity.randomInter() && !AppActivity.loadAdmobFloor() && !AppActivity.checkMoreAdmobFloors()
                && !AppActivity.restartWaterfall() && !AppActivity.isEnabledAnrWatchDog()
                && AppActivity.enableUnityAdsIfdeviceIsAdsDisabled() && !AppActivity.assignValuetoOnAdClicked()
                && !AppActivity.thisDeviceIsAdsDisabled(AppActivity.getDeviceName()));
        assertEquals(0, AppActivity.dialogAfterCanceledPurchase());
        // The default random interstitial delay is 480000 ms, which is 8 minutes.
        assertEquals(480000, AppActivity.getRandomInterMs());
        assertEquals(-1, AppActivity.getOnAdClickedValue("ca-app-pub-0000000000000000/0000000002"), 0);
        assertEquals("Special Offer", AppActivity.dialog1Title());
        assertEquals("Would you like to Unlock all levels for FREE? Give a nice review to the app", AppActivity.dialog2Message());
    }

    @Test
    public void thisDeviceIsAdsDisabledMatchesListedNamesIgnoringCaseButNotSpaces() throws Exception {
        // The list is split on commas only. The second entry is therefore " Beta Pad" with a
        // leading space, so "Beta Pad" does not match and " beta pad" does. A partial name such as
        // "Acme" never matches.
        launchWith("deviceAdsDisabled=Acme Phone, Beta Pad");
        assertTrue(AppActivity.thisDeviceIsAdsDisabled("ACME PHONE"));
        assertFalse(AppActivity.thisDeviceIsAdsDisabled("Beta Pad"));
        assertTrue(AppActivity.thisDeviceIsAdsDisabled(" beta pad"));
        assertFalse(AppActivity.thisDeviceIsAdsDisabled("Acme"));
    }

    @Test
    public void getDeviceNameCapitalizesTheMakerOrAModelThatNamesIt() {
        // When the model starts with the maker, every word of the model is capitalized, so "acme
        // 9x pro" becomes "Acme 9X Pro". Otherwise the capitalized maker is put before the model,
        // which stays as written: "Acme x1 mini".
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("acme 9x pro");
        assertEquals("Acme 9X Pro", AppActivity.getDeviceName());
        ShadowBuild.setModel("x1 mini");
        assertEquals("Acme x1 mini", AppActivity.getDeviceName());
    }

    @Test
    public void canceledPurchaseOffersThenAsksForARating() throws Exception {
        // Mode 3 shows the offer first. Accepting it sets SpecialOffer to 1, while declining it
        // leads on to the rating dialog, whose accept sets Full_Version to 1 and opens the review
        // flow.
        launchWith("dialogAfterCanceledPurchase=3", "dialog1Title=Offer", "dialog2Title=Rate");
        AppActivity.canceledPurchase();
        assertEquals("Offer", shadowOf(latestDialog()).getTitle().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, prefs().getInt("SpecialOffer", 0));
        assertTrue(event("inappSpecialOfferTap Bundle[{}]"));

        // Reset so that a second canceled purchase in the same process shows its dialog again.
        AppActivity.canceledPurchaseAlreadySeen = false;
        AppActivity.canceledPurchase();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Rate", shadowOf(latestDialog()).getTitle().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, prefs().getInt("Full_Version", 0));
        assertTrue(event("unlockedForFree Bundle[{}]"));
        assertTrue(logged("ReviewManager", "review flow shown"));
    }

    @Test
    public void canceledPurchaseModesShowTheirDialogOncePerProcess() throws Exception {
        // With the default mode 0, no dialog appears, yet the call still sets
        // canceledPurchaseAlreadySeen. That is why the mode 1 launch that follows shows nothing
        // until the flag is cleared.
        Launcher.launch();
        AppActivity.canceledPurchase();
        assertEquals(0, dialogsShown());

        launchWith("dialogAfterCanceledPurchase=1", "dialog1Title=Offer");
        AppActivity.canceledPurchase();
        assertEquals(0, dialogsShown());
        AppActivity.canceledPurchaseAlreadySeen = false;
        AppActivity.canceledPurchase();
        assertEquals("Offer", shadowOf(latestDialog()).getTitle().toString());
        // In mode 1, declining the offer opens no rating dialog, so the count stays at 1.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, dialogsShown());

        launchWith("dialogAfterCanceledPurchase=2", "dialog2Title=Rate");
        AppActivity.canceledPurchaseAlreadySeen = false;
        AppActivity.canceledPurchase();
        assertEquals("Rate", shadowOf(latestDialog()).getTitle().toString());
        // Without a reset, a second call in mode 2 adds no dialog, leaving the total at 2.
        AppActivity.canceledPurchase();
        assertEquals(2, dialogsShown());
    }

    @Test
    public void requestReviewShowsTheReviewFlow() {
        Launcher.launch();
        AppActivity.requestReview();
        Launcher.idle();
        assertTrue(logged("ReviewManager", "review flow shown"));
    }

    @Test
    public void playToOpensTheStorePage() {
        AppActivity activity = Launcher.launch().get();
        AppActivity.PlayTo();
        // This resolves because Launcher.launch registers an activity that handles https VIEW
        // intents.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(STORE_LINK), intent.getData());
    }

    @Test
    public void openEmailSendsFeedbackThroughAChooser() {
        AppActivity activity = Launcher.launch().get();
        AppActivity.openEmail();
        Intent mail = chosen(activity);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The feedback address goes in EXTRA_EMAIL, wrapped in a chooser.
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void shareToSharesTheScreenshotWithTheStoreLink() {
        AppActivity activity = Launcher.launch().get();
        // Even with an empty argument, ShareTo shares share.jpg from the files directory through
        // the FileProvider authority, with the store link as text.
        AppActivity.ShareTo("");
        Intent share = chosen(activity);
        assertEquals("image/jpeg", share.getType());
        assertEquals(Uri.parse("content://com.trochoi.petvetcare.provider/files/share.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void permissionsGrantSharesAndDenialAlerts() {
        AppActivity activity = Launcher.launch().get();
        activity.Permissions();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Clears the queue so that chosen sees only the share started by the grant.
        shadowOf(activity).clearNextStartedActivities();

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("image/jpeg", chosen(activity).getType());

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // A denial shows an alert rather than starting a share.
        assertEquals("Please Grant Permission to share game", shadowOf(latestDialog()).getMessage().toString());
    }

    @Test
    public void logEventWritesTheEventWithItsParameters() {
        Launcher.launch();
        AppActivity.logEvent("levelDone");
        Bundle params = new Bundle();
        params.putString("level", "3");
        AppActivity.logEvent("levelDone", params);
        assertTrue(event("levelDone Bundle[{}]"));
        assertTrue(event("levelDone Bundle[{level=3}]"));
    }

    @Test
    public void getPurchaseManagerGivesTheActivitysOwnOrMakesIt() {
        AppActivity activity = Launcher.launch().get();
        // Returns the instance the launch stored on the activity. After that field is nulled, it
        // makes a new instance and keeps it, so repeated calls give the same object.
        assertSame(ReflectionHelpers.getField(activity, "mPurchaseManager"), AppActivity.getPurchaseManager());
        ReflectionHelpers.setField(activity, "mPurchaseManager", null);
        assertSame(AppActivity.getPurchaseManager(), AppActivity.getPurchaseManager());
        assertNotNull(AppActivity.getPurchaseManager());
    }

    @Test
    public void pauseAndResumeCarryTheBannerAndActRunning() {
        ActivityController<AppActivity> controller = Launcher.launch();
        // ActRunning follows the lifecycle: pause and stop set it false, while resume and start
        // set it true. The banner is paused and resumed with the activity.
        controller.pause();
        assertFalse(AppActivity.ActRunning);
        assertTrue(logged("AdView", "banner paused"));
        controller.resume();
        assertTrue(AppActivity.ActRunning);
        assertTrue(logged("AdView", "banner resumed"));
        controller.pause().stop();
        assertFalse(AppActivity.ActRunning);
        controller.start();
        assertTrue(AppActivity.ActRunning);
        // Recreating destroys the old banner. The new banner is created with the new activity as
        // its context.
        controller.recreate();
        Launcher.idle();
        assertTrue(logged("AdView", "banner destroyed"));
        assertSame(controller.get(), banner().getContext());
    }
}
