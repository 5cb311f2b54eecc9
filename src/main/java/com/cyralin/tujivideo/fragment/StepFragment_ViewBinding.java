/*
 * ButterKnife binding for StepFragment. The constructor looks up each required view in the
 * inflated layout and casts it into the matching fragment field. It also sends clicks on two views
 * to the fragment's onViewClicked through debouncing listeners. unbind nulls every bound field and
 * removes both listeners. The binding holds the fragment only until unbind, so a second unbind
 * throws instead of repeating.
 */
package com.cyralin.tujivideo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.view.MeterView;
import com.youth.banner.Banner;

public class StepFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which also uses it as the already-cleared flag.
   */
  private StepFragment target;

  /**
   * Kept only so that unbind can detach the click listener from the step-money view.
   */
  private View viewStepMoney;

  /**
   * The invite container is bound for clicks but not to a field, so this is the only reference
   * unbind has to it.
   */
  private View viewInviteContainer;

  @UiThread
  public StepFragment_ViewBinding(final StepFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_step_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // The view is looked up once as a plain View and then cast, because it both fills a field and
    // gets a click listener.
    view = Utils.findRequiredView(source, R.id.ll_step_money, "field 'll_step_money' and method 'onViewClicked'");
    target.ll_step_money = Utils.castView(view, R.id.ll_step_money, "field 'll_step_money'", LinearLayout.class);
    viewStepMoney = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a rapid double tap runs onViewClicked once; the view is passed on so the fragment
    // can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.custom_step_meterivew = Utils.findRequiredViewAsType(source, R.id.custom_step_meterivew, "field 'custom_step_meterivew'", MeterView.class);
    target.tv_step_receive = Utils.findRequiredViewAsType(source, R.id.tv_step_receive, "field 'tv_step_receive'", TextView.class);
    target.tv_step_walk = Utils.findRequiredViewAsType(source, R.id.tv_step_walk, "field 'tv_step_walk'", TextView.class);
    target.tv_step_time = Utils.findRequiredViewAsType(source, R.id.tv_step_time, "field 'tv_step_time'", TextView.class);
    target.tv_step_calorie = Utils.findRequiredViewAsType(source, R.id.tv_step_calorie, "field 'tv_step_calorie'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.step_banner, "field 'banner'", Banner.class);
    target.stepCountView = Utils.findRequiredViewAsType(source, R.id.step_count, "field 'stepCountView'", TextView.class);
    target.cv_step_layout = Utils.findRequiredViewAsType(source, R.id.cv_step_layout, "field 'cv_step_layout'", CardView.class);
    target.ll_hot_title = Utils.findRequiredViewAsType(source, R.id.ll_hot_title, "field 'll_hot_title'", LinearLayout.class);
    target.gold_coin_1 = Utils.findRequiredViewAsType(source, R.id.gold_coin_1, "field 'gold_coin_1'", TextView.class);
    target.gold_coin_2 = Utils.findRequiredViewAsType(source, R.id.gold_coin_2, "field 'gold_coin_2'", TextView.class);
    target.gold_coin_3 = Utils.findRequiredViewAsType(source, R.id.gold_coin_3, "field 'gold_coin_3'", TextView.class);
    target.gold_coin_4 = Utils.findRequiredViewAsType(source, R.id.gold_coin_4, "field 'gold_coin_4'", TextView.class);
    target.ll_exchange_reward = Utils.findRequiredViewAsType(source, R.id.ll_exchange_reward, "field 'll_exchange_reward'", LinearLayout.class);
    target.tv_reward_notice = Utils.findRequiredViewAsType(source, R.id.tv_reward_notice, "field 'tv_reward_notice'", TextView.class);
    target.stepHunmanView = Utils.findRequiredViewAsType(source, R.id.icon_human, "field 'stepHunmanView'", ImageView.class);
    target.feetExchangeNotice = Utils.findRequiredViewAsType(source, R.id.feet_exchange_notice, "field 'feetExchangeNotice'", TextView.class);
    target.mLLActivityContainer = Utils.findRequiredViewAsType(source, R.id.ll_activity_container, "field 'mLLActivityContainer'", LinearLayout.class);
    // This is a method-only binding: a failed lookup still throws, but no StepFragment field is
    // set.
    view = Utils.findRequiredView(source, R.id.invite_container, "method 'onViewClicked'");
    viewInviteContainer = view;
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
    StepFragment target = this.target;
    // Because target is cleared on the first unbind, a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding stops keeping the fragment reachable and any
    // later call hits the check above.
    this.target = null;

    // Views are dropped from the fragment so its fields don't keep the old view hierarchy after
    // onDestroyView.
    target.refreshLayout = null;
    target.ll_step_money = null;
    target.custom_step_meterivew = null;
    target.tv_step_receive = null;
    target.tv_step_walk = null;
    target.tv_step_time = null;
    target.tv_step_calorie = null;
    target.banner = null;
    target.stepCountView = null;
    target.cv_step_layout = null;
    target.ll_hot_title = null;
    target.gold_coin_1 = null;
    target.gold_coin_2 = null;
    target.gold_coin_3 = null;
    target.gold_coin_4 = null;
    target.ll_exchange_reward = null;
    target.tv_reward_notice = null;
    target.stepHunmanView = null;
    target.feetExchangeNotice = null;
    target.mLLActivityContainer = null;

    // The listeners are removed so the old views no longer reach the fragment through the
    // anonymous listeners.
    viewStepMoney.setOnClickListener(null);
    viewStepMoney = null;
    viewInviteContainer.setOnClickListener(null);
    viewInviteContainer = null;
  }
}
