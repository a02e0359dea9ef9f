package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/** The jobs of shared/JOBS.md, each run as the start runs it: AppActivity launched, then the game's call. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Before
    public void freshProcess() {
        // AppActivity's statics outlive a test within one sandbox
        ReflectionHelpers.setStaticField(AppActivity.class, "remoteConfigFetched", false);
        ReflectionHelpers.setStaticField(AppActivity.class, "interstitial", null);
        AppActivity.InterstitialLoadedFlag = false;
        AppActivity.canceledPurchaseAlreadySeen = false;
        System.clearProperty("remoteconfig");
    }

    @After
    public void stopWatchdogs() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("|ANR-WatchDog|")) {
                thread.interrupt();
            }
        }
    }

    private static void remoteConfig(String... lines) throws IOException {
        File file = File.createTempFile("remoteconfig", ".properties");
        file.deleteOnExit();
        Files.write(file.toPath(), Arrays.asList(lines));
        System.setProperty("remoteconfig", file.getPath());
    }

    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    private static long watchdogs() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("|ANR-WatchDog|")).count();
    }

    @Test
    public void launchAppliesRemoteConfigAndStartsTheAds() throws Exception {
        remoteConfig("isAdaptiveBanner=true", "isEnabledAnrWatchDog=true");
        long watchdogsBefore = watchdogs();

        AppActivity first = Launcher.launch();
        SharedPreferences prefs = first.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("justInstalled", true));
        assertTrue(prefs.getBoolean("isAdaptiveBannerLocal", false));
        assertEquals(AdSize.SMART_BANNER.getHeightInPixels(first), (int) ReflectionHelpers.getField(first, "heightPixels"));
        assertNotNull(ReflectionHelpers.getField(first, "mPurchaseManager"));
        assertEquals(watchdogsBefore + 1, watchdogs());
        assertTrue(AppActivity.InterstitialLoadedFlag);
        assertTrue(logged("unity", "Ad for video loaded"));
        assertFalse(logged("FirebaseAnalytics", "appRestarted Bundle[{}]"));

        AppActivity second = Launcher.launch();
        assertTrue(logged("FirebaseAnalytics", "appRestarted Bundle[{}]"));
        DisplayMetrics metrics = second.getResources().getDisplayMetrics();
        AdSize adaptive = AdSize.getLandscapeAnchoredAdaptiveBannerAdSize(second, (int) (metrics.widthPixels / metrics.density));
        assertEquals(adaptive.getHeightInPixels(second), (int) ReflectionHelpers.getField(second, "heightPixels"));
    }

    @Test
    public void permissionsGrantSharesAndDenialAlerts() {
        AppActivity activity = Launcher.launch();
        activity.Permissions();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).clearNextStartedActivities();

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Please Grant Permission to share game",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
