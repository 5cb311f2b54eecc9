/*
 * ButterKnife binding for WebViewFragment. It fills the WebView, error panel and status view
 * fields, and sends debounced clicks on the error panel to onViewClicked. unbind nulls the three
 * fields, removes that listener and throws if run twice.
 */
package com.cyralin.tujivideo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.widget.DuoDuoWebView;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  private View viewNetError;

  @UiThread
  public WebViewFragment_ViewBinding(final WebViewFragment target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", DuoDuoWebView.class);
    // The error panel is both a field and a click target, so it is looked up once as a View and
    // then cast.
    view = Utils.findRequiredView(source, R.id.ll_neterror, "field 'llNetError' and method 'onViewClicked'");
    target.llNetError = Utils.castView(view, R.id.ll_neterror, "field 'llNetError'", LinearLayout.class);
    viewNetError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Uses plain findRequiredView with no type check, because the field is declared as View.
    target.mStatusView = Utils.findRequiredView(source, R.id.status_view, "field 'mStatusView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.llNetError = null;
    target.mStatusView = null;

    // The listener is removed so the panel no longer reaches the fragment through it.
    viewNetError.setOnClickListener(null);
    viewNetError = null;
  }
}
