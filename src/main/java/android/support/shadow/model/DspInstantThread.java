/*
 * Sends one blocking realtime ad request to the DSP endpoint and passes the returned news list to
 * a DspCallback. The constructor flattens RequestInfo into string fields. work() then calls
 * makeParamJson to refresh a process-wide JSON of device and slot data, builds a form map around
 * it and executes the call. The data goes on only after AdResponseInterceptor has seen the body.
 * Callback params from each good response are stored and echoed by the next request.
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

import com.pelraria.business.app.info.ExtendedDeviceInfo;
import com.pelraria.business.common.storage.prefs.PreferenceStore;
import com.pelraria.lib.common.utils.StringUtils2;
import com.pelraria.lib.common.network.dispatcher.IRequest;
import retrofit2.Call;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:
 * <p>  请求DspApi即时线程
 */
public class DspInstantThread extends BaseAdThread {

    // 链接请求参数
    private static JSONObject sParamJSONObject;
    /**
     * Values are turned into text at construction. Several hold the literal text "null" instead of
     * a Java null, and that text is what the server receives.
     */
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
    private String mIsFirstBrush;
    private final String mReqNum = "null";
    private String mAdCount;
    private String mAppid;
    private String mTagid;
    /**
     * Set only by makeParamJson, inside the class lock, so it is a snapshot of this request's slot
     * and id values.
     */
    private String mParamJson;
    private RequestInfo mRequestInfo;

    private DspCallback mDspCallback;

    /**
     * 实例化请求参数
     */
    public DspInstantThread(RequestInfo requestInfo, DspCallback dspCallback) {
        // 最高优先级
        super(IRequest.Priority.IMMEDIATE);
        mRequestInfo = requestInfo;
        mDspCallback = dspCallback;
        // 组装请求参数
        {
            // requestInfo.sceneInfo must be non-null, because it is read right away.
            mPageType = requestInfo.sceneInfo.pageType;
            mSlotId = requestInfo.sceneInfo.slotId;
            mSlotType = requestInfo.sceneInfo.slotType;
            mApiVer = "3.0.1";
            mPageUrl = requestInfo.sceneInfo.fromUrl;
            mReqType = TextUtils.isEmpty(requestInfo.reqtype) ? "0" : requestInfo.reqtype;
            mNewsType = requestInfo.sceneInfo.newsType;
            mPageNum = requestInfo.sceneInfo.pageNum + "";
            mSort = "1";
            mAdvps = "null";
            mTotalNum = "null";
            mRefreshNum = "null";
            mBrushIdx = "null";
            mIsFirstBrush = "0";
            // Concatenation turns numbers into text, so count 3 gives "3". It also turns a null
            // appid or posid into the text "null".
            mAdCount = requestInfo.count + "";
            mAppid = requestInfo.appid + "";
            mTagid = requestInfo.posid + "";
        }
    }


    /**
     * All instances share sParamJSONObject. Its device part is built once by buildCommonParams and
     * kept for the life of the process, while the slot, location and id keys are overwritten on
     * each call. The lock covers the writes and the toString together, so one request cannot
     * serialize another request's slotid or appid.
     */
    private void makeParamJson(String slotId, int slotType, String srcUrl, String apiVer) {
        synchronized (DspInstantThread.class) {
            if (sParamJSONObject == null) {
                sParamJSONObject = buildCommonParams();
            }
            try {
                sParamJSONObject.put("slotid", slotId);
                sParamJSONObject.put("slottype", slotType);
                sParamJSONObject.put("srcurl", srcUrl);
                sParamJSONObject.put("apiver", apiVer);
                String province = CashLogicBridge.getProvince();
                String city = CashLogicBridge.getCity();
                sParamJSONObject.put("province", TextUtils.isEmpty(province) ? "null" : province);
                sParamJSONObject.put("city", TextUtils.isEmpty(city) ? "null" : city);

                sParamJSONObject.put("ttaccid", sCommonParam.ttaccid);
                sParamJSONObject.put("basestation", CashLogicBridge.getBaseStation());

                sParamJSONObject.put("aaid", ExtendedDeviceInfo.getAaid());
                sParamJSONObject.put("oaid", ExtendedDeviceInfo.getOaid());
                sParamJSONObject.put("appid", AdUtil.ensureNonNull(mAppid));
                sParamJSONObject.put("tagid", AdUtil.ensureNonNull(mTagid));

            } catch (JSONException e) {
                // A failed put is only logged. mParamJson is still serialized and may hold values
                // left in the shared object by an earlier request.
                e.printStackTrace();
            }
            mParamJson = sParamJSONObject.toString();
        }
    }

    /**
     * 相关的加工，以及解析
     */
    @Override
    protected void work() {
        int adCount = StringUtils2.parseInt(mAdCount);

        // Must come before the paramjson field below, because this call is what sets mParamJson.
        makeParamJson(mSlotId, mSlotType, AdUtil.ensureNonNull(mPageUrl), mApiVer);

        Map<String, String> params;

        params = new HashMap<>();

        params.put("pgtype", AdUtil.ensureNonNull(mPageType));
        params.put("newstype", AdUtil.ensureNonNull(mNewsType));
        params.put("url", AdUtil.ensureNonNull(mPageUrl));
        params.put("pgnum", AdUtil.ensureNonNull(mPageNum));

        params.put("reqtype", AdUtil.ensureNonNull(mReqType));

        params.put("idx", AdUtil.ensureNonNull(mSort));

        // Example: count 3 sends adcount "3". Count 0, the default when no count was set, leaves
        // the field out entirely.
        if (adCount > 0) {
            params.put("adcount", AdUtil.ensureNonNull(mAdCount));
        }

        params.put("advps", AdUtil.ensureNonNull(mAdvps));

        params.put("param", createParams());

        params.put("position", AdUtil.ensureNonNull(sCommonParam.position));

        params.put("installtime", AdUtil.ensureNonNull(sCommonParam.installtime));

        params.put("issupdeeplink", "1");

        params.put("total_num", AdUtil.ensureNonNull(mTotalNum));

        params.put("refresh_num", AdUtil.ensureNonNull(mRefreshNum));

        params.put("brushidx", AdUtil.ensureNonNull(mBrushIdx));

        params.put("paramjson", AdUtil.ensureNonNull(mParamJson));

        params.put("isfirstbrush", AdUtil.ensureNonNull(mIsFirstBrush));

        params.put("hbasejson", AdUtil.ensureNonNull(PreferenceStore
                .getString("ad_tag_info", "")));
        params.put("req_num", AdUtil.ensureNonNull(mReqNum));

        // Echoes what the last successful response saved under this same key, so consecutive
        // requests carry the server's callback params forward.
        params.put("callback_params", AdUtil.ensureNonNull(AdUtil.getCallbackParams("key_adv_realtime_time")));
        params.put("aaid", ExtendedDeviceInfo.getAaid());
        params.put("oaid", ExtendedDeviceInfo.getOaid());
        params.put("appid", AdUtil.ensureNonNull(mAppid));
        params.put("tagid", AdUtil.ensureNonNull(mTagid));

        String dspRequestUrlV2 = CashLogicBridge.getDspRequestUrlV2();
        Call<InformationEntity> dspAd = AdvManifest.find(IAdvApiServiceSupplier.class)
                .get().getDspAd(dspRequestUrlV2, params);

        Response<InformationEntity> response = null;
        try {
            response = dspAd.execute();
        } catch (Throwable throwable) {
            // Any failure leaves response null, which is then handled exactly like an empty
            // answer.
            throwable.printStackTrace();
        }

        List<NewsEntity> list = null;
        // list stays null for a failed call, a non-2xx status or a null body, so the callback gets
        // null in each case. Otherwise it gets getData(), which may itself be null.
        if (response != null && response.isSuccessful()) {
            InformationEntity entity = response.body();
            if (entity != null) {
                AdResponseInterceptor.get(CashLogicBridge.getContext()).intercept(entity);
                list = entity.getData();
                // Saved only here, so a failed request keeps the previous params.
                AdUtil.saveCallbackParams("key_adv_realtime_time", entity.getCallback_params());
            }
        }

        // Called once per run of work(), whether the request succeeded or not.
        if (mDspCallback != null) {
            mDspCallback.onComplete(list);
        }
    }

    /**
     * 封装参数param字段
     */
    private String createParams() {
        // Ten values joined by tabs in a fixed order. A null value appears as "null" because
        // StringBuilder appends it that way, and osver "10" becomes "Android 10".
        StringBuilder b = new StringBuilder();
        b.append(sCommonParam.softType).append('\t')
                .append(sCommonParam.softName).append('\t')
                .append(sCommonParam.ime).append('\t')
                .append(sCommonParam.qid).append('\t')
                .append(sCommonParam.typeId).append('\t')
                .append(sCommonParam.versionName).append('\t')
                .append("Android " + sCommonParam.osver + "").append('\t')
                .append(sCommonParam.ttaccid).append('\t')
                .append(CashLogicBridge.getAppVerInt()).append('\t')
                .append(sCommonParam.deviceId);
        return b.toString();
    }

    /**
     * Runs only once, from makeParamJson under the class lock, and copies the sCommonParam values
     * of that moment. Slot width and height are fixed at 0.
     */
    private JSONObject buildCommonParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("slotheight", 0);
            json.put("slotwidth", 0);
            json.put("deviceid", sCommonParam.deviceId);
            json.put("devicetype", sCommonParam.devicetype);
            json.put("vendor", sCommonParam.vendor);
            json.put("model", sCommonParam.model);
            json.put("devicewidth", sCommonParam.devicewidth);
            json.put("deviceheight", sCommonParam.deviceheight);
            json.put("imei", sCommonParam.ime);
            json.put("os", sCommonParam.ostype);
            json.put("osver", sCommonParam.osver);
            json.put("mac", sCommonParam.mac);
            json.put("network", sCommonParam.network);
            json.put("operatortype", sCommonParam.operatortype);
            json.put("softtype", sCommonParam.softType);
            json.put("softname", sCommonParam.softName);
            json.put("position", sCommonParam.position);
            json.put("qid", sCommonParam.qid);
            json.put("typeid", sCommonParam.typeId);
            json.put("appver", sCommonParam.versionName);
            json.put("currentcache", "-1");
            json.put("lat", sCommonParam.lat);
            json.put("lng", sCommonParam.lng);
            json.put("coordtime", sCommonParam.coordtime);
            json.put("useragent", sCommonParam.userAgent);
            json.put("is", sCommonParam.imsi == null ? "null" : sCommonParam.imsi);
            json.put("dip", sCommonParam.dip);
            json.put("density", sCommonParam.density);
            json.put("orientation", sCommonParam.orientation);
            json.put("installtime", sCommonParam.installtime);
            json.put("issupdeeplink", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
