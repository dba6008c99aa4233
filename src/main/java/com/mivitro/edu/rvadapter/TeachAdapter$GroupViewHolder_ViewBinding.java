/*
 * Fills the four view fields of a TeachAdapter.GroupViewHolder from an inflated group row and
 * clears them again on unbind. Each lookup fails at construction if its id is absent from source
 * or the view has another type, so the row layout must contain all four ids.
 */
package com.mivitro.edu.rvadapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivitro.edu.R;

public class TeachAdapter$GroupViewHolder_ViewBinding<T extends TeachAdapter.GroupViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TeachAdapter$GroupViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivDivider = Utils.findRequiredViewAsType(source, R.id.iv_divider, "field 'ivDivider'", ImageView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvClassRoom = Utils.findRequiredViewAsType(source, R.id.tv_class_room, "field 'tvClassRoom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind clears target at its end, so this guard rejects any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTime = null;
    target.ivDivider = null;
    target.tvCourseName = null;
    target.tvClassRoom = null;

    this.target = null;
  }
}
