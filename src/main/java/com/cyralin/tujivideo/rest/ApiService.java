/*
 * Declares the app server's endpoints for Retrofit, grouped into user, body and steps, coins,
 * tasks and other calls. Most methods return an RxJava Observable of GeneralResponse with a typed
 * data payload, which callers subscribe to with ApiCallback. A few return bare types (NewsRes,
 * CheckUpdate) or a Single of EncryptBean, and two return a raw GeneralResponse with untyped data.
 * Form posts pair @FormUrlEncoded with @Field or @FieldMap. getEncrypt takes its whole address
 * through @Url instead of the base URL, and postLogEvents adds per-call headers through
 * @HeaderMap.
 */
package com.cyralin.tujivideo.rest;

import com.cyralin.tujivideo.bean.BodyinfoBean;
import com.cyralin.tujivideo.bean.CheckUpdate;
import com.cyralin.tujivideo.bean.CheckUpdate;
import com.cyralin.tujivideo.bean.EncryptBean;
import com.cyralin.tujivideo.bean.FeetListBean;
import com.cyralin.tujivideo.bean.GeneralResponse;
import com.cyralin.tujivideo.bean.GoldCoinInfo;
import com.cyralin.tujivideo.bean.GoldCountBean;
import com.cyralin.tujivideo.bean.LoginData;
import com.cyralin.tujivideo.bean.MultiDataModel;
import com.cyralin.tujivideo.bean.NewsRes;
import com.cyralin.tujivideo.bean.RecevieGoldCoinResult;
import com.cyralin.tujivideo.bean.RegStatusBean;
import com.cyralin.tujivideo.bean.ReportNewRewardBean;
import com.cyralin.tujivideo.bean.SignUpBean;
import com.cyralin.tujivideo.bean.StageGoldCoinNotice;
import com.cyralin.tujivideo.bean.StageGoldCoinReceiveResult;
import com.cyralin.tujivideo.bean.TaskDoubleBean;
import com.cyralin.tujivideo.bean.TodayFeetBean;
import com.cyralin.tujivideo.bean.UserInfo;
import com.cyralin.tujivideo.mvp.model.GetCoinResult;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 应用自己的服务端接口。统一返回 GeneralResponse，code == 0 为成功。
 * 登录后的用户身份（token / sid）由 OkHttp 拦截器放在请求头里，见 ApiModule。
 */
public interface ApiService {

    /*---------------- 登录 / 用户 ----------------*/

    //手机号是否已注册，type "1" 为手机号
    @GET("user/reg/status")
    Observable<GeneralResponse<RegStatusBean>> getRegStatus(@Query("type") String type, @Query("mobile") String mobile);

    //发送短信验证码（注册/登录）
    @FormUrlEncoded
    @POST("user/sms/code")
    Observable<GeneralResponse<Object>> sendSmsCode(@Field("mobile") String mobile);

    //发送登录验证码
    @FormUrlEncoded
    @POST("user/login/code")
    Observable<GeneralResponse<Object>> sendLoginCode(@Field("mobile") String mobile);

    //手机号 + 验证码登录（rid：通过的滑块验证，没有时为 null 不发送）
    @FormUrlEncoded
    @POST("user/login/mobile")
    Observable<GeneralResponse<LoginData>> loginByMobile(@Field("mobile") String mobile, @Field("code") String code, @Field("rid") String rid);

    //微信授权码登录
    @FormUrlEncoded
    @POST("user/login/wechat")
    Observable<GeneralResponse<LoginData>> loginByWeChat(@Field("code") String code);

    //已登录用户绑定微信
    @FormUrlEncoded
    @POST("user/bind/wechat")
    Observable<GeneralResponse<UserInfo>> bindWeChat(@Field("code") String code);

    //已登录用户用短信验证码绑定手机号（rid 同上）
    @FormUrlEncoded
    @POST("user/bind/phone")
    Observable<GeneralResponse<UserInfo>> bindPhone(@Field("mobile") String mobile, @Field("code") String code, @Field("rid") String rid);

    //用户信息
    @GET("user/info")
    Observable<GeneralResponse<UserInfo>> getUserInfo();

    //修改昵称
    @FormUrlEncoded
    @POST("user/nickname")
    Observable<GeneralResponse<UserInfo>> modifyNickname(@Field("nickname") String nickname);

    //多数据配置：红包、入口、开关等
    @GET("config/udata")
    Observable<GeneralResponse<MultiDataModel>> getMultiData();

    /*---------------- 身体数据 / 步数 ----------------*/

    @GET("body/info")
    Observable<GeneralResponse<BodyinfoBean>> getBodyInfo(@Query("sid") String sid);

    //sid, gender, age, height, weight, target_feet，空值不传
    @FormUrlEncoded
    @POST("body/info")
    Observable<GeneralResponse<BodyinfoBean>> saveBodyInfo(@FieldMap Map<String, String> body);

    /**
     * Step history for the given sid, which is sent as a query parameter; for example, sid abc
     * becomes feet/list?sid=abc.
     */
    @GET("feet/list")
    Observable<GeneralResponse<FeetListBean>> getFeetList(@Query("sid") String sid);

    /**
     * Takes no parameters, unlike getFeetList, so the request carries only what the client adds to
     * every call.
     */
    @GET("feet/today")
    Observable<GeneralResponse<TodayFeetBean>> getTodayFeet();

    //上传今日步数：步数、步行时长(秒)、热量、距离(米)、计步器读数
    @FormUrlEncoded
    @POST("feet/upload")
    Observable<GeneralResponse> uploadSteps(@Field("uid") String uid, @Field("feet") int feet,
                                            @Field("feet_ts") int feetTime, @Field("calories") double calories,
                                            @Field("mileage") int mileage, @Field("pedometer") int pedometer);

    /*---------------- 金币 ----------------*/

    @GET("coin/count")
    Observable<GeneralResponse<GoldCountBean>> getGoldCount();

    //领金币弹框里显示的金币余额
    @GET("coin/count")
    Observable<GeneralResponse<GoldCountBean>> getGoldDialogInfo();

    //步数换金币的气泡
    @GET("coin/feet/info")
    Observable<GeneralResponse<GoldCoinInfo>> getGoldCoinInfo();

    /**
     * Retrofit form-encodes the int as its decimal text, so position 2 is sent as position=2 in
     * the body.
     */
    @FormUrlEncoded
    @POST("coin/feet/receive")
    Observable<GeneralResponse<RecevieGoldCoinResult>> receiveGoldCoin(@Field("position") int position);

    /**
     * Declared with the raw GeneralResponse type, so data comes back untyped and callers can rely
     * only on code and message.
     */
    @FormUrlEncoded
    @POST("coin/double")
    Observable<GeneralResponse> doubleGoldCoin(@Field("coin") int coin, @Field("taskTag") String taskTag,
                                               @Field("taskType") String taskType);

    //阶段（步数档位）金币
    @GET("coin/stage/notices")
    Observable<GeneralResponse<List<StageGoldCoinNotice>>> getStageGoldCoinNotices();

    /**
     * Plain GET with no parameters that returns the stage reward state as
     * StageGoldCoinReceiveResult.
     */
    @GET("coin/stage/info")
    Observable<GeneralResponse<StageGoldCoinReceiveResult>> getStageInfo();

    @POST("coin/stage/receive")
    Observable<GeneralResponse<RecevieGoldCoinResult>> receiveStageGoldCoin();

    //看新闻领金币
    @GET("coin/news/info")
    Observable<GeneralResponse<GetCoinResult>> getTaskCoinInfo(@Query("uid") String uid);

    /**
     * Sends uid and coin as form fields; the reply carries a GetCoinResult, the same type that
     * getTaskCoinInfo returns.
     */
    @FormUrlEncoded
    @POST("coin/news/add")
    Observable<GeneralResponse<GetCoinResult>> addCoin(@Field("uid") String uid, @Field("coin") int coin);

    /**
     * Same fields as addCoin plus taskTag, posted to a separate double path.
     */
    @FormUrlEncoded
    @POST("coin/news/double")
    Observable<GeneralResponse<GetCoinResult>> addDoubleCoin(@Field("uid") String uid, @Field("coin") int coin,
                                                             @Field("taskTag") String taskTag);

    /*---------------- 任务 ----------------*/

    //任务完成上报，type "10" 为开启签到提醒
    @FormUrlEncoded
    @POST("task/report")
    Observable<GeneralResponse<Object>> taskReport(@Field("uid") String uid, @Field("type") String type);

    /**
     * Sends the token itself as a form field next to taskId, in addition to whatever the request
     * headers carry.
     */
    @FormUrlEncoded
    @POST("task/video/complete")
    Observable<GeneralResponse<Object>> completeVideoTask(@Field("token") String token, @Field("taskId") String taskId);

    /**
     * Only sid goes in the form body; the result comes back as a SignUpBean.
     */
    @FormUrlEncoded
    @POST("task/sign/double")
    Observable<GeneralResponse<SignUpBean>> signDouble(@Field("sid") String sid);

    /**
     * Posts sid, taskId and a free-form extra string; Retrofit leaves any null argument out of the
     * form.
     */
    @FormUrlEncoded
    @POST("task/double")
    Observable<GeneralResponse<TaskDoubleBean>> taskDouble(@Field("sid") String sid, @Field("taskId") String taskId,
                                                           @Field("extra") String extra);

    /**
     * The Java parameter taskName is sent under the snake_case field name task_name.
     */
    @FormUrlEncoded
    @POST("task/newcomer/report")
    Observable<GeneralResponse<ReportNewRewardBean>> reportNewReward(@Field("type") String type, @Field("task_name") String taskName);

    /*---------------- 其它 ----------------*/

    //新闻接口用的加密key，地址由调用方给出
    @FormUrlEncoded
    @POST
    Single<EncryptBean> getEncrypt(@Url String url, @Field("qid") String qid, @Field("appidfa") String appidfa);

    //行为日志上报
    @FormUrlEncoded
    @POST("log/events")
    Observable<NewsRes> postLogEvents(@FieldMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    //游客登录：用设备标识换游客账号（H6: ApiRequestUtils.visitorLogin）
    @FormUrlEncoded
    @POST("user/visitor/login")
    Observable<GeneralResponse<LoginData>> visitorLogin(@Field("imei") String imei, @Field("dev") String dev);

    //检查新版本（H6: UpDateAppUtils.checkUpdate）
    @GET("app/update/check")
    Observable<CheckUpdate> checkUpdate();
}
