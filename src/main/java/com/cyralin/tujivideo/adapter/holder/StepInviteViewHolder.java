/*
 * Shows one invite and red-packet entry card. The invite icon is a fixed drawable loaded once,
 * while the red-packet icon, title and description come from the bound IBanner. Tapping the
 * red-packet area opens the banner's address through Router and reports a click. show and hide
 * toggle the whole card, and show also reports two exposure events.
 */
package com.cyralin.tujivideo.adapter.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelraria.business.log.upload.ActLogUploader;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.adapter.ItemViewHolder;
import com.cyralin.tujivideo.bean.IBanner;
import com.cyralin.tujivideo.router.Router;
import com.cyralin.tujivideo.utils.WalkIntoScreenUtil;

public class StepInviteViewHolder extends ItemViewHolder<IBanner> {

    @BindView(R.id.invite_content)
    TextView inviteContent;
    @BindView(R.id.icon_invite)
    ImageView iconInvite;
    @BindView(R.id.icon_red_bag)
    ImageView iconRedBag;
    @BindView(R.id.red_bag_name)
    TextView redBagName;
    @BindView(R.id.red_bag_content)
    TextView redBagContent;
    @BindView(R.id.invite_name)
    TextView inviteName;
    @BindView(R.id.red_bag_container)
    RelativeLayout redBagContainer;
    @BindView(R.id.invite_container)
    RelativeLayout inviteContainer;
    @BindView(com.pelraria.business.R.id.line)
    View line;

    public StepInviteViewHolder(View itemView) {
        super(itemView);
        // Loaded in the constructor rather than in setItem because it does not depend on the bound
        // item.
        Glide.with(itemView.getContext()).load(R.drawable.icon_gif_step_invite).into(iconInvite);
    }

    @Override
    public void setItem(IBanner item) {
        super.setItem(item);
        Glide.with(itemView.getContext()).load(item.getIcon()).into(iconRedBag);
        redBagContent.setText(item.getDescribe());
        redBagName.setText(item.getTitle());
    }

    @OnClick(R.id.red_bag_container)
    public void onClick() {
        // Does nothing when there is no item or its address is null or empty. Only a parsed URI
        // leads to navigation and the click report.
        if (getItem() != null && !TextUtils.isEmpty(getItem().getAddress())) {
            Uri uri = Uri.parse(getItem().getAddress());
            if (uri != null) {
                Router.build(uri).navigate();
                ActLogUploader.report("1000020", "entry", "", "", "", "click");
            }
        }
    }

    public void hide() {
        itemView.setVisibility(View.GONE);
    }

    public void show() {
        itemView.setVisibility(View.VISIBLE);
        // Both events are logged on every call, so calling show repeatedly reports repeatedly.
        WalkIntoScreenUtil.portActionLog("1000019", "entry", "", "", "", "show");
        WalkIntoScreenUtil.portActionLog("1000020", "entry", "", "", "", "show");
    }
}
