/*
 * Wires MainActivity's tab views with ButterKnife. The constructor looks up each required view
 * under source and stores the icons and labels on the activity. It also attaches debounced click
 * listeners, and every one of them forwards to target.onViewClicked, which has to tell the views
 * apart by id. The four clickable views are kept here so unbind can detach their listeners. unbind
 * may run only once after construction, and it leaves every bound field on the activity null.
 */
package com.cyralin.tujivideo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralin.tuji.duoduo.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Clickable views are held here only so unbind can remove their listeners; layout_step and
   * layout_finance have no field on the activity.
   */
  private View viewStep;

  private View viewLayoutVideo;

  private View viewFinance;

  private View viewTask;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class, so
    // a layout missing one of these ids fails at bind time rather than on first use.
    target.ivStep = Utils.findRequiredViewAsType(source, R.id.iv_step, "field 'ivStep'", ImageView.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'tvStep'", TextView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.ivTask = Utils.findRequiredViewAsType(source, R.id.iv_task, "field 'ivTask'", ImageView.class);
    target.tvTask = Utils.findRequiredViewAsType(source, R.id.tv_task, "field 'tvTask'", TextView.class);
    target.ivFinance = Utils.findRequiredViewAsType(source, R.id.iv_finance, "field 'ivFinance'", ImageView.class);
    target.tvFinance = Utils.findRequiredViewAsType(source, R.id.tv_finance, "field 'tvFinance'", TextView.class);
    // layout_video is both a field and a click source, so it is fetched once, cast for the field
    // and reused for the listener.
    View view = Utils.findRequiredView(source, R.id.layout_video, "field 'layout_video' and method 'onViewClicked'");
    target.layout_video = Utils.castView(view, R.id.layout_video, "field 'layout_video'", LinearLayout.class);
    viewLayoutVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_task, "field 'll_task' and method 'onViewClicked'");
    target.ll_task = Utils.castView(view, R.id.ll_task, "field 'll_task'", LinearLayout.class);
    viewTask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The step and finance views only take clicks: they are found and given a listener but are not
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.layout_step, "method 'onViewClicked'");
    viewStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_finance, "method 'onViewClicked'");
    viewFinance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call lands here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStep = null;
    target.tvStep = null;
    target.ivVideo = null;
    target.tvVideo = null;
    target.ivTask = null;
    target.tvTask = null;
    target.ivFinance = null;
    target.tvFinance = null;
    target.layout_video = null;
    target.ll_task = null;

    // The listeners capture the activity, so they are removed before the references are dropped;
    // otherwise the views would keep the activity reachable.
    viewLayoutVideo.setOnClickListener(null);
    viewLayoutVideo = null;
    viewTask.setOnClickListener(null);
    viewTask = null;
    viewStep.setOnClickListener(null);
    viewStep = null;
    viewFinance.setOnClickListener(null);
    viewFinance = null;
  }
}
