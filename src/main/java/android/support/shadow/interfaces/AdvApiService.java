package android.support.shadow.interfaces;

import android.support.shadow.bean.GLCacheAdResponce;
import android.support.shadow.bean.InformationEntity;
import android.support.shadow.bean.SecondDownloadInfo;

import com.pelraria.lib.retrofit2.b.c;
import com.pelraria.lib.retrofit2.b.d;
import com.pelraria.lib.retrofit2.b.e;
import com.pelraria.lib.retrofit2.b.f;
import com.pelraria.lib.retrofit2.b.i;
import com.pelraria.lib.retrofit2.b.o;
import com.pelraria.lib.retrofit2.b.x;
import com.pelraria.lib.retrofit2.b_2;

import io.reactivex.q;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Every method takes its full url as the first argument. The report methods take many String
 * parameters in a fixed order; since all are Strings, a swapped argument still compiles and
 * silently lands in the wrong field.
 */
public interface AdvApiService {

    /**
     * The caller builds the whole fields map; no keys are fixed here.
     */
    @e
    @o
    b_2<ResponseBody> commonReport(final @x String url, @d final Map<String, String> fields);

    @e
    @o
    b_2<InformationEntity> getDspAd(final @x String url, @d final Map<String, String> fields);

    /**
     * Values are tied to the quoted names, not the Java names. pageUrl goes under "url", which is
     * separate from the first url argument.
     */
    @e
    @o
    b_2<ResponseBody> sdkReport(@x final String url, @c(a = "pgtype") final String pgType, @c(a = "newstype") final String newsType, @c(a = "url") final String pageUrl, @c(a = "position") final String position, @c(a = "adpgnum") final String adPgNum, @c(a = "adidx") final String adIdx, @c(a = "adtitle") final String adTitle, @c(a = "adurl") final String adUrl, @c(a = "param") final String param);

    /**
     * Takes only a url and has no field parameters, so any data must already be in the url.
     */
    @f
    b_2<SecondDownloadInfo> getSecondDownloadInfo(@x final String url);

    /**
     * Same signature as glAdClientReport; the caller supplies the User-Agent value.
     */
    @f
    b_2<ResponseBody> clientReport(@x final String url, @i(a = "User-Agent") final String userAgent);

    @f
    b_2<ResponseBody> glAdClientReport(@x final String url, @i(a = "User-Agent") final String userAgent);

    /**
     * The device key is "ime" here but "imei" in unionReport, and "Status" is the only capitalised
     * key; keep these spellings as they stand. The last fifteen keys, slotidval through isfclose,
     * repeat the tail of unionReport in the same order.
     */
    @e
    @o
    b_2<ResponseBody> dspReport(@x final String url, @c(a = "softtype") final String softType, @c(a = "softname") final String softName, @c(a = "fr_url") final String frUrl, @c(a = "gg_url") final String ggUrl, @c(a = "gg_id") final String ggId, @c(a = "ime") final String ime, @c(a = "appqid") final String appQid, @c(a = "apptypeid") final String appTypeId, @c(a = "ver") final String ver, @c(a = "os") final String os, @c(a = "ttaccid") final String ttaccid, @c(a = "appver") final String appVer, @c(a = "deviceid") final String deviceId, @c(a = "accurateurl") final String accurateUrl, @c(a = "pgtype") final String pgType, @c(a = "adpgnum") final String adPgNum, @c(a = "adidx") final String adIdx, @c(a = "dspver") final String dspVer, @c(a = "apiver") final String apiVer, @c(a = "isretreatad") final String isRetreatAd, @c(a = "Status") final String status, @c(a = "vendor") final String vendor, @c(a = "network") final String network, @c(a = "operatortype") final String operatorType, @c(a = "position") final String position, @c(a = "city") final String city, @c(a = "isdownload") final String isDownload, @c(a = "isfirst") final String isFirst,
                                   @c(a = "slotidval") final String slotIdVal,
                                   @c(a = "frequency") final String frequency,
                                   @c(a = "deepness") final String deepness,
                                   @c(a = "reqtime") final String reqTime,
                                   @c(a = "timerunner") final String timeRunner,
                                   @c(a = "isflagship") final String isFlagship,
                                   @c(a = "iscustomimei") final String isCustomImei,
                                   @c(a = "gametype") final String gameType,
                                   @c(a = "userpath") final String userPath,
                                   @c(a = "appid") final String appId,
                                   @c(a = "tagid") final String tagId,
                                   @c(a = "oaid") final String oaid,
                                   @c(a = "aaid") final String aaid,
                                   @c(a = "template") final String template,
                                   @c(a = "isfclose") final String isFClose
                                   );


    /**
     * The user agent is passed twice, once under User-Agent and once as the "useragent" field, and
     * callers fill the two separately. Page keys here are "idx" and "pgnum", not "adidx" and
     * "adpgnum" as in dspReport.
     */
    @e
    @o
    b_2<ResponseBody> unionReport(@x String url, @i(a = "User-Agent") String ua, @c(a = "softtype") String softType,
                                  @c(a = "softname") String softName, @c(a = "position") String position,
                                  @c(a = "adv_id") String advId, @c(a = "imei") String imei, @c(a = "qid") String qid,
                                  @c(a = "typeid") String typeId, @c(a = "ver") String ver,
                                  @c(a = "ttaccid") String ttaccid, @c(a = "deviceid") String deviceId,
                                  @c(a = "os") String os,
                                  @c(a = "newstype") String newsType, @c(a = "from") String from,
                                  @c(a = "to") String to,
                                  @c(a = "idx") String idx, @c(a = "refer") String refer,
                                  @c(a = "isclientreport") String isClientReport,
                                  @c(a = "reporturl") String reportUrl, @c(a = "reqtype") String reqType,
                                  @c(a = "pgnum") String pgNum,
                                  @c(a = "lat") String lat, @c(a = "lng") String lng,
                                  @c(a = "coordtime") String coordTime,
                                  @c(a = "useragent") String userAgent, @c(a = "apiver") String apiVer,
                                  @c(a = "isretreatad") String isRetreatAd,
                                  @c(a = "vendor") String vendor, @c(a = "network") String network,
                                  @c(a = "operatortype") String operatorType,
                                  @c(a = "city") String city, @c(a = "isdownload") String isDownload,
                                  @c(a = "isfirst") String isFirst,
                                  @c(a = "ishbicon") String isHbIcon,
                                  @c(a = "slotidval") String slotIdVal,
                                  @c(a = "frequency") String frequency,
                                  @c(a = "deepness") String deepness,
                                  @c(a = "reqtime") String reqTime,
                                  @c(a = "timerunner") String timeRunner,
                                  @c(a = "isflagship") String isFlagship,
                                  @c(a = "iscustomimei") String isCustomImei,
                                  @c(a = "gametype") String gameType,
                                  @c(a = "userpath") String userPath,
                                  @c(a = "appid") String appId,
                                  @c(a = "tagid") String tagId,
                                  @c(a = "oaid") String oaid,
                                  @c(a = "aaid") String aaid,
                                  @c(a = "template") String template,
                                  @c(a = "isfclose") String isFClose
                                  );
    /**
     * This is the only method that returns q instead of b_2, so changing its return type changes
     * every caller.
     */
    @e
    @o
    q<ResponseBody> getAdTagInfo(@x String url,@c(a = "ime") String ime,@c(a = "os") String os,@c(a = "uniqueid") String uniqueId,
                                 @c(a = "apptypeid") String appTypeId,@c(a="aaid")String aaid, @c(a="oaid")String oaid);

    /**
     * This takes a HashMap rather than a Map, unlike commonReport and getDspAd, so callers must
     * pass that concrete type.
     */
    @e
    @o
    b_2<GLCacheAdResponce> unionApi(@x String url, @d HashMap<String, String> fields);

}
