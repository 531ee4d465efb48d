package com.switchpay.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the SwitchPay SDK's payment screen, which no registry serves. It is a billing
 * service and is not rebuilt: it reads the order it is sent and finishes unpaid
 * (RESULT_CANCELED).
 */
public class SwitchPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("SwitchPayActivity", "unpaid: order " + getIntent().getStringExtra("order_id")
                + ", amount " + getIntent().getStringExtra("amount"));
        setResult(RESULT_CANCELED);
        finish();
    }
}
