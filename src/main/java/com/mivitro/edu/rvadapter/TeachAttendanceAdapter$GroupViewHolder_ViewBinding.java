/*
 * Binds the four views of a TeachAttendanceAdapter group row to its holder on construction and
 * nulls them on unbind. The lookups run in the constructor, so a layout that lacks one of the ids,
 * or holds the wrong view type, fails when the holder is made rather than at first use.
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

public class TeachAttendanceAdapter$GroupViewHolder_ViewBinding<T extends TeachAttendanceAdapter.GroupViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TeachAttendanceAdapter$GroupViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivDivider = Utils.findRequiredViewAsType(source, R.id.iv_divider, "field 'ivDivider'", ImageView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    // btNewTime is looked up as a TextView, so the tappable control in the layout must be a
    // TextView or a subclass of it.
    target.btNewTime = Utils.findRequiredViewAsType(source, R.id.bt_new_time, "field 'btNewTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivDivider = null;
    target.tvCourseName = null;
    target.tvClassName = null;
    target.btNewTime = null;

    this.target = null;
  }
}
