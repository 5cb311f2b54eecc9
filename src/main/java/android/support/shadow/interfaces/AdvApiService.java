/*
 * Declares the Retrofit HTTP endpoints for fetching ads and sending ad reports. Every method takes
 * its target address through @Url, which Retrofit resolves against the instance's base URL, so an
 * absolute address replaces that base for the call. POST methods are form-encoded and send either
 * a map of fields or a fixed set of named form fields. GET methods send only the address and, in
 * two cases, a User-Agent header. Every method returns a Retrofit Call that the caller must
 * execute or enqueue, except getAdTagInfo, which returns an RxJava Observable.
 */
package android.support.shadow.interfaces;

import android.support.shadow.bean.GLCacheAdResponce;
import android.support.shadow.bean.InformationEntity;
import android.support.shadow.bean.SecondDownloadInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Instances come from IAdvApiServiceSupplier rather than being built where they are used.
 */
public interface AdvApiService {

    @FormUrlEncoded
    @POST
    Call<ResponseBody> commonReport(final @Url String url, @FieldMap final Map<String, String> fields);

    /**
     * Same form-map request as commonReport, but the response is parsed into InformationEntity, so
     * the Retrofit instance needs a converter that can build that type.
     */
    @FormUrlEncoded
    @POST
    Call<InformationEntity> getDspAd(final @Url String url, @FieldMap final Map<String, String> fields);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> sdkReport(@Url final String url, @Field("pgtype") final String pgType, @Field("newstype") final String newsType, @Field("url") final String pageUrl, @Field("position") final String position, @Field("adpgnum") final String adPgNum, @Field("adidx") final String adIdx, @Field("adtitle") final String adTitle, @Field("adurl") final String adUrl, @Field("param") final String param);

    /**
     * Plain GET whose response body is converted into SecondDownloadInfo by the instance's
     * converter.
     */
    @GET
    Call<SecondDownloadInfo> getSecondDownloadInfo(@Url final String url);

    @GET
    Call<ResponseBody> clientReport(@Url final String url, @Header("User-Agent") final String userAgent);

    /**
     * Has the same shape as clientReport, and the two differ only in name, so the caller's choice
     * of method decides which report is sent.
     */
    @GET
    Call<ResponseBody> glAdClientReport(@Url final String url, @Header("User-Agent") final String userAgent);

    /**
     * Every parameter is a String in a fixed order, so two swapped arguments still compile and
     * send values under the wrong keys. Form keys go out exactly as written: "ime" is the device
     * id key here, and "Status" keeps its capital letter.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> dspReport(@Url final String url, @Field("softtype") final String softType, @Field("softname") final String softName, @Field("fr_url") final String frUrl, @Field("gg_url") final String ggUrl, @Field("gg_id") final String ggId, @Field("ime") final String ime, @Field("appqid") final String appQid, @Field("apptypeid") final String appTypeId, @Field("ver") final String ver, @Field("os") final String os, @Field("ttaccid") final String ttaccid, @Field("appver") final String appVer, @Field("deviceid") final String deviceId, @Field("accurateurl") final String accurateUrl, @Field("pgtype") final String pgType, @Field("adpgnum") final String adPgNum, @Field("adidx") final String adIdx, @Field("dspver") final String dspVer, @Field("apiver") final String apiVer, @Field("isretreatad") final String isRetreatAd, @Field("Status") final String status, @Field("vendor") final String vendor, @Field("network") final String network, @Field("operatortype") final String operatorType, @Field("position") final String position, @Field("city") final String city, @Field("isdownload") final String isDownload, @Field("isfirst") final String isFirst,
                                   @Field("slotidval") final String slotIdVal,
                                   @Field("frequency") final String frequency,
                                   @Field("deepness") final String deepness,
                                   @Field("reqtime") final String reqTime,
                                   @Field("timerunner") final String timeRunner,
                                   @Field("isflagship") final String isFlagship,
                                   @Field("iscustomimei") final String isCustomImei,
                                   @Field("gametype") final String gameType,
                                   @Field("userpath") final String userPath,
                                   @Field("appid") final String appId,
                                   @Field("tagid") final String tagId,
                                   @Field("oaid") final String oaid,
                                   @Field("aaid") final String aaid,
                                   @Field("template") final String template,
                                   @Field("isfclose") final String isFClose
                                   );


    /**
     * Sends the agent twice: as the User-Agent header through ua, and as the "useragent" form
     * field through userAgent. This endpoint sends the device id under "imei", while dspReport and
     * getAdTagInfo use "ime", so the keys cannot be shared between the two builders.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> unionReport(@Url String url, @Header("User-Agent") String ua, @Field("softtype") String softType,
                                  @Field("softname") String softName, @Field("position") String position,
                                  @Field("adv_id") String advId, @Field("imei") String imei, @Field("qid") String qid,
                                  @Field("typeid") String typeId, @Field("ver") String ver,
                                  @Field("ttaccid") String ttaccid, @Field("deviceid") String deviceId,
                                  @Field("os") String os,
                                  @Field("newstype") String newsType, @Field("from") String from,
                                  @Field("to") String to,
                                  @Field("idx") String idx, @Field("refer") String refer,
                                  @Field("isclientreport") String isClientReport,
                                  @Field("reporturl") String reportUrl, @Field("reqtype") String reqType,
                                  @Field("pgnum") String pgNum,
                                  @Field("lat") String lat, @Field("lng") String lng,
                                  @Field("coordtime") String coordTime,
                                  @Field("useragent") String userAgent, @Field("apiver") String apiVer,
                                  @Field("isretreatad") String isRetreatAd,
                                  @Field("vendor") String vendor, @Field("network") String network,
                                  @Field("operatortype") String operatorType,
                                  @Field("city") String city, @Field("isdownload") String isDownload,
                                  @Field("isfirst") String isFirst,
                                  @Field("ishbicon") String isHbIcon,
                                  @Field("slotidval") String slotIdVal,
                                  @Field("frequency") String frequency,
                                  @Field("deepness") String deepness,
                                  @Field("reqtime") String reqTime,
                                  @Field("timerunner") String timeRunner,
                                  @Field("isflagship") String isFlagship,
                                  @Field("iscustomimei") String isCustomImei,
                                  @Field("gametype") String gameType,
                                  @Field("userpath") String userPath,
                                  @Field("appid") String appId,
                                  @Field("tagid") String tagId,
                                  @Field("oaid") String oaid,
                                  @Field("aaid") String aaid,
                                  @Field("template") String template,
                                  @Field("isfclose") String isFClose
                                  );
    /**
     * This is the only method that returns Observable instead of Call, so changing its return type changes
     * every caller.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> getAdTagInfo(@Url String url,@Field("ime") String ime,@Field("os") String os,@Field("uniqueid") String uniqueId,
                                 @Field("apptypeid") String appTypeId,@Field("aaid")String aaid, @Field("oaid")String oaid);

    /**
     * Takes a HashMap instead of Map, so callers have to pass that concrete type. The response is
     * converted into GLCacheAdResponce.
     */
    @FormUrlEncoded
    @POST
    Call<GLCacheAdResponce> unionApi(@Url String url, @FieldMap HashMap<String, String> fields);

}
