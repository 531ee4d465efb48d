/*
 * Hosts a gateway's payment page in a WebView and turns the page's navigation into an activity
 * result for the screen that started it.
 */
package com.galvinix.com.ui.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvinix.com.R;
import com.galvinix.com.ui.BaseAppCompactActivity;

/**
 * Loads a payment gateway's page from the "webview_url" extra. A page whose URL contains
 * "success" finishes with RESULT_OK, one containing "fail" with RESULT_CANCELED; back cancels.
 */
public class PaymentWebViewActivity extends BaseAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_webview);

        setUpToolbar((ivBack, tvToolbarTitle, llWalletBalanceContainer, tvWalletBalance) -> {
            ivBack.setOnClickListener(view -> onBackPressed());
            tvToolbarTitle.setText(getString(R.string.add_funds));
            llWalletBalanceContainer.setVisibility(View.GONE);
        });

        WebView webView = findViewById(R.id.web_view_payment);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (url.contains("success")) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (url.contains("fail")) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            }
        });
        // Loaded only after the client is set, so the first page's start is checked as well.
        webView.loadUrl(getIntent().getStringExtra("webview_url"));
    }
}
