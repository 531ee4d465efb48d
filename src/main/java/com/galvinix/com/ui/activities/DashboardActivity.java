/*
 * Launcher screen: it sets up the shared toolbar with the app name and no wallet balance, then
 * opens the add funds or withdraw funds screen on top of itself.
 */
package com.galvinix.com.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.galvinix.com.R;
import com.galvinix.com.ui.BaseAppCompactActivity;

/**
 * The launcher screen: leads to the add funds and withdraw funds screens.
 */
public class DashboardActivity extends BaseAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setUpToolbar, which looks up the toolbar views in this layout.
        setContentView(R.layout.activity_dashboard);

        setUpToolbar((ivBack, tvToolbarTitle, llWalletBalanceContainer, tvWalletBalance) -> {
            ivBack.setOnClickListener(view -> onBackPressed());
            tvToolbarTitle.setText(getString(R.string.app_name));
            llWalletBalanceContainer.setVisibility(View.GONE);
        });

        // false keeps the dashboard on the stack, so back from either screen returns here.
        findViewById(R.id.btn_open_add_funds).setOnClickListener(view -> startActivityOnTop(AddFundsViaUpiActivity.class, false));
        findViewById(R.id.btn_open_withdraw_funds).setOnClickListener(view -> startActivityOnTop(WithdrawFundsActivity.class, false));
    }
}
