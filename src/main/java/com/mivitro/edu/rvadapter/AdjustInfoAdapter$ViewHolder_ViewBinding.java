/*
 * Binds the seven view fields of an AdjustInfoAdapter.ViewHolder to child views of its row by
 * resource id, and clears them again. The constructor fills the holder's fields from the source
 * view. unbind nulls the same fields and drops the held target, so the bindings can be released
 * once and a second unbind throws.
 */
package com.mivitro.edu.rvadapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivitro.edu.R;

public class AdjustInfoAdapter$ViewHolder_ViewBinding<T extends AdjustInfoAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdjustInfoAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type, so the row layout must contain all seven ids.
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.ivDivider = Utils.findRequiredViewAsType(source, R.id.iv_divider, "field 'ivDivider'", ImageView.class);
    target.tvApplier = Utils.findRequiredViewAsType(source, R.id.tv_applier, "field 'tvApplier'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call is reported rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvStartTime = null;
    target.tvEndTime = null;
    target.ivDivider = null;
    target.tvApplier = null;
    target.tvType = null;
    target.tvState = null;
    target.container = null;

    this.target = null;
  }
}
