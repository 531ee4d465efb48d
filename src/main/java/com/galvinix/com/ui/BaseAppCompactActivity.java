package com.galvinix.com.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvinix.com.R;
import com.galvinix.com.utils.CommonUtils;
import com.galvinix.com.utils.PreferenceUtils;

/**
 * Base of the app's screens: holds the activity and its preferences, hands each screen the views
 * of the toolbar that its layout includes, and shows one progress dialog at a time.
 */
public class BaseAppCompactActivity extends AppCompatActivity {

    protected BaseAppCompactActivity mActivity;
    protected PreferenceUtils mPrefManager;
    private Dialog progressDialog;

    public interface ToolbarListener {
        void onToolbar(ImageView ivBack, TextView tvTitle, LinearLayout llWalletBalance, TextView tvWalletBalance);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mPrefManager = new PreferenceUtils(this);
    }

    protected void setUpToolbar(ToolbarListener listener) {
        listener.onToolbar(findViewById(R.id.iv_toolbar_back), findViewById(R.id.tv_toolbar_title),
                findViewById(R.id.ll_toolbar_wallet_balance), findViewById(R.id.tv_toolbar_wallet_balance));
    }

    protected void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CommonUtils.getProgressDialog(this, false);
        }
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Opens the screen on top of this one; finishCurrent closes this one behind it.
     */
    protected void startActivityOnTop(Class<?> activityClass, boolean finishCurrent) {
        startActivity(new Intent(this, activityClass));
        if (finishCurrent) {
            finish();
        }
    }
}
