/*
 * Static helpers for network checks, runtime permission checks and styled dialogs, reaching system
 * services through App.getInstance() unless a Context or Activity is passed in. Each show method
 * inflates its own layout into an AlertDialog, gives the window a transparent background so the
 * layout draws its own shape, shows it, then wires a close icon and an OK button to dismiss it.
 * The dialog is kept in a static field so the click lambdas can reach it. getProgressDialog only
 * builds its dialog; the caller decides when to show and dismiss it.
 */
package com.galvinix.com.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.galvinix.com.App;
import com.galvinix.com.R;

import java.util.Objects;

public class CommonUtils {
    /**
     * One slot per dialog kind; each call to the matching show method replaces the stored
     * reference with the newly created dialog.
     */
    private static AlertDialog noInternetDialog,invalidOTPDialog,invalidMPinDialog,invalidBiddingDialog;

    public CommonUtils() {
    }

    /**
     * Returns null when there is no active network, which is why isConnected checks for null
     * before asking about the connection.
     */
    public static NetworkInfo getNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * True only when a network is active and reports itself connected; a network that exists but
     * is still connecting gives false.
     */
    public static boolean isConnected() {
        NetworkInfo info = getNetworkInfo();
        return(info != null && info.isConnected());
    }

    /**
     * Permission checks use the application context, so they reflect the app-wide grant state;
     * each returns false for a denied or never-requested permission.
     */
    public static boolean isCallPermissionAllowed(){
        return ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isStoragePermissionAllowed(){
        return ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isRecordPermissionEnabled(){
        return ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static void showInvalidOTPDialog(Context context){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_invalid_otp, null);
        alert.setView(view);

        invalidOTPDialog = alert.create();
        // Not cancelable, so back press and outside touches do not close it; only the close icon
        // or the OK button below dismisses it.
        invalidOTPDialog.setCancelable(false);
        // requireNonNull fails at once with a NullPointerException if the dialog has no window,
        // rather than inside the background call.
        Objects.requireNonNull(invalidOTPDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        invalidOTPDialog.show();

        // Listeners are attached after show(), which works because the views are looked up in the
        // inflated layout held in view.
        ImageView img=view.findViewById(R.id.btn_close_invalid_otp);
        img.setOnClickListener(v -> invalidOTPDialog.dismiss());

        Button ok=view.findViewById(R.id.btn_invalid_otp_ok);
        ok.setOnClickListener(v -> invalidOTPDialog.dismiss());
    }

    public static void showInvalidMpinDialog(Context context){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_invalid_mpin, null);
        alert.setView(view);

        invalidMPinDialog = alert.create();
        invalidMPinDialog.setCancelable(false);
        Objects.requireNonNull(invalidMPinDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        invalidMPinDialog.show();

        ImageView img=view.findViewById(R.id.btn_close_invalid_mpin);
        img.setOnClickListener(v -> invalidMPinDialog.dismiss());

        Button ok=view.findViewById(R.id.btn_invalid_mpin_ok);
        ok.setOnClickListener(v -> invalidMPinDialog.dismiss());
    }

    public static void showNoInternetDialog(Context context){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_no_internet_connection, null);
        alert.setView(view);

        noInternetDialog = alert.create();
        // Unlike the other three dialogs, this one can also be closed with back press or an
        // outside touch.
        noInternetDialog.setCancelable(true);
        Objects.requireNonNull(noInternetDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        noInternetDialog.show();

        ImageView img=view.findViewById(R.id.btn_close_no_internet);
        img.setOnClickListener(v -> noInternetDialog.dismiss());

        Button ok=view.findViewById(R.id.btn_no_internet_ok);
        ok.setOnClickListener(v -> noInternetDialog.dismiss());
    }

    public static void showBiddingClosedDialog(Context context){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_bid_close_for_today, null);
        alert.setView(view);

        invalidBiddingDialog = alert.create();
        invalidBiddingDialog.setCancelable(false);
        Objects.requireNonNull(invalidBiddingDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        invalidBiddingDialog.show();

        ImageView img=view.findViewById(R.id.btn_close_bidding_close);
        img.setOnClickListener(v -> invalidBiddingDialog.dismiss());

        Button ok=view.findViewById(R.id.btn_invalid_bidding_ok);
        ok.setOnClickListener(v -> invalidBiddingDialog.dismiss());
    }

    /**
     * Builds a title-less, transparent-background dialog holding the progress_bar layout and
     * returns it unshown; cancelable decides whether back press can close it.
     */
    public static Dialog getProgressDialog(Activity activity, boolean cancelable){
        Dialog dialog=new Dialog(activity);
        // The no-title feature has to be requested before setContentView, or Android throws when
        // the content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progress_bar);
        dialog.setCancelable(cancelable);

        return  dialog;
    }

}
