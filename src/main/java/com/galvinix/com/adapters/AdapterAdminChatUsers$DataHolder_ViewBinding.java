/*
 * Butter Knife binding for the admin chat user row. The constructor finds the name, mobile-number
 * and message-time TextViews by id, failing if one is missing or has another type. unbind nulls
 * them.
 */
package com.galvinix.com.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.com.R;

public class AdapterAdminChatUsers$DataHolder_ViewBinding implements Unbinder {
  private AdapterAdminChatUsers.DataHolder target;

  public AdapterAdminChatUsers$DataHolder_ViewBinding(AdapterAdminChatUsers.DataHolder target,
      View source) {
    this.target = target;

    target.tvAdminChatUserName = Utils.findRequiredViewAsType(source, R.id.tv_admin_chat_user_name, "field 'tvAdminChatUserName'", TextView.class);
    target.tvAdminChatMobileNo = Utils.findRequiredViewAsType(source, R.id.tv_admin_chat_mobile_no, "field 'tvAdminChatMobileNo'", TextView.class);
    target.tvMsgTime = Utils.findRequiredViewAsType(source, R.id.tv_msg_time, "field 'tvMsgTime'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterAdminChatUsers.DataHolder target = this.target;
    // Runs once; a repeat call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAdminChatUserName = null;
    target.tvAdminChatMobileNo = null;
    target.tvMsgTime = null;
  }
}
