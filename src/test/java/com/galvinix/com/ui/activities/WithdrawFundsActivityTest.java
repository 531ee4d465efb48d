/*
 * Drives the withdraw screen under Robolectric after startBackend(), checking the balance load,
 * the client-side amount checks, the request cycle with its button locking and dialogs, and that a
 * hanging request is posted only once. Each backend test calls open() first, which runs the
 * activity to resumed and then blocks until the balance view is filled. withdraw() then types an
 * amount, taps the button and returns the dialog holding the given button, looked up straight
 * away, so replies that come later need their own wait.
 */
package com.galvinix.com.ui.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.galvinix.com.R;
import com.galvinix.com.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WithdrawFundsActivityTest extends TestSupport {
    private ActivityController<WithdrawFundsActivity> controller;

    /**
     * The wait is needed because the balance is filled in after setup() returns; reading it
     * earlier would see an empty view.
     */
    private WithdrawFundsActivity open() throws Exception {
        startBackend();
        controller = Robolectric.buildActivity(WithdrawFundsActivity.class).setup();
        WithdrawFundsActivity activity = controller.get();
        waitFor(() -> activity.tvWalletBalance.getText().length() > 0);
        return activity;
    }

    /**
     * The dialog is looked up right after the click with no wait, so only dialogs shown at once
     * are found; callers wait themselves for dialogs that follow a server reply, and pass 0 when
     * they ignore the result.
     */
    private Dialog withdraw(WithdrawFundsActivity activity, String amount, int okButton) {
        activity.etWithdrawFunds.setText(amount);
        click(activity.btnWithdrawFunds);
        return dialogWith(okButton);
    }

    @Test
    public void loadsBalanceOnEveryResume() throws Exception {
        WithdrawFundsActivity activity = open();
        assertEquals("5000", activity.tvWalletBalance.getText().toString());
        assertEquals("Withdraw Funds", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_toolbar_wallet_balance).getVisibility());
        assertEquals("+919811111111", activity.tvUserMobileNo.getText().toString());

        // Clearing the view first means the wait below can only pass if resuming loads the balance
        // again and writes it back.
        activity.tvWalletBalance.setText("");
        controller.pause().resume();
        waitFor(() -> activity.tvWalletBalance.getText().toString().equals("5000"));
    }

    @Test
    public void offlineShowsNoInternetDialog() {
        // Going offline before the activity is built makes its first connectivity check fail; no
        // backend is started here.
        goOffline();
        Robolectric.buildActivity(WithdrawFundsActivity.class).setup();
        assertNotNull(dialogWith(R.id.btn_no_internet_ok));
    }

    @Test
    public void amountIsCheckedAgainstBalanceThenMinimum() throws Exception {
        WithdrawFundsActivity activity = open();
        // An empty amount shows neither the insufficient-balance dialog nor the minimum-amount
        // dialog, and the button stays enabled.
        withdraw(activity, "", R.id.btn_withdraw_success);
        assertNull(dialogWith(R.id.btn_insufficient_balance_ok));
        assertNull(dialogWith(R.id.btn_minimum_amount_withdraw_ok));
        assertTrue(activity.btnWithdrawFunds.isEnabled());

        // With a balance of 5000, the amount 5001 fails the balance check; 999 stays within the
        // balance but is refused as under the minimum, while 1000 passes the client checks in a
        // later test.
        Dialog insufficient = withdraw(activity, "5001", R.id.btn_insufficient_balance_ok);
        click(insufficient.findViewById(R.id.btn_insufficient_balance_ok));
        assertFalse(insufficient.isShowing());
        assertNotNull(withdraw(activity, "999", R.id.btn_minimum_amount_withdraw_ok));
        assertTrue(activity.btnWithdrawFunds.isEnabled());
    }

    @Test
    public void withdrawalOfWholeBalanceSucceedsAndOkReloadsBalance() throws Exception {
        WithdrawFundsActivity activity = open();
        activity.etWithdrawFunds.setText("5000");
        click(activity.btnWithdrawFunds);
        // The button is disabled as soon as the request goes out, and it is enabled again only
        // once the success dialog is confirmed.
        assertFalse(activity.btnWithdrawFunds.isEnabled());
        waitFor(() -> dialogWith(R.id.btn_withdraw_success) != null);
        // 5000 equals the balance, so it is allowed; on success the amount field is cleared.
        assertEquals("", activity.etWithdrawFunds.getText().toString());

        click(dialogWith(R.id.btn_withdraw_success).findViewById(R.id.btn_withdraw_success));
        assertTrue(activity.btnWithdrawFunds.isEnabled());
        // Confirming reloads the balance, which the server now holds as 5000 - 5000 = 0.
        waitFor(() -> activity.tvWalletBalance.getText().toString().equals("0"));
    }

    @Test
    public void serverRefusalShowsItsMessage() throws Exception {
        WithdrawFundsActivity activity = open();
        // The session is replaced after the screen has loaded, so the withdrawal carries a token
        // the backend refuses; 1000 still passes the client checks, so the refusal comes from the
        // server.
        prefs.CreateSession("1001", "+919800000001", "Ravi Kumar", "user", "expired-token");
        withdraw(activity, "1000", R.id.btn_withdraw_funds_error_ok);
        waitFor(() -> dialogWith(R.id.btn_withdraw_funds_error_ok) != null);
        Dialog error = dialogWith(R.id.btn_withdraw_funds_error_ok);
        // The dialog shows the server's msg text unchanged.
        assertEquals("Invalid access token", ((TextView) error.findViewById(R.id.tv_withdraw_amount_error_msg)).getText().toString());
        click(error.findViewById(R.id.btn_withdraw_funds_error_ok));
        assertFalse(error.isShowing());
        assertTrue(activity.btnWithdrawFunds.isEnabled());
    }

    @Test
    public void slowWithdrawalIsSentOnce() throws Exception {
        WithdrawFundsActivity activity = open();
        AtomicInteger posts = new AtomicInteger();
        // Port 0 takes a free port; the handler counts each request and never sends a response, so
        // the withdrawal hangs.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> posts.incrementAndGet());
        slow.start();
        prefs.putBaseUrl("http:/" + slow.getAddress() + "/", "");
        withdraw(activity, "1000", 0);
        // The 16-second sleep gives the client room to time out or resend; any resend would be
        // counted, and the count must still be 1.
        Thread.sleep(16000);
        slow.stop(0);
        assertEquals(1, posts.get());
    }

    @Test
    public void supportContactCallsOrOpensWhatsApp() throws Exception {
        WithdrawFundsActivity activity = open();
        assertSupportContact(activity, activity.findViewById(R.id.ll_user_mobile_no));
    }
}
