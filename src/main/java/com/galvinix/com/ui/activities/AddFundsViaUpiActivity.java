/*
 * Lets a signed-in user add funds to a wallet through one of several payment routes that the
 * server turns on or off. onCreate loads the profile to show the balance. That response then
 * chains into getUpiDetails, which fills the amount limits, gateway flags, names, URLs and
 * credentials that every later click reads, so the add-funds flow depends on that second request
 * having succeeded. Tapping the add button checks the typed amount against the server's limits and
 * opens a picker that hides each gateway flagged "0". Each route ends in onActivityResult, keyed
 * by request code, or in the SDK callbacks. Both lead to success, failure or pending dialogs that
 * clear the field and reload the balance or open the dashboard.
 */
package com.galvinix.com.ui.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.developer.kalert.KAlertDialog;
import com.galvinix.com.App;
import com.galvinix.com.BuildConfig;
import com.galvinix.com.R;
import com.galvinix.com.ui.BaseAppCompactActivity;
import com.galvinix.com.utils.CommonUtils;
import com.sambhavpay.OptionalData;
import com.sambhavpay.TransactionCallBackListener;
import com.sambhavpay.TransactionProcess;
import com.switchpay.android.SwitchPayActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TransactionCallBackListener so the SDK started through transactionProcess reports its
 * outcome back through onSuccessStatus and onFailStatus, not through onActivityResult.
 */
public class AddFundsViaUpiActivity extends BaseAppCompactActivity implements TransactionCallBackListener {

    private String TAG = "AddFundsViaUpiActivity";
    /**
     * One Volley queue is created in onCreate and shared by all three server requests. onDestroy
     * stops it.
     */
    private RequestQueue mRequestQueue;
    /**
     * These are inclusive bounds taken from the upi_details response. Until that response arrives
     * both are 0, so validatePaymentAmount accepts only an amount of exactly 0, e.g. "500" gives
     * 500 <= 0, which is false.
     */
    private int minAmount, maxAmount;
    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;

    /**
     * Each of the five enable flags (mbPaymentGatewayStatus, mbPaymentGateway2,
     * sambhavpayPaymentGateway, switchPayPaymentGateway, mbUpiIntent) disables its route when it
     * equals "0". All of these fields stay null until getUpiDetails parses them.
     */
    private String mbPaymentGatewayStatus, mbPaymentGatewayName, mbPaymentGatewayUrl, mbPaymentGateway2, mbPaymentGatewayName2, mbPaymentGatewayUrl2, sambhavpayPaymentGateway, sambhavpayPGName, merchantName, sambhavPayMID, sambhavPaySaltKey, sambhavPaySecretKey, switchPayPaymentGateway, switchPayUUID, switchPayBearerToken, switchPayBaseUrl, switchPayPGName, mbUpiIntent, mbUpiIntentName;
    /**
     * Created in onCreate with fixed location and site URL. It gets its merchant ID, secret and
     * salt only after getUpiDetails succeeds.
     */
    private TransactionProcess transactionProcess;
    /**
     * Month and day in "MM-dd" form, e.g. "03-07". It is fixed when the activity is created and
     * goes into both order-id formats.
     */
    private String todayDate;
    private AlertDialog selectUpiDialog;
    private AlertDialog callOrWhatsAppDialog;
    /**
     * Not bound by ButterKnife. The setUpToolbar callback assigns it, and the profile response
     * writes the balance into it.
     */
    TextView tvWalletBalance;
    @BindView(R.id.et_add_funds)
    EditText etAddFunds;
    @BindView(R.id.tv_user_mobile_no)
    TextView tvUserMobileNo;
    @BindView(R.id.btn_add_funds)
    Button btnAddFunds;
    @BindView(R.id.tv_min_amount_message)
    TextView tvMinAmountMessage;
    @BindView(R.id.ll_add_funds_suggestions)
    LinearLayout llAddFundsSuggestions;
    @BindView(R.id.ll_add_funds_suggestions_)
    LinearLayout llAddFundsSuggestions_;
    /**
     * Each show method assigns a new dialog to its field. Its button listener dismisses through
     * the field, which at that point holds that same dialog.
     */
    private AlertDialog showUpiSuccessDialog, showUpiFailureDialog, showUpiPendingDialog, showUpiPendingDialogOne, errorMessageDialog;

    ArrayList<String> paymentApps;
    ArrayList<String> paymentAppSize;

    /**
     * Binds views, prepares the request queue and payment SDK, and sets up the toolbar before the
     * first network call, because the profile response writes into tvWalletBalance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_funds);
        ButterKnife.bind(this);

        // The queue must exist before getUserDetails runs below.
        mRequestQueue = Volley.newRequestQueue(mActivity);
        todayDate = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date());

        transactionProcess = new TransactionProcess(mActivity);
        transactionProcess.setLatLong(28.38, 77.12);
        // The payment SDK receives the same base URL that the profile and UPI-details requests
        // use.
        transactionProcess.setClientWebSiteURL(mPrefManager.getBaseUrl1());

        // Keeps the toolbar's balance view so later profile reloads can update it.
        setUpToolbar((ivBack, tvToolbarTitle, llWalletBalanceContainer, tvWalletBalance) -> {
            ivBack.setOnClickListener(view -> onBackPressed());
            tvToolbarTitle.setText(getString(R.string.add_funds));
            this.tvWalletBalance = tvWalletBalance;
        });

        tvUserMobileNo.setText(mPrefManager.getWhatsAppNumber());
        tvAppVersion.setText("App Version : " + BuildConfig.VERSION_NAME);

        // When offline no request is made. The gateway fields stay null and the limits stay 0
        // until a dialog button calls getUserDetails again.
        if (CommonUtils.isConnected()) {
            getUserDetails();
        } else {
            CommonUtils.showNoInternetDialog(mActivity);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue's dispatchers before the activity goes away, so no further queued
        // requests are processed.
        mRequestQueue.stop();
        super.onDestroy();
    }

    /**
     * The preset buttons only fill the amount field. The amount is still checked against minAmount
     * and maxAmount when add is tapped.
     */
    @OnClick(R.id.btn_512)
    void onFiveHundredClick() {
        etAddFunds.setText("500");
    }

    @OnClick(R.id.btn_1024)
    void onOneThousandClick() {
        etAddFunds.setText("1000");
    }

    @OnClick(R.id.btn_2024)
    void onTwoThousandClick() {
        etAddFunds.setText("2000");
    }

    @OnClick(R.id.btn_5024)
    void onFiveThousandClick() {
        etAddFunds.setText("5000");
    }

    @OnClick(R.id.btn_10024)
    void onTenThousandClick() {
        etAddFunds.setText("10000");
    }

    @OnClick(R.id.llHowToAddFunds)
    void onHowToAddFundsClick() {
        startActivityOnTop(HowToAddFundsActivity.class, false);
    }

    /**
     * Posts the user id and access token to profile_details.php and shows the returned balance. On
     * success it always moves on to getUpiDetails, even if "balance" was missing. On a network
     * error it only logs, so the gateway configuration is not loaded.
     */
    private void getUserDetails() {
        showProgressDialog();

        JSONObject postData = new JSONObject();
        try {
            postData.put("userid", mPrefManager.getUserId());
            postData.put("api_access_token", mPrefManager.getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mPrefManager.getBaseUrl1().concat("profile_details.php"), postData, response -> {
            dismissProgressDialog();
            try {
                tvWalletBalance.setText(response.getString("balance"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Chaining here makes the gateway details load only after the profile call returns.
            // The success, failure and pending dialogs reuse this method to refresh both.
            getUpiDetails();
        }, error -> {
            dismissProgressDialog();
            Log.i(TAG, error.toString());
        });

        mRequestQueue.add(jsonObjectRequest);
        // Uses a 15-second timeout with Volley's default retry count and backoff multiplier. All
        // three requests in this class use the same policy.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Sends the app version and package name with the token to upi_details.php. It stores the
     * limits, the per-gateway flags, names, URLs and credentials, and whether funding is allowed
     * at all.
     */
    private void getUpiDetails() {
        showProgressDialog();
        JSONObject postData = new JSONObject();
        try {
            postData.put("version", BuildConfig.VERSION_NAME);
            postData.put("package_name", BuildConfig.APPLICATION_ID);
            postData.put("api_access_token", mPrefManager.getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mPrefManager.getBaseUrl1().concat("upi_details.php"), postData, response -> {
            dismissProgressDialog();

            try {
                // getInt and getString throw JSONException when a key is absent. The catch then
                // skips every later assignment, leaving those fields at their previous values
                // (null on the first load).
                minAmount = response.getInt("min_amount");
                maxAmount = response.getInt("max_amount");

                mbPaymentGatewayStatus = response.getString("mb_payment_gateway");
                mbPaymentGatewayName = response.getString("mb_payment_gateway_name");
                mbPaymentGatewayUrl = response.getString("mb_payment_gateway_url");
                mbPaymentGateway2 = response.getString("mb_payment_gateway_2");
                mbPaymentGatewayName2 = response.getString("mb_payment_gateway_name_2");
                mbPaymentGatewayUrl2 = response.getString("mb_payment_gateway_url_2");

                sambhavpayPaymentGateway = response.getString("sambhavpay_payment_gateway");
                sambhavpayPGName = response.getString("sambhavpay_pg_name");
                merchantName = response.getString("merchant_name");
                sambhavPayMID = response.getString("MID");
                sambhavPaySaltKey = response.getString("salt_key");
                sambhavPaySecretKey = response.getString("secret_key");

                switchPayPaymentGateway = response.getString("switchpay_PG");
                switchPayUUID = response.getString("switchpay_USER_UUID");
                switchPayBearerToken = response.getString("switchpay_BEARER_TOKEN");
                switchPayBaseUrl = response.getString("switchpay_BASE_URL");
                switchPayPGName = response.getString("switchpay_PG_NAME");
                mbUpiIntent = response.getString("mb_upi_intent");
                mbUpiIntentName = response.getString("mb_upi_intent_name");

                // The SDK credentials are set only here, so the SambhavPay row works only after
                // this response has been parsed.
                transactionProcess.setMerchantID(sambhavPayMID);
                transactionProcess.setSecretKey(sambhavPaySecretKey);
                transactionProcess.setSaltKey(sambhavPaySaltKey);

                int addFunds = response.getInt("add_fund");

                // With add_fund equal to 0, the input, button, hint and suggestion rows are
                // hidden. INVISIBLE keeps their layout space, so the screen does not shift when
                // they reappear.
                if (addFunds == 0) {
                    etAddFunds.setVisibility(View.INVISIBLE);
                    btnAddFunds.setVisibility(View.INVISIBLE);
                    tvMinAmountMessage.setVisibility(View.INVISIBLE);
                    llAddFundsSuggestions.setVisibility(View.INVISIBLE);
                    llAddFundsSuggestions_.setVisibility(View.INVISIBLE);
                } else {
                    etAddFunds.setVisibility(View.VISIBLE);
                    btnAddFunds.setVisibility(View.VISIBLE);
                    tvMinAmountMessage.setVisibility(View.VISIBLE);
                    llAddFundsSuggestions.setVisibility(View.VISIBLE);
                    llAddFundsSuggestions_.setVisibility(View.VISIBLE);
                }

                tvMinAmountMessage.setText("*Please enter minimum " + minAmount + " Rs");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            dismissProgressDialog();
            Log.e(TAG, error.toString());
        });

        mRequestQueue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Checks for an empty field first, then the range, then whether any route is enabled. Only
     * then does it build the picker and wire one click handler per route.
     */
    @OnClick(R.id.btn_add_funds)
    void onAddFundsClick() {
        // The empty check comes before validatePaymentAmount because parsing "" as an integer
        // would throw.
        if (!etAddFunds.getText().toString().equals("")) {

            if (validatePaymentAmount()) {
                // The flags are compared as strings, so any value other than "0" (e.g. "1") counts
                // as enabled. When all five are "0" an error dialog appears in place of the
                // picker.
                if (switchPayPaymentGateway.equals("0") && mbPaymentGatewayStatus.equals("0") && mbPaymentGateway2.equals("0") && sambhavpayPaymentGateway.equals("0") && mbUpiIntent.equals("0")) {
                    showErrorDialog("Payment mode has issues, Please try later..");
                } else {
                    // The picker is rebuilt on every tap and cannot be cancelled, so it closes
                    // only through the close icon or a row handler that dismisses it.
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    View layoutView = getLayoutInflater().inflate(R.layout.dialog_select_upi_payment, null);
                    dialogBuilder.setView(layoutView);
                    selectUpiDialog = dialogBuilder.create();
                    selectUpiDialog.setCancelable(false);
                    Objects.requireNonNull(selectUpiDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                    selectUpiDialog.show();

                    ImageView btnClose = layoutView.findViewById(R.id.btn_close_upi_payment);
                    btnClose.setOnClickListener(view -> selectUpiDialog.dismiss());

                    LinearLayout sambhavPayLl = layoutView.findViewById(R.id.ll_sambhavpay_payment_gateway);
                    TextView tvSambhavPayName = layoutView.findViewById(R.id.tv_sambhav_pay_name);


                    tvSambhavPayName.setText(sambhavpayPGName);
                    if (sambhavpayPaymentGateway.equals("0")) {
                        sambhavPayLl.setVisibility(View.GONE);
                    }
                    // This handler does not dismiss the picker. The SDK reports the result through
                    // onSuccessStatus or onFailStatus.
                    sambhavPayLl.setOnClickListener(view -> {
                        Random random = new Random();
                        // six-digit suffix for the order id
                        int transactionNumber = random.nextInt(900000) + 100000;
                        OptionalData optionalData = new OptionalData();

                        // The extra fields carry the user id, token, amount, package and version
                        // along with the transaction.
                        optionalData.setAddField3(mPrefManager.getUserId());
                        optionalData.setAddField4(mPrefManager.getAccessToken());
                        optionalData.setAddField5(etAddFunds.getText().toString() + ".00");
                        optionalData.setAddField6(BuildConfig.APPLICATION_ID);
                        optionalData.setAddField7(BuildConfig.VERSION_NAME);

                        // The amount gets ".00", so "500" is sent as "500.00". The order id looks
                        // like "omp-42-03-07-512345" for user 42 on 03-07. The phone number is
                        // sent with "+91" removed.
                        transactionProcess.startTransaction(AddFundsViaUpiActivity.this, etAddFunds.getText().toString() + ".00", "omp-" + mPrefManager.getUserId() + "-" + todayDate + "-" + transactionNumber, mPrefManager.getUserId().concat("@gmail.com"), mPrefManager.getUserPhoneNo().replace("+91", ""), optionalData);
                    });

                    LinearLayout otherPaymentLl = layoutView.findViewById(R.id.ll_other_payment);
                    TextView tvOtherPaymentName = layoutView.findViewById(R.id.tv_other_upi_name);

                    tvOtherPaymentName.setText(mbPaymentGatewayName);
                    if (mbPaymentGatewayStatus.equals("0")) {
                        otherPaymentLl.setVisibility(View.GONE);
                    }
                    // Opens the first web gateway with the user id, token, raw amount (no ".00"),
                    // package and version as query parameters. Its result uses request code 1002,
                    // the same code the SwitchPay route uses.
                    otherPaymentLl.setOnClickListener(view -> {
                        Intent intent = new Intent(mActivity, PaymentWebViewActivity.class);
                        intent.putExtra("webview_url", mbPaymentGatewayUrl + "?id=" + mPrefManager.getUserId() + "&api_access_token=" + mPrefManager.getAccessToken() + "&amount=" + etAddFunds.getText().toString() + "&package_name=" + BuildConfig.APPLICATION_ID + "&version=" + BuildConfig.VERSION_NAME);
                        startActivityForResult(intent, 1002);
                        selectUpiDialog.dismiss();
                    });

                    LinearLayout mbPaymentGateway2Ll = layoutView.findViewById(R.id.ll_mb_payment_gateway_2);
                    TextView tvMbPaymentGateway2Name = layoutView.findViewById(R.id.tv_mb_payment_gateway_name_2);

                    tvMbPaymentGateway2Name.setText(mbPaymentGatewayName2);
                    if (mbPaymentGateway2.equals("0")) {
                        mbPaymentGateway2Ll.setVisibility(View.GONE);
                    }
                    // The second web gateway uses request code 1005. onActivityResult treats
                    // RESULT_OK from it as pending rather than success.
                    mbPaymentGateway2Ll.setOnClickListener(view -> {
                        Intent intent = new Intent(mActivity, PaymentWebViewActivity.class);
                        intent.putExtra("webview_url", mbPaymentGatewayUrl2 + "?id=" + mPrefManager.getUserId() + "&api_access_token=" + mPrefManager.getAccessToken() + "&amount=" + etAddFunds.getText().toString() + "&package_name=" + BuildConfig.APPLICATION_ID + "&version=" + BuildConfig.VERSION_NAME);
                        startActivityForResult(intent, 1005);
                        selectUpiDialog.dismiss();
                    });

                    // These lookups go through the dialog rather than layoutView.
                    // AlertDialog.findViewById finds the custom view only after show() has
                    // installed it, so this block must stay after selectUpiDialog.show().
                    LinearLayout switchPayPaymentGatewayLl = selectUpiDialog.findViewById(R.id.ll_switchpay_upi_payment_gateway);
                    TextView tvSwitchPayName = selectUpiDialog.findViewById(R.id.tv_switch_pay_name);
                    tvSwitchPayName.setText(switchPayPGName);

                    if (switchPayPaymentGateway.equals("0")) {
                        switchPayPaymentGatewayLl.setVisibility(View.GONE);
                    }
                    // Passes the amount with ".00" appended and closes the picker. The result
                    // comes back under request code 1002.
                    switchPayPaymentGatewayLl.setOnClickListener(view -> {
                        callSwitchPayPaymentGateway(etAddFunds.getText().toString() + ".00");
                        selectUpiDialog.dismiss();
                    });


                    LinearLayout mbUpiIntentLl = selectUpiDialog.findViewById(R.id.ll_mb_upi_intent_gateway);
                    TextView tvMbUpiIntentName = selectUpiDialog.findViewById(R.id.ll_mb_upi_intent_gateway_name);
                    tvMbUpiIntentName.setText(mbUpiIntentName);

                    if (mbUpiIntent.equals("0")) {
                        mbUpiIntentLl.setVisibility(View.GONE);
                    }
                    // This row leaves the picker open while the order is created. The chooser
                    // opened afterwards reports under request code 1003.
                    mbUpiIntentLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            upiIntentGateway(mPrefManager.getUserId(), mPrefManager.getAccessToken(), etAddFunds.getText().toString() + ".00");
                        }
                    });

                }
            } else {
                App.showToast(getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT);
            }
        } else {
            etAddFunds.setError(getString(R.string.invalid_amount));
        }
    }

    /**
     * Posts the id, token, version, package and amount to add_fund_intent/create_order.php on the
     * second base URL. A code of 200 yields a payment URI that is opened through an app chooser.
     * Any other code shows the server's "msg".
     */
    private void upiIntentGateway(String id, String api_access_token, String amount) {

        showProgressDialog();
        JSONObject postData = new JSONObject();
        try {
            postData.put("id", id);
            postData.put("api_access_token", api_access_token);
            postData.put("version", BuildConfig.VERSION_NAME);
            postData.put("package_name", BuildConfig.APPLICATION_ID);
            postData.put("amount", amount);

        } catch (JSONException e) {
            // Unlike the other requests, a JSON error here is rethrown as a RuntimeException
            // instead of being printed.
            throw new RuntimeException(e);
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mPrefManager.getBaseUrl2().concat("add_fund_intent/create_order.php"), postData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                Log.d(TAG, response.toString());
                try {
                    if (response.getInt("code")==200) {
                        Intent upiIntent = new Intent();
                        upiIntent.setAction(Intent.ACTION_VIEW);
                        upiIntent.setData(Uri.parse(response.getString("intent")));
                        // Wrapping in a chooser lets the user pick among the installed apps that
                        // can handle the returned URI.
                        Intent chooser = Intent.createChooser(upiIntent, "Pay with...");
                        startActivityForResult(chooser, 1003);
                    }
                    else {
                        showErrorMessage(response.getString("msg"));
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                Log.d(TAG, error.toString());
            }
        });
        mRequestQueue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    /**
     * Shows the server's message in a dialog that cannot be cancelled and closes only through its
     * OK button.
     */
    private void showErrorMessage(String message) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        View layoutView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_error_message, null);
        dialogBuilder.setView(layoutView);
        errorMessageDialog = dialogBuilder.create();
        errorMessageDialog.setCancelable(false);
        Objects.requireNonNull(errorMessageDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        errorMessageDialog.show();
        Button buttonOk = layoutView.findViewById(R.id.btn_error_msg_ok);
        buttonOk.setOnClickListener(view -> {
            errorMessageDialog.dismiss();
        });

        TextView tvErrorMsgOne = layoutView.findViewById(R.id.tv_error_message);
        tvErrorMsgOne.setText(message);

    }

    /**
     * Launches SwitchPayActivity with the amount, user details, gateway UUID, bearer token and
     * base URL from getUpiDetails. The order id looks like "ordom-42-03-07-512345". The result
     * comes back under request code 1002.
     */
    private void callSwitchPayPaymentGateway(String amount) {
        try {
            Random random = new Random();
            int transactionNumber = random.nextInt(900000) + 100000;

            Intent intent = new Intent(mActivity, SwitchPayActivity.class);
            intent.putExtra("amount", amount);
            intent.putExtra("description", "Add Funds");
            intent.putExtra("name", mPrefManager.getUserName());
            intent.putExtra("mobile", mPrefManager.getUserPhoneNo().replace("+91", ""));
            intent.putExtra("email", mPrefManager.getUserId().concat("@gmail.com"));
            intent.putExtra("user_uuid", switchPayUUID);
            intent.putExtra("bearer_token", switchPayBearerToken);
            intent.putExtra("base_url", switchPayBaseUrl);
            intent.putExtra("order_id", "ordom-" + mPrefManager.getUserId() + "-" + todayDate + "-" + transactionNumber);

            startActivityForResult(intent, 1002);
        } catch (
                ActivityNotFoundException exception) {
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Request code 1002 (first web gateway or SwitchPay) shows success on RESULT_OK, otherwise
     * failure. Code 1005 shows pending on RESULT_OK, otherwise failure. Code 1003 always shows the
     * dashboard-bound pending dialog, whatever the result code. Any other code is read only on
     * RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                showUpiSuccessDialog();
            } else {
                showUpiFailureDialog();
            }
        } else if (requestCode == 1005) {
            if (resultCode == Activity.RESULT_OK) {
                showPendingResponseDialog();
            } else {
                showUpiFailureDialog();
            }
        } else if (requestCode == 1003) {
            showPendingResponseDialogOne();
        } else {
            // For these other codes, "paymentResponse" decides the dialog: "1" shows success and
            // "2" or "3" show failure. Any other value, or a non-OK result, shows nothing.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("paymentResponse");
                switch (result) {
                    case "1":
                        showUpiSuccessDialog();
                        break;
                    case "2":
                    case "3":
                        showUpiFailureDialog();
                        break;

                }

            }
        }
    }

    /**
     * Used only after the UPI-intent route. Both buttons clear the field and open
     * DashboardActivity instead of reloading the balance here.
     */
    public void showPendingResponseDialogOne() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View layoutView = getLayoutInflater().inflate(R.layout.dialog_upi_pending_one, null);
        dialogBuilder.setView(layoutView);
        showUpiPendingDialogOne = dialogBuilder.create();
        showUpiPendingDialogOne.setCancelable(false);
        Objects.requireNonNull(showUpiPendingDialogOne.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        showUpiPendingDialogOne.show();
        Button buttonOk = layoutView.findViewById(R.id.btnTransactionSuccessOk);
        buttonOk.setOnClickListener(view -> {
            etAddFunds.setText("");
            showUpiPendingDialogOne.dismiss();
            startActivityOnTop(DashboardActivity.class, true);
        });

        Button buttonHome = layoutView.findViewById(R.id.btnTransactionSuccessHome);
        buttonHome.setOnClickListener(view -> {
            etAddFunds.setText("");
            showUpiPendingDialogOne.dismiss();
            startActivityOnTop(DashboardActivity.class, true);
        });
    }

    /**
     * Its OK button clears the amount and calls getUserDetails, which refreshes the balance and
     * then the gateway details.
     */
    public void showUpiSuccessDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View layoutView = getLayoutInflater().inflate(R.layout.dialog_upi_success, null);
        dialogBuilder.setView(layoutView);
        showUpiSuccessDialog = dialogBuilder.create();
        showUpiSuccessDialog.setCancelable(false);
        Objects.requireNonNull(showUpiSuccessDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        showUpiSuccessDialog.show();
        Button buttonOk = layoutView.findViewById(R.id.btnTransactionSuccessOk);
        buttonOk.setOnClickListener(view -> {
            etAddFunds.setText("");
            showUpiSuccessDialog.dismiss();
            getUserDetails();
        });
    }

    /**
     * Like the success dialog, its OK button resets the field and reloads the profile and gateway
     * details.
     */
    public void showUpiFailureDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View layoutView = getLayoutInflater().inflate(R.layout.dialog_upi_failure, null);
        dialogBuilder.setView(layoutView);
        showUpiFailureDialog = dialogBuilder.create();
        showUpiFailureDialog.setCancelable(false);
        Objects.requireNonNull(showUpiFailureDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        showUpiFailureDialog.show();
        Button buttonOk = layoutView.findViewById(R.id.btnTransactionFailureOk);
        buttonOk.setOnClickListener(view -> {
            etAddFunds.setText("");
            showUpiFailureDialog.dismiss();
            getUserDetails();
        });
    }

    /**
     * Both bounds are inclusive. With minAmount 100 and maxAmount 50000, "99" fails, "100" passes
     * and "50000" passes.
     */
    private boolean validatePaymentAmount() {
        return Integer.parseInt(etAddFunds.getText().toString()) >= minAmount && Integer.parseInt(etAddFunds.getText().toString()) <= maxAmount;
    }

    /**
     * Used when every payment route is disabled.
     */
    public void showErrorDialog(String msg) {
        new KAlertDialog(this, KAlertDialog.ERROR_TYPE, false).setTitleText("Oops...").setContentText(msg).setConfirmText(getString(R.string.ok)).show();
    }

    /**
     * Its confirm button closes the alert, clears the amount and reloads the profile.
     */
    public void showSuccessDialog(String msg) {
        new KAlertDialog(this, KAlertDialog.SUCCESS_TYPE, false).setTitleText("Good job!").setContentText(msg).setConfirmText("Ok").setConfirmClickListener(kAlertDialog -> {
            kAlertDialog.dismiss();
            etAddFunds.setText("");
            getUserDetails();
        }).show();
    }

    /**
     * Shown for RESULT_OK from the second web gateway. OK resets the field and reloads the
     * details.
     */
    public void showPendingResponseDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View layoutView = getLayoutInflater().inflate(R.layout.dialog_upi_pending, null);
        dialogBuilder.setView(layoutView);
        showUpiPendingDialog = dialogBuilder.create();
        showUpiPendingDialog.setCancelable(false);
        Objects.requireNonNull(showUpiPendingDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        showUpiPendingDialog.show();
        Button buttonOk = layoutView.findViewById(R.id.btnTransactionSuccessOk);
        buttonOk.setOnClickListener(view -> {
            etAddFunds.setText("");
            showUpiPendingDialog.dismiss();
            getUserDetails();
        });
    }

    /**
     * Offers a phone call to the support number or opening the chat URL from preferences. The
     * dialog closes only through the close icon or a successful choice.
     */
    @OnClick(R.id.tv_user_mobile_no)
    void onUserMobileNoClick() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View layoutView = getLayoutInflater().inflate(R.layout.dialog_call_or_whatsapp, null);
        dialogBuilder.setView(layoutView);
        callOrWhatsAppDialog = dialogBuilder.create();
        callOrWhatsAppDialog.setCancelable(false);
        Objects.requireNonNull(callOrWhatsAppDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        callOrWhatsAppDialog.show();
        ImageView btnClose = layoutView.findViewById(R.id.btn_close_call_or_whatsapp);
        btnClose.setOnClickListener(view -> callOrWhatsAppDialog.dismiss());

        RelativeLayout callLl = layoutView.findViewById(R.id.btn_call);
        callLl.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + mPrefManager.getCallNumber()));

            // Without the CALL_PHONE permission the tap returns at once, so no call starts and the
            // dialog stays open.
            if (ActivityCompat.checkSelfPermission(AddFundsViaUpiActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            } else {
                startActivity(intent);
                callOrWhatsAppDialog.dismiss();
            }
        });

        RelativeLayout whatsAppLl = layoutView.findViewById(R.id.btn_whatsapp);
        whatsAppLl.setOnClickListener(view -> {
            openWhatsApp(mPrefManager.getWhatsAppUrl());
            callOrWhatsAppDialog.dismiss();
        });
    }

    /**
     * Opens the given URL with ACTION_VIEW, letting the system pick the handling app.
     */
    private void openWhatsApp(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }

    /**
     * SDK callback for a successful SambhavPay transaction. It shows the same success dialog as
     * the activity-result routes.
     */
    @Override
    public void onSuccessStatus(JSONObject jsonObject) {
        showUpiSuccessDialog();
        Log.d(TAG, "SAMBHAV_PAY_SUCCESS " + jsonObject.toString());
    }

    /**
     * SDK callback for a failed SambhavPay transaction. It shows the failure dialog, whose OK
     * button reloads the details.
     */
    @Override
    public void onFailStatus(JSONObject jsonObject) {
        showUpiFailureDialog();
        Log.d(TAG, "SAMBHAV_PAY_FAILURE " + jsonObject.toString());
    }
}
