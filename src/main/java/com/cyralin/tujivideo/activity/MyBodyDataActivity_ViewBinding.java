/*
 * Binds the body-data screen's views from an inflated view tree into fields of a
 * MyBodyDataActivity, and sends taps on six row layouts to its onViewClicked method. The
 * constructor looks up each required view by resource id, casts it to the field's type and stores
 * it on the activity. It also keeps the six clickable rows here. unbind then nulls every field it
 * set, detaches the six listeners, and can run only once.
 */
package com.cyralin.tujivideo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralin.tuji.duoduo.R;

public class MyBodyDataActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind. A null value means the bindings are already
   * cleared.
   */
  private MyBodyDataActivity target;

  /**
   * The six click-bound rows are kept here only so unbind can remove their listeners. The
   * activity's own fields are nulled separately.
   */
  private View genderView;

  private View ageView;

  private View purposeView;

  private View weightView;

  private View heightView;

  private View bmiView;

  /**
   * Must run on the UI thread. Each lookup throws if its id is absent from source or the view has
   * another type, and the quoted text names the field in that error, so a layout missing any of
   * these ids fails here.
   */
  @UiThread
  public MyBodyDataActivity_ViewBinding(final MyBodyDataActivity target, View source) {
    this.target = target;

    // Reused for each clickable row: it holds the raw view while it is cast into the field,
    // remembered for unbind and given its listener.
    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.body_data_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ToolBarTitle = Utils.findRequiredViewAsType(source, R.id.include_toolbar_title, "field 'ToolBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.body_gender, "field 'gender' and method 'onViewClicked'");
    target.gender = Utils.castView(view, R.id.body_gender, "field 'gender'", RelativeLayout.class);
    genderView = view;
    // All six rows call the same onViewClicked with the tapped view, so the activity must tell
    // rows apart by that view; the debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.gender_data = Utils.findRequiredViewAsType(source, R.id.body_gender_data, "field 'gender_data'", TextView.class);
    view = Utils.findRequiredView(source, R.id.body_age, "field 'age' and method 'onViewClicked'");
    target.age = Utils.castView(view, R.id.body_age, "field 'age'", RelativeLayout.class);
    ageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.age_data = Utils.findRequiredViewAsType(source, R.id.body_age_data, "field 'age_data'", TextView.class);
    view = Utils.findRequiredView(source, R.id.body_weight, "field 'weight' and method 'onViewClicked'");
    target.weight = Utils.castView(view, R.id.body_weight, "field 'weight'", RelativeLayout.class);
    weightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.weight_data = Utils.findRequiredViewAsType(source, R.id.body_weight_data, "field 'weight_data'", TextView.class);
    view = Utils.findRequiredView(source, R.id.body_height, "field 'height' and method 'onViewClicked'");
    target.height = Utils.castView(view, R.id.body_height, "field 'height'", RelativeLayout.class);
    heightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.height_data = Utils.findRequiredViewAsType(source, R.id.body_height_data, "field 'height_data'", TextView.class);
    view = Utils.findRequiredView(source, R.id.body_purpose, "field 'purpose' and method 'onViewClicked'");
    target.purpose = Utils.castView(view, R.id.body_purpose, "field 'purpose'", RelativeLayout.class);
    purposeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.purpose_data = Utils.findRequiredViewAsType(source, R.id.body_purpose_data, "field 'purpose_data'", TextView.class);
    view = Utils.findRequiredView(source, R.id.body_bmi, "field 'bmi' and method 'onViewClicked'");
    target.bmi = Utils.castView(view, R.id.body_bmi, "field 'bmi'", RelativeLayout.class);
    bmiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.bmi_data = Utils.findRequiredViewAsType(source, R.id.body_bmi_data, "field 'bmi_data'", TextView.class);
    // No listener here. Only the six RelativeLayout rows respond to taps.
    target.bmi_type = Utils.findRequiredViewAsType(source, R.id.body_bmi_type, "field 'bmi_type'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be nulled first while the activity's fields stay reachable.
    // A second call finds null and throws IllegalStateException.
    MyBodyDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.toolbar = null;
    target.ToolBarTitle = null;
    target.gender = null;
    target.gender_data = null;
    target.age = null;
    target.age_data = null;
    target.weight = null;
    target.weight_data = null;
    target.height = null;
    target.height_data = null;
    target.purpose = null;
    target.purpose_data = null;
    target.bmi = null;
    target.bmi_data = null;
    target.bmi_type = null;

    // Each anonymous listener captures the activity, so listeners are removed before the row
    // references are dropped.
    genderView.setOnClickListener(null);
    genderView = null;
    ageView.setOnClickListener(null);
    ageView = null;
    weightView.setOnClickListener(null);
    weightView = null;
    heightView.setOnClickListener(null);
    heightView = null;
    purposeView.setOnClickListener(null);
    purposeView = null;
    bmiView.setOnClickListener(null);
    bmiView = null;
  }
}
