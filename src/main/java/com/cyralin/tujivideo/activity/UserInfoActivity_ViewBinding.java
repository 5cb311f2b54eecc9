/*
 * Connects UserInfoActivity's @BindView fields and its @OnClick handler to the views under a given
 * root view. The constructor looks up each id, assigns the ten fields, and gives the five
 * clickable views a DebouncingOnClickListener that forwards to target.onViewClicked. unbind undoes
 * all of this and may be called only once. The phone and wx rows serve as both a field and a click
 * target, so each is found once and then cast.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value here means the bindings were already cleared.
   */
  private UserInfoActivity target;

  /**
   * The click targets are kept so unbind can detach their listeners; the back, nickname and
   * invitation views have no activity field and are reachable only through these references.
   */
  private View viewBindPhone;

  private View viewBindWx;

  private View viewBack;

  private View viewModifyNickName;

  private View viewInvitationCode;

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // description string names the field in that error.
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvInvitationCode = Utils.findRequiredViewAsType(source, R.id.tv_invitation_code, "field 'tvInvitationCode'", TextView.class);
    target.tvBindPhoneActivity = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone_activity, "field 'tvBindPhoneActivity'", TextView.class);
    target.tvBindPhoneStatus = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone_status, "field 'tvBindPhoneStatus'", TextView.class);
    target.tvBindWxStatus = Utils.findRequiredViewAsType(source, R.id.tv_bind_wx_status, "field 'tvBindWxStatus'", TextView.class);
    target.ivBindPhoneRightEnter = Utils.findRequiredViewAsType(source, R.id.iv_bind_phone_right_enter, "field 'ivBindPhoneRightEnter'", ImageView.class);
    target.ivBindWxRightEnter = Utils.findRequiredViewAsType(source, R.id.iv_bind_wx_right_enter, "field 'ivBindWxRightEnter'", ImageView.class);
    target.ivUserHeader = Utils.findRequiredViewAsType(source, R.id.iv_user_header, "field 'ivUserHeader'", CircleImageView.class);
    // One lookup serves both the llBindPhone field and the click handler, and castView checks that
    // the view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_bind_phone, "field 'llBindPhone' and method 'onViewClicked'");
    target.llBindPhone = Utils.castView(view, R.id.ll_bind_phone, "field 'llBindPhone'", LinearLayout.class);
    viewBindPhone = view;
    // DebouncingOnClickListener ignores clicks that arrive before its shared re-enable post has
    // run, so quick taps across any of these debounced views reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bind_wx, "field 'llBindWx' and method 'onViewClicked'");
    target.llBindWx = Utils.castView(view, R.id.ll_bind_wx, "field 'llBindWx'", LinearLayout.class);
    viewBindWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button has only a handler and no field, so only the view reference is kept.
    view = Utils.findRequiredView(source, R.id.txt_btn_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_modify_nick_name, "method 'onViewClicked'");
    viewModifyNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invitation_code, "method 'onViewClicked'");
    viewInvitationCode = view;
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
    UserInfoActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNickName = null;
    target.tvInvitationCode = null;
    target.tvBindPhoneActivity = null;
    target.tvBindPhoneStatus = null;
    target.tvBindWxStatus = null;
    target.ivBindPhoneRightEnter = null;
    target.ivBindWxRightEnter = null;
    target.ivUserHeader = null;
    target.llBindPhone = null;
    target.llBindWx = null;

    // Clearing the listeners lets the views drop their references to the activity through the
    // anonymous classes.
    viewBindPhone.setOnClickListener(null);
    viewBindPhone = null;
    viewBindWx.setOnClickListener(null);
    viewBindWx = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewModifyNickName.setOnClickListener(null);
    viewModifyNickName = null;
    viewInvitationCode.setOnClickListener(null);
    viewInvitationCode = null;
  }
}
