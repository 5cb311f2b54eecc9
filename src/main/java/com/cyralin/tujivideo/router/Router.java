/*
 * Wraps ARouter so that a route is built once, filled with extras, and then started through any of
 * several equivalent calls. Builder holds the ARouter Postcard plus three deferred options: login
 * required, login token on web_url, and the block to record. These options take effect only in
 * prepare(), which every navigation method runs first. When login is required and the user is
 * logged out, a fresh postcard to LOGIN_PATH replaces the built one, and its extras, block and
 * token are all dropped.
 */
package com.cyralin.tujivideo.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.utils.Constant;

import java.io.Serializable;

/**
 * 页面路由（ARouter 的封装）。
 * build/to 按路径、route/buildFromUri 按 URI 建立跳转；navigation/navigate/start/go 都是发起跳转。
 */
public class Router {
    /**
     * Route used in place of the requested page when requireLogin is set and no user is logged in.
     */
    public static final String LOGIN_PATH = "/sys/login";

    public static Builder build(String path) {
        return new Builder(ARouter.getInstance().build(path));
    }

    public static Builder build(Uri uri) {
        return new Builder(ARouter.getInstance().build(uri));
    }

    /**
     * buildFromUri and route are aliases of build(Uri), and to is an alias of build(String).
     */
    public static Builder buildFromUri(Uri uri) {
        return build(uri);
    }

    public static Builder route(Uri uri) {
        return build(uri);
    }

    public static Builder to(String path) {
        return build(path);
    }

    public static class Builder {
        private final Postcard postcard;
        /**
         * Both flags start false and block starts null, so a plain build-and-navigate skips every
         * extra step in prepare.
         */
        private boolean needToken;
        private boolean needLogin;
        private Constant.Block block;

        Builder(Postcard postcard) {
            this.postcard = postcard;
        }

        public Builder withString(String key, String value) {
            postcard.withString(key, value);
            return this;
        }

        public Builder withBoolean(String key, boolean value) {
            postcard.withBoolean(key, value);
            return this;
        }

        public Builder withInt(String key, int value) {
            postcard.withInt(key, value);
            return this;
        }

        public Builder withDouble(String key, double value) {
            postcard.withDouble(key, value);
            return this;
        }

        /**
         * 按值的类型放入参数
         */
        public Builder withParam(String key, Object value) {
            // A null value is stored through withString as null. Every boxed type is Serializable,
            // so these checks must come before the Serializable branch. For example, 5L goes to
            // withLong, an ArrayList goes to withSerializable, and a non-serializable object goes
            // to withString as its String.valueOf text.
            if (value == null || value instanceof String) {
                postcard.withString(key, (String) value);
            } else if (value instanceof Boolean) {
                postcard.withBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                postcard.withInt(key, (Integer) value);
            } else if (value instanceof Long) {
                postcard.withLong(key, (Long) value);
            } else if (value instanceof Double) {
                postcard.withDouble(key, (Double) value);
            } else if (value instanceof Float) {
                postcard.withFloat(key, (Float) value);
            } else if (value instanceof Serializable) {
                postcard.withSerializable(key, (Serializable) value);
            } else {
                postcard.withString(key, String.valueOf(value));
            }
            return this;
        }

        public Builder put(String key, Object value) {
            return withParam(key, value);
        }

        /**
         * 跳转网页时在 web_url 上带上登录 token
         */
        public Builder withToken() {
            needToken = true;
            return this;
        }

        /**
         * 未登录时改为打开登录页
         */
        public Builder requireLogin() {
            needLogin = true;
            return this;
        }

        /**
         * 跳转时记录当前所在的版块（打点用）
         */
        public Builder withBlock(Constant.Block block) {
            this.block = block;
            return this;
        }

        private Postcard prepare() {
            // Checked first, so a logged-out user gets the login route and none of the later steps
            // run.
            if (needLogin && !UserManager.isLogin()) {
                return ARouter.getInstance().build(LOGIN_PATH);
            }
            if (block != null) {
                // The block is recorded at navigation time, not when withBlock is called.
                Constant.setBlock(block);
            }
            if (needToken) {
                // web_url is read only at this point, so it may be added before or after
                // withToken; for example, a web_url with query a=1 ends up with a=1&token=<token>.
                String url = postcard.getExtras().getString("web_url");
                if (!TextUtils.isEmpty(url)) {
                    postcard.withString("web_url", Uri.parse(url).buildUpon()
                            .appendQueryParameter("token", UserManager.getToken()).build().toString());
                }
            }
            return postcard;
        }

        public Object navigation() {
            return prepare().navigation();
        }

        public Object navigation(Context context) {
            return prepare().navigation(context);
        }

        /**
         * navigate, start and go without arguments all lead to navigation().
         */
        public Object navigate() {
            return navigation();
        }

        /**
         * Hands the callback to ARouter after the same prepare step that the other calls run.
         */
        public Object navigate(Context context, NavigationCallback callback) {
            return prepare().navigation(context, callback);
        }

        public Object start() {
            return navigation();
        }

        public Object go() {
            return navigation();
        }

        /**
         * Unlike the other navigation calls, this returns nothing; the outcome comes back to the
         * activity under requestCode.
         */
        public void startForResult(Activity activity, int requestCode) {
            prepare().navigation(activity, requestCode);
        }
    }
}
