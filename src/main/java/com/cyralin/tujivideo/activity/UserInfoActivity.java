/*
 * Shows the user's profile page: nickname, invitation code, avatar, and whether a phone number and
 * a wx account are bound. All of these values come from the UserManager singleton and from
 * AppConfig. onResume and the EventBus handler onEvent both rebuild the views from that shared
 * state, so changes made on other pages appear when the user returns or when a UserInfo event
 * arrives. Clicks open the bind-phone page, start wx binding through the injected presenter, copy
 * the invitation code, or open the nickname editor. Most clicks and entry displays are reported
 * through ActLogUploader.
 */
package com.cyralin.tujivideo.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.qmtv.lib.util.FastClickUtils;
import com.qmtv.lib.util.ToastUtils2;
import com.pelraria.business.log.upload.ActLogUploader;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.bean.LogEventModel;
import com.cyralin.tujivideo.bean.UserInfo;
import com.cyralin.tujivideo.manager.AppConfig;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.glide.GlideUtils;
import com.cyralin.tujivideo.mvp.presenter.UserInfoPresenter;
import com.cyralin.tujivideo.router.Router;
import com.cyralin.tujivideo.utils.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import javax.inject.Inject;

/**
 * 用戶信息
 */
@Route(path = "/user/info")
public class UserInfoActivity extends CheckPermissionsActivity {

    @BindView(R.id.tv_nick_name)
    TextView tvNickName;

    @BindView(R.id.tv_invitation_code)
    TextView tvInvitationCode;

    @BindView(R.id.tv_bind_phone_activity)
    TextView tvBindPhoneActivity;

    @BindView(R.id.tv_bind_phone_status)
    TextView tvBindPhoneStatus;

    @BindView(R.id.tv_bind_wx_status)
    TextView tvBindWxStatus;

    @BindView(R.id.iv_bind_phone_right_enter)
    ImageView ivBindPhoneRightEnter;

    @BindView(R.id.iv_bind_wx_right_enter)
    ImageView ivBindWxRightEnter;

    @BindView(R.id.iv_user_header)
    CircleImageView ivUserHeader;

    @BindView(R.id.ll_bind_phone)
    LinearLayout llBindPhone;

    @BindView(R.id.ll_bind_wx)
    LinearLayout llBindWx;

    /**
     * Only the wx row click uses this presenter, so injection must be done before that row can be
     * tapped.
     */
    @Inject
    UserInfoPresenter userInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This page "show" report runs once per creation, while the entry "show" reports in
        // onResume repeat on every resume.
        ActLogUploader.report("6000041", "page", "", "", "", "show");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    /**
     * Nothing is filled in here; onResume sets all view data instead, so the page is refreshed
     * each time it comes back to the front.
     */
    @Override
    protected void init() {

    }

    /**
     * Five views share this handler, and the ViewBinding wraps each one in a
     * DebouncingOnClickListener before the click gets here.
     */
    @OnClick({R.id.txt_btn_back, R.id.ll_bind_phone, R.id.ll_bind_wx,
            R.id.ll_invitation_code, R.id.ll_modify_nick_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_btn_back:
                finish();
                break;
            case R.id.ll_bind_phone: //绑定手机
                // A tap that FastClickUtils reports as fast is dropped with no feedback, so a
                // double tap opens the bind page only once.
                if (!FastClickUtils.isFastClick()) {
                    //请求绑定手机页面
                    Router.build("/bind/phone")
                            .navigate();

                    ActLogUploader.report("6000043", "entry", "", "", "", "click");

                }
                break;

            case R.id.ll_bind_wx: //绑定微信
                if (!FastClickUtils.isFastClick()) {
                    //点击绑定微信统计
                    ActLogUploader.report("6000044", "entry", "", "", "", "click");

                    // The click is already reported before this check, so it is logged even when
                    // the package com.tencent.mm is missing; in that case only a toast is shown
                    // and the presenter is not called.
                    if (AppUtils.isAppInstalled(UserInfoActivity.this, "com.tencent.mm")) {
                        userInfoPresenter.bindWechat();
                    } else {
                        ToastUtils2.show(getString(R.string.no_install_wx));
                    }
                }
                break;

            // This case has no FastClickUtils guard, unlike the two bind rows, so every tap copies
            // the code and shows the toast again.
            case R.id.ll_invitation_code: //复制邀请码
                //复制邀请码
                LogEventModel logEventModel = new LogEventModel();
                logEventModel.block = "my";
                logEventModel.zone = "page_top";
                logEventModel.carrier = "copy_invite";
                logEventModel.action = "click";
                logEventModel.extra = null;
                logEventModel.verify = "my_03";

                // Any exception from the clipboard, the report or the toast is swallowed, so a
                // failure gives no toast and, if it happens early enough, no report.
                try {
                    //复制到剪切板
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the text currently on screen, which onResume or onEvent set from
                    // UserManager's code; the clip label is null.
                    cmb.setPrimaryClip(ClipData.newPlainText(null, tvInvitationCode.getText().toString()));

                    ActLogUploader.report("6000045", "entry", "", "", "", "click");

                    ToastUtils2.show(UserInfoActivity.this, "已复制：" + tvInvitationCode.getText().toString());

                } catch (Exception e) {

                }

                break;

            case R.id.ll_modify_nick_name:

                // The nickname editor opens only when wechat is false; when a wx account is bound
                // the tap does nothing. The editor gets the current nickname and a length of 8.
                if (!UserManager.getInstance().wechat) {
                    Router.build("/userpage/info/edit")
                            .withString("nickname", tvNickName.getText().toString())
                            .withInt("length", 8)
                            .navigate();

                    ActLogUploader
                        .report("6000042", "entry", "", "", "", "click");
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Nickname and code are reloaded on every resume, so an edit saved into UserManager by
        // another page shows up here.
        tvNickName.setText(UserManager.getInstance().nickname);
        tvInvitationCode.setText(UserManager.getInstance().code);

        // When bound, the row shows "已绑定", hides its arrow and is made unclickable; when unbound,
        // both entry "show" reports go out again on every resume.
        if (UserManager.getInstance().wechat) {
            tvBindWxStatus.setText("已绑定");
            ivBindWxRightEnter.setVisibility(View.GONE);
            llBindWx.setClickable(false);

        } else {
            tvBindWxStatus.setText("去绑定");
            ivBindWxRightEnter.setVisibility(View.VISIBLE);
            llBindWx.setClickable(true);

            ActLogUploader
                .report("6000044", "entry", "", "", "", "show");
            ActLogUploader
                .report("6000042", "entry", "", "", "", "show");
        }

        // TextUtils.isEmpty treats both a null and an empty mobile as "no phone bound".
        if (TextUtils.isEmpty(UserManager.getInstance().mobile)) {//绑定手机

            // The reward line is hidden only when bindPhoneCoin is exactly the string "0"; any
            // other value, null included, is shown, for example "100" becomes "绑定得100金币".
            if ("0".equals(AppConfig.getInstance().bindPhoneCoin)) {
                tvBindPhoneActivity.setVisibility(View.GONE);
            } else {
                tvBindPhoneActivity.setVisibility(View.VISIBLE);
                tvBindPhoneActivity.setText("绑定得" + AppConfig.getInstance().bindPhoneCoin + "金币");
            }

            tvBindPhoneStatus.setText("去绑定");
            ivBindPhoneRightEnter.setVisibility(View.VISIBLE);
            llBindPhone.setClickable(true);
            //上报数据有绑定手机信息入口进入
            ActLogUploader
                .report("6000043", "entry", "", "", "", "show");
        } else {
            tvBindPhoneActivity.setVisibility(View.GONE);
            tvBindPhoneStatus.setText("已绑定");
            ivBindPhoneRightEnter.setVisibility(View.GONE);
            llBindPhone.setClickable(false);
        }

        // The avatar is loaded from the portrait field, with ic_user_header passed for both of the
        // drawable arguments.
        GlideUtils.loadImage(this, UserManager.getInstance().portrait, ivUserHeader, R.drawable.ic_user_header,
            R.drawable.ic_user_header);
    }

    @Override
    protected void hasGetAllPermissions() {

    }

    /**
     * Runs on the main thread. The userInfo argument is ignored and everything is read from
     * UserManager, so UserManager must already be updated when the event is posted. The body
     * repeats onResume's refresh, so a change to one should be copied to the other.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfo userInfo) {

        if (UserManager.getInstance().wechat) {
            tvBindWxStatus.setText("已绑定");
            ivBindWxRightEnter.setVisibility(View.GONE);
            llBindWx.setClickable(false);

        } else {
            tvBindWxStatus.setText("去绑定");
            ivBindWxRightEnter.setVisibility(View.VISIBLE);
            llBindWx.setClickable(true);

            ActLogUploader
                .report("6000044", "entry", "", "", "", "show");
            ActLogUploader
                .report("6000042", "entry", "", "", "", "show");
        }

        if (TextUtils.isEmpty(UserManager.getInstance().mobile)) {//绑定手机

            if ("0".equals(AppConfig.getInstance().bindPhoneCoin)) {
                tvBindPhoneActivity.setVisibility(View.GONE);
            } else {
                tvBindPhoneActivity.setVisibility(View.VISIBLE);
                tvBindPhoneActivity.setText("绑定得" + AppConfig.getInstance().bindPhoneCoin + "金币");
            }

            tvBindPhoneStatus.setText("去绑定");
            ivBindPhoneRightEnter.setVisibility(View.VISIBLE);
            llBindPhone.setClickable(true);
            //上报数据有绑定手机信息入口进入
            ActLogUploader
                .report("6000043", "entry", "", "", "", "show");
        } else {
            tvBindPhoneActivity.setVisibility(View.GONE);
            tvBindPhoneStatus.setText("已绑定");
            ivBindPhoneRightEnter.setVisibility(View.GONE);
            llBindPhone.setClickable(false);
        }

        tvNickName.setText(UserManager.getInstance().nickname);
        tvInvitationCode.setText(UserManager.getInstance().code);

        GlideUtils.loadImage(this, UserManager.getInstance().portrait, ivUserHeader, R.drawable.ic_user_header,
            R.drawable.ic_user_header);
    }
}
