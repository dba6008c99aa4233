/*
 * Binds the name and score text views, the card container and the score Spinner of an
 * EvaluationSystemItemAdapter.ViewHolder to the row's views by id, and releases them on unbind.
 * unbind nulls each field and the target, and it throws if called again.
 */
package com.mivitro.edu.rvadapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivitro.edu.R;
import com.rey.material.widget.Spinner;

public class EvaluationSystemItemAdapter$ViewHolder_ViewBinding<T extends EvaluationSystemItemAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public EvaluationSystemItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CardView.class);
    // The sp_score view must be the material Spinner type, or the lookup fails and names spScore.
    target.spScore = Utils.findRequiredViewAsType(source, R.id.sp_score, "field 'spScore'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.tvScore = null;
    target.container = null;
    target.spScore = null;

    this.target = null;
  }
}
