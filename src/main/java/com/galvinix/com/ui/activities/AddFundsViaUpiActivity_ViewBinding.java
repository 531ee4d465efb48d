/*
 * Connects an add funds activity to its inflated views. The constructor looks up each required
 * view by id, stores typed references in the activity's fields, and attaches debounced click
 * listeners that call the activity's handler methods. unbind reverses this once: it clears the
 * activity's fields and detaches every listener, and a second call throws. The lookups throw when
 * an id is absent, so the activity's layout must be in place before binding.
 */
package com.galvinix.com.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.com.R;

/**
 * Binds the add funds screen's view fields by id and routes its clicks to its annotated methods.
 */
public class AddFundsViaUpiActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It becomes null in unbind, which is how a repeated unbind is detected.
   */
  private AddFundsViaUpiActivity target;
  /**
   * Views with click listeners are kept so unbind can detach them. Views bound only as fields need
   * no entry here.
   */
  private View tvUserMobileNoView;
  private View btnAddFundsView;
  private View btn512View;
  private View btn1024View;
  private View btn2024View;
  private View btn5024View;
  private View btn10024View;
  private View llHowToAddFundsView;

  public AddFundsViaUpiActivity_ViewBinding(AddFundsViaUpiActivity target) {
    // Binds against the whole window, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddFundsViaUpiActivity_ViewBinding(final AddFundsViaUpiActivity target, View source) {
    this.target = target;

    // Reused for each view that gets a listener, whether or not it is also stored in a field.
    View view;
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
    target.etAddFunds = Utils.findRequiredViewAsType(source, R.id.et_add_funds, "field 'etAddFunds'", EditText.class);
    // The description names the field and the method, and is used in the exception message when
    // the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_user_mobile_no, "field 'tvUserMobileNo' and method 'onUserMobileNoClick'");
    target.tvUserMobileNo = Utils.castView(view, R.id.tv_user_mobile_no, "field 'tvUserMobileNo'", TextView.class);
    tvUserMobileNoView = view;
    // The debouncing listener ignores further clicks until the main thread has run again after the
    // first, so a double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserMobileNoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_funds, "field 'btnAddFunds' and method 'onAddFundsClick'");
    target.btnAddFunds = Utils.castView(view, R.id.btn_add_funds, "field 'btnAddFunds'", Button.class);
    btnAddFundsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddFundsClick();
      }
    });
    target.tvMinAmountMessage = Utils.findRequiredViewAsType(source, R.id.tv_min_amount_message, "field 'tvMinAmountMessage'", TextView.class);
    target.llAddFundsSuggestions = Utils.findRequiredViewAsType(source, R.id.ll_add_funds_suggestions, "field 'llAddFundsSuggestions'", LinearLayout.class);
    target.llAddFundsSuggestions_ = Utils.findRequiredViewAsType(source, R.id.ll_add_funds_suggestions_, "field 'llAddFundsSuggestions_'", LinearLayout.class);
    // The quick amount buttons have no activity field. Only their listeners are bound, and the
    // views are kept here for unbind.
    view = Utils.findRequiredView(source, R.id.btn_512, "method 'onFiveHundredClick'");
    btn512View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFiveHundredClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_1024, "method 'onOneThousandClick'");
    btn1024View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOneThousandClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2024, "method 'onTwoThousandClick'");
    btn2024View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwoThousandClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_5024, "method 'onFiveThousandClick'");
    btn5024View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFiveThousandClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_10024, "method 'onTenThousandClick'");
    btn10024View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTenThousandClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llHowToAddFunds, "method 'onHowToAddFundsClick'");
    llHowToAddFundsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHowToAddFundsClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so this.target can be cleared first while the activity's fields are still
    // reachable.
    AddFundsViaUpiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppVersion = null;
    target.etAddFunds = null;
    target.tvUserMobileNo = null;
    target.btnAddFunds = null;
    target.tvMinAmountMessage = null;
    target.llAddFundsSuggestions = null;
    target.llAddFundsSuggestions_ = null;

    // Detaches each listener before dropping the reference, so the views no longer point back to
    // the activity through their listeners.
    tvUserMobileNoView.setOnClickListener(null);
    tvUserMobileNoView = null;
    btnAddFundsView.setOnClickListener(null);
    btnAddFundsView = null;
    btn512View.setOnClickListener(null);
    btn512View = null;
    btn1024View.setOnClickListener(null);
    btn1024View = null;
    btn2024View.setOnClickListener(null);
    btn2024View = null;
    btn5024View.setOnClickListener(null);
    btn5024View = null;
    btn10024View.setOnClickListener(null);
    btn10024View = null;
    llHowToAddFundsView.setOnClickListener(null);
    llHowToAddFundsView = null;
  }
}
