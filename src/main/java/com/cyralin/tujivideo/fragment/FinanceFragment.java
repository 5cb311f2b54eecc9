/*
 * Shows the current user from UserManager and refreshes it from the server. showUserInfo paints
 * stored values, and loadUserInfo fetches, saves through UserManager.saveUserInfo and repaints.
 * initData does both and loads the bottom ad, onResume only repaints, and becoming visible again
 * or a LoginSuccessEvent fetches again. Clicks go to the profile, login, native routes, web pages
 * or MainActivity, with UserManager.needLogin choosing between profile and login.
 */
package com.cyralin.tujivideo.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.activity.MainActivity;
import com.cyralin.tujivideo.ad.view.ADMeBottomLayout;
import com.cyralin.tujivideo.bean.AdDotBean;
import com.cyralin.tujivideo.bean.GeneralResponse;
import com.cyralin.tujivideo.bean.UserInfo;
import com.cyralin.tujivideo.event.LoginSuccessEvent;
import com.cyralin.tujivideo.glide.GlideUtils;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.rest.ApiCallback;
import com.cyralin.tujivideo.router.Router;
import com.cyralin.tujivideo.utils.ApplicationComponentHelper;
import com.cyralin.tujivideo.utils.Constant;
import com.cyralin.tujivideo.utils.ConstantsCommon;
import com.qmtv.lib.util.ToastUtils2;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * “我的”页：头像与登录入口、邀请码、金币与零用钱、提现，以及邀请好友、赚钱攻略、领金币、
 * 步数纪录、身体数据、零钱包、设置等入口。每次显示时刷新用户信息。
 */
public class FinanceFragment extends BaseFragment {

    /**
     * Header avatar; tapping it, tv_login or ll_head opens either the profile or the login screen
     * depending on UserManager.needLogin.
     */
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.text_login)
    TextView mTextLogin;
    @BindView(R.id.ll_code_copy)
    LinearLayout mLLCodeCopy;
    @BindView(R.id.my_bodydata_ll)
    LinearLayout myBodyData;
    /**
     * Bottom ad view, loaded once in initData with the "my_bottom" slot.
     */
    @BindView(R.id.ad_me_btm)
    ADMeBottomLayout mAdMeBtm;
    /**
     * Shows the invite code; its text is also what the copy button puts on the clipboard.
     */
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_code_copy)
    TextView tvCodeCopy;
    @BindView(R.id.tv_user_gold)
    TextView tvUserGold;
    @BindView(R.id.tv_user_amount)
    TextView tvUserAmount;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.gv_my_gold)
    LinearLayout gvMyGold;
    @BindView(R.id.ll_invite_friend)
    LinearLayout llInviteFriend;
    @BindView(R.id.ll_money_strategy)
    LinearLayout llMoneyStrategy;
    @BindView(R.id.ll_receive_gold)
    LinearLayout llReceiveGold;
    @BindView(R.id.ll_feetrecord)
    LinearLayout mfftRecord;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_finance;
    }

    @Override
    protected void initData() {
        // Stored values are painted first so the page is filled before the network answers;
        // loadUserInfo then repaints with fresh data.
        showUserInfo();
        loadUserInfo();
        mAdMeBtm.loadAD(new AdDotBean("my", "my", null, "my_bottom"));
    }

    /**
     * 从其它页面回来（改昵称、绑定、退出登录）时按 UserManager 重新显示
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only repaints from stored data; no request is made here, unlike onHiddenChanged and the
        // login event.
        showUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden false means the fragment is being shown again; hiding it triggers nothing.
        if (!hidden) {
            loadUserInfo();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
        // Runs for both login and logout: showUserInfo reads the new state, and after logout
        // loadUserInfo returns early because there is no token.
        showUserInfo();
        loadUserInfo();
    }

    /**
     * 登录后拉取最新的用户信息（金币、零用钱、邀请码）
     */
    private void loadUserInfo() {
        // A request is sent only when a token exists; a tourist holding a token is fetched too,
        // which keeps tourist coins current.
        if (!UserManager.isLogin()) return;
        ApplicationComponentHelper.getApplicationComponent().getApiService()
                .getUserInfo()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GeneralResponse<UserInfo>>() {
                    @Override
                    public void onSuccess(GeneralResponse<UserInfo> response) {
                        // A null tvLogin means the views are not bound, so a late response is
                        // dropped; a response without data changes nothing.
                        if (tvLogin == null || response == null || response.data == null) return;
                        // Saving first keeps UserManager's cache, stored JSON and snapshot fields
                        // in step with what showUserInfo reads next.
                        UserManager.saveUserInfo(response.data);
                        showUserInfo();
                    }
                });
    }

    private void showUserInfo() {
        // Same guard as in the callback: nothing is painted without bound views.
        if (tvLogin == null) return;
        // info stays null when logged out, and the coin and money lines below turn that into "0"
        // and "0.00".
        UserInfo info = UserManager.isLogin() ? UserManager.getUserInfo() : null;
        // 未登录和游客都请先登录；游客的金币照常显示
        if (UserManager.needLogin()) {
            tvLogin.setText(R.string.finance_login);
            mTextLogin.setVisibility(View.VISIBLE);
            mLLCodeCopy.setVisibility(View.GONE);
            ivHeader.setImageResource(R.mipmap.ic_logo);
        } else {
            // Falls back to "用户" plus the uid when no nickname is set, e.g. uid 1024 shows 用户1024.
            tvLogin.setText(TextUtils.isEmpty(info.nickname) ? "用户" + info.uid : info.nickname);
            mTextLogin.setVisibility(View.GONE);
            // The copy row is hidden when the server sent no invite code.
            if (TextUtils.isEmpty(info.code)) {
                mLLCodeCopy.setVisibility(View.GONE);
            } else {
                mLLCodeCopy.setVisibility(View.VISIBLE);
                tvCode.setText(info.code);
            }
            // The logo is both placeholder and error/fallback image, so an empty portrait still
            // shows the logo.
            GlideUtils.loadImage(getContext(), info.portrait, ivHeader, R.mipmap.ic_logo, R.mipmap.ic_logo);
        }
        // Runs on both branches, so tourists see their coin and money values as well.
        tvUserGold.setText(info == null || TextUtils.isEmpty(info.rich.coin) ? "0" : info.rich.coin);
        tvUserAmount.setText(info == null || TextUtils.isEmpty(info.rich.money) ? "0.00" : info.rich.money);
    }

    @OnClick({R.id.iv_header, R.id.tv_login, R.id.my_bodydata_ll, R.id.tv_code_copy, R.id.tv_withdraw,
            R.id.ll_invite_friend, R.id.ll_money_strategy, R.id.ll_receive_gold, R.id.ll_feetrecord,
            R.id.ll_setting, R.id.ll_my_purse, R.id.ll_user_amount, R.id.ll_head})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header:
            case R.id.tv_login:
            case R.id.ll_head:
                // Logged-in non-tourists open their profile; everyone else goes to login.
                if (!UserManager.needLogin()) {
                    Router.build("/user/info").navigation();
                } else {
                    Router.build("/sys/login").navigation();
                }
                break;
            case R.id.tv_code_copy:
                // getSystemService may return null, in which case nothing is copied and no toast
                // appears.
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    cm.setPrimaryClip(ClipData.newPlainText("code", tvCode.getText()));
                    ToastUtils2.show(getContext(), "已复制：" + tvCode.getText());
                }
                break;
            case R.id.my_bodydata_ll:
                // The route requires login and carries the sid read from stored credentials.
                Router.build("/body/data").requireLogin().withParam("sid", UserManager.getSid()).navigation();
                break;
            case R.id.tv_withdraw:
                // Withdraw, invite and purse pages require login and a token; only the money
                // strategy page opens without them.
                openWeb(ConstantsCommon.H5_URL.H5_WITHDRAW, getString(R.string.withdraw_page), true);
                break;
            case R.id.ll_invite_friend:
                openWeb(ConstantsCommon.H5_URL.H5_INVITE_FRIEND, getString(R.string.invite_friend), true);
                break;
            case R.id.ll_money_strategy:
                openWeb(ConstantsCommon.H5_URL.H5_MONEY_STRATEGY, getString(R.string.make_money_tip), false);
                break;
            case R.id.ll_receive_gold:
                // 去任务中心领金币
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("tab", "2");
                // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and clears activities
                // above it, so the tab extra reaches that instance through onNewIntent instead of
                // a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.ll_feetrecord:
                // Login is enforced by the route before the record page opens.
                Router.build("/user/step/record").requireLogin().navigation();
                break;
            case R.id.ll_setting:
                Router.build("/user/setting").navigation();
                break;
            case R.id.ll_my_purse:
            case R.id.ll_user_amount:
                openWeb(ConstantsCommon.H5_URL.H5_MY_PURSE, getString(R.string.my_purse), true);
                break;
        }
    }

    /**
     * Builds the shared webview route; needLogin adds the login requirement and the token, and the
     * block tag is always MY for pages opened from here.
     */
    private void openWeb(String url, String title, boolean needLogin) {
        Router.Builder builder = Router.build("/common/webview");
        if (needLogin) {
            builder.requireLogin().withToken();
        }
        builder.withBlock(Constant.Block.MY)
                .withString(ConstantsCommon.ARouter.WEB_URL, url)
                .withString(ConstantsCommon.ARouter.WEB_TITLE, title)
                .navigation();
    }
}
