/*
 * Holds many server replies in one object, each a GeneralResponse wrapping a list of its bean type
 * under its own JSON key. Fields without SerializedName use their field names as keys, and the
 * annotations shown only repeat those names. Renaming an unannotated field therefore changes the
 * key Gson reads.
 */
package com.cyralin.tujivideo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MultiDataModel implements Serializable {
    public GeneralResponse<List<HotfixBean>> hot_fix;
    @SerializedName("hongbao_coin")
    public GeneralResponse<List<CoinRuleBean>> hongbao_coin;
    public GeneralResponse<List<ContinueMoneyBean>> continue_money;
    public GeneralResponse<List<NewComerRewardBean>> newcomer_welfare;
    public GeneralResponse<List<IBanner>> entrance_dispose;
    public GeneralResponse<List<GetPaoMaDengTime>> paomadeng_time;
    @SerializedName("hecha")
    public GeneralResponse<List<SwitchGroupBean>> hecha;
    @SerializedName("hot_activity")
    public GeneralResponse<List<HotBannerBean>> hot_activity;
    @SerializedName("hongbao_time")
    public GeneralResponse<List<PacketConfigBean>> hongbao_time;
    @SerializedName("task_set")
    public GeneralResponse<List<TaskSetBean>> task_set;

}
