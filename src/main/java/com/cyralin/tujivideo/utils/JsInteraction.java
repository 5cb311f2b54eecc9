/*
 * Exposes native operations to JavaScript running in a WebView. The page calls the
 * @JavascriptInterface methods, which run on the WebView's bridge thread, and those methods hand
 * any UI work to mMainHandler. openNative dispatches on the "view" field of a JSON message to
 * routes, in-app web pages, WeChat authorization or reward-video flows. popupGetCoinSuccess shows
 * coin or sign-in dialogs whose double buttons play a reward video, call the server and then show
 * a follow-up coin dialog. Results reach the page either as scripts through evaluateJavascript or
 * as H5RefreshEvent posts on EventBus, and clear() drops the activity, handler and page id so that
 * later bridge calls that check the activity return early.
 */
package com.cyralin.tujivideo.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.qmtv.lib.util.GsonUtils;
import com.qmtv.lib.util.ToastUtils2;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.activity.MainActivity;
import com.cyralin.tujivideo.activity.WebViewActivity;
import com.cyralin.tujivideo.ad.interfaces.CallRewardVideoListener;
import com.cyralin.tujivideo.ad.utils.RewardVideoUtils;
import com.cyralin.tujivideo.application.ApplicationDelegate;
import com.cyralin.tujivideo.bean.AdDotBean;
import com.cyralin.tujivideo.bean.GeneralResponse;
import com.cyralin.tujivideo.bean.LogEventModel;
import com.cyralin.tujivideo.bean.ReportNewRewardBean;
import com.cyralin.tujivideo.bean.SignUpBean;
import com.cyralin.tujivideo.bean.TaskDoubleBean;
import com.cyralin.tujivideo.event.H5RefreshEvent;
import com.cyralin.tujivideo.jsbridge.request.NativeRequestHandler;
import com.cyralin.tujivideo.jsbridge.request.NativeResponseCallback;
import com.cyralin.tujivideo.listener.OnGameTypeSwitchListener;
import com.cyralin.tujivideo.mvp.model.DialogData;
import com.cyralin.tujivideo.mvp.model.JSBridgeData;
import com.cyralin.tujivideo.rest.ApiCallback;
import com.cyralin.tujivideo.router.Router;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.widget.dialog.GoldDialog;
import com.cyralin.tujivideo.widget.dialog.SignUpSuccessDialog;
import com.pelraria.business.log.upload.ActLogUploader;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以方法名区分具体业务
 */
public class JsInteraction {
    private static final String TAG = JsInteraction.class.getSimpleName();

    /**
     * Host activity used for navigation, dialogs and the tab checks; it becomes null after
     * clear().
     */
    private Activity mActivity;
    /**
     * Bridge methods are invoked on the WebView's own bridge thread, not the main thread, so
     * dialogs, reward videos and WebView calls are posted through this handler.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Page id reported by the page through setWebPageId and read back by native code through
     * getPageId.
     */
    private String pageId;

    /**
     * Prefix of the wake-up call; message2Scripe appends the quoted argument list to it.
     */
    public static final String SCRIPT_NOTIFY_WEB = "javascript:window.webviewWakeUp";
    public static final String DOWNLOAD_APP = "https://www.videoapp.example/zbb/m/download.html";
    private WebView mWebView;
    /**
     * Complete scripts for evaluateJavascript; they keep the "javascript:" prefix so they also
     * work through the loadUrl fallback on old platform versions.
     */
    public static final String ON_WEB_SHOW = "javascript:window.onWebPageShow()";
    public static final String ON_WEB_HIDE = "javascript:window.onWebPageHide()";

    /**
     * Receives the "step" value from switchGameType, which calls it directly, so it must be set
     * before the page can call that method.
     */
    private OnGameTypeSwitchListener mListener;
    /**
     * 画像页面
     */
    public static final String BODY_DATA = "personas";
    /**
     * 绑定微信
     */
    public static final String BIND_WX = "bindWechat";
    /**
     * 绑定手机号
     */
    public static final String BIND_PHONE = "bindPhone";
    /**
     * 查看视屏广告
     */
    public static final String VIEW_VIDEO_AD = "videoAd";
    /**
     * 每日签到
     */
    public static final String DAILY_SIGN_UP = "dailySign";
    /**
     * 签到提醒
     */
    public static final String DAILYSIGN_NOTICE = "signNotify";

    /**
     * 邀请码
     */
    public static final String INVITE_CODE = "inviteCode";
    /**
     * 邀请好友
     */
    public static final String INVITE_FRIEND = "invite";

    /**
     * 提现页面
     */
    public static final String CRASH_OUT_PAGE = "withdraw";
    /**
     * 提现记录
     */
    public static final String CRASH_OUT_RECORD = "withdrawRecord";

    /**
     * 服务协议
     */
    public static final String EULA = "eula";

    /**
     * 隐私协议
     */
    public static final String PRIVACY_POLICY = "privacyPolicy";

    /**
     * 赚钱秘诀
     */
    public static final String MAKE_MONEY_TIP = "intro";

    /**
     * 分享日常
     */
    public static final String SHARE_DAILY = "dailyShare";

    /**
     * Matched against the "view" field in openNative like the constants above; this one reopens
     * MainActivity with the "tab" extra set to "2".
     */
    public static final String GO_TO_ZHUANZHUAN = "zhuanzhuan";

    /**
     * Starts the phone-code route for a result with request code 5 on the host activity.
     */
    public static final String OPEN_PHONE_CODE = "openphonecode";
    /**
     * 福利
     */
    public static final String WEBFARE = "welfare";

    /**
     * Wraps msg as a single-quoted string argument, for example "abc" becomes
     * "javascript:window.webviewWakeUp('abc')".
     */
    public static String message2Scripe(String msg) {
        return SCRIPT_NOTIFY_WEB + "('" + msg + "')";
    }

    /**
     * The activity drives navigation and dialogs, and the WebView is where evaluateJavascript runs
     * scripts.
     */
    public JsInteraction(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }


    /**
     * Opens the login route and ignores the message argument.
     */
    @JavascriptInterface
    public void openLogin(final String msg) {
        Router.build("/sys/login").start();
    }

    /**
     * Expects JSON with a "posterUrl" field holding a PNG data URI; an empty message is only
     * logged.
     */
    @JavascriptInterface
    public void shareToWechat(String msg) {
        if (TextUtils.isEmpty(msg)) {
            Log.d(TAG, "shareToWechat  参数不能为空");
        } else {
            String bitmap = "";
            // If parsing fails the exception is printed and bitmap keeps its empty value, which is
            // still passed on below.
            try {
                JsonObject jsonObject = GsonUtils.toJsonObject(msg);
                bitmap = GsonUtils.getString(jsonObject, "posterUrl");

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Strips the data-URI header so that WxShare.stringtoBitmap receives only the base64
            // payload.
            bitmap = bitmap.replace("data:image/png;base64,", "");
            WxShare.stringtoBitmap(mActivity, bitmap);
        }
    }

    /**
     * Reads "url" and "title" from the JSON and opens them in WebViewActivity; a parse failure is
     * printed and nothing opens.
     */
    @JavascriptInterface
    public void openWebview(String msg) {
        if (TextUtils.isEmpty(msg)) {
            Log.d(TAG, "openWebview  参数不能为空");
        } else {
            try {
                JsonObject jsonObject = GsonUtils.toJsonObject(msg);
                String url = GsonUtils.getString(jsonObject, "url");
                String title = GsonUtils.getString(jsonObject, "title");
                WebViewActivity.openWebView(url, title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Finishes the host activity; the message argument is ignored.
     */
    @JavascriptInterface
    public void closeWebview(String msg) {
        mActivity.finish();
    }


    /**
     * Dispatches on the "view" field of a JSON message. Cases either start a route or action
     * directly, post work to the main thread, or fill url and title so that a single
     * WebViewActivity.openWebView call at the end opens the page.
     */
    @JavascriptInterface
    public void openNative(String json) {
        // After clear() the activity is null and every branch below would need it, so the call is
        // dropped.
        if (mActivity == null) {
            return;
        }
        Log.e("JsInteraction", json);
        JSBridgeData jsBridgeData = null;
        String view = "";
        String url = null;
        String title = "";
        String task_name = "";
        String taskType = "";
        String taskId = "";
        // On a parse failure jsBridgeData stays null, view stays "", no case matches and url stays
        // null, so nothing happens.
        try {
            jsBridgeData = (JSBridgeData) GsonUtils.fromJson(json, com.google.gson.reflect.TypeToken.get(JSBridgeData.class).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsBridgeData != null) {
            view = jsBridgeData.getView();
            task_name = jsBridgeData.getTask_name();
            taskType = jsBridgeData.getTaskType();
            taskId = jsBridgeData.getTaskId();
        }

        switch (view) {
            // A reward video must start on the main thread, so both paths are posted. The
            // "doubleSign" task type plays the sign-in double video with no dialog to dismiss.
            case VIEW_VIDEO_AD:
                if (mMainHandler != null) {
                    if ("doubleSign".equals(taskType)) {
                        mMainHandler.post(() -> signVideo(null));
                    } else {
                        // A null or empty taskId is normalised to "", so watchVideo never receives
                        // null for it.
                        if (!TextUtils.isEmpty(taskId)) {
                            String finalTaskId = taskId;
                            String finalTask_name = task_name;
                            mMainHandler.post(() -> watchVideo(finalTaskId, finalTask_name));
                        } else {
                            String finalTask_name1 = task_name;
                            mMainHandler.post(() -> watchVideo("", finalTask_name1));
                        }
                    }
                }
                break;
            case INVITE_CODE:
                // Each protected page follows the same pattern: if login is needed, start the
                // login route and return before any page is opened.
                if (!UserManager.needLogin()) {
                    url = "https://www.videoapp.example/zbb/m/invitation-code.html";
                    title = mActivity.getString(R.string.invite_code);
                    // Records the originating block before the page opens.
                    Constant.setBlock(Constant.Block.ZHUANZHUAN);
                } else {
                    Router.build("/sys/login").start();
                    return;
                }

                break;
            case INVITE_FRIEND:
            case SHARE_DAILY:
                if (!UserManager.needLogin()) {
                    url = "https://www.videoapp.example/zbb/m/wx-invitation.html";
                    title = mActivity.getString(R.string.invite_friend);
                    Constant.setBlock(Constant.Block.ZHUANZHUAN);
                } else {
                    Router.build("/sys/login").start();
                    return;
                }

                break;
            case BIND_PHONE:
                if (!UserManager.needLogin()) {
                    Router.build("/bind/phone").start();
                    Constant.setBlock(Constant.Block.ZHUANZHUAN);
                } else {
                    Router.build("/sys/login").start();
                    return;
                }

                break;
            case BIND_WX:
                if (!UserManager.needLogin()) {
                    // Only sends the WeChat SDK authorization request when the client package is
                    // installed; otherwise a toast asks the user to install it.
                    if (AppUtils.isAppInstalled(mActivity, "com.tencent.mm")) {
                        //构造一个Req
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wx_login_duzun";
                        //调用api接口,发送数据到微信
                        ApplicationDelegate.wxApi.sendReq(req);
                        // Sets a flag in ApplicationDelegate after the authorization request is
                        // sent.
                        ApplicationDelegate.sdkEnabled = true;
                    } else {
                        ToastUtils2.show("未安装微信客户端，请安装后重试！");
                    }
                } else {
                    Router.build("/sys/login").start();
                    return;
                }

                break;
            case DAILY_SIGN_UP:
                // Unlike the neighbouring cases, this page opens without a login check and with an
                // empty title.
                url = "https://www.videoapp.example/zbb/m/daily-sign.html?hidestatusbar=1";
                Constant.setBlock(Constant.Block.ZHUANZHUAN);
                break;
            case DAILYSIGN_NOTICE:
                // Runs CalendarPermissionUtil.calendarPermission on the host activity instead of
                // opening a page.
                CalendarPermissionUtil.calendarPermission(mActivity);
                break;
            case CRASH_OUT_PAGE:
                if (!UserManager.needLogin()) {
                    url = "https://www.videoapp.example/zbb/m/withdraw.html";
                    title = mActivity.getString(R.string.withdraw_page);
                    Constant.setBlock(Constant.Block.ZHUANZHUAN);
                } else {
                    Router.build("/sys/login").start();
                    return;
                }

                break;
            case CRASH_OUT_RECORD:
                url = "https://www.videoapp.example/zbb/m/cash-out.html";
                title = mActivity.getString(R.string.withdraw_recod);
                // The block is set to ZHUANZHUAN only when the current block equals the literal
                // "zuanzuan"; otherwise it is set to MY.
                if (TextUtils.equals("zuanzuan", Constant.getBlock())) {
                    Constant.setBlock(Constant.Block.ZHUANZHUAN);
                } else {
                    Constant.setBlock(Constant.Block.MY);
                }
                break;
            case EULA:
                // The agreement pages open without a login check and leave the block unchanged.
                url = "https://www.videoapp.example/articles/0df45350-dd32-11e9-ad91-db1359011176";
                title = mActivity.getString(R.string.service_agreement);
                break;
            case PRIVACY_POLICY:
                url = "https://www.videoapp.example/articles/f7898940-dd32-11e9-ad91-db1359011176";
                title = mActivity.getString(R.string.privacy_protocol);
                break;
            case BODY_DATA:
                // Passes the current sid as the "sid" parameter of the route.
                Router.build("/body/data").withParam("sid", UserManager.getSid()).start();
                Constant.setBlock(Constant.Block.ZHUANZHUAN);
                break;
            case MAKE_MONEY_TIP:
                url = "https://www.videoapp.example/zbb/m/intro.html";
                title = mActivity.getString(R.string.make_money_tip);
                Constant.setBlock(Constant.Block.ZHUANZHUAN);
                break;
            case GO_TO_ZHUANZHUAN:
                // Returns to MainActivity with the "tab" extra "2", the same index that
                // isAllowDialog and isTaskFragment treat as the task tab.
                Intent intent = new Intent(mActivity, MainActivity.class);
                intent.putExtra("tab", "2");
                mActivity.startActivity(intent);
                break;
            case OPEN_PHONE_CODE:
                Router.build("/withdraw/phone/code").startForResult(mActivity, 5);
                break;
            case WEBFARE:
                // the dialog is built on the main thread, not on the bridge's
                mMainHandler.post(this::newManShare);
            default:
                break;
        }
        // Only the cases that assigned a url reach this call. Early returns and route-only cases
        // leave url null.
        if (url != null) {
            WebViewActivity.openWebView(url, title);
        }
    }

    /**
     * 获取当前App的版本名称
     *
     * @return 当前App的版本名称
     */
    public
    @JavascriptInterface
    String getAppVersion() {
        // Returns "" once clear() has run instead of touching a null activity.
        return mActivity == null ? "" : AppUtils.getVersionName(mActivity);
    }

    /**
     * 展示dialog
     */
    @JavascriptInterface
    public void popupGetCoinSuccess(String json) {
        // Dialogs are suppressed after clear() and, when the host is MainActivity, on any tab
        // other than 2.
        if (mActivity == null || !isAllowDialog()) {
            return;
        }
        Log.e("JsInteraction", "popupGetCoinSuccess:" + json);
        DialogData dialogData = null;

        try {
            // A malformed payload leaves dialogData null, and the method then does nothing.
            dialogData = (DialogData) GsonUtils.fromJson(json, com.google.gson.reflect.TypeToken.get(DialogData.class).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dialogData != null) {
            // Coin strings are converted with 0 as the fallback, so a missing or non-numeric value
            // shows as 0.
            int point = StringUtils.toInt(UserManager.getUserInfo().rich.coin, 0);
            int pointNum = StringUtils.toInt(dialogData.getCoinNum(), 0);
            // Only the exact string "1" enables the double option; any other value, including
            // null, gives false.
            boolean isDouble = "1".equals(dialogData.getIsDouble());

            String task_name = dialogData.getTask_name();
            String taskId = dialogData.getTaskId();
            int continueDays = StringUtils.toInt(dialogData.getContinueDays());
            // 1: 加金币弹框
            if ("1".equals(dialogData.getPopupType())) {
                if (TextUtils.equals("看福利视频赚金币", task_name)) {
                    // The dialog has to be built on the main thread, so every branch posts instead
                    // of calling directly.
                    mMainHandler.post(() -> showGetGoldDialog(taskId, task_name, pointNum, point, isDouble, 14,
                            15, false));
                } else if (TextUtils.equals("动动", task_name)) {
                    mMainHandler.post(() -> showGetGoldDialog(taskId, task_name, pointNum, point, isDouble, 18,
                            19, false));
                } else if (TextUtils.equals("排行榜", task_name)) {
                    mMainHandler.post(() -> showGetGoldDialog(taskId, task_name, pointNum, point, isDouble, 20,
                            21, false));
                } else if (TextUtils.equals("成就殿堂", task_name)) {
                    mMainHandler.post(() -> showGetGoldDialog(taskId, task_name, pointNum, point, isDouble, 22,
                            23, false));
                } else if (TextUtils.equals("活动备用1", task_name)) {
                    mMainHandler.post(() -> showGetGoldDialog(taskId, task_name, pointNum, point, isDouble, 24,
                            25, false));
                } else if (TextUtils.equals("活动备用2", task_name)) {
                    mMainHandler.post(() -> showGetGoldDialog(taskId, task_name, pointNum, point, isDouble, 26,
                            27, false));
                } else if (TextUtils.equals("活动备用3", task_name)) {
                    mMainHandler.post(() -> showGetGoldDialog(taskId, task_name, pointNum, point, isDouble, 28,
                            29, false));
                } else {
                    mMainHandler.post(() -> showGetGoldDialog(taskId, task_name, pointNum, point, isDouble, 16,
                            17, false));
                }

            } else if ("2".equals(dialogData.getPopupType())) {// 2: 签到弹框
                // Stricter than isAllowDialog: a non-MainActivity host passes the gate above but
                // never shows the sign-in dialog here.
                if (isTaskFragment()) {
                    mMainHandler.post(() -> showSignUpDialog(isDouble, continueDays, pointNum));
                }
            }
        }
    }

    /**
     * Requires a "step" key. JSONObject.getString throws when it is missing, so the exception is
     * printed and the listener is not called.
     */
    @JavascriptInterface
    public void switchGameType(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String step = jsonObject.getString("step");
            mListener.onGameTypeSwitch(step);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * optString returns "" for absent keys, so missing fields are reported as empty strings rather
     * than aborting the upload.
     */
    @JavascriptInterface
    public void uploadAppAct(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String entryId = jsonObject.optString("actentryid");
            String entryType = jsonObject.optString("entrytype");
            String actId = jsonObject.optString("actid");
            String subActId = jsonObject.optString("subactid");
            String materialId = jsonObject.optString("materialid");
            String actType = jsonObject.optString("type");
            ActLogUploader.report(entryId, entryType, actId, subActId, materialId, actType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setWebPageId(String pageId) {
        this.pageId = pageId;
    }


    /**
     * NativeRequestHandler.request produces a response string that is run as a script in this
     * WebView, so the handler must answer with executable JavaScript.
     */
    @JavascriptInterface
    public void nativeRequest(String json) {
        NativeRequestHandler.request(json, new NativeResponseCallback() {
            @Override
            public void response(final String responseString) {
                evaluateJavascript(responseString);
            }
        });
    }

    public String getPageId() {
        return pageId;
    }


    /**
     * Safe to call from any thread: the script always runs on the main looper, which WebView
     * methods require.
     */
    public void evaluateJavascript(final String script) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                _evaluateJavascript(script);
            }
        });
    }

    private void runOnMainThread(Runnable runnable) {
        // Runs inline when already on the main looper, which keeps the order of calls, and
        // otherwise queues the runnable on the handler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    private void _evaluateJavascript(String script) {
        // evaluateJavascript exists from KITKAT on and its result is ignored. Older versions fall
        // back to loadUrl, which only runs the script when it starts with "javascript:".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        } else {
            mWebView.loadUrl(script);
        }
    }

    /**
     * Must be called before the page can call switchGameType, which uses the listener directly.
     */
    public void setListener(OnGameTypeSwitchListener listener) {
        mListener = listener;
    }

    /**
     * Builds and shows the coin dialog. Cancel dismisses it, and the double button starts svideo
     * with the same task and ad types, so a completed video leads to a second coin dialog.
     * totalCoin is accepted but not used here.
     */
    private void showGetGoldDialog(String taskId, String task_name, int pointNum, int totalCoin, boolean isDouble,
                                   int bottomAdType, int rewardVideoAdType, boolean isVideoTask) {
        GoldDialog goldDialog = new GoldDialog(mActivity, bottomAdType);
        GoldDialog.GoldClickListener listener = new GoldDialog.GoldClickListener() {
            @Override
            public void onClickView(View v) {
                switch (v.getId()) {
                    case R.id.rl_cancle:
                        goldDialog.dismiss();
                        break;
                    case R.id.tv_gold_double:
                        svideo(goldDialog, taskId, task_name, isDouble, bottomAdType, rewardVideoAdType);
                        break;
                    default:
                        break;
                }
            }
        };

        goldDialog.setListener(listener);
        // The dialog fetches its own info lazily through this provider, which unwraps the data
        // from getGoldDialogInfo.
        goldDialog.setDataProvider(() -> ApplicationComponentHelper.getApplicationComponent().getApiService()
                .getGoldDialogInfo().map(response -> response.getData()));
        AdDotBean adDotBean;
        String source;
        // The sign-in flow passes "qd" as the task name, which selects the "sign" tracking bean
        // and the "qd" source; every other name is tracked under "todaymis" with itself as source.
        if (TextUtils.equals("qd", task_name)) {
            adDotBean = new AdDotBean("zuanzuan", "sign", null, "qd",
                    isVideoTask);
            source = "qd";
        } else {
            adDotBean = new AdDotBean("zuanzuan", "todaymis", null, task_name,
                    isVideoTask);
            source = task_name;
        }
        // Ad mode 1 is used when the coin can still be doubled and mode 2 otherwise; all follow-up
        // dialogs from the video flows pass false.
        if (isDouble) {
            goldDialog.showAd(1, adDotBean);
        } else {
            goldDialog.showAd(2, adDotBean);
        }
        goldDialog.showGainText(pointNum);
        goldDialog.showWithSource(source, isVideoTask);
    }

    /**
     * Convenience overload with no task id that adds the new coins to the total before delegating.
     * For example, 30 coins on a balance of 500 passes 530.
     */
    private void showGetGoldDialog(String task_name, int pointNum, int totalCoin, boolean isDouble,
                                   int bottomAdType, int rewardVideoAdType, boolean isVideoTask) {
        showGetGoldDialog("", task_name, pointNum, totalCoin + pointNum, isDouble,
                bottomAdType, rewardVideoAdType, isVideoTask);
    }

    /**
     * Shows the sign-in success dialog. Its double button runs signVideo with this dialog so it
     * can be dismissed once the doubled reward arrives.
     */
    public void showSignUpDialog(boolean isDouble, int currentDays, int pointNum) {
        SignUpSuccessDialog signUpSuccessDialog = new SignUpSuccessDialog(mActivity);

        SignUpSuccessDialog.SignUpClickListener listener = new SignUpSuccessDialog.SignUpClickListener() {
            @Override
            public void onClickView(View v) {
                switch (v.getId()) {
                    case R.id.iv_cancel:
                        signUpSuccessDialog.dismiss();
                        break;
                    case R.id.tv_gold_double:
                        signVideo(signUpSuccessDialog);
                        break;
                    default:
                        break;
                }
            }
        };
        signUpSuccessDialog.setClickListener(listener);
        signUpSuccessDialog.updateSignInfo(currentDays, pointNum);
        if (isDouble) {
            signUpSuccessDialog.showAd(1, new AdDotBean("zuanzuan", "sign", null, "qd"));
        } else {
            signUpSuccessDialog.showAd(2, new AdDotBean("zuanzuan", "sign", null, "qd"));
        }
        signUpSuccessDialog.show();
    }

    /**
     * Maps the task name to the reward-video ad type, using the same mapping as the second number
     * in popupGetCoinSuccess, with 17 as the fallback.
     */
    private void watchVideo(String taskId, String task_name) {
        if (TextUtils.equals("看福利视频赚金币", task_name)) {
            watchVideo(taskId, task_name, 15);
        } else if (TextUtils.equals("动动", task_name)) {
            watchVideo(taskId, task_name, 19);
        } else if (TextUtils.equals("排行榜", task_name)) {
            watchVideo(taskId, task_name, 21);
        } else if (TextUtils.equals("成就殿堂", task_name)) {
            watchVideo(taskId, task_name, 23);
        } else if (TextUtils.equals("活动备用1", task_name)) {
            watchVideo(taskId, task_name, 25);
        } else if (TextUtils.equals("活动备用2", task_name)) {
            watchVideo(taskId, task_name, 27);
        } else if (TextUtils.equals("活动备用3", task_name)) {
            watchVideo(taskId, task_name, 29);
        } else {
            watchVideo(taskId, task_name, 17);
        }
    }

    /**
     * Plays a reward video. Every outcome except a failed completion report ends with an
     * H5RefreshEvent carrying the task id, so the page reloads its task state.
     */
    private void watchVideo(String taskId, String task_name, int adType) {
        RewardVideoUtils.callRewardVideo(mActivity, new CallRewardVideoListener() {
            @Override
            public void error() {
                if (mActivity != null) {
                    ToastUtils2.show("视频播放出错了");
                }
            }

            @Override
            public void videoClose(boolean isFinish) {
                if (isFinish) {
                    // 任务id为1或10时需先上报任务完成
                    if (TextUtils.equals("1", taskId) || TextUtils.equals("10", taskId)) {
                        // Work runs on the computation scheduler and results are observed on the
                        // main thread, where the callbacks post events and show toasts.
                        ApplicationComponentHelper.getApplicationComponent().getApiService().completeVideoTask(
                                UserManager.getToken(), taskId).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new ApiCallback() {
                                    @Override
                                    public void onSuccess(Object model) {
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new H5RefreshEvent(taskId));
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        toastRetry();
                                    }
                                });
                    } else {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new H5RefreshEvent(taskId));
                    }
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new H5RefreshEvent(taskId));
                }
            }
        }, adType, new AdDotBean("zuanzuan", "todaymis",
                null, task_name));
    }

    /**
     * Plays the sign-in double video with ad type 13. dialog may be null when the request comes
     * from openNative's "doubleSign" task type.
     */
    private void signVideo(Dialog dialog) {
        RewardVideoUtils.callRewardVideo(mActivity, new CallRewardVideoListener() {
            @Override
            public void error() {
                if (mActivity != null) {
                    ToastUtils2.show("视频播放出错了");
                }
            }

            @Override
            public void videoClose(boolean isFinish) {
                if (isFinish) {
                    // doAfterTerminate posts the page refresh whether signDouble succeeds or
                    // fails.
                    ApplicationComponentHelper.getApplicationComponent().getApiService().signDouble(
                            UserManager.getSid()).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).doAfterTerminate(() -> {
                        // 通知h5刷新
                        org.greenrobot.eventbus.EventBus.getDefault().post(new H5RefreshEvent(""));
                    }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ApiCallback<GeneralResponse<SignUpBean>>() {
                                @Override
                                public void onSuccess(GeneralResponse<SignUpBean> response) {
                                    int getCoinNum = StringUtils.toInt(response.getData()
                                            .getCoin());
                                    int totalCoinNum = StringUtils.toInt(
                                            UserManager.getUserInfo().rich.coin);
                                    // The sign-in dialog is dismissed only after the server
                                    // confirms, so a failed call leaves it open for another try.
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    // Uses the summing overload, so the follow-up coin dialog
                                    // receives the balance plus the coins just granted, under the
                                    // "qd" sign-in tracking.
                                    showGetGoldDialog("qd", getCoinNum, totalCoinNum,
                                            false, 12, 13, true);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    toastRetry();
                                }
                            });

                } else {
                    // 通知h5刷新
                    org.greenrobot.eventbus.EventBus.getDefault().post(new H5RefreshEvent(""));
                }
            }
        }, 13, new AdDotBean("zuanzuan", "sign", null, "qd_fb"));
    }

    /**
     * Handles the coin dialog's double button: plays a reward video with the dialog's reward ad
     * type, asks the server to double the task via taskDouble, and on success replaces
     * parentDialog with a new coin dialog.
     */
    private void svideo(Dialog parentDialog, String taskId, String task_name, boolean isDouble, int bottomAdType,
                        int rewardVideoAdType) {

        RewardVideoUtils.callRewardVideo(mActivity, new CallRewardVideoListener() {
            @Override
            public void error() {
                if (mActivity != null) {
                    ToastUtils2.show("视频播放出错了");
                }
            }

            @Override
            public void videoClose(boolean isFinish) {
                if (isFinish) {
                    // The refresh is posted after the call terminates, on success or error,
                    // mirroring signVideo.
                    ApplicationComponentHelper.getApplicationComponent().getApiService().taskDouble(
                            UserManager.getSid(), taskId, "")
                            .subscribeOn(io.reactivex.schedulers.Schedulers.computation()).doAfterTerminate(() -> {
                        // 通知h5刷新
                        org.greenrobot.eventbus.EventBus.getDefault().post(new H5RefreshEvent(""));
                    }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ApiCallback<GeneralResponse<TaskDoubleBean>>() {
                                @Override
                                public void onSuccess(GeneralResponse<TaskDoubleBean> response) {
                                    int getCoinNum = StringUtils.toInt(
                                            response.getData().getCoin_num());
                                    int totalCoinNum = StringUtils.toInt(
                                            UserManager.getUserInfo().rich.coin);
                                    if (parentDialog != null) {
                                        parentDialog.dismiss();
                                    }
                                    // Uses the full overload directly, so the balance is not
                                    // summed here, and false for isDouble so the follow-up dialog
                                    // offers no further doubling.
                                    showGetGoldDialog("", task_name, getCoinNum, totalCoinNum,
                                            false, bottomAdType, rewardVideoAdType, true);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    toastRetry();
                                }
                            });
                } else {
                    // 通知h5刷新
                    org.greenrobot.eventbus.EventBus.getDefault().post(new H5RefreshEvent(""));
                }
            }
        }, rewardVideoAdType, new AdDotBean("zuanzuan",
                "todaymis", null, task_name));

    }

    /**
     * Logs a view event, then shows the new-user reward dialog. Only confirming logs the click and
     * reports the reward; the page is refreshed only when that report succeeds.
     */
    private void newManShare() {
        LogEventModel logEventModel = new LogEventModel();
        logEventModel.setBlock("app");
        logEventModel.setZone("app");
        logEventModel.setCarrier("newuser_welfare_view");
        logEventModel.setAction("view");
        logEventModel.setVerify("app_06");
        BuriedPointUtils.upData(logEventModel);
        // The login and cancel callbacks of this dialog do nothing.
        DialogUtils.showFirstNewReward(mActivity, false, new DialogUtils.DialogLoginListener() {
            @Override
            public void onClickOk() {
                LogEventModel log = new LogEventModel();
                log.setBlock("app");
                log.setZone("app");
                log.setCarrier("newuser_welfare_click");
                log.setAction("click");
                log.setVerify("app_07");
                BuriedPointUtils.upData(log);
                ApplicationComponentHelper.getApplicationComponent().getApiService()
                        .reportNewReward("2", "xinrenrenwu")
                        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ApiCallback<GeneralResponse<ReportNewRewardBean>>() {
                            @Override
                            public void onSuccess(GeneralResponse<ReportNewRewardBean> model) {
                                // 通知h5刷新
                                org.greenrobot.eventbus.EventBus.getDefault().post(new H5RefreshEvent(""));
                            }
                        });

            }

            @Override
            public void toLogin() {

            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    /**
     * 当前在主界面但不在任务中心界面时，禁止弹加金币或签到的弹框
     *
     * @return 是否允许弹dialog
     */
    private boolean isAllowDialog() {
        // Non-MainActivity hosts always allow dialogs; inside MainActivity only tab 2 does.
        if (mActivity == null) {
            return false;
        }

        if (mActivity instanceof MainActivity) {
            MainActivity activity = (MainActivity) mActivity;
            if (activity.getCurrentTab() != 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return 是否在任务Fragment中
     */
    public boolean isTaskFragment() {
        // True only for a MainActivity host whose current tab is 2.
        if (mActivity == null) {
            return false;
        }

        if (mActivity instanceof MainActivity) {
            MainActivity activity = (MainActivity) mActivity;
            if (activity.getCurrentTab() == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called when the page goes away. Afterwards openNative and popupGetCoinSuccess return at
     * their activity check.
     */
    public void clear() {
        mActivity = null;
        mMainHandler = null;
        pageId = null;
    }


    /**
     * Shared failure toast for the server calls that follow a finished reward video.
     */
    private void toastRetry() {
        ToastUtils2.show("视频播放错误，请重新播放");
    }

}
