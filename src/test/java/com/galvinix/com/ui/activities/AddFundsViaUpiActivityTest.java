/*
 * Robolectric tests of the add funds screen against a local backend server started for each test.
 * They cover loading the contact, version, balance and UPI settings, hiding the controls when
 * adding is off, the offline dialog, the quick amounts and the amount limits. They also cover the
 * gateway dialog and each gateway's route, the result dialogs, and the support and help links.
 * Helpers open the screen and wait for its settings, enter an amount and tap Add funds, pick a
 * gateway row, and feed an activity result back to read the dialog it shows.
 */
package com.galvinix.com.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.developer.kalert.KAlertDialog;
import com.galvinix.com.R;
import com.galvinix.com.TestSupport;
import com.galvinix.com.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddFundsViaUpiActivityTest extends TestSupport {
    /**
     * Month and day in the default locale, matched against the middle part of the generated order
     * ids.
     */
    private static final String TODAY = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date());

    private AddFundsViaUpiActivity open() {
        AddFundsViaUpiActivity activity = Robolectric.buildActivity(AddFundsViaUpiActivity.class).setup().get();
        // The minimum amount message fills in only after the UPI settings arrive, so non-empty
        // text marks the screen as loaded.
        waitFor(() -> activity.tvMinAmountMessage.getText().length() > 0);
        return activity;
    }

    /** Enters the amount, taps Add funds and returns the gateway dialog, if one shows. */
    private Dialog addFunds(AddFundsViaUpiActivity activity, String amount) {
        activity.etAddFunds.setText(amount);
        click(activity.btnAddFunds);
        // Found by its close button. This is null when validation or disabled gateways kept the
        // dialog from showing.
        return dialogWith(R.id.btn_close_upi_payment);
    }

    private ShadowActivity.IntentForResult choose(AddFundsViaUpiActivity activity, int row) {
        // Always uses 500, the minimum stated by the screen's message.
        click(addFunds(activity, "500").findViewById(row));
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private String resultDialog(AddFundsViaUpiActivity activity, ShadowActivity.IntentForResult started, int resultCode) {
        // Delivers the result as the gateway activity would, then idles so the screen's dialog
        // appears.
        shadowOf(activity).receiveResult(started.intent, resultCode, null);
        idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        // Returns an empty string when the latest dialog is not showing, so the callers' contains
        // checks fail instead of reading a closed dialog.
        return shown.isShowing() ? texts(shown.getWindow().getDecorView()) : "";
    }

    @Test
    public void opensWithContactVersionBalanceAndUpiSettings() throws Exception {
        startBackend();
        AddFundsViaUpiActivity activity = open();
        assertEquals("+919811111111", activity.tvUserMobileNo.getText().toString());
        assertEquals("App Version : 1.0.20", activity.tvAppVersion.getText().toString());
        assertEquals("5000", activity.tvWalletBalance.getText().toString());
        assertEquals("Add Funds", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals("*Please enter minimum 500 Rs", activity.tvMinAmountMessage.getText().toString());
        assertEquals(View.VISIBLE, activity.btnAddFunds.getVisibility());
        // There is no offline dialog while a network is present.
        assertNull(dialogWith(R.id.btn_no_internet_ok));

        click(activity.findViewById(R.id.iv_toolbar_back));
        // The toolbar back arrow calls onBackPressed, which finishes this screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addFundOffHidesAmountControls() throws Exception {
        // Sets the add_fund flag from 1 to 0 in the copied settings.
        startBackend("\"add_fund\": 1", "\"add_fund\": 0");
        AddFundsViaUpiActivity activity = open();
        for (View view : new View[]{activity.etAddFunds, activity.btnAddFunds, activity.tvMinAmountMessage, activity.llAddFundsSuggestions, activity.llAddFundsSuggestions_}) {
            // INVISIBLE, not GONE, so the layout keeps their space.
            assertEquals(View.INVISIBLE, view.getVisibility());
        }
    }

    @Test
    public void offlineShowsNoInternetDialog() {
        // No backend is started. With no network the screen shows its dialog and never loads the
        // balance.
        goOffline();
        AddFundsViaUpiActivity activity = Robolectric.buildActivity(AddFundsViaUpiActivity.class).setup().get();
        assertNotNull(dialogWith(R.id.btn_no_internet_ok));
        assertEquals("", activity.tvWalletBalance.getText().toString());
    }

    @Test
    public void quickAmountsFillTheAmount() throws Exception {
        startBackend();
        AddFundsViaUpiActivity activity = open();
        // The ids do not match the amounts: btn_512 fills 500, btn_1024 fills 1000, and so on
        // through btn_10024, which fills 10000.
        int[] buttons = {R.id.btn_512, R.id.btn_1024, R.id.btn_2024, R.id.btn_5024, R.id.btn_10024};
        String[] amounts = {"500", "1000", "2000", "5000", "10000"};
        for (int i = 0; i < buttons.length; i++) {
            click(activity.findViewById(buttons[i]));
            assertEquals(amounts[i], activity.etAddFunds.getText().toString());
        }
    }

    @Test
    public void amountIsCheckedAgainstMinimumAndMaximum() throws Exception {
        startBackend();
        AddFundsViaUpiActivity activity = open();
        // Empty input sets an error on the field instead of a toast, and no dialog opens.
        assertNull(addFunds(activity, ""));
        assertEquals("Invalid amount", activity.etAddFunds.getError().toString());

        // One below the 500 minimum and one above the 50000 maximum. The bound 50000 itself is
        // accepted.
        for (String amount : new String[]{"499", "50001"}) {
            // Reset so the toast checked is the one from this round.
            ShadowToast.reset();
            assertNull(addFunds(activity, amount));
            assertEquals("Please enter a valid amount", ShadowToast.getTextOfLatestToast());
        }
        assertNotNull(addFunds(activity, "50000"));
    }

    @Test
    public void everyGatewayOffShowsErrorDialog() throws Exception {
        // Replaces every value written as a quoted 1, switching off all gateways at once.
        startBackend("\"1\"", "\"0\"");
        AddFundsViaUpiActivity activity = open();
        // No gateway dialog opens. An alert with the issue message shows instead.
        assertNull(addFunds(activity, "500"));
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error instanceof KAlertDialog && error.isShowing());
        assertTrue(texts(error.getWindow().getDecorView()).contains("Payment mode has issues, Please try later.."));
    }

    @Test
    public void gatewayDialogListsOnlyEnabledGatewaysByServerName() throws Exception {
        // Turns off only the switchpay flag.
        startBackend("\"switchpay_PG\": \"1\"", "\"switchpay_PG\": \"0\"");
        Dialog gateways = addFunds(open(), "500");
        StringBuilder shown = new StringBuilder();
        // Rows are read in layout order. Hidden rows add nothing, so the expected string lists the
        // four visible labels by the names the server gives.
        for (int id : new int[]{R.id.ll_sambhavpay_payment_gateway, R.id.ll_other_payment, R.id.ll_mb_payment_gateway_2, R.id.ll_switchpay_upi_payment_gateway, R.id.ll_mb_upi_intent_gateway}) {
            View row = gateways.findViewById(id);
            shown.append(row.getVisibility() == View.VISIBLE ? texts(row) : "");
        }
        assertEquals("SambhavPay|MB Gateway|MB Gateway 2|UPI Apps|", shown.toString());
        click(gateways.findViewById(R.id.btn_close_upi_payment));
        assertFalse(gateways.isShowing());
    }

    @Test
    public void sambhavPayGetsTheOrderAndAnswersUnpaid() throws Exception {
        startBackend();
        AddFundsViaUpiActivity activity = open();
        click(addFunds(activity, "500").findViewById(R.id.ll_sambhavpay_payment_gateway));
        // This gateway finishes inside the screen: the failure dialog shows directly, with no
        // activity started.
        assertNotNull(dialogWith(R.id.btnTransactionFailureOk));
        // The response logged with the failure prefix is searched for the order fields.
        String answer = ShadowLog.getLogsForTag("AddFundsViaUpiActivity").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("SAMBHAV_PAY_FAILURE ")).findFirst().get();
        // An order id is omp-, the user id, today's month and day, and a six-digit number with no
        // leading zero.
        assertTrue(answer, answer.matches(".*\"order_id\":\"omp-1001-" + TODAY + "-[1-9]\\d{5}\".*"));
        // The amount has two decimals, the phone lacks its country code, and the email is built
        // from the user id.
        for (String field : new String[]{"\"merchant_id\":\"SP-MID-4417\"", "\"amount\":\"500.00\"", "\"email\":\"1001@gmail.com\"", "\"phone\":\"9800000001\""}) {
            assertTrue(answer, answer.contains(field));
        }
    }

    @Test
    public void webGatewaysOpenTheirUrlAndShowTheResult() throws Exception {
        startBackend();
        AddFundsViaUpiActivity activity = open();
        ShadowActivity.IntentForResult started = choose(activity, R.id.ll_other_payment);
        // The two web gateways report back through onActivityResult with request codes 1002 and
        // 1005.
        assertEquals(1002, started.requestCode);
        assertEquals(PaymentWebViewActivity.class.getName(), started.intent.getComponent().getClassName());
        // The URL joins the second base URL, the gateway path, the user id, the session token, the
        // amount, the package name and the app version.
        assertEquals("http://127.0.0.1:18765/gateway/pay.php?id=1001&api_access_token=tok-1001-a8f3&amount=500&package_name=com.galvinix.com&version=1.0.20",
                started.intent.getStringExtra("webview_url"));
        // RESULT_OK shows success for this gateway but pending for the second web gateway below.
        // RESULT_CANCELED shows failure for both.
        assertTrue(resultDialog(activity, started, Activity.RESULT_OK).contains(activity.getString(R.string.payment_success)));
        assertTrue(resultDialog(activity, started, Activity.RESULT_CANCELED).contains(activity.getString(R.string.payment_failure)));

        started = choose(activity, R.id.ll_mb_payment_gateway_2);
        assertEquals(1005, started.requestCode);
        assertTrue(started.intent.getStringExtra("webview_url").startsWith("http://127.0.0.1:18765/gateway/pay2.php?id=1001&"));
        assertTrue(resultDialog(activity, started, Activity.RESULT_OK).contains(activity.getString(R.string.payment_pending)));
        assertTrue(resultDialog(activity, started, Activity.RESULT_CANCELED).contains(activity.getString(R.string.payment_failure)));
    }

    @Test
    public void paymentWebViewFinishesOnSuccessOrFailurePage() {
        // The failed page matches because the check is a substring test for "fail".
        for (String page : new String[]{"https://pay.example/success", "https://pay.example/failed"}) {
            Intent intent = new Intent(app, PaymentWebViewActivity.class).putExtra("webview_url", "https://pay.example/start");
            PaymentWebViewActivity activity = Robolectric.buildActivity(PaymentWebViewActivity.class, intent).setup().get();
            WebView webView = activity.findViewById(R.id.web_view_payment);
            assertEquals("https://pay.example/start", shadowOf(webView).getLastLoadedUrl());
            assertFalse(activity.isFinishing());
            // Calls the client directly instead of waiting for the WebView to report a page start.
            shadowOf(webView).getWebViewClient().onPageStarted(webView, page, null);
            assertTrue(activity.isFinishing());
            assertEquals(page.endsWith("success") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        }
    }

    @Test
    public void switchPayGetsTheOrderAndAnswersUnpaid() throws Exception {
        startBackend();
        AddFundsViaUpiActivity activity = open();
        ShadowActivity.IntentForResult started = choose(activity, R.id.ll_switchpay_upi_payment_gateway);
        // This gateway also uses request code 1002, the same as the first web gateway.
        assertEquals(1002, started.requestCode);
        Intent sent = started.intent;
        // Checks in one joined string the amount with two decimals, the session's name, the phone
        // without its country code, the id-based email, and the SwitchPay user, token and base URL
        // from the settings.
        assertEquals("500.00|Ravi Kumar|9800000001|1001@gmail.com|5b0e7c1a-switchpay-user|sw-bearer-stand-in|http://127.0.0.1:18765/switchpay/",
                String.join("|", sent.getStringExtra("amount"), sent.getStringExtra("name"), sent.getStringExtra("mobile"), sent.getStringExtra("email"),
                        sent.getStringExtra("user_uuid"), sent.getStringExtra("bearer_token"), sent.getStringExtra("base_url")));
        // Prefixed ordom- instead of omp-, but otherwise the same shape as the other order id.
        assertTrue(sent.getStringExtra("order_id").matches("ordom-1001-" + TODAY + "-[1-9]\\d{5}"));

        // Started with the sent intent, the SDK's activity finishes at once. Its result code then
        // drives the screen's dialog, which shows failure.
        Activity switchPay = Robolectric.buildActivity(com.switchpay.android.SwitchPayActivity.class, sent).setup().get();
        assertTrue(switchPay.isFinishing());
        assertTrue(resultDialog(activity, started, shadowOf(switchPay).getResultCode()).contains(activity.getString(R.string.payment_failure)));
    }

    @Test
    public void upiIntentOpensChooserThenPendingDialogLeadsHome() throws Exception {
        startBackend();
        AddFundsViaUpiActivity activity = open();
        click(addFunds(activity, "500").findViewById(R.id.ll_mb_upi_intent_gateway));
        // The chooser starts only after a background step, so the test polls for it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1003, started.requestCode);
        // A chooser wraps the UPI pay intent so the user picks an app.
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        String upi = ((Intent) started.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
        // The payee address is percent-encoded, the reference is ORD plus the user id and a
        // number, the amount has two decimals, and the currency is INR.
        assertTrue(upi, upi.matches("upi://pay\\?pa=galvinix%40upi&pn=Galvinix&tr=ORD1001-\\d+&am=500.00&cu=INR"));

        // Even a cancelled result shows the pending dialog. Its home button opens the dashboard
        // and finishes this screen.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        idle();
        click(dialogWith(R.id.btnTransactionSuccessHome).findViewById(R.id.btnTransactionSuccessHome));
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createOrderRefusalShowsServerMessage() throws Exception {
        startBackend();
        AddFundsViaUpiActivity activity = open();
        // Replacing the token after the screen has loaded makes only the order request fail.
        prefs.CreateSession("1001", "+919800000001", "Ravi Kumar", "user", "expired-token");
        click(addFunds(activity, "500").findViewById(R.id.ll_mb_upi_intent_gateway));
        waitFor(() -> dialogWith(R.id.tv_error_message) != null);
        // The server's refusal text is shown as it arrives, and no payment activity starts.
        assertEquals("Invalid access token", ((TextView) dialogWith(R.id.tv_error_message).findViewById(R.id.tv_error_message)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void resultDialogOkClearsAmountAndReloadsBalance() throws Exception {
        startBackend();
        AddFundsViaUpiActivity activity = open();
        // A paymentResponse of 1 gives the success dialog. The loop below shows that 2 and 3 give
        // the failure dialog.
        Intent result = new Intent().putExtra("paymentResponse", "1");
        activity.etAddFunds.setText("500");
        // Cleared so the wait below proves the balance was fetched again after OK.
        activity.tvWalletBalance.setText("");
        // Called directly with the app's request code, without any activity having been started.
        activity.onActivityResult(AppConstants.REQUEST_CODE, Activity.RESULT_OK, result);
        click(dialogWith(R.id.btnTransactionSuccessOk).findViewById(R.id.btnTransactionSuccessOk));
        assertEquals("", activity.etAddFunds.getText().toString());
        waitFor(() -> activity.tvWalletBalance.getText().toString().equals("5000"));

        for (String failed : new String[]{"2", "3"}) {
            // putExtra replaces the value on the same intent each round.
            activity.onActivityResult(AppConstants.REQUEST_CODE, Activity.RESULT_OK, result.putExtra("paymentResponse", failed));
            assertNotNull(dialogWith(R.id.btnTransactionFailureOk));
            click(dialogWith(R.id.btnTransactionFailureOk).findViewById(R.id.btnTransactionFailureOk));
        }
    }

    @Test
    public void supportContactCallsOrOpensWhatsApp() throws Exception {
        startBackend();
        AddFundsViaUpiActivity activity = open();
        // The contact number in the header opens the support dialog.
        assertSupportContact(activity, activity.tvUserMobileNo);
    }

    @Test
    public void howToLinkOpensHowToAddFunds() throws Exception {
        startBackend();
        AddFundsViaUpiActivity activity = open();
        click(activity.findViewById(R.id.llHowToAddFunds));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HowToAddFundsActivity.class.getName(), started.getComponent().getClassName());
        // The help screen opens on top, and this screen stays open beneath it.
        assertFalse(activity.isFinishing());
        HowToAddFundsActivity howTo = Robolectric.buildActivity(HowToAddFundsActivity.class, started).setup().get();
        assertEquals("How to add funds?", ((TextView) howTo.findViewById(R.id.tv_toolbar_title)).getText().toString());
    }
}
