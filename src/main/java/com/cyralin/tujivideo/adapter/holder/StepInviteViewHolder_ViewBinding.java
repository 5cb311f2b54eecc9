/*
 * Points the StepInviteViewHolder fields at views found in the source view and routes clicks on
 * the red-packet container to its onClick. unbind undoes all of this. Lookups fail fast: a missing
 * view, or one of the wrong class, throws with the field name in the message.
 */
package com.cyralin.tujivideo.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralin.tuji.duoduo.R;

public class StepInviteViewHolder_ViewBinding implements Unbinder {
  private StepInviteViewHolder target;

  /**
   * Kept separately so that unbind can still detach the click listener after the target's fields
   * are cleared.
   */
  private View redBagContainerView;

  @UiThread
  public StepInviteViewHolder_ViewBinding(final StepInviteViewHolder target, View source) {
    this.target = target;

    View view;
    target.iconInvite = Utils.findRequiredViewAsType(source, R.id.icon_invite, "field 'iconInvite'", ImageView.class);
    target.inviteName = Utils.findRequiredViewAsType(source, R.id.invite_name, "field 'inviteName'", TextView.class);
    target.inviteContent = Utils.findRequiredViewAsType(source, R.id.invite_content, "field 'inviteContent'", TextView.class);
    target.iconRedBag = Utils.findRequiredViewAsType(source, R.id.icon_red_bag, "field 'iconRedBag'", ImageView.class);
    target.redBagName = Utils.findRequiredViewAsType(source, R.id.red_bag_name, "field 'redBagName'", TextView.class);
    target.redBagContent = Utils.findRequiredViewAsType(source, R.id.red_bag_content, "field 'redBagContent'", TextView.class);
    target.inviteContainer = Utils.findRequiredViewAsType(source, R.id.invite_container, "field 'inviteContainer'", RelativeLayout.class);
    target.line = Utils.findRequiredView(source, com.pelraria.business.R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.red_bag_container, "field 'redBagContainer' and method 'onClick'");
    target.redBagContainer = Utils.castView(view, R.id.red_bag_container, "field 'redBagContainer'", RelativeLayout.class);
    redBagContainerView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StepInviteViewHolder target = this.target;
    // A second unbind throws because target is already null, so unbind may run at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconInvite = null;
    target.inviteName = null;
    target.inviteContent = null;
    target.iconRedBag = null;
    target.redBagName = null;
    target.redBagContent = null;
    target.inviteContainer = null;
    target.line = null;
    target.redBagContainer = null;

    // Removing the listener drops the reference its anonymous class holds to the target holder.
    redBagContainerView.setOnClickListener(null);
    redBagContainerView = null;
  }
}
