/*
 * Holds the string keys that name ad configuration entries, covering feed, launch, re-entry, video
 * trigger, detail-page, comment-slot, filter, layer, timer and sign-in settings. Each field is
 * public static and not final, so any code can reassign a key at runtime, and every reader then
 * sees the new value. Callers look up configuration by the string value, not by the field name.
 */
package android.support.shadow;

public class AdvModeRelatedConstant {

    /**
     * Has no initializer, unlike the other keys, so it holds null until some code assigns it.
     */
    public static String ADV_SMALL_VIDEO_CUT_CONF;

    public static String ADV_XXL_CONF = "adv_xxl_conf";
    // 首页信息流视频广告
    public static String ADV_VXXL_CONF = "adv_vxxl_conf";
    // 启动序列
    public static String ADV_OPEN_CONF = "adv_open_conf";
    // 回流序列
    public static String ADV_REENTER_CONF = "adv_reenter_conf";
    public static String ADV_VIDEOTAIL_CONF = "adv_videotail_conf";
    public static String ADV_VIDEO_DETAIL_XXL_CONF = "adv_video_detail_xxl_conf";

    // 视频被击起权重
    public static String ADV_VIDEO_START_CONF = "adv_video_start";
    // 上滑击起权重
    public static String ADV_VIDEO_MID_CONF = "adv_video_mid";
    // 下滑击起权重
    public static String ADV_VIDEO_END_CONF = "adv_video_end";
    // 暂停
    public static String ADV_VIDEO_PAUSE_CONF = "adv_video_pause";

    // 文章详情页信息量广告权重配置
    public static String ADV_NEWS_DETAIL_LIST_CONF = "adv_news_detail_list_conf";
    // 文章详情页信息量插入位置配置
    public static String ADV_NEWS_DETAIL_MIDDLE_CONF = "adv_news_detail_middle_conf";

    // 视频流信息流广告
    public static String ADV_SMALL_VIDEO_FEED_CONF = "adv_small_video_feed_conf";
    // 视频流广告权重配置
    public static String ADV_SMALL_VIDEO_AD_CONF = "adv_small_video_ad_conf";
    // 冲单一(后)的tw
    public static String ADV_TWCOMMENT = "adv_twcomment";
    // 冲单二(后)的wzl
    public static String ADV_WZLCOMMENT = "adv_wzlcomment";

    // 小视频冲单一(后)的tw
    public static String ADV_SMALL_VIDEO_TWCOMMENT = "adv_small_video_twcommnet";
    // 小视频冲单二(后)的wzl
    public static String ADV_SMALL_VIDEO_WZLCOMMENT = "adv_small_video_wzlcommnet";

    // 视频详情页冲单一(后)的tw
    public static String ADV_VIDEO_DETAIL_TWCOMMENT = "adv_video_detail_twcommnet";
    // 视频详情页冲单二(后)的wzl
    public static String ADV_VIDEO_DETAIL_WZLCOMMENT = "adv_video_detail_wzlcomment";


    /**
     * 广告屏蔽词汇
     */
    public static String ADV_FILTER_WORD_CONF = "adv_filter_word_conf";

    /**
     * 广告屏蔽小米浏览器
     */
    public static String ADV_XIAOMI_SCREEN_OPEN_CONF = "adv_xiaomi_screen_open_conf";

    /**
     * 过滤广告包名conf
     */
    public static String ADV_FILTER_PACKAGES = "adv_filter_packages";

    /**
     * 返回键退出时开关
     */
    public static String ADV_RETURN_KEY_CONF = "adv_return_key_conf";

    /**
     * 分层开关
     */
    public static String ADV_LAYER_CONF = "adv_layer_conf";

    /**
     * The field name says time reward but the stored key is "adv_period_reward_conf", and lookups
     * match on that string.
     */
    public static String ADV_TIME_REWARD_CONF = "adv_period_reward_conf";

    /**
     * 广告定时器打开
     */
    public static String ADV_TIMER_CONF = "adv_timer_conf";

    /**
     * 转盘插屏广告定时器轮播时间间隔——静态插屏广告
     */
    public static String ADV_TURN_TABLE_AD_CONF = "adv_turn_table_ad_conf";

    /**
     * 转盘插屏广告定时器轮播时间间隔———— 激励视频
     */
    public static String ADV_TURN_TABLE_REWARDVIDEO_AD_CONF = "adv_turn_table_rewardvideo_ad_conf";
    /**
     * 签到打卡
     */
    public static String ADV_SIGN_REWARDVIDEO_CONF = "adv_sign_rewardvideo_ad_conf";
}
