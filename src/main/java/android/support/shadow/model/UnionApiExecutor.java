/*
 * Performs one blocking union-ad request and reports through UnionApiCallback: onSuccess with a
 * non-empty list, onError otherwise. execute() calls ensureParam, which calls forkJson to copy the
 * commonKeys subset of a process-wide device JSON into this instance's own myJSONObject.
 * ensureParam then adds per-request slot, location and id keys. execute() adds callback params and
 * ids and sends the whole object, serialized, as the single form field paramjson. The shared JSON
 * is built once and never refreshed.
 */
package android.support.shadow.model;

import android.support.shadow.AdvManifest;
import android.support.shadow.CashLogicBridge;
import android.support.shadow.bean.GLCacheAdResponce;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interfaces.IAdvApiServiceSupplier;
import android.support.shadow.interfaces.UnionApiCallback;
import android.support.shadow.utils.AdUtil;
import android.text.TextUtils;

import com.pelraria.business.app.info.ExtendedDeviceInfo;
import retrofit2.Call;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UnionApiExecutor {

    /**
     * Request body for this instance. It is created on the first execute() and reused, with its
     * keys overwritten, if the same executor runs again.
     */
    private JSONObject myJSONObject;
    /**
     * Device JSON shared by all instances and built once under the class lock in forkJson. It is
     * only copied, never sent itself.
     */
    private static JSONObject jsonObject;

    private final RequestInfo mRequestInfo;
    private UnionApiCallback callback;

    public UnionApiExecutor(RequestInfo requestInfo, UnionApiCallback callback) {
        mRequestInfo = requestInfo;
        this.callback = callback;
    }

    public void execute() {

        // 接口请求
        ensureParam(mRequestInfo.sceneInfo.slotId, mRequestInfo.sceneInfo.slotType, 0);
        try {
            myJSONObject.put("callback_params", AdUtil.ensureNonNull(AdUtil.
                    getCallbackParams("key_adv_alliance_time")));
            myJSONObject.put("appid", AdUtil.ensureNonNull(mRequestInfo.appid));
            myJSONObject.put("tagid", AdUtil.ensureNonNull(mRequestInfo.posid));
            myJSONObject.put("oaid", ExtendedDeviceInfo.getOaid());
            myJSONObject.put("aaid", ExtendedDeviceInfo.getAaid());
        } catch (Exception e) {
            // A failed put keeps what was added so far, and the request is still sent.
            if (myJSONObject == null) {
                myJSONObject = new JSONObject();
            }
        }
        String paramJson = myJSONObject.toString();
        // Holds a single entry, because everything travels inside paramjson.
        HashMap<String, String> hashMap = new HashMap<>(1);
        hashMap.put("paramjson", paramJson);
        String unionRequestUrl = CashLogicBridge.getUnionRequestUrl();
        Call<GLCacheAdResponce> call = AdvManifest.find(IAdvApiServiceSupplier.class).get()
                .unionApi(unionRequestUrl, hashMap);

        List<NewsEntity> list = null;
        try {
            // Blocks the calling thread until the server answers or the call fails.
            Response<GLCacheAdResponce> response = call.execute();
            GLCacheAdResponce body = response.body();
            if (response.isSuccessful() && body != null) {

                // The body is intercepted before its list is read.
                AdResponseInterceptor.get(CashLogicBridge.getContext()).intercept(body, true);
                list = body.getData();

                // Saved whenever a body arrives, even if its list is empty, so the next execute()
                // echoes these params back.
                AdUtil.saveCallbackParams("key_adv_alliance_time", body.getCallback_params());
                // A null or empty list counts as failure.
                if (list == null || list.isEmpty()) {
                    callback.onError();
                } else {
                    callback.onSuccess(list);
                }
            } else {
                callback.onError();
            }
        } catch (Exception e) {
            // Any exception in the block ends in onError, whether it comes from the call, the
            // interceptor or onSuccess itself.
            callback.onError();
        }
    }

    /**
     * execute always passes 0 for currentCache, which is sent as "0". Unlike the DSP request,
     * adcount is sent even when count is 0, and position carries the city name.
     */
    private void ensureParam(String mSlotId, int mSlotType, int currentCache) {
        try {
            forkJson();
            myJSONObject.put("slotid", mSlotId);
            myJSONObject.put("slottype", mSlotType);

            // The uid when logged in, otherwise the text "null".
            String ttaccid = CashLogicBridge.isLogin(CashLogicBridge.getContext()) ?
                    CashLogicBridge.getUid(CashLogicBridge.getContext()) : "null";
            myJSONObject.put("ttaccid", ttaccid);
            myJSONObject.put("currentcache", currentCache + "");
            // Concatenation turns each coordinate into text, so 31.2 becomes "31.2" and a null
            // value becomes "null".
            String latitude = CashLogicBridge.getmLatitude() + "";
            myJSONObject.put("lat", latitude);
            String longitude = CashLogicBridge.getmLongitude() + "";
            myJSONObject.put("lng", longitude);
            String coordinate = CashLogicBridge.getmCoordtime() + "";
            myJSONObject.put("coordtime", coordinate);
            myJSONObject.put("position", CashLogicBridge.getCity());

            String count = mRequestInfo.count + "";
            myJSONObject.put("adcount", count);

            String province = CashLogicBridge.getProvince();
            String city = CashLogicBridge.getCity();
            myJSONObject.put("province", TextUtils.isEmpty(province) ? "null" : province);
            myJSONObject.put("city", TextUtils.isEmpty(city) ? "null" : city);

            myJSONObject.put("basestation", CashLogicBridge.getBaseStation());

            myJSONObject.put("aaid", ExtendedDeviceInfo.getAaid());
            myJSONObject.put("oaid", ExtendedDeviceInfo.getOaid());
        } catch (Exception e) {
            if (myJSONObject == null) {
                myJSONObject = new JSONObject();
            }
        }
    }

    /**
     * Names copied from the shared JSON into each request. Keys in the shared object that are not
     * listed here are not sent. Listed names missing from it are skipped by the JSONObject copy
     * constructor.
     */
    private static String[] commonKeys = {"slotheight", "slotwidth", "deviceid", "devicetype", "vendor", "model",
            "devicewidth", "deviceheight", "imei", "os", "osver", "mac", "network", "operatortype", "softtype",
            "softname", "qid", "typeid", "appver", "useragent", "apiver", "is", "dip", "orientation",
            "issupdeeplink", "density", "installtime", "req_num", "srcurl"};

    /**
     * Builds the shared device JSON once with double-checked locking. Each value is turned into
     * text with + "", so a null reads "null" and 1080 reads "1080". It then copies the commonKeys
     * into myJSONObject, but only if this instance has none yet.
     */
    private void forkJson() {
        try {
            if (jsonObject == null) {
                synchronized (UnionApiExecutor.class) {
                    if (jsonObject == null) {
                        jsonObject = new JSONObject();
                        jsonObject.put("slotheight", 0);
                        jsonObject.put("slotwidth", 0);

                        String deviceId = CashLogicBridge.getDeviceId() + "";
                        jsonObject.put("deviceid", deviceId);
                        jsonObject.put("devicetype", "1");

                        String factoryName = CashLogicBridge.getDeviceFactoryName() + "";
                        jsonObject.put("vendor", factoryName);
                        String device = CashLogicBridge.getDevice() + "";
                        jsonObject.put("model", device);
                        String screenWidth = CashLogicBridge.getScreenWidth() + "";
                        jsonObject.put("devicewidth", screenWidth);
                        String screenHeight = CashLogicBridge.getScreenHeight() + "";
                        jsonObject.put("deviceheight", screenHeight);
                        // Index 1 goes to imei and index 0 to iscustomimei, so the array needs at
                        // least two elements.
                        String imeiForAdv[] = CashLogicBridge.getImeiForAdv();
                        jsonObject.put("imei", imeiForAdv[1]);

                        String os = CashLogicBridge.getOs() + "";
                        jsonObject.put("os", os);

                        String systemVersion = CashLogicBridge.getSystemVersion() + "";
                        jsonObject.put("osver", systemVersion);
                        String macAddress = CashLogicBridge.getMacAddress(CashLogicBridge.getContext()) + "";
                        jsonObject.put("mac", macAddress);

                        String netWorkStatusForAd = CashLogicBridge.getNetWorkStatusForAd() + "";
                        jsonObject.put("network", netWorkStatusForAd);

                        String simOperators = CashLogicBridge.getSimOperators(CashLogicBridge.getContext()) + "";
                        jsonObject.put("operatortype", simOperators);

                        String softType = CashLogicBridge.getSoftType() + "";
                        jsonObject.put("softtype", softType);

                        String softName = CashLogicBridge.getSoftName() + "";
                        jsonObject.put("softname", softName);

                        String appQid = CashLogicBridge.getAppQid() + "";
                        jsonObject.put("qid", appQid);

                        String appTypeId = CashLogicBridge.getAppTypeId() + "";
                        jsonObject.put("typeid", appTypeId);

                        String appVer = ExtendedDeviceInfo.getAppVersion() + "";
                        jsonObject.put("appver", appVer);


                        String userAgent = CashLogicBridge.getUserAgent() + "";
                        jsonObject.put("useragent", userAgent);

                        jsonObject.put("apiver", "3.0.1");

                        String imsi = CashLogicBridge.getImsi() + "";
                        jsonObject.put("is", imsi);

                        String dip = CashLogicBridge.getDip() + "";
                        jsonObject.put("dip", dip);

                        jsonObject.put("orientation", "0");

                        jsonObject.put("issupdeeplink", "1");

                        String density = CashLogicBridge.getDensity() + "";
                        jsonObject.put("density", density);

                        String installTime = CashLogicBridge.getInstallTime() + "";
                        jsonObject.put("installtime", installTime);

                        jsonObject.put("req_num", "null");
                        jsonObject.put("srcurl", "null");
                        jsonObject.put("iscustomimei", imeiForAdv[0]);
                    }
                }
            }
            // copy only the shared keys into this request's own object
            if (myJSONObject == null) {
                myJSONObject = new JSONObject(jsonObject, commonKeys);
            }
        } catch (Exception e) {
            // Any failure still leaves an empty object, so the callers' later puts never hit null.
            if (myJSONObject == null) {
                myJSONObject = new JSONObject();
            }
        }
    }
}
