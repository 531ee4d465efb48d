package com.sambhavpay;

import org.json.JSONObject;

/**
 * Stand-in for the SambhavPay SDK's result callback.
 */
public interface TransactionCallBackListener {
    void onSuccessStatus(JSONObject jsonObject);

    void onFailStatus(JSONObject jsonObject);
}
