// Stand-in for the Shumei captcha SDK (com.ishumei.sdk.captcha) SmCaptchaWebView. The SDK shows a
// slider captcha page from Shumei's server; the stand-in shows a plain "tap to verify" box instead.
// After initWithOption (and after reloadCaptcha) the listener hears onReady; a tap on the box passes
// the check and the listener hears onSuccess with a new request id and pass = true.
package com.ishumei.sdk.captcha;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.UUID;

public class SmCaptchaWebView extends FrameLayout {
    private final TextView box;
    private ResultListener listener;
    private boolean passed;

    public SmCaptchaWebView(Context context) {
        super(context);
        box = new TextView(context);
        box.setGravity(Gravity.CENTER);
        box.setTextColor(Color.DKGRAY);
        box.setBackgroundColor(Color.parseColor("#F2F2F2"));
        box.setText("点击完成验证");
        box.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!passed && listener != null) {
                    passed = true;
                    box.setText("验证通过");
                    listener.onSuccess(UUID.randomUUID().toString(), true);
                }
            }
        });
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Returns 0 (the SDK's success code). */
    public int initWithOption(SmOption option, ResultListener listener) {
        this.listener = listener;
        reloadCaptcha();
        return 0;
    }

    public void reloadCaptcha() {
        passed = false;
        box.setText("点击完成验证");
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReady();
                }
            }
        });
    }

    public interface ResultListener {
        void onReady();

        void onError(int code);

        void onSuccess(CharSequence rid, boolean pass);
    }

    public static class SmOption {
        private String organization;
        private String appId;
        private String deviceId;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }
}
