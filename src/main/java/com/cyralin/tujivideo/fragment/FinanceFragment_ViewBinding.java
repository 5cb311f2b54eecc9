/*
 * Binds the views of a FinanceFragment's layout to that fragment and routes their clicks back to
 * it, using ButterKnife's Unbinder contract. The constructor looks up each required view in the
 * given root, stores it in the matching fragment field and, for clickable views, installs a
 * listener that forwards to the fragment's single onViewClicked method. References to every view
 * that got a listener are kept here, so unbind can clear the fragment fields, detach all listeners
 * and drop those references. Construction must happen on the UI thread after the layout exists,
 * and unbind may run only once.
 */
package com.cyralin.tujivideo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.ad.view.ADMeBottomLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class FinanceFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear its fields; it is set to null on unbind and also serves as the marker
   * that bindings are gone.
   */
  private FinanceFragment target;

  /**
   * Each of these fields keeps a clicked view only so unbind can remove its listener; four of them
   * (setting, purse, user amount, head) have no matching field on the fragment.
   */
  private View ivHeaderView;

  private View tvLoginView;

  private View myBodyDataView;

  private View tvCodeCopyView;

  private View tvWithdrawView;

  private View llInviteFriendView;

  private View llMoneyStrategyView;

  private View llReceiveGoldView;

  private View mfftRecordView;

  private View llSettingView;

  private View llMyPurseView;

  private View llUserAmountView;

  private View llHeadView;

  /**
   * Runs in layout order, and any missing id or wrong view type throws, so the layout must contain
   * all of these ids with compatible types before the fragment can bind.
   */
  @UiThread
  public FinanceFragment_ViewBinding(final FinanceFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message when the id is absent; the found
    // view is then cast to the field's declared type.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    ivHeaderView = view;
    // Every clickable view shares the same target method, so onViewClicked must tell them apart by
    // the passed view; the debouncing listener suppresses a rapid repeat click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are looked up and cast in one step and get no listener, so nothing is
    // kept here for them.
    target.mTextLogin = Utils.findRequiredViewAsType(source, R.id.text_login, "field 'mTextLogin'", TextView.class);
    target.mLLCodeCopy = Utils.findRequiredViewAsType(source, R.id.ll_code_copy, "field 'mLLCodeCopy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.my_bodydata_ll, "field 'myBodyData' and method 'onViewClicked'");
    target.myBodyData = Utils.castView(view, R.id.my_bodydata_ll, "field 'myBodyData'", LinearLayout.class);
    myBodyDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAdMeBtm = Utils.findRequiredViewAsType(source, R.id.ad_me_btm, "field 'mAdMeBtm'", ADMeBottomLayout.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_code_copy, "field 'tvCodeCopy' and method 'onViewClicked'");
    target.tvCodeCopy = Utils.castView(view, R.id.tv_code_copy, "field 'tvCodeCopy'", TextView.class);
    tvCodeCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUserGold = Utils.findRequiredViewAsType(source, R.id.tv_user_gold, "field 'tvUserGold'", TextView.class);
    target.tvUserAmount = Utils.findRequiredViewAsType(source, R.id.tv_user_amount, "field 'tvUserAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_withdraw, "field 'tvWithdraw' and method 'onViewClicked'");
    target.tvWithdraw = Utils.castView(view, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
    tvWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gvMyGold = Utils.findRequiredViewAsType(source, R.id.gv_my_gold, "field 'gvMyGold'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_invite_friend, "field 'llInviteFriend' and method 'onViewClicked'");
    target.llInviteFriend = Utils.castView(view, R.id.ll_invite_friend, "field 'llInviteFriend'", LinearLayout.class);
    llInviteFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_money_strategy, "field 'llMoneyStrategy' and method 'onViewClicked'");
    target.llMoneyStrategy = Utils.castView(view, R.id.ll_money_strategy, "field 'llMoneyStrategy'", LinearLayout.class);
    llMoneyStrategyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_receive_gold, "field 'llReceiveGold' and method 'onViewClicked'");
    target.llReceiveGold = Utils.castView(view, R.id.ll_receive_gold, "field 'llReceiveGold'", LinearLayout.class);
    llReceiveGoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feetrecord, "field 'mfftRecord' and method 'onViewClicked'");
    target.mfftRecord = Utils.castView(view, R.id.ll_feetrecord, "field 'mfftRecord'", LinearLayout.class);
    mfftRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view only needs a click handler, so it is stored locally for unbind but never assigned
    // to a fragment field.
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onViewClicked'");
    llSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_purse, "method 'onViewClicked'");
    llMyPurseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_amount, "method 'onViewClicked'");
    llUserAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_head, "method 'onViewClicked'");
    llHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the fragment's view fields first, then detaches the listeners, so neither side keeps
   * the destroyed view hierarchy reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    FinanceFragment target = this.target;
    // A second call finds target already null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvLogin = null;
    target.mTextLogin = null;
    target.mLLCodeCopy = null;
    target.myBodyData = null;
    target.mAdMeBtm = null;
    target.tvCode = null;
    target.tvCodeCopy = null;
    target.tvUserGold = null;
    target.tvUserAmount = null;
    target.tvWithdraw = null;
    target.gvMyGold = null;
    target.llInviteFriend = null;
    target.llMoneyStrategy = null;
    target.llReceiveGold = null;
    target.mfftRecord = null;

    // Removing the listener breaks the view's reference to the anonymous listener, which in turn
    // holds the fragment.
    ivHeaderView.setOnClickListener(null);
    ivHeaderView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    myBodyDataView.setOnClickListener(null);
    myBodyDataView = null;
    tvCodeCopyView.setOnClickListener(null);
    tvCodeCopyView = null;
    tvWithdrawView.setOnClickListener(null);
    tvWithdrawView = null;
    llInviteFriendView.setOnClickListener(null);
    llInviteFriendView = null;
    llMoneyStrategyView.setOnClickListener(null);
    llMoneyStrategyView = null;
    llReceiveGoldView.setOnClickListener(null);
    llReceiveGoldView = null;
    mfftRecordView.setOnClickListener(null);
    mfftRecordView = null;
    llSettingView.setOnClickListener(null);
    llSettingView = null;
    llMyPurseView.setOnClickListener(null);
    llMyPurseView = null;
    llUserAmountView.setOnClickListener(null);
    llUserAmountView = null;
    llHeadView.setOnClickListener(null);
    llHeadView = null;
  }
}
