/*
 * Binds an AttendanceStateAdapter.ViewHolder to its row layout: the constructor looks up each view
 * by id in source and stores it into the holder's fields, and unbind clears those fields again.
 * The instance keeps the holder as target until unbind, and a second unbind throws.
 */
package com.mivitro.edu.rvadapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivitro.edu.R;

public class AttendanceStateAdapter$ViewHolder_ViewBinding<T extends AttendanceStateAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AttendanceStateAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // text only names the field in that error message.
    target.ivAvater = Utils.findRequiredViewAsType(source, R.id.iv_avater, "field 'ivAvater'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.rbRest = Utils.findRequiredViewAsType(source, R.id.rb_rest, "field 'rbRest'", Button.class);
    target.rbCheck = Utils.findRequiredViewAsType(source, R.id.rb_check, "field 'rbCheck'", Button.class);
    target.rbError = Utils.findRequiredViewAsType(source, R.id.rb_error, "field 'rbError'", Button.class);
    // tgGroup and container are kept as plain View, so no type check is made for them.
    target.tgGroup = Utils.findRequiredView(source, R.id.tg_group, "field 'tgGroup'");
    target.container = Utils.findRequiredView(source, R.id.rl_container, "field 'container'");
    target.iv_state = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'iv_state'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so unbinding twice is rejected rather than
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAvater = null;
    target.tvName = null;
    target.tvNumber = null;
    target.tvGender = null;
    target.rbRest = null;
    target.rbCheck = null;
    target.rbError = null;
    target.tgGroup = null;
    target.container = null;
    target.iv_state = null;

    this.target = null;
  }
}
