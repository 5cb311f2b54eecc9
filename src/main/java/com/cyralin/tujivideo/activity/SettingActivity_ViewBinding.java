/*
 * Binds SettingActivity's annotated fields to views from its layout and routes their clicks to
 * onViewClicked. The constructor looks up each id, casts the view into the matching target field,
 * and installs a debouncing click listener on views that take clicks. Each clickable view is also
 * kept in a private field so unbind can detach its listener. unbind nulls every target field and
 * listener and can run only once.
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

/**
 * Implements butterknife's Unbinder; the object holding it calls unbind when the views are no
 * longer needed.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as already cleared.
   */
  private SettingActivity target;

  /**
   * Clickable views are held here only so unbind can remove their listeners. Click-only views such
   * as the back button have no target field, so these fields are their only reference.
   */
  private View viewSettingCheckSwitch;
  private View viewMySettingLogout;
  private View viewIvPhpSurroundings;
  private View viewIvWindControl;
  private View viewLlRestart;
  private View viewTvTestStepJia;
  private View viewTvTestStepJian;
  private View viewTxtBtnBack;
  private View viewLlContactMe;
  private View viewLlClearCache;
  private View viewLlUserInfo;
  private View viewLlAboutUs;
  private View viewLlFaq;
  private View viewLlCheckUpdate;

  /**
   * findRequiredView throws if an id is missing from the source view, with the message naming the
   * field or method bound to it. castView fails if the view is not of the expected class.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    // This pattern binds a view used both as a field and as a click source: the lookup, the cast
    // into the target, the kept reference, then the listener.
    view = Utils.findRequiredView(source, R.id.setting_check_switch, "field 'settingCheckSwitch' and method 'onViewClicked'");
    target.settingCheckSwitch = Utils.castView(view, R.id.setting_check_switch, "field 'settingCheckSwitch'", ImageView.class);
    viewSettingCheckSwitch = view;
    // The debouncing listener ignores a repeated click that arrives before the previous one has
    // been handled, then forwards the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views get a typed lookup and no listener.
    target.tvClearCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_clear_cache_size, "field 'tvClearCacheSize'", TextView.class);
    target.tvContactMeQq = Utils.findRequiredViewAsType(source, R.id.tv_contact_me_qq, "field 'tvContactMeQq'", TextView.class);
    target.tvVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tvVersionCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_setting_logout, "field 'mySettingLogout' and method 'onViewClicked'");
    target.mySettingLogout = Utils.castView(view, R.id.my_setting_logout, "field 'mySettingLogout'", TextView.class);
    viewMySettingLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llCheckReminder = Utils.findRequiredViewAsType(source, R.id.ll_check_reminder, "field 'llCheckReminder'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_php_surroundings, "field 'ivPhpSurroundings' and method 'onViewClicked'");
    target.ivPhpSurroundings = Utils.castView(view, R.id.iv_php_surroundings, "field 'ivPhpSurroundings'", ImageView.class);
    viewIvPhpSurroundings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wind_control, "field 'ivWindControl' and method 'onViewClicked'");
    target.ivWindControl = Utils.castView(view, R.id.iv_wind_control, "field 'ivWindControl'", ImageView.class);
    viewIvWindControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llPhpSurroundings = Utils.findRequiredViewAsType(source, R.id.ll_php_surroundings, "field 'llPhpSurroundings'", LinearLayout.class);
    target.llWindControl = Utils.findRequiredViewAsType(source, R.id.ll_wind_control, "field 'llWindControl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_restart, "field 'llRestart' and method 'onViewClicked'");
    target.llRestart = Utils.castView(view, R.id.ll_restart, "field 'llRestart'", LinearLayout.class);
    viewLlRestart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_test_step_counter = Utils.findRequiredViewAsType(source, R.id.ll_test_step_counter, "field 'll_test_step_counter'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_test_step_jia, "field 'tv_test_step_jia' and method 'onViewClicked'");
    target.tv_test_step_jia = Utils.castView(view, R.id.tv_test_step_jia, "field 'tv_test_step_jia'", TextView.class);
    viewTvTestStepJia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_test_step_jian, "field 'tv_test_step_jian' and method 'onViewClicked'");
    target.tv_test_step_jian = Utils.castView(view, R.id.tv_test_step_jian, "field 'tv_test_step_jian'", TextView.class);
    viewTvTestStepJian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Click-only views are not assigned into the activity; only the listener and the kept
    // reference are set.
    view = Utils.findRequiredView(source, R.id.txt_btn_back, "method 'onViewClicked'");
    viewTxtBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_contact_me, "method 'onViewClicked'");
    viewLlContactMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'onViewClicked'");
    viewLlClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_info, "method 'onViewClicked'");
    viewLlUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about_us, "method 'onViewClicked'");
    viewLlAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_faq, "method 'onViewClicked'");
    viewLlFaq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_update, "method 'onViewClicked'");
    viewLlCheckUpdate = view;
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
    SettingActivity target = this.target;
    // A second call throws IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from reaching these views after unbinding.
    target.settingCheckSwitch = null;
    target.tvClearCacheSize = null;
    target.tvContactMeQq = null;
    target.tvVersionCode = null;
    target.mySettingLogout = null;
    target.llCheckReminder = null;
    target.ivPhpSurroundings = null;
    target.ivWindControl = null;
    target.llPhpSurroundings = null;
    target.llWindControl = null;
    target.llRestart = null;
    target.ll_test_step_counter = null;
    target.tv_test_step_jia = null;
    target.tv_test_step_jian = null;

    // Each listener is removed before its reference is dropped, so the view no longer calls into
    // the activity.
    viewSettingCheckSwitch.setOnClickListener(null);
    viewSettingCheckSwitch = null;
    viewMySettingLogout.setOnClickListener(null);
    viewMySettingLogout = null;
    viewIvPhpSurroundings.setOnClickListener(null);
    viewIvPhpSurroundings = null;
    viewIvWindControl.setOnClickListener(null);
    viewIvWindControl = null;
    viewLlRestart.setOnClickListener(null);
    viewLlRestart = null;
    viewTvTestStepJia.setOnClickListener(null);
    viewTvTestStepJia = null;
    viewTvTestStepJian.setOnClickListener(null);
    viewTvTestStepJian = null;
    viewTxtBtnBack.setOnClickListener(null);
    viewTxtBtnBack = null;
    viewLlContactMe.setOnClickListener(null);
    viewLlContactMe = null;
    viewLlClearCache.setOnClickListener(null);
    viewLlClearCache = null;
    viewLlUserInfo.setOnClickListener(null);
    viewLlUserInfo = null;
    viewLlAboutUs.setOnClickListener(null);
    viewLlAboutUs = null;
    viewLlFaq.setOnClickListener(null);
    viewLlFaq = null;
    viewLlCheckUpdate.setOnClickListener(null);
    viewLlCheckUpdate = null;
  }
}
