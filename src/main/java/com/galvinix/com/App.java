/*
 * Sets up process-wide state when the application starts. It stores itself in a static field so
 * the static toast helpers can reach a Context, and creates the preference helper. It then
 * configures Firebase Remote Config and starts a fetch whose base URLs are later written through
 * PreferenceUtils, and starts the SMS user-consent request. The Remote Config and SMS work runs
 * asynchronously, so onCreate returns before any base URL is stored.
 */
package com.galvinix.com;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.galvinix.com.utils.PreferenceUtils;

public class App extends Application {

    /**
     * Set in onCreate and null before it, so getInstance and both showToast helpers must not run
     * before the framework creates the Application.
     */
    private static App instance;
    public static int singleNotificationId = 100;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    protected PreferenceUtils mPrefManager;
    private static String baseUrl1, baseUrl2;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mPrefManager = new PreferenceUtils(this);

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Cached values older than 3 seconds count as stale, so practically every launch goes to
        // the server.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // Base URLs go into preferences only when the fetch succeeds, and are read once the
        // activation has finished. On failure, whatever was stored before stays.
        mFirebaseRemoteConfig.fetch()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // fetchAndActivate activates the fetched values, so the getString calls
                        // below read the new ones rather than those active before.
                        mFirebaseRemoteConfig.fetchAndActivate().addOnSuccessListener(activated -> {
                            baseUrl1 = mFirebaseRemoteConfig.getString("api_base_url");
                            baseUrl2 = mFirebaseRemoteConfig.getString("base_url");
                            mPrefManager.putBaseUrl(baseUrl1, baseUrl2);
                        });
                    }
                });

        // The outcome is only logged, and nothing else in onCreate waits on it.
        SmsRetriever.getClient(this).startSmsUserConsent(null)
                .addOnSuccessListener(aVoid -> Log.e("Success", "SMS User Consent Success"))
                .addOnFailureListener(e -> Log.e("Failure", "SMS User Consent Failure"));
    }

    /**
     * msg is a string resource id, shown for the short duration with the Application as Context.
     */
    public static synchronized void showToast(int msg) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static synchronized void showToast(String msg, int length) {
        Toast.makeText(App.getInstance(), msg, length).show();
    }

    public static App getInstance() {
        return instance;
    }
}
