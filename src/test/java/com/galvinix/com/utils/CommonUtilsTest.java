/*
 * Checks the shared dialog and host-state helpers on a bare Activity. Each dialog is shown, found
 * by its OK button id and checked for its message string, then closed, once by its close icon and
 * once by OK. The tests also check which dialog closes on back, that the progress dialog comes
 * back unshown, and that the connectivity and permission checks follow the state Robolectric's
 * host reports.
 */
package com.galvinix.com.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.galvinix.com.R;
import com.galvinix.com.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest extends TestSupport {

    /**
     * The dialog is shown again for each button because the first click dismisses it; both rounds
     * look it up by the OK id, since that button is there either way, and the message is searched
     * among all texts under the window's decor view.
     */
    private void assertClosedByIconAndOk(Activity activity, Consumer<Activity> show, int text, int icon, int ok) {
        for (int button : new int[]{icon, ok}) {
            show.accept(activity);
            Dialog dialog = dialogWith(ok);
            assertTrue(texts(dialog.getWindow().getDecorView()).contains(activity.getString(text)));
            click(dialog.findViewById(button));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void dialogsShowTheirLayoutAndCloseByIconAndOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertClosedByIconAndOk(activity, CommonUtils::showInvalidOTPDialog, R.string.invalid_otp, R.id.btn_close_invalid_otp, R.id.btn_invalid_otp_ok);
        assertClosedByIconAndOk(activity, CommonUtils::showInvalidMpinDialog, R.string.invalid_mpin, R.id.btn_close_invalid_mpin, R.id.btn_invalid_mpin_ok);
        assertClosedByIconAndOk(activity, CommonUtils::showNoInternetDialog, R.string.no_internet, R.id.btn_close_no_internet, R.id.btn_no_internet_ok);
        assertClosedByIconAndOk(activity, CommonUtils::showBiddingClosedDialog, R.string.bidding_closed, R.id.btn_close_bidding_close, R.id.btn_invalid_bidding_ok);
    }

    @Test
    public void onlyNoInternetDialogClosesWithBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.showInvalidOTPDialog(activity);
        Dialog otp = dialogWith(R.id.btn_invalid_otp_ok);
        // The OTP dialog stays open after back, so it is still showing when the no-internet dialog
        // opens; looking dialogs up by button id keeps the two apart.
        otp.onBackPressed();
        assertTrue(otp.isShowing());

        CommonUtils.showNoInternetDialog(activity);
        Dialog noInternet = dialogWith(R.id.btn_no_internet_ok);
        noInternet.onBackPressed();
        assertFalse(noInternet.isShowing());
    }

    @Test
    public void progressDialogShowsProgressBarAndIsReturnedUnshown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog comes back unshown, so the caller decides when to show it; once shown, the
        // first child of its content view is the ProgressBar.
        Dialog progress = CommonUtils.getProgressDialog(activity, false);
        assertFalse(progress.isShowing());
        progress.show();
        assertTrue(((ViewGroup) progress.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar);
    }

    @Test
    public void connectivityAndPermissionChecksReadHostState() {
        // Robolectric starts online with runtime permissions not granted, so the first check is
        // true and all three permission checks are false; granting the three permissions on the
        // application's shadow turns them true, and goOffline() turns connectivity false.
        assertTrue(CommonUtils.isConnected());
        assertFalse(CommonUtils.isCallPermissionAllowed() || CommonUtils.isStoragePermissionAllowed() || CommonUtils.isRecordPermissionEnabled());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        assertTrue(CommonUtils.isCallPermissionAllowed() && CommonUtils.isStoragePermissionAllowed() && CommonUtils.isRecordPermissionEnabled());
        goOffline();
        assertEquals(false, CommonUtils.isConnected());
    }
}
