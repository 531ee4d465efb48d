/*
 * Wires WithdrawFundsActivity's views for ButterKnife. The constructor finds each annotated view
 * by id, assigns it to the activity's field and attaches debouncing click listeners that call
 * onWithdrawFunds and onUserMobileNoClick. unbind reverses this by nulling the fields and
 * detaching the listeners, and it may run only once.
 */
package com.galvinix.com.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.com.R;

public class WithdrawFundsActivity_ViewBinding implements Unbinder {
  private WithdrawFundsActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners; the withdraw button is both a
   * bound field and a click target.
   */
  private View btnWithdrawFundsView;

  private View llUserMobileNoView;

  public WithdrawFundsActivity_ViewBinding(WithdrawFundsActivity target) {
    // Binds against the activity window's decor view, so setContentView must run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawFundsActivity_ViewBinding(final WithdrawFundsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and names the field in the message.
    target.etWithdrawFunds = Utils.findRequiredViewAsType(source, R.id.et_withdraw_funds, "field 'etWithdrawFunds'", EditText.class);
    target.tvWalletBalance = Utils.findRequiredViewAsType(source, R.id.txtWalletBalance, "field 'tvWalletBalance'", TextView.class);
    target.tvUserMobileNo = Utils.findRequiredViewAsType(source, R.id.tv_user_mobile_no, "field 'tvUserMobileNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_withdraw_funds, "field 'btnWithdrawFunds' and method 'onWithdrawFunds'");
    target.btnWithdrawFunds = Utils.castView(view, R.id.btn_withdraw_funds, "field 'btnWithdrawFunds'", Button.class);
    btnWithdrawFundsView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks for a moment after one is handled, so
    // a fast double tap reaches onWithdrawFunds once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWithdrawFunds();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_mobile_no, "method 'onUserMobileNoClick'");
    llUserMobileNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserMobileNoClick();
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawFundsActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etWithdrawFunds = null;
    target.tvWalletBalance = null;
    target.tvUserMobileNo = null;
    target.btnWithdrawFunds = null;

    btnWithdrawFundsView.setOnClickListener(null);
    btnWithdrawFundsView = null;
    llUserMobileNoView.setOnClickListener(null);
    llUserMobileNoView = null;
  }
}
