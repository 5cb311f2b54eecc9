/*
 * Groups compile-time constants in nested holder classes: router extra keys, web page addresses, a
 * project name and bit flags. DialogUtils passes WEB_URL, WEB_TITLE and WEB_TITLE_GONE, together
 * with the agreement and privacy addresses, to a web-view route.
 */
package com.cyralin.tujivideo.utils;

public class ConstantsCommon {

    /**
     * These inner classes are non-static, yet they can hold static final fields because each field
     * is a compile-time constant String. A static field whose value is not a compile-time constant
     * would not be allowed here under older Java versions.
     */
    public class ARouter{
        public final static String WEB_URL = "web_url";
        public final static String WEB_TITLE = "nav_title";

        public static final String WEB_TITLE_GONE = "nav_title_gone";//隐藏title头部



        public static final String TAG_EDIT = "BigAvatar:edit";

    }

    public static final String PROJECT_NAME = "zoububao";
    //常用H5地址
    public static class H5_URL{
        /**
         * Page addresses opened in a web view. Several carry hidestatusbar=1 as a query parameter.
         */
        public static final String SIGN_UP = "https://www.app-host.example/zbb/m/daily-sign.html?hidestatusbar=1";

        public static final String H5_MY_PURSE = "https://www.app-host.example/zbb/m/my-wallet.html?hidestatusbar=1";//零用钱 我的钱包
        public static final String MY_COIN = "https://www.app-host.example/zbb/m/my-coin.html?hidestatusbar=1";//我的钻石
        public static final String H5_MONEY_STRATEGY = "https://www.app-host.example/zbb/m/intro.html";//零用钱 闷声发大财
        public static final String H5_INVITE_FRIEND = "https://www.app-host.example/zbb/m/wx-invitation.html";//微信图文邀请
        public static final String H5_Service_Agreement_URL = "https://www.app-host.example/articles/0df45350-dd32-11e9-ad91-db1359011176";//服务协议
        public static final String H5_Privacy_Protocol_URL = "https://www.app-host.example/articles/f7898940-dd32-11e9-ad91-db1359011176";//隐私条款
        public static final String H5_ABOUT_US = "https://www.app-host.example/zbb/m/about.html";//关于我们
        public static final String H5_FAQ = "https://www.app-host.example/zbb/m/faq.html";//常见问题
        public static final String H5_INVITATION_CODE = "https://www.app-host.example/zbb/m/invitation-code.html";//邀请ID
        public static final String H5_WITHDRAW = "https://www.app-host.example/zbb/m/withdraw.html";//直接提交零用钱
        public static final String CRASH_OUT_RECROD = "https://www.app-host.example/zbb/m/cash-out.html";//提现记录
        public static final String CRASH_OUT_RESULT = "https://www.app-host.example/zbb/m/cash-show.html";//提现成功页面

        public static final String DOWNLOAD_APP = "https://www.app-host.example/zbb/m/download.html";//下载App页面
    }

    /**
     * 用户个人主页
     */
    public class USERPAGE{

        //跳转到编辑页面
        public static final String TAG_EDIT = ":ed";
        //跳转到头像编辑页面
        public static final String TAG_URI = ":uri";
    }


    /**
     * Each flag occupies its own bit (1<<14 = 16384, 1<<15 = 32768, 1<<16 = 65536), so the flags
     * can be combined with | and tested with & without colliding.
     */
    public static final int NEED_LOGIN = 0x01 << 14;//需要登陆

    public static final int FORBID_VISITOR = 0x01 << 15;//屏蔽游客登陆

    public static final int Default = 0x01 << 16;//通用

    public class SpNames{
        public final static String SHOWING = "com.tuji.duoduo";
    }
  
}
