/*
 * Robolectric tests of the application start and the launcher. They check that the base URLs
 * stored from Remote Config survive a failed fetch and follow a newly activated one. They also
 * check that the launcher intent resolves to the dashboard and that its buttons work, and that the
 * toast helper accepts either text or a string resource. Every test starts from TestSupport's
 * setup, which has already waited for the base URLs.
 */
package com.galvinix.com;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.galvinix.com.ui.activities.AddFundsViaUpiActivity;
import com.galvinix.com.ui.activities.DashboardActivity;
import com.galvinix.com.ui.activities.WithdrawFundsActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest extends TestSupport {

    @Test
    public void startStoresRemoteConfigBaseUrlsAndLogsSmsConsentFailure() {
        // These values come from the default config file read at start. The first is the API base
        // and the second the host root.
        assertEquals("http://127.0.0.1:18765/api/", prefs.getBaseUrl1());
        assertEquals("http://127.0.0.1:18765/", prefs.getBaseUrl2());
        // The SMS consent failure is logged asynchronously, so the test polls the looper for it
        // instead of asserting once.
        waitFor(() -> !ShadowLog.getLogsForTag("Failure").isEmpty());
    }

    @Test
    public void failedFetchKeepsStoredBaseUrls() {
        prefs.putBaseUrl("http://old/api/", "http://old/");
        // A config file that does not exist makes the fetch fail. The property is cleared in
        // finally so later tests read the default file again.
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, "stubs/missing.properties");
        try {
            // Calling onCreate again reruns the start's fetch with the changed property.
            app.onCreate();
            idle();
        } finally {
            System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
        }
        assertEquals("http://old/api/", prefs.getBaseUrl1());
        assertEquals("http://old/", prefs.getBaseUrl2());
    }

    @Test
    public void fetchStoresTheNewlyActivatedBaseUrls() throws Exception {
        // Writes a temporary config holding both keys and points the fetch at it.
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, Files.writeString(Files.createTempFile("config", null), "api_base_url=http://new/api/\nbase_url=http://new/").toString());
        try {
            app.onCreate();
            // Waits on the second URL only, then asserts the first, which relies on both being
            // stored together.
            waitFor(() -> "http://new/".equals(prefs.getBaseUrl2()));
        } finally {
            System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
        }
        assertEquals("http://new/api/", prefs.getBaseUrl1());
    }

    @Test
    public void launcherLeadsToAddFundsAndWithdrawFunds() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(DashboardActivity.class.getName(), launch.getComponent().getClassName());
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, launch).setup().get();

        click(dashboard.findViewById(R.id.btn_open_add_funds));
        assertEquals(AddFundsViaUpiActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        click(dashboard.findViewById(R.id.btn_open_withdraw_funds));
        assertEquals(WithdrawFundsActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // The title comes from the app name resource that the dashboard puts in its toolbar.
        assertEquals("Galvinix", ((TextView) dashboard.findViewById(R.id.tv_toolbar_title)).getText().toString());
    }

    @Test
    public void showToastShowsTextOrStringResource() {
        App.showToast("Saved", Toast.LENGTH_LONG);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        App.showToast(R.string.invalid_amount);
        assertEquals("Invalid amount", ShadowToast.getTextOfLatestToast());
    }
}
