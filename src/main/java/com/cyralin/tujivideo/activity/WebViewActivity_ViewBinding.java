/*
 * Binds WebViewActivity's container, title, top bar and content layout fields, and sends
 * back-button clicks through a DebouncingOnClickListener to onViewClicked. unbind clears the
 * fields and detaches the listener, and a second call throws.
 */
package com.cyralin.tujivideo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralin.tuji.duoduo.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View viewBack;

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'container'", FrameLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.topbarnew = Utils.findRequiredViewAsType(source, R.id.topbarnew, "field 'topbarnew'", RelativeLayout.class);
    // The lookup is required, so inflating a layout without this other package's id fails here
    // with an error that names mContentLayout.
    target.mContentLayout = Utils.findRequiredViewAsType(source, com.huawei.hms.R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_btn_back, "method 'onViewClicked'");
    viewBack = view;
    // Taps on the back button that arrive within the same debounce window call finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // Taking the target and setting the field to null first means a second unbind call fails at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.txtTitle = null;
    target.topbarnew = null;
    target.mContentLayout = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
