/*
 * ButterKnife binding for TestFragment. It fills the text field and sends debounced clicks on the
 * two buttons to the fragment's onClick, which tells them apart by view id. unbind clears the
 * field and both listeners, and throws if called twice.
 */
package com.cyralin.tujivideo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralin.tuji.duoduo.R;

public class TestFragment_ViewBinding implements Unbinder {
  private TestFragment target;

  /**
   * Both button views are held only so that unbind can remove their listeners.
   */
  private View viewChangeBoolean;

  private View viewChangeTime;

  @UiThread
  public TestFragment_ViewBinding(final TestFragment target, View source) {
    this.target = target;

    View view;
    target.mTestTest = Utils.findRequiredViewAsType(source, R.id.test_test, "field 'mTestTest'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_boolean, "method 'onClick'");
    viewChangeBoolean = view;
    // Debounced, so a rapid double tap produces a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_time, "method 'onClick'");
    viewChangeTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestFragment target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTestTest = null;

    // Removing the listeners drops the views' references to the fragment.
    viewChangeBoolean.setOnClickListener(null);
    viewChangeBoolean = null;
    viewChangeTime.setOnClickListener(null);
    viewChangeTime = null;
  }
}
