package com.sambhavpay;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SambhavPay payment SDK, which no registry serves. It is a billing service and
 * is not rebuilt: it keeps what the screen sets and answers every transaction unpaid, through
 * onFailStatus with the order it was given.
 */
public class TransactionProcess {
    private final Activity activity;
    private double latitude, longitude;
    private String clientWebSiteUrl, merchantId, secretKey, saltKey;

    public TransactionProcess(Activity activity) {
        this.activity = activity;
    }

    public void setLatLong(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setClientWebSiteURL(String url) {
        clientWebSiteUrl = url;
    }

    public void setMerchantID(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setSaltKey(String saltKey) {
        this.saltKey = saltKey;
    }

    public void startTransaction(TransactionCallBackListener listener, String amount, String orderId, String email, String phone, OptionalData optionalData) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("status", "unpaid");
            answer.put("merchant_id", merchantId);
            answer.put("order_id", orderId);
            answer.put("amount", amount);
            answer.put("email", email);
            answer.put("phone", phone);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onFailStatus(answer);
    }
}
