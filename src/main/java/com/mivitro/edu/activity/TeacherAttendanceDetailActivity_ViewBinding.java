/*
 * Wires the detail screen's container and rvList fields under Butter Knife's Unbinder contract.
 * The one-argument constructor searches the whole window through its decor view.
 * findRequiredViewAsType fails with an exception naming the field when the id is absent or the
 * view has a different type.
 */
package com.mivitro.edu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivitro.edu.R;

/**
 * Fills the activity fields by id when constructed, and nulls them again in unbind.
 */
public class TeacherAttendanceDetailActivity_ViewBinding<T extends TeacherAttendanceDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TeacherAttendanceDetailActivity_ViewBinding(T target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherAttendanceDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.rvList = null;

    this.target = null;
  }
}
