/*
 * Round-trips the app's preference stores: values are written through one PreferenceUtils and read
 * back through a new instance, so the checks cover stored data and not the fields of one object.
 * Logout clears the login data but leaves the first-time flag kept by PermissionPrefUtils. The
 * second test checks that TypefaceLoader reuses a loaded font and does not remember a failed one.
 */
package com.galvinix.com.utils;

import android.graphics.Typeface;

import com.galvinix.com.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoredSettingsTest extends TestSupport {

    @Test
    public void settingsAreStoredAndReadBackAndLogoutKeepsFirstTimeFlag() {
        // On a fresh store the first-time flag is set, and MPIN login and all five notification
        // switches are on.
        PermissionPrefUtils permissions = new PermissionPrefUtils(app);
        assertTrue(permissions.isFirstTimeLogin());
        assertTrue(prefs.isMPinLoginEnabled() && prefs.isMainNotificationEnabled() && prefs.isGameNotificationEnabled()
                && prefs.isStarlineNotificationEnabled() && prefs.isJackpotNotificationEnabled() && prefs.getIsNotificationEnabled());
        permissions.putFirstTimeLogin(false);
        prefs.setMPin("4321");
        prefs.putMPinLoginEnabled(false);
        prefs.putMainNotificationEnabled(false);
        prefs.putGameNotificationEnabled(false);
        prefs.putStarlineNotificationEnabled(false);
        prefs.putJackpotNotificationEnabled(false);
        prefs.putIsNotificationEnabled(false);
        prefs.putStarLineName("Star");
        prefs.putLorenNotice("Notice");
        prefs.putIcon("icon.png");
        prefs.putUserLocationDetails("Delhi", "2026-12-17");
        prefs.redirectScreen("wallet");

        // A new instance makes the getters read what was stored, not what the writing object
        // holds.
        PreferenceUtils stored = new PreferenceUtils(app);
        assertTrue(stored.checklogin());
        // The session fields are not written in this test, so they are expected as stored before
        // it runs; the MPIN is the "4321" set above. The same goes for the call and WhatsApp
        // numbers and the base URLs below.
        assertEquals("1001|+919800000001|Ravi Kumar|user|tok-1001-a8f3|4321", String.join("|", stored.getUserId(), stored.getUserPhoneNo(),
                stored.getUserName(), stored.getRole(), stored.getAccessToken(), stored.getMPin()));
        assertFalse(stored.isMPinLoginEnabled() || stored.isMainNotificationEnabled() || stored.isGameNotificationEnabled()
                || stored.isStarlineNotificationEnabled() || stored.isJackpotNotificationEnabled() || stored.getIsNotificationEnabled());
        assertEquals("+919822222222|+919811111111|https://wa.me/919811111111|Star|Notice|icon.png|Delhi|2026-12-17|wallet|http://127.0.0.1:18765/api/|http://127.0.0.1:18765/",
                String.join("|", stored.getCallNumber(), stored.getWhatsAppNumber(), stored.getWhatsAppUrl(), stored.getStarLineName(), stored.getLorenNotice(),
                        stored.getIcon(), stored.getUserLocationState(), stored.getUserLocationDate(), stored.getRedirectScreen(), stored.getBaseUrl1(), stored.getBaseUrl2()));

        // After logout the getters fall back to defaults that differ: user id, first base URL and
        // location date give null, location state gives an empty string, and MPIN login reads as
        // enabled again.
        stored.logoutUser();
        PreferenceUtils cleared = new PreferenceUtils(app);
        assertFalse(cleared.checklogin());
        assertNull(cleared.getUserId());
        assertNull(cleared.getBaseUrl1());
        assertNull(cleared.getUserLocationDate());
        assertEquals("", cleared.getUserLocationState());
        assertTrue(cleared.isMPinLoginEnabled());
        // Logout does not reset the first-time flag, so it stays false.
        assertFalse(new PermissionPrefUtils(app).isFirstTimeLogin());
    }

    @Test
    public void typefaceIsLoadedOnceAndMissingFileIsNotCached() {
        Typeface loaded = TypefaceLoader.get(app, "fonts/DejaVuSansMono-BoldOblique.ttf");
        assertNotNull(loaded);
        // Getting the same object on the second call shows the font was cached, not loaded again.
        assertSame(loaded, TypefaceLoader.get(app, "fonts/DejaVuSansMono-BoldOblique.ttf"));

        assertNull(TypefaceLoader.get(app, "fonts/missing.ttf"));
        assertNull(TypefaceLoader.get(app, "fonts/missing.ttf"));
        // Both calls for the missing path return null, and the test expects two log entries under
        // the tag in all, one for each failed call, so a failure is tried again and the good load
        // logs nothing.
        assertEquals(2, ShadowLog.getLogsForTag("TypefaceLoader").size());
    }
}
