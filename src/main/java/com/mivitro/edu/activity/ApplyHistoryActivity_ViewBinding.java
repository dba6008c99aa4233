/*
 * Connects the apply-history screen's single RecyclerView field to its layout. unbind clears it
 * and can run only once.
 */
package com.mivitro.edu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivitro.edu.R;

/**
 * Fills the activity fields by id when constructed, and nulls them again in unbind.
 */
public class ApplyHistoryActivity_ViewBinding<T extends ApplyHistoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ApplyHistoryActivity_ViewBinding(T target) {
    // Searches the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the field, if rv_list is absent or is not a RecyclerView.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;

    this.target = null;
  }
}
