/*
 * Lets the signed-in user take money out of their wallet. On each resume it posts the stored user
 * id and token to the profile endpoint and shows the returned balance. The withdraw button checks
 * the typed amount against that shown balance before posting it to the withdraw endpoint. Both
 * requests share one Volley queue, created in onCreate and stopped in onDestroy. Outcomes appear
 * in non-cancelable dialogs, and a support dialog offers a phone call or a WhatsApp link read from
 * stored preferences.
 */
package com.galvinix.com.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.galvinix.com.R;
import com.galvinix.com.ui.BaseAppCompactActivity;
import com.galvinix.com.utils.CommonUtils;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the base activity for mPrefManager (ids, token, URLs, numbers), mActivity, the toolbar
 * setup and the progress dialog helpers.
 */
public class WithdrawFundsActivity extends BaseAppCompactActivity {

    /**
     * The bound view fields are filled by ButterKnife.bind in onCreate and are null before that
     * call.
     */
    @BindView(R.id.et_withdraw_funds)
    EditText etWithdrawFunds;

    /**
     * Holds the balance text as the server sent it; onWithdrawFunds parses it back to an int, so a
     * withdraw goes ahead only while it is a plain integer string.
     */
    @BindView(R.id.txtWalletBalance)
    TextView tvWalletBalance;

    @BindView(R.id.tv_user_mobile_no)
    TextView tvUserMobileNo;

    @BindView(R.id.btn_withdraw_funds)
    Button btnWithdrawFunds;

    /**
     * Each dialog field keeps only the latest dialog of its kind, which its own OK or close
     * listener dismisses.
     */
    private AlertDialog callOrWhatsAppDialog;
    private AlertDialog insufficientBalanceDialog;
    private AlertDialog minimumWithdrawAmountDialog;
    private AlertDialog withdrawFundsErrorDialog;
    private AlertDialog withdrawSuccessDialog;
    private RequestQueue mRequestQueue;
    private String TAG = "WithdrawFundsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_funds);
        ButterKnife.bind(this);

        // The application context keeps the queue from holding a reference to this activity.
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        setUpToolbar((backButton, titleTv, llWalletBalanceContainer, tvToolbarWalletBalance) -> {
            // The toolbar balance is hidden because this screen shows the balance in its own text
            // view.
            llWalletBalanceContainer.setVisibility(View.GONE);
            titleTv.setText(getString(R.string.withdraw_funds));
            backButton.setOnClickListener(v -> onBackPressed());
        });

        // The shown number comes from the WhatsApp preference, while the Call button dials a
        // separate stored call number.
        tvUserMobileNo.setText(mPrefManager.getWhatsAppNumber());
    }

    @OnClick(R.id.ll_user_mobile_no)
    void onUserMobileNoClick() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_call_or_whatsapp, null);
        alertDialog.setView(view);
        callOrWhatsAppDialog = alertDialog.create();
        // Not cancelable, so the dialog closes only through its close button, a started call or
        // the WhatsApp button.
        callOrWhatsAppDialog.setCancelable(false);
        Objects.requireNonNull(callOrWhatsAppDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        // The listeners are attached after show(), on the inflated view the dialog already holds.
        callOrWhatsAppDialog.show();

        ImageView ivDialogClose = view.findViewById(R.id.btn_close_call_or_whatsapp);
        ivDialogClose.setOnClickListener(v -> callOrWhatsAppDialog.dismiss());

        RelativeLayout btnDialogCall = view.findViewById(R.id.btn_call);
        btnDialogCall.setOnClickListener(v -> {
            // ACTION_CALL dials at once instead of opening the dialer, which is why CALL_PHONE is
            // checked before starting it.
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + mPrefManager.getCallNumber()));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // Without the call permission the dialog stays open and nothing happens
                return;
            }
            startActivity(callIntent);
            callOrWhatsAppDialog.dismiss();
        });

        RelativeLayout btnDialogWhatsApp = view.findViewById(R.id.btn_whatsapp);
        btnDialogWhatsApp.setOnClickListener(v -> {
            openWhatsApp(mPrefManager.getWhatsAppUrl());
            callOrWhatsAppDialog.dismiss();
        });
    }

    /**
     * Hands the stored URL to whichever app handles ACTION_VIEW for it.
     */
    private void openWhatsApp(String whatsAppUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(whatsAppUrl));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance on every resume, for example when coming back from a call or the
        // WhatsApp link; offline it shows the no-internet dialog and leaves the old balance on
        // screen.
        if (CommonUtils.isConnected()) {
            getUserDetails();
        } else
            CommonUtils.showNoInternetDialog(WithdrawFundsActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads when the screen is destroyed.
        mRequestQueue.stop();
        super.onDestroy();
    }

    private void getUserDetails() {
        // The progress dialog is dismissed in both the response and the error callback.
        showProgressDialog();

        JSONObject jsonBody = new JSONObject();
        try {
            // If a put fails the exception is only printed and the request is still sent with
            // whatever was added.
            jsonBody.put("userid", mPrefManager.getUserId());
            jsonBody.put("api_access_token", mPrefManager.getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mPrefManager.getBaseUrl1().concat("profile_details.php"),
                jsonBody, response -> {
            dismissProgressDialog();
            try {
                // The balance string is shown unchanged; if the key is missing the previous text
                // stays.
                tvWalletBalance.setText(response.getString("balance"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        },
                error -> {
                    dismissProgressDialog();
                    // On a network error the old balance stays on screen and only a log line is
                    // written.
                    Log.i(TAG, error.toString());
                });

        mRequestQueue.add(jsonObjectRequest);
        // 15 s timeout with Volley's default retry count and backoff, unlike the withdraw request,
        // which gets no retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @OnClick(R.id.btn_withdraw_funds)
    void onWithdrawFunds() {
        // Both values must be whole numbers, so a balance such as 1500.50 fails to parse and the
        // click does nothing.
        int walletBalance;
        int withdrawFundsAmount;
        try {
            walletBalance = Integer.parseInt(tvWalletBalance.getText().toString());
            withdrawFundsAmount = Integer.parseInt(etWithdrawFunds.getText().toString());
        } catch (NumberFormatException e) {
            // No amount entered or balance not loaded yet
            return;
        }
        // The balance is checked before the minimum. With a balance of 5000, an amount of 1200 is
        // sent, 800 shows the minimum dialog and 6000 shows the insufficient-balance dialog.
        if (walletBalance >= withdrawFundsAmount) {
            if (withdrawFundsAmount >= 1000) {
                // Blocks a second withdraw request while one is pending. The OK button of the
                // success dialog re-enables it, and so does a refused or failed request.
                btnWithdrawFunds.setEnabled(false);
                // Sends the field text rather than the parsed int, so typing 01200 passes the
                // checks as 1200 but reaches the server as "01200".
                withdrawFunds(etWithdrawFunds.getText().toString());
            } else
                showMinimumWithdrawAmount();
        } else
            showInsufficientBalance();
    }

    /**
     * Posts user id, amount string and token to withdraw.php. A code of 200 clears the field and
     * shows success. Any other code re-enables the button and shows the server's msg. A JSON or
     * network failure only re-enables the button.
     */
    private void withdrawFunds(String funds) {

        showProgressDialog();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("userid", mPrefManager.getUserId());
            jsonBody.put("amount", funds);
            jsonBody.put("api_access_token", mPrefManager.getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mPrefManager.getBaseUrl1().concat("withdraw.php"),
                jsonBody, response -> {
            dismissProgressDialog();
            try {
                if (response.getInt("code") == 200) {
                    // The button stays disabled here until the success dialog's OK is pressed.
                    etWithdrawFunds.setText("");
                    showWithdrawFundSuccess();
                } else {
                    btnWithdrawFunds.setEnabled(true);
                    showWithdrawFundFailure(response.getString("msg"));
                }
            } catch (JSONException e) {
                // A reply without a usable code or msg re-enables the button but shows no dialog.
                btnWithdrawFunds.setEnabled(true);
                e.printStackTrace();
            }
        },
                error -> {
                    dismissProgressDialog();
                    btnWithdrawFunds.setEnabled(true);
                    Log.i(TAG, error.toString());
                });

        mRequestQueue.add(jsonObjectRequest);
        // No retry: a withdrawal that timed out may have been made, and sending it again could
        // make it twice.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Shows the server's refusal text; the withdraw button has already been re-enabled before this
     * is called.
     */
    private void showWithdrawFundFailure(String msg) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_withdrawal_funds_error, null);
        dialogBuilder.setView(dialogView);
        withdrawFundsErrorDialog = dialogBuilder.create();
        withdrawFundsErrorDialog.setCancelable(false);
        Objects.requireNonNull(withdrawFundsErrorDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        withdrawFundsErrorDialog.show();

        TextView dialogTvSubMessage = dialogView.findViewById(R.id.tv_withdraw_amount_error_msg);
        dialogTvSubMessage.setText(msg);

        Button dialogOkBtn = dialogView.findViewById(R.id.btn_withdraw_funds_error_ok);
        dialogOkBtn.setOnClickListener(view -> withdrawFundsErrorDialog.dismiss());
    }

    /**
     * Reached when the typed amount is above the parsed balance.
     */
    private void showInsufficientBalance() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_insufficient_balance, null);
        dialogBuilder.setView(dialogView);
        insufficientBalanceDialog = dialogBuilder.create();
        insufficientBalanceDialog.setCancelable(false);
        Objects.requireNonNull(insufficientBalanceDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        insufficientBalanceDialog.show();

        Button dialogOkBtn = dialogView.findViewById(R.id.btn_insufficient_balance_ok);
        dialogOkBtn.setOnClickListener(view -> insufficientBalanceDialog.dismiss());
    }

    /**
     * Reached for amounts under 1000 that the balance would cover.
     */
    private void showMinimumWithdrawAmount() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_minimum_withdraw_amount, null);
        dialogBuilder.setView(dialogView);
        minimumWithdrawAmountDialog = dialogBuilder.create();
        minimumWithdrawAmountDialog.setCancelable(false);
        Objects.requireNonNull(minimumWithdrawAmountDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        minimumWithdrawAmountDialog.show();

        Button dialogOkBtn = dialogView.findViewById(R.id.btn_minimum_amount_withdraw_ok);
        dialogOkBtn.setOnClickListener(view -> minimumWithdrawAmountDialog.dismiss());
    }

    private void showWithdrawFundSuccess() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_withdraw_fund_success, null);
        dialogBuilder.setView(dialogView);
        withdrawSuccessDialog = dialogBuilder.create();
        withdrawSuccessDialog.setCancelable(false);
        Objects.requireNonNull(withdrawSuccessDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        withdrawSuccessDialog.show();

        Button dialogOkBtn = dialogView.findViewById(R.id.btn_withdraw_success);
        dialogOkBtn.setOnClickListener(view -> {
            // OK refetches the balance so the screen shows what is left after the withdrawal, then
            // re-enables the button for another request.
            getUserDetails();
            btnWithdrawFunds.setEnabled(true);
            withdrawSuccessDialog.dismiss();
        });
    }
}
