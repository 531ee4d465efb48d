/*
 * Butter Knife view binding for the account-statement row holder. The constructor looks up each of
 * the five TextViews in the inflated row by id and stores it in the holder, failing if one is
 * missing or has another type. unbind clears those fields again.
 */
package com.galvinix.com.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.com.R;

public class AdapterAccountStatement$MyDataHolder_ViewBinding implements Unbinder {
  private AdapterAccountStatement.MyDataHolder target;

  public AdapterAccountStatement$MyDataHolder_ViewBinding(AdapterAccountStatement.MyDataHolder target, View source) {
    this.target = target;

    target.tvReferenceId = Utils.findRequiredViewAsType(source, R.id.tv_reference_id, "field 'tvReferenceId'", TextView.class);
    target.tvTransactionAmount = Utils.findRequiredViewAsType(source, R.id.tv_transaction_amount, "field 'tvTransactionAmount'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterAccountStatement.MyDataHolder target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReferenceId = null;
    target.tvTransactionAmount = null;
    target.tvDescription = null;
    target.tvStatus = null;
    target.tvDate = null;
  }
}
