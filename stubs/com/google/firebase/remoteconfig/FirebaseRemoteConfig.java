// Replacement for Firebase Remote Config, whose server can't be had: the values are fetched from
// a key=value file on this machine, named by the system property remoteconfig.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";

    private static FirebaseRemoteConfig instance;

    private final Properties activated = new Properties();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>(true);
    }

    /** Fails when no file is named or it can't be read; else its values become the active ones. */
    public Task<Boolean> fetchAndActivate() {
        String path = System.getProperty("remoteconfig", "");
        if (path.isEmpty()) {
            Log.w(TAG, "no remote config file named");
            return new Task<>(false);
        }
        Properties fetched = new Properties();
        try (Reader reader = new FileReader(path)) {
            fetched.load(reader);
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + path + ": " + e);
            return new Task<>(false);
        }
        activated.clear();
        activated.putAll(fetched);
        return new Task<>(true);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(activated.getProperty(key));
    }

    public String getString(String key) {
        return activated.getProperty(key, "");
    }

    public long getLong(String key) {
        return Long.parseLong(activated.getProperty(key, "0"));
    }

    public double getDouble(String key) {
        return Double.parseDouble(activated.getProperty(key, "0"));
    }
}
