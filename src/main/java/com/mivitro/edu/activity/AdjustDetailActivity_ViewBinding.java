/*
 * Connects the adjustment-detail screen's seven fields to its layout. The one-argument constructor
 * searches the activity window and the two-argument one searches any given root; unbind can run
 * only once.
 */
package com.mivitro.edu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivitro.edu.R;

/**
 * Fills the activity fields by id when constructed, and nulls them again in unbind.
 */
public class AdjustDetailActivity_ViewBinding<T extends AdjustDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AdjustDetailActivity_ViewBinding(T target) {
    // The decor view is searched, so the activity's content view must already be set or every
    // lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdjustDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if an id is absent or its view is not of
    // the given class (TextView here, Toolbar for idToolbar).
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvReplace = Utils.findRequiredViewAsType(source, R.id.tv_replace, "field 'tvReplace'", TextView.class);
    target.tvStop = Utils.findRequiredViewAsType(source, R.id.tv_stop, "field 'tvStop'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.idToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'idToolbar'", Toolbar.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvClass = null;
    target.tvCourseName = null;
    target.tvReplace = null;
    target.tvStop = null;
    target.tvReason = null;
    target.idToolbar = null;
    target.tvAgree = null;

    // Dropping target releases the activity and marks this binding as used up.
    this.target = null;
  }
}
