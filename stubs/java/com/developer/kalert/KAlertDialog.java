package com.developer.kalert;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for the KAlertDialog library, which no registry here serves: an alert dialog of the
 * given type with a title, a content text and a confirm button. The confirm listener gets the
 * dialog; without one, confirm dismisses it.
 */
public class KAlertDialog extends AlertDialog {
    public static final int SUCCESS_TYPE = 2;
    public static final int ERROR_TYPE = 1;

    private String confirmText;
    private ClickListener confirmListener;

    public interface ClickListener {
        void onClick(KAlertDialog dialog);
    }

    /** The third argument is taken for the callers' sake; this stand-in has no use for it. */
    public KAlertDialog(Context context, int alertType, boolean unused) {
        super(context);
        setIcon(alertType == ERROR_TYPE ? android.R.drawable.ic_dialog_alert : android.R.drawable.ic_dialog_info);
    }

    public KAlertDialog setTitleText(String text) {
        setTitle(text);
        return this;
    }

    public KAlertDialog setContentText(String text) {
        setMessage(text);
        return this;
    }

    public KAlertDialog setConfirmText(String text) {
        confirmText = text;
        return this;
    }

    public KAlertDialog setConfirmClickListener(ClickListener listener) {
        confirmListener = listener;
        return this;
    }

    @Override
    public void show() {
        setButton(DialogInterface.BUTTON_POSITIVE, confirmText, (dialog, which) -> {
            if (confirmListener != null) {
                confirmListener.onClick(this);
            } else {
                dismiss();
            }
        });
        super.show();
    }
}
