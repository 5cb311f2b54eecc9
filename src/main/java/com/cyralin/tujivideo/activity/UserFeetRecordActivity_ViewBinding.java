package com.cyralin.tujivideo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.view.CircleIndicatorView;
import com.cyralin.tujivideo.view.CircleProgress;
import com.cyralin.tujivideo.view.ScrollChartView;

/**
 * Connects the twelve layout views that UserFeetRecordActivity uses to its fields. The constructor
 * looks up each one by id in the source view with findRequiredViewAsType, which throws if a view
 * is missing or of the wrong type; the error message names the field. No click listeners are
 * registered here, because the activity sets its own listeners in init. unbind nulls every field
 * and clears target, so a second call throws IllegalStateException. The fields are only usable
 * between construction and unbind; views looked up earlier in the constructor are not cleared if a
 * later lookup fails.
 */
public class UserFeetRecordActivity_ViewBinding implements Unbinder {
  private UserFeetRecordActivity target;

  /**
   * Must run on the UI thread, after the activity's layout has been inflated into source, because
   * init and the response callbacks use these fields straight away.
   */
  @UiThread
  public UserFeetRecordActivity_ViewBinding(UserFeetRecordActivity target, View source) {
    this.target = target;

    // The quoted description is used only in the error message when the lookup fails.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.feetrecord_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ToolBarTitle = Utils.findRequiredViewAsType(source, R.id.include_toolbar_title, "field 'ToolBarTitle'", TextView.class);
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.feetrecord_circleprogress, "field 'circleProgress'", CircleProgress.class);
    target.mSteps = Utils.findRequiredViewAsType(source, R.id.feetrecord_steps, "field 'mSteps'", TextView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.feetrecord_tip, "field 'mTips'", TextView.class);
    target.mScrollChartView = Utils.findRequiredViewAsType(source, R.id.scroll_chart_main, "field 'mScrollChartView'", ScrollChartView.class);
    target.mCircleIndicatorView = Utils.findRequiredViewAsType(source, R.id.civ_main, "field 'mCircleIndicatorView'", CircleIndicatorView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.feetrecord_distance, "field 'distance'", TextView.class);
    target.hour = Utils.findRequiredViewAsType(source, R.id.feetrecord_hour, "field 'hour'", TextView.class);
    target.minut = Utils.findRequiredViewAsType(source, R.id.feetrecord_minut, "field 'minut'", TextView.class);
    target.corlorie = Utils.findRequiredViewAsType(source, R.id.feetrecord_corlorie, "field 'corlorie'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFeetRecordActivity target = this.target;
    // Guards against a second unbind, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be freed with the activity; any callback that runs after
    // this, such as a late network reply or an animator update, would find these fields null.
    target.swipeRefreshLayout = null;
    target.toolbar = null;
    target.ToolBarTitle = null;
    target.circleProgress = null;
    target.mSteps = null;
    target.mTips = null;
    target.mScrollChartView = null;
    target.mCircleIndicatorView = null;
    target.distance = null;
    target.hour = null;
    target.minut = null;
    target.corlorie = null;
  }
}
