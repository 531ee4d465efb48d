package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.concurrent.ForkJoinPool;

/**
 * Stand-in for Firebase Remote Config, which no registry here serves. fetch reads the values from
 * a properties file: the system property "remote.config.file" names it, else
 * stubs/remote-config.properties. A missing or unreadable file fails the fetch task.
 * fetchAndActivate works on a background thread, as the real client does, so its task completes
 * after the call returns.
 */
public class FirebaseRemoteConfig {
    public static final String FILE_PROPERTY = "remote.config.file";
    private static FirebaseRemoteConfig instance;
    private final Properties active = new Properties();
    private Properties fetched;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> fetch() {
        String file = System.getProperty(FILE_PROPERTY, "stubs/remote-config.properties");
        try (Reader reader = Files.newBufferedReader(Paths.get(file))) {
            Properties values = new Properties();
            values.load(reader);
            fetched = values;
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(ForkJoinPool.commonPool(), () -> {
            synchronized (this) {
                Task<Void> fetch = fetch();
                if (!fetch.isSuccessful()) {
                    throw fetch.getException();
                }
                active.clear();
                active.putAll(fetched);
                return true;
            }
        });
    }

    /** The activated value, or "" when the key has none. */
    public synchronized String getString(String key) {
        return active.getProperty(key, "");
    }
}
