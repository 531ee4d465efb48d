/*
 * Static help screen. It sets its layout first, because setUpToolbar looks up the toolbar views in
 * that layout, then gives the toolbar its title and hides the wallet balance.
 */
package com.galvinix.com.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.galvinix.com.R;
import com.galvinix.com.ui.BaseAppCompactActivity;

/**
 * Shows the steps of adding funds; opened from the add funds screen.
 */
public class HowToAddFundsActivity extends BaseAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_add_funds);

        setUpToolbar((ivBack, tvToolbarTitle, llWalletBalanceContainer, tvWalletBalance) -> {
            ivBack.setOnClickListener(view -> onBackPressed());
            tvToolbarTitle.setText(getString(R.string.how_to_add_funds));
            llWalletBalanceContainer.setVisibility(View.GONE);
        });
    }
}
