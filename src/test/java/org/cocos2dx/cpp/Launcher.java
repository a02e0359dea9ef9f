/*
 * Runs AppActivity under Robolectric in place of a device, for manual runs and as a helper for
 * AppActivityTest. main runs this class's single test with JUnit and exits with 0 on success and 1
 * on failure. start launches the activity and then makes each call listed in the "calls" property,
 * one at a time, idling the main looper after each. report prints only what is new since its last
 * run: log lines and dialogs, tracked by logsSeen and dialogsSeen, and every intent still queued,
 * which it drains.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * The start. Robolectric plays Android: it starts AppActivity, then each call named in the
 * setting calls (name or name:argument, comma-separated) is made as the game's native code
 * would. Prints what each call returned, the app's log, the dialogs shown and the intents started.
 * The remote config file is the one the setting remoteconfig names.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /**
     * Indexes into Robolectric's growing log and dialog lists that mark how far report has already
     * printed.
     */
    private int logsSeen;
    private int dialogsSeen;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            // Prints each failure's stack trace to stderr before exiting.
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts AppActivity as Android does, on a phone that has an app to open https links. */
    static ActivityController<AppActivity> launch() {
        // Registers a browser-like activity with a VIEW filter for https, so that store-link
        // intents resolve.
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, https);

        // Runs the whole launch through resume, then idles so that work posted during launch, such
        // as ad loads, has run before the caller checks.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).create().start().resume();
        idle();
        return controller;
    }

    /** Runs what is due on the main thread, as Android's main loop would. */
    static void idle() {
        // Runs only what is already due on the main looper; it does not wait for later work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        AppActivity activity = launch().get();
        report(activity, "started");
        // An unset property becomes [""], and empty entries such as the middle one in "a,,b" are
        // skipped.
        for (String call : System.getProperty("calls", "").split(",")) {
            if (!call.isEmpty()) {
                // The limit of 2 keeps any further colons in the argument. For example,
                // "ShareTo:a:b" calls ShareTo with "a:b". This also means a call takes zero
                // arguments or one.
                String[] parts = call.split(":", 2);
                Method method = find(parts[0], parts.length - 1);
                Object[] arguments = new Object[parts.length - 1];
                if (arguments.length == 1) {
                    // An int parameter is parsed from the text, so "name:3" passes 3 and a
                    // non-number throws NumberFormatException. Any other parameter type receives
                    // the text as given.
                    arguments[0] = method.getParameterTypes()[0] == int.class ? (Object) Integer.parseInt(parts[1]) : parts[1];
                }
                // Allows private methods to be called.
                method.setAccessible(true);
                // Static methods are invoked with a null receiver; instance methods run on the
                // launched activity.
                Object returned = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : activity, arguments);
                idle();
                // A void method prints "(void)", and a null return prints "null".
                report(activity, call + " returned " + (method.getReturnType() == void.class ? "(void)" : returned));
            }
        }
    }

    /**
     * Returns the first declared method with the given name and parameter count. Overloads that
     * match both come back in the order getDeclaredMethods gives them. No match throws
     * IllegalArgumentException.
     */
    private static Method find(String name, int parameterCount) {
        for (Method method : AppActivity.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == parameterCount) {
                return method;
            }
        }
        throw new IllegalArgumentException("AppActivity has no " + name + " with " + parameterCount + " argument(s)");
    }

    private void report(AppActivity activity, String what) {
        System.out.println("== " + what);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // Prints only entries from logsSeen onward, then moves the mark to the current size.
        for (ShadowLog.LogItem item : logs.subList(logsSeen, logs.size())) {
            System.out.println("log " + item.tag + ": " + item.msg);
        }
        logsSeen = logs.size();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (Dialog dialog : dialogs.subList(dialogsSeen, dialogs.size())) {
            // Dialogs that are not alerts are counted in dialogsSeen but not printed.
            if (dialog instanceof AlertDialog) {
                ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
                System.out.println("dialog: " + shadow.getTitle() + " / " + shadow.getMessage());
                for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                    Button button = ((AlertDialog) dialog).getButton(which);
                    // Skips buttons that are missing or hidden, so a dialog with one button prints
                    // only that button.
                    if (button != null && button.getVisibility() == Button.VISIBLE) {
                        System.out.println("  button: " + button.getText());
                    }
                }
            }
        }
        dialogsSeen = dialogs.size();
        Intent intent;
        // Drains every started intent. For a chooser, it also prints the wrapped intent and that
        // intent's extras.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("intent: " + intent + (inner == null ? "" : " of " + inner + " " + inner.getExtras()));
        }
    }
}
