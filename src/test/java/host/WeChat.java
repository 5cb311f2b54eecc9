package host;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;

import com.cyralin.stubserver.WeChatOpen;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the WeChat app, another app on the device. {@code wechat install [ACCOUNT]} installs
 * it signed in as ACCOUNT (default 微信用户): the package com.tencent.mm, signed with the certificate
 * that the WeChat SDK checks, then the broadcast with which WeChat, when it starts, asks apps to
 * register their app id. It answers what the SDK sends to its entry activity, for an app id that
 * the app registered: an auth request with a code from the WeChat open platform stand-in for the
 * account, a share as done. The answer starts the app's .wxapi.WXEntryActivity, as WeChat does.
 */
class WeChat {
    private static final String PACKAGE = "com.tencent.mm";
    private static String account;

    /** A script line "wechat ...". */
    static void run(String[] parts) throws Exception {
        if (parts.length < 2 || !"install".equals(parts[1])) {
            System.out.println("  unknown: wechat " + (parts.length < 2 ? "" : parts[1]));
            return;
        }
        account = parts.length > 2 ? parts[2] : "微信用户";
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        info.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        shadowOf(app.getPackageManager()).installPackage(info);
        System.out.println("  wechat installed, signed in as " + account);
        app.sendBroadcast(new Intent(ConstantsAPI.ACTION_REFRESH_WXAPP));
    }

    /** Takes an intent for WeChat's activities and answers it; false for any other intent. */
    static boolean answers(Intent intent) {
        ComponentName to = intent.getComponent();
        if (to == null || !PACKAGE.equals(to.getPackageName()) || account == null) {
            return false;
        }
        Bundle request = intent.getExtras();
        String content = request.getString("_mmessage_content");
        String appPackage = request.getString("_mmessage_appPackage");
        String appId = Uri.parse(content).getQueryParameter("appid");
        if (!registered(appId, appPackage)) {
            System.out.println("  wechat: " + appPackage + " did not register app id " + appId);
            return true;
        }
        BaseResp response;
        int command = request.getInt("_wxapi_command_type");
        if (command == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Req auth = new SendAuth.Req(request);
            SendAuth.Resp granted = new SendAuth.Resp();
            granted.code = WeChatOpen.authorize(appId, account);
            granted.state = auth.state;
            response = granted;
            System.out.println("  wechat: " + account + " grants " + auth.scope + " to " + appId);
        } else if (command == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            SendMessageToWX.Req share = new SendMessageToWX.Req();
            share.fromBundle(request);
            response = new SendMessageToWX.Resp();
            System.out.println("  wechat: " + account + " shares a message to scene " + share.scene);
        } else {
            System.out.println("  wechat: no answer to command " + command);
            return true;
        }
        response.errCode = BaseResp.ErrCode.ERR_OK;
        response.transaction = request.getString("_wxapi_basereq_transaction");
        Bundle bundle = new Bundle();
        response.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = appPackage;
        args.content = content;
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        }, args);
        return true;
    }

    /** Whether the app's package has registered the app id with WeChat (its register broadcast). */
    private static boolean registered(String appId, String appPackage) {
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (ConstantsAPI.ACTION_HANDLE_APP_REGISTER.equals(sent.getAction())
                    && appPackage.equals(sent.getStringExtra("_mmessage_appPackage"))
                    && ("weixin://registerapp?appid=" + appId).equals(sent.getStringExtra("_mmessage_content"))) {
                return true;
            }
        }
        return false;
    }
}
