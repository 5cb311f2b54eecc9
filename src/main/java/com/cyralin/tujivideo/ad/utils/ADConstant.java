/*
 * Static configuration for the ad module: server hosts, event and source codes, DSP slot
 * definitions, report and download state numbers, ad-position indices, and per-screen slot ids for
 * the CSJ and GDT SDKs. Apart from clickAdCount and MAX_CLICK_AD_COUNT, every field is a static
 * final String or int constant, which javac inlines into the classes that read it, so changing one
 * means recompiling those readers.
 */
package com.cyralin.tujivideo.ad.utils;

/**
 * Declared abstract so it cannot be instantiated directly; all members are static and read through
 * the class name.
 */
public abstract class ADConstant {
    /**
     * Mutable shared counter, neither final nor synchronized; nothing in this class reads or
     * changes it.
     */
    public static int clickAdCount = 0;//点击广告次数
    /**
     * Named like a constant yet not final, so any code can change this limit at run time.
     */
    public static int MAX_CLICK_AD_COUNT = 10;//广告点击最大次数
    //广告服务器地址
    public static class ADUrl {
        /**
         * The four hosts end in a slash, which Retrofit needs in a base URL so that relative paths
         * such as cloudcontrol/advpolling.config resolve under it; test and release hosts come in
         * pairs.
         */
        public static final String AD_CONTROL_TEST_URL = "http://203.0.113.10/";
        public static final String AD_CONTROL_URL = "http://cloudcontrol.example/";
        public static final String ADTEST_URL = "http://adtest.example/";
        public static final String AD_URL = "http://adserver.example/";
        /**
         * A full endpoint rather than a host, suited to a call that takes its whole URL, such as
         * getUnionAD; both union constants hold the same string, so switching between them changes
         * nothing.
         */
        public static final String UNION_AD_URL = "http://union-test.example/union/api";
        public static final String UNION_ADTEST_URL = "http://union-test.example/union/api";
    }

    /**
     * Event names for the request, view and click stages of an ad.
     */
    public static final String ACTION_REQUEST = "request";
    public static final String ACTION_VIEW = "view";
    public static final String ACTION_CLICK = "click";
    /**
     * Integer source codes run DSP 0, CSJ 1, GDT 2, union 3, while the letter codes in
     * ADControlConfig run A0 DSP, B0 union, C0 GDT, D0 CSJ, so convert between them by name, never
     * by position.
     */
    public static final int AD_DSP_TYPE = 0;
    public static final int AD_CSJ_TYPE = 1;
    public static final int AD_GDT_TYPE = 2;
    public static final int AD_UNION_TYPE = 3;

    public static class DSPConfig {
        public static final String APP_VER = "010805";
        public static final String API_VER = "3.0.1";
        public static final String SOFT_NAME = "zbbandroid";
        public static final String APP_TYPE_ID = "100013";

        public static final String APP_QID = "qid11395";
        public static final String DSP_CHANNEL_ID = "dspdownload";
        //软件类型
        public static final String SOFT_TYPE = "zbb";
        //列表
        public static final String SLOTID_LIST = "ALIST";
        /**
         * Each slot has three values sharing a suffix: SLOTID, PGTYPE and a numeric SLOTTYPE (list
         * 101, reward 110, popups 126, homebanner 127); add or change all three together.
         */
        public static final String PGTYPE_LIST = "list";
        public static final int SLOTTYPE_LIST = 101;
        //激励视频
        public static final String SLOTID_REWARD = "AINSPIREVIDEO";
        public static final String PGTYPE_REWARD = "inspire";
        public static final int SLOTTYPE_REWARD = 110;
        //弹窗
        public static final String SLOTID_POP = "APOPUPS";
        public static final String PGTYPE_POP = "popups";
        public static final int SLOTTYPE_POP = 126;
        //首页banner
        public static final String SLOTID_HOMEBANNER = "AHOMEBANNER";
        public static final String PGTYPE_HOMEBANNER = "homebanner";
        public static final int SLOTTYPE_HOMEBANNER = 127;

        /**
         * Union report codes are consecutive from 1 to 7, then 99 stands apart; start-install is 6
         * and finish-install is 5, the reverse of their order in the download states below.
         */
        public static final int AD_UNION_SHOW_REPORT_TYPE = 1;
        public static final int AD_UNION_CLICK_REPORT_TYPE = 2;
        public static final int AD_UNION_START_DOWNLOAD_REPORT_TYPE = 3;
        public static final int AD_UNION_FNISIH_DOWNLOAD_REPORT_TYPE = 4;
        public static final int AD_UNION_FNISIH_INSTALL_REPORT_TYPE = 5;
        public static final int AD_UNION_START_INSTALL_REPORT_TYPE = 6;
        public static final int AD_UNION_APP_ACTIVITOR_REPORT_TYPE = 7;
        public static final int AD_UNION_INETRVIEW_REPORT_TYPE = 99;

        /**
         * Download states 0 to 5 use different numbers from the report codes above: a finished
         * download is 2 here but 4 as a report code, so map between them explicitly.
         */
        public static final int DOWNLOAD_UNKNOW = 0;
        public static final int DOWNLOAD_START = 1;
        public static final int DOWNLOAD_FINISH = 2;
        public static final int FINISH_INSTALL = 3;
        public static final int START_INSTALL = 4;
        public static final int APP_ACTIVITOR = 5;

    }

    /**
     * The A0 to D0 strings stand for the DSP, union, GDT and CSJ sources, and APPID_REALEASH and
     * APPID_TEST keep release apart from test.
     */
    public static class ADControlConfig {
        public static final String AD_CONTROL_DSP_TYPE = "A0";
        public static final String AD_CONTROL_UNION_TYPE = "B0";
        public static final String AD_CONTROL_GDT_TYPE = "C0";
        public static final String AD_CONTROL_CSJ_TYPE = "D0";
        public static final String APPID_REALEASH = "1096";
        public static final String APPID_TEST = "1108";

        /**
         * No position constant here uses 1 or 2, and popups (3) is declared after homebanner (4),
         * so do not assume the numbers are contiguous or follow declaration order.
         */
        public static final int ADV_OPEN = 0;

        public static final int ADV_HOMEBANNER = 4;

        /**
         * From 5 on, each popups position is followed directly by its reward position, except 9,
         * which has no pair.
         */
        public static final int ADV_POPUPS = 3;
        public static final int ADV_ZZ_STAGE_POPUPS = 5;
        public static final int ADV_ZZ_STAGE_REWARD = 6;
        public static final int ADV_ZZ_LUCKY_POPUPS = 7;
        public static final int ADV_ZZ_LUCKY_REWARD = 8;

        public static final int ADV_KK_LIST_INFORMATION = 9;
        public static final int ADV_KK_COUNTDOWN_POPUPS = 10;
        public static final int ADV_KK_COUNTDOWN_REWARD = 11;

        public static final int ADV_ZHZH_SIGN_POPUPS = 12;
        public static final int ADV_ZHZH_SIGN_REWARD = 13;
        public static final int ADV_ZHZH_VIDEO_POPUPS = 14;
        public static final int ADV_ZHZH_VIDEO_REWARD = 15;
        public static final int ADV_ZHZH_OTHER_POPUPS = 16;
        public static final int ADV_ZHZH_OTHER_REWARD = 17;

        /**
         * The HD positions use the same DD, PHB, CJDT and BEIYONG names as the HD slot ids of both
         * SDKs below.
         */
        public static final int ADV_HD_DD_POPUPS = 18;
        public static final int ADV_HD_DD_REWARD = 19;
        public static final int ADV_HD_PHB_POPUPS = 20;
        public static final int ADV_HD_PHB_REWARD = 21;
        public static final int ADV_HD_CJDT_POPUPS = 22;
        public static final int ADV_HD_CJDT_REWARD = 23;
        public static final int ADV_HD_BEIYONG1_POPUPS = 24;
        public static final int ADV_HD_BEIYONG1_REWARD = 25;
        public static final int ADV_HD_BEIYONG2_POPUPS = 26;
        public static final int ADV_HD_BEIYONG2_REWARD = 27;
        public static final int ADV_HD_BEIYONG3_POPUPS = 28;
        public static final int ADV_HD_BEIYONG3_REWARD = 29;
    }

    //穿山甲 id
    public static final String CSJ = "穿山甲";
    /**
     * Each CSJ_ constant has a GDT_ counterpart with the same suffix, 28 in each set, so an id for
     * either SDK can be chosen by the same screen name.
     */
    public static final String CSJ_APPID = "YOUR_CSJ_APP_ID";
    public static final String CSJ_SPLASH_VID = "830556799";
    public static final String CSJ_LUCKY_REWARD_VID = "930556112";
    public static final String CSJ_STAGE_REWARD_VID = "930556666";
    public static final String CSJ_ME_BANNER_VID = "930556289";
    public static final String CSJ_LUCKY_BANNER_VID = "930556377";
    public static final String CSJ_STAGE_BANNER_VID = "930556057";
    public static final String CSJ_LIST_TIME_BANNER_VID = "930556790";
    public static final String CSJ_LIST_TIME_REWARD_VID = "930556448";
    public static final String CSJ_SIGN_BANNER_VID = "930556184";
    public static final String CSJ_SIGN_REWARD_VID = "930556298";
    public static final String CSJ_OTHER_BANNER_VID = "930556065";
    public static final String CSJ_OTHER_REWARD_VID = "930556188";
    /**
     * HD slots give one reward id per screen here and one banner id per screen in the next group,
     * six screens each.
     */
    public static final String CSJ_HD_DD_REWARD_VID="930556636";
    public static final String CSJ_HD_PHB_REWARD_VID="930556158";
    public static final String CSJ_HD_CJDT_REWARD_VID="930556040";
    public static final String CSJ_HD_BEIYONG1_REWARD_VID="930556953";
    public static final String CSJ_HD_BEIYONG2_REWARD_VID ="930556776";
    public static final String CSJ_HD_BEIYONG3_REWARD_VID ="930556564";

    public static final String CSJ_HD_DD_BANNER_VID ="930556781";
    public static final String CSJ_HD_PHB_BANNER_VID ="930556569";
    public static final String CSJ_HD_CJDT_BANNER_VID ="930556379";
    public static final String CSJ_HD_BEIYONG1_BANNER_VID ="930556007";
    public static final String CSJ_HD_BEIYONG2_BANNER_VID ="930556993";
    public static final String CSJ_HD_BEIYONG3_BANNER_VID ="930556799";

    public static final String CSJ_VIDEO_REWARD_VID = "930556596";
    public static final String CSJ_VIDEO_BANNER_VID = "930556218";
    /**
     * ME_BANNER, SPLASH and LIST_BANNER stand alone, while every other screen has both a reward
     * and a banner id.
     */
    public static final String CSJ_LIST_BANNER_VID = "930556268";

    //广点通 id
    public static final String GDT = "广点通";
    /**
     * Same screens as the CSJ group, in the same order; keep the two sets in step when a screen is
     * added.
     */
    public static final String GDT_APPID = "YOUR_GDT_APP_ID";
    public static final String GDT_SPLASH_VID = "5040283508339612";
    public static final String GDT_LUCKY_REWARD_VID = "1060288656596071";
    public static final String GDT_STAGE_REWARD_VID = "6090686569980275";
    public static final String GDT_ME_BANNER_VID = "4070083558760312";
    public static final String GDT_LUCKY_BANNER_VID = "9090983509889292";
    public static final String GDT_STAGE_BANNER_VID = "1090487549489271";
    public static final String GDT_LIST_TIME_BANNER_VID = "1070681569784273";
    public static final String GDT_LIST_TIME_REWARD_VID = "9040380598878283";
    public static final String GDT_SIGN_BANNER_VID = "8010486519585258";
    public static final String GDT_SIGN_REWARD_VID = "7080085549188139";
    public static final String GDT_OTHER_BANNER_VID = "3040589518065300";
    public static final String GDT_OTHER_REWARD_VID = "4050980599785303";
    public static final String GDT_HD_DD_REWARD_VID="3030592107630198";
    public static final String GDT_HD_PHB_REWARD_VID="5090793177637271";
    public static final String GDT_HD_CJDT_REWARD_VID="7030799197636273";
    public static final String GDT_HD_BEIYONG1_REWARD_VID="9060194230644555";
    public static final String GDT_HD_BEIYONG2_REWARD_VID ="1020095270944600";
    public static final String GDT_HD_BEIYONG3_REWARD_VID ="2010291240342682";

    public static final String GDT_HD_DD_BANNER_VID ="1010891107335175";
    public static final String GDT_HD_PHB_BANNER_VID ="3090497137934280";
    public static final String GDT_HD_CJDT_BANNER_VID ="7080198187135232";
    public static final String GDT_HD_BEIYONG1_BANNER_VID ="4040598250541554";
    public static final String GDT_HD_BEIYONG2_BANNER_VID ="8080392220248557";
    public static final String GDT_HD_BEIYONG3_BANNER_VID ="5050598200845651";

    public static final String GDT_VIDEO_REWARD_VID = "9040189665173395";
    public static final String GDT_VIDEO_BANNER_VID = "5020883579281380";
    public static final String GDT_LIST_BANNER_VID = "5020986528367238";
}
