/*
 * Connects a TeachAdapter.ChildViewHolder to the views of an inflated child row, then releases
 * them. The constructor looks up four views by id in source and stores them in the holder's
 * fields. unbind nulls those fields and drops the target, so it can succeed only once.
 */
package com.mivitro.edu.rvadapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivitro.edu.R;

public class TeachAdapter$ChildViewHolder_ViewBinding<T extends TeachAdapter.ChildViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TeachAdapter$ChildViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name labels the error raised when the id is absent from source or the view
    // is not a TextView.
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llContainer = Utils.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCount = null;
    target.tvTime = null;
    target.llContainer = null;
    target.tv_state = null;

    this.target = null;
  }
}
