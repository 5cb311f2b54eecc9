/*
 * Background request that fetches DSP ads for one slot and hands the parsed list to a DspCallback.
 * The constructor copies scene and slot data from a RequestInfo into string fields, many fixed to
 * the literal "null". work builds a JSON parameter blob and a form map from these fields and the
 * shared sCommonParam, then runs a blocking Retrofit call. It passes a successful body through
 * AdResponseInterceptor and reports the result. The device fields in the JSON come from one
 * class-wide object that is built on first use and updated under a class lock.
 */
package android.support.shadow.model;

import android.support.shadow.AdvManifest;
import android.support.shadow.CashLogicBridge;
import android.support.shadow.base.BaseAdThread;
import android.support.shadow.bean.InformationEntity;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interfaces.DspCallback;
import android.support.shadow.interfaces.IAdvApiServiceSupplier;
import android.support.shadow.utils.AdUtil;
import android.text.TextUtils;

import com.pelraria.business.app.info.DeviceInfo;
import com.pelraria.lib.common.network.dispatcher.IRequest;
import retrofit2.Call;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DspCachableThread extends BaseAdThread {

    private DspCallback mDspCallback;
    private RequestInfo mRequestInfo;
    private String mPageType;
    private String mSlotId;
    private int mSlotType;
    private String mApiVer;
    private String mPageUrl;
    private String mReqType;
    private String mNewsType;
    private String mPageNum;
    private String mSort;
    private String mAdvps;
    private String mTotalNum;
    private String mRefreshNum;
    private String mBrushIdx;
    private String mParamJson;
    private static JSONObject sParamJSONObject;
    private String mIsFirstBrush;
    private final String mReqNum;
    private String mAdCount;
    private String mAppid;
    private String mTagid;

    public DspCachableThread(RequestInfo requestInfo, DspCallback callback) {
        // Queued with IMMEDIATE priority in the request dispatcher.
        super(IRequest.Priority.IMMEDIATE);

        mRequestInfo = requestInfo;
        mDspCallback = callback;

        // requestInfo and its sceneInfo must be non-null, since they are read without checks.
        mPageType = mRequestInfo.sceneInfo.pageType;
        mSlotId = mRequestInfo.sceneInfo.slotId;
        mSlotType = mRequestInfo.sceneInfo.slotType;
        mApiVer = "3.0.1";//广告请求的版本号
        mPageUrl = mRequestInfo.sceneInfo.fromUrl;
        mReqType = "0";
        mNewsType = mRequestInfo.sceneInfo.newsType;
        // Numbers become strings by concatenation, so pageNum 3 becomes "3", and a null appid or
        // posid becomes "null".
        mPageNum = mRequestInfo.sceneInfo.pageNum+"";
        // These parameters are sent with the literal string "null" as their value rather than left
        // out.
        mSort = "null";
        mAdvps = "null";//默认为null
        mTotalNum = "null";
        mRefreshNum = "null";
        mBrushIdx = "null";
        mIsFirstBrush = "0";
        mReqNum = "null";
        mAdCount = mRequestInfo.count+"";
        mAppid = mRequestInfo.appid+"";
        mTagid = mRequestInfo.posid+"";
    }

    private void makeParamJson(String slotId, int slotType, String srcUrl, String apiVer){
        // The class lock guards the shared static JSON. The per-request puts and the toString both
        // run inside it, so mParamJson holds exactly this request's values even if another thread
        // changes the object right after.
        synchronized (DspCachableThread.class) {
            if (sParamJSONObject == null) {
                // Built once per process, so the device fields set there reflect sCommonParam at
                // the first request. Only the keys put below are refreshed on every call.
                sParamJSONObject = buildCommonParams();
            }
            try {
                sParamJSONObject.put("slotid", slotId);
                sParamJSONObject.put("slottype", slotType);
                sParamJSONObject.put("srcurl", srcUrl);
                sParamJSONObject.put("apiver", apiVer);

                String province = CashLogicBridge.getProvince();
                String city = CashLogicBridge.getCity();

                // An empty or missing province or city is sent as "null".
                sParamJSONObject.put("province", TextUtils.isEmpty(province) ? "null" : province);
                sParamJSONObject.put("city", TextUtils.isEmpty(city) ? "null" : city);
                sParamJSONObject.put("ttaccid", sCommonParam.ttaccid);
                sParamJSONObject.put("basestation", CashLogicBridge.getBaseStation());
                sParamJSONObject.put("aaid", DeviceInfo.getAaid());
                sParamJSONObject.put("oaid", DeviceInfo.getOaid());
                sParamJSONObject.put("appid", AdUtil.ensureNonNull(mAppid));
                sParamJSONObject.put("tagid", AdUtil.ensureNonNull(mTagid));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mParamJson = sParamJSONObject.toString();
        }
    }


    @Override
    protected void work() {
        // Must run first, because the map below reads mParamJson, which this call fills.
        makeParamJson(mSlotId, mSlotType, AdUtil.ensureNonNull(mPageUrl), mApiVer);

        Map<String, String> map = new HashMap<String, String>();
        map.put("pgtype", AdUtil.ensureNonNull(mPageType));
        map.put("newstype", AdUtil.ensureNonNull(mNewsType));
        map.put("url", AdUtil.ensureNonNull(mPageUrl));
        map.put("pgnum", AdUtil.ensureNonNull(mPageNum));
        map.put("reqtype", AdUtil.ensureNonNull(mReqType));
        map.put("idx", AdUtil.ensureNonNull(mSort));
        map.put("adcount", AdUtil.ensureNonNull(mAdCount));
        map.put("advps", AdUtil.ensureNonNull(mAdvps));
        // The "param" value is a tab-separated string built by createParams.
        map.put("param", createParams());
        map.put("position", AdUtil.ensureNonNull(sCommonParam.position));
        map.put("installtime", AdUtil.ensureNonNull(sCommonParam.installtime));
        map.put("issupdeeplink", "1");
        map.put("total_num", AdUtil.ensureNonNull(mTotalNum));
        map.put("refresh_num", AdUtil.ensureNonNull(mRefreshNum));
        map.put("brushidx", AdUtil.ensureNonNull(mBrushIdx));

        //cache参数字段
        map.put("paramjson", AdUtil.ensureNonNull(mParamJson));
        map.put("isfirstbrush", AdUtil.ensureNonNull(mIsFirstBrush));
        // hbasejson carries the stored ad_tag_info preference, or "" if it was never saved.
        map.put("hbasejson", AdUtil.ensureNonNull(CashLogicBridge.getSpString("ad_tag_info", "")));
        map.put("req_num", AdUtil.ensureNonNull(mReqNum));
        // Sends back the callback params saved from the previous successful response under the
        // same key, so each request echoes the last one's.
        map.put("callback_params", AdUtil.ensureNonNull(AdUtil.getCallbackParams("key_adv_cache_time")));
        map.put("aaid", DeviceInfo.getAaid());
        map.put("oaid", DeviceInfo.getOaid());
        map.put("appid", AdUtil.ensureNonNull(mAppid));
        map.put("tagid", AdUtil.ensureNonNull(mTagid));
        
        String url = CashLogicBridge.getCachableDspRequestUrlV2();
        // The service is looked up through AdvManifest on every run, and getDspAd returns a call
        // that has not executed yet.
        Call<InformationEntity> call = AdvManifest.find(IAdvApiServiceSupplier.class).get().getDspAd(url, map);

        Response<InformationEntity> response = null;
        try {

            // execute blocks this worker thread until the response arrives. Any failure, including
            // network errors, is printed and leaves response null.
            response = call.execute();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        List<NewsEntity> news = null;
        InformationEntity entity = null;
        // Only a successful response with a parsed body counts; anything else leaves news null.
        if (response != null
                && response.isSuccessful()
                && (entity = response.body()) != null) {
            // Interception runs before the data is read, so the callback receives entities with ad
            // type, texts and AdsObject already set.
            AdResponseInterceptor.get(CashLogicBridge.getContext()).intercept(entity);
            news = entity.getData();
            // Saved here to become the next request's callback_params.
            AdUtil.saveCallbackParams("key_adv_cache_time", entity.getCallback_params());
        }
        if (mDspCallback != null) {
            // The callback is called on every path, with null when the request failed or returned
            // no body.
            mDspCallback.onComplete(news);
        }
    }

    private String createParams() {
        // Ten values joined by tabs in a fixed order, with a null field appended as "null".
        // Example: softType "a" and softName "b" start the string as "a\tb\t".
        StringBuilder paramBuilder = new StringBuilder();
        paramBuilder.append(sCommonParam.softType)
                .append('\t')
                .append(sCommonParam.softName)
                .append('\t')
                .append(sCommonParam.ime)
                .append('\t')
                .append(sCommonParam.qid)
                .append('\t')
                .append(sCommonParam.typeId)
                .append('\t')
                .append(sCommonParam.versionName)
                .append('\t')
                .append("Android " + sCommonParam.osver)
                .append('\t')
                .append(sCommonParam.ttaccid)
                .append('\t')
                .append(CashLogicBridge.getAppVerInt())
                .append('\t')
                .append(sCommonParam.deviceId);
        return paramBuilder.toString();
    }

    private JSONObject buildCommonParams() {
        JSONObject object = new JSONObject();
        try {
            // Slot size is always sent as 0 by 0.
            object.put("slotheight", 0);
            object.put("slotwidth", 0);
            object.put("deviceid", sCommonParam.deviceId);
            object.put("devicetype", sCommonParam.devicetype);
            object.put("vendor", sCommonParam.vendor);
            object.put("model", sCommonParam.model);
            object.put("devicewidth", sCommonParam.devicewidth);
            object.put("deviceheight", sCommonParam.deviceheight);
            object.put("imei", sCommonParam.ime);
            object.put("os", sCommonParam.ostype);
            object.put("osver", sCommonParam.osver);
            object.put("mac", sCommonParam.mac);
            object.put("network", sCommonParam.network);
            object.put("operatortype", sCommonParam.operatortype);
            object.put("softtype", sCommonParam.softType);
            object.put("softname", sCommonParam.softName);
            object.put("position", sCommonParam.position);
            object.put("qid", sCommonParam.qid);
            object.put("typeid", sCommonParam.typeId);
            object.put("appver", sCommonParam.versionName);
            object.put("currentcache", "-1");
            object.put("lat", sCommonParam.lat);
            object.put("lng", sCommonParam.lng);
            object.put("coordtime", sCommonParam.coordtime);
            object.put("useragent", sCommonParam.userAgent);
            // A null imsi is sent as the string "null", because JSONObject.put with a null value
            // removes the key instead of storing it.
            object.put("is", sCommonParam.imsi == null ? "null" : sCommonParam.imsi);//International Mobile Subscriber Identification Number
            object.put("dip", sCommonParam.dip);
            object.put("density", sCommonParam.density);
            object.put("orientation", sCommonParam.orientation);
            object.put("installtime", sCommonParam.installtime);
            object.put("issupdeeplink", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

}
