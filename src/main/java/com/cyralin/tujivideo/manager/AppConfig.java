/*
 * Keeps one shared set of server-driven settings. loadMultiData fetches them on an IO thread,
 * passes the result to update on the main thread, then posts UDataSucessEvent so listeners re-read
 * the fields. update merges section by section, keeping old values for any section the response
 * lacks, and also writes some values into static fields of Utils. Readers see the defaults (false
 * switches, bindPhoneCoin "0", null lists) until the first successful load.
 */
package com.cyralin.tujivideo.manager;

import com.cyralin.tujivideo.bean.CoinRuleBean;
import com.cyralin.tujivideo.bean.ContinueMoneyBean;
import com.cyralin.tujivideo.bean.GeneralResponse;
import com.cyralin.tujivideo.bean.HotBannerBean;
import com.cyralin.tujivideo.bean.IBanner;
import com.cyralin.tujivideo.bean.MultiDataModel;
import com.cyralin.tujivideo.bean.NewComerRewardBean;
import com.cyralin.tujivideo.bean.PacketConfigBean;
import com.cyralin.tujivideo.bean.SwitchGroupBean;
import com.cyralin.tujivideo.bean.TaskSetBean;
import com.cyralin.tujivideo.event.UDataSucessEvent;
import com.cyralin.tujivideo.rest.ApiCallback;
import com.cyralin.tujivideo.utils.ApplicationComponentHelper;
import com.cyralin.tujivideo.utils.StringUtils;
import com.cyralin.tujivideo.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 服务端下发的运行配置（多数据配置 udata）：红包规则、热门活动、入口、开关等
 */
public class AppConfig {
    /**
     * hecha 开关组中的开关名，value 为 "open" 时打开
     */
    private static final String SWITCH_PWD_LOGIN = "pwd_login";
    private static final String SWITCH_HOT_BANNER = "hot_activity";
    private static final String SWITCH_STEP_MONEY = "step_money";
    /**
     * Only this exact, case-sensitive value turns a switch on.
     */
    private static final String SWITCH_ON = "open";
    /**
     * task_set 中绑定手机任务的标识
     */
    private static final String TASK_BIND_PHONE = "bind_phone";

    /**
     * Created when the class loads; every caller shares this one object.
     */
    private static final AppConfig instance = new AppConfig();

    public PacketConfigBean packetConfig;
    public List<CoinRuleBean> coinRuleList;
    public List<HotBannerBean> hotBanners;
    /**
     * The three switches stay false until a hecha section arrives.
     */
    public boolean pwdLoginEnabled;
    public boolean showHotBanner;
    public boolean showStepMoney;
    /**
     * Stays "0" until task_set contains a bind_phone task.
     */
    public String bindPhoneCoin = "0";
    public String imei;
    private IBanner inviteInfo;
    private String encrypt;

    public static AppConfig getInstance() {
        return instance;
    }

    public IBanner getInviteInfo() {
        return inviteInfo;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    /**
     * 拉取多数据配置，成功后更新本配置并发送 UDataSucessEvent
     */
    public void loadMultiData() {
        ApplicationComponentHelper.getApplicationComponent().getApiService()
                .getMultiData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GeneralResponse<MultiDataModel>>() {
                    @Override
                    public void onSuccess(GeneralResponse<MultiDataModel> response) {
                        // A response without data skips both the merge and the event, so listeners
                        // are not woken for nothing.
                        if (response.data != null) {
                            update(response.data);
                            EventBus.getDefault().post(new UDataSucessEvent());
                        }
                    }
                });
    }

    public void update(MultiDataModel model) {
        // first returns the list's head or null, and a null keeps the previous packet config.
        PacketConfigBean packet = first(model.hongbao_time);
        if (packet != null) {
            packetConfig = packet;
        }
        // Lists are replaced whole; an empty list still replaces the old one, unlike the
        // single-item sections, which keep their old value on empty.
        if (model.hongbao_coin != null && model.hongbao_coin.data != null) {
            coinRuleList = model.hongbao_coin.data;
        }
        if (model.hot_activity != null && model.hot_activity.data != null) {
            hotBanners = model.hot_activity.data;
        }
        IBanner invite = first(model.entrance_dispose);
        if (invite != null) {
            inviteInfo = invite;
        }
        ContinueMoneyBean continueMoney = first(model.continue_money);
        if (continueMoney != null) {
            // Stored on Utils rather than on this object.
            Utils.sContinueMoneyBean = continueMoney;
        }
        NewComerRewardBean newcomer = first(model.newcomer_welfare);
        if (newcomer != null) {
            // coin_num arrives as text and is converted to an int here.
            Utils.sNewComerCoinNum = StringUtils.toInt(newcomer.coin_num);
        }
        if (model.hecha != null && model.hecha.data != null) {
            // Unknown keys are ignored; a switch missing from the list keeps its old value, and if
            // a key repeats, the last entry wins.
            for (SwitchGroupBean item : model.hecha.data) {
                // Any other value, null included, turns the matched switch off, e.g. "close" makes
                // showHotBanner false.
                boolean on = SWITCH_ON.equals(item.value);
                if (SWITCH_PWD_LOGIN.equals(item.key_word)) {
                    pwdLoginEnabled = on;
                } else if (SWITCH_HOT_BANNER.equals(item.key_word)) {
                    showHotBanner = on;
                } else if (SWITCH_STEP_MONEY.equals(item.key_word)) {
                    showStepMoney = on;
                }
            }
        }
        if (model.task_set != null && model.task_set.data != null) {
            for (TaskSetBean task : model.task_set.data) {
                if (TASK_BIND_PHONE.equals(task.task_slug)) {
                    // If several bind_phone tasks appear, the last one wins, and its coin_num is
                    // taken as it is.
                    bindPhoneCoin = task.coin_num;
                }
            }
        }
    }

    /**
     * Example: data [a, b] returns a; a null response, null data or an empty list returns null.
     */
    private static <T> T first(GeneralResponse<List<T>> response) {
        if (response == null || response.data == null || response.data.isEmpty()) {
            return null;
        }
        return response.data.get(0);
    }
}
