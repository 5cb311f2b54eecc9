/*
 * Connects TestActivity's layout to its fields and click handler. The constructor looks up the
 * TextView and the two buttons in the source view and throws if any is missing or has the wrong
 * type. It sends both buttons' clicks to target.onClick. unbind undoes all of this and may run
 * only once.
 */
package com.cyralin.tujivideo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralin.tuji.duoduo.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  private View booleanButton;
  private View timeButton;


  @UiThread
  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    target.mTestTest = Utils.findRequiredViewAsType(source, R.id.test_test, "field 'mTestTest'", TextView.class);
    booleanButton = Utils.findRequiredView(source, R.id.change_boolean, "method 'onClick'");
    // The debouncing listener drops rapid repeat clicks, so a double tap does not reach the
    // presenter twice.
    booleanButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    timeButton = Utils.findRequiredView(source, R.id.change_time, "method 'onClick'");
    timeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown, so a second unbind call fails on the check above.
    this.target = null;

    target.mTestTest = null;

    // Removing the listeners drops the anonymous classes that still reference the activity.
    booleanButton.setOnClickListener(null);
    booleanButton = null;
    timeButton.setOnClickListener(null);
    timeButton = null;
  }
}
