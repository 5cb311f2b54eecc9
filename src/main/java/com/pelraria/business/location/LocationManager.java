/*
 * Tracks the device's last known province, city, district, coordinates, street and POI name in one
 * shared instance. The fields are seeded from PreferenceStore when the instance is created and
 * saved back there on every accepted fix. requestLocation starts a one-shot high-accuracy fix when
 * location permission is granted, and otherwise goes straight to a server lookup. A high-accuracy
 * result without a province triggers a second one-shot battery-saving fix, and any failed fix
 * falls back to the server lookup, which only runs once its cached result has expired. At most one
 * location client exists at a time: each listener stops and destroys it before acting on the
 * result, which frees the slot for the next pass.
 */
package com.pelraria.business.location;

import android.Manifest;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.google.gson.Gson;
import com.pelraria.business.AppContext;
import com.pelraria.business.ApiUrls;
import com.pelraria.business.R;
import com.pelraria.business.common.storage.prefs.PreferenceStore;
import com.pelraria.business.http.HttpRequester;
import com.pelraria.business.http.ResponseCallback;
import com.pelraria.business.location.bean.ServerLocationInfo;
import com.pelraria.business.permission.PermissionUtils;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.lib.common.utils.JsonUtils;
import com.pelraria.lib.common.utils.StringUtils2;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 位置信息管理
 * @note 单例模式，懒汉模式
 *
 */
public class LocationManager {

    /**
     * Created lazily by getInstance; every caller shares the cached location fields held here.
     */
    private static LocationManager instance;
    private AMapLocationClientOption clientOption;
    /**
     * Non-null only while a fix is in progress. Both start methods do nothing while it is set, and
     * stopLocating clears it.
     */
    private com.amap.api.location.AMapLocationClient locationClient;

    // 记录上次定位位置
    private String            province    = PreferenceStore.getString("last_location_province", "");
    private String            city        = PreferenceStore.getString("last_location_city", "");
    private String            district    = PreferenceStore.getString("last_location_district", "");
    private String            longitude   = PreferenceStore.getString("last_location_lng", "");
    private String            latitude    = PreferenceStore.getString("last_location_lat", "");
    private String            street      = PreferenceStore.getString("last_location_street", "");
    private String            poiName     = PreferenceStore.getString("last_location_poi_name", "");

    private BatterySavingListener batteryListener;
    /**
     * Replaced each time a new high-accuracy client is created, so it carries the callback of that
     * request only.
     */
    private AmapLocationListener  listener;

    /**
     * 位置回调接口
     */
    public interface LocationCallback {

        /**
         * Called after a fix whose address fields have been saved.
         */
        public void onLocated();

        /**
         * Called when a fix or client startup fails; the server fallback may still update the
         * fields later without any further notice.
         */
        public void onFailed();

        /**
         * Called before onLocated or the battery-saving pass when the new coordinates differ from
         * the stored ones at three decimals.
         */
        public void onLocationChanged();
    }

    /**
     * 定位回调
     *
     */
    private class AmapLocationListener implements com.amap.api.location.AMapLocationListener {

        private LocationCallback callback;

        public AmapLocationListener(LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Runs first so that locationClient is null; otherwise startBatterySavingLocating
            // below would see a client and do nothing.
            stopLocating();
            // Only a result whose getErrorCode() is 0 counts as success. Anything else falls back to the
            // server lookup and reports onFailed.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {// 定位成功
                // Must run before longitude and latitude are overwritten, because it compares the
                // new fix against those stored values.
                checkLocationChanged(amapLocation, callback);
                longitude = String.valueOf(amapLocation.getLongitude());
                latitude = String.valueOf(amapLocation.getLatitude());
                PreferenceStore.putString("last_location_lat", latitude);
                PreferenceStore.putString("last_location_lng", longitude);
                // When getProvince() is empty, the coordinates are still saved. onLocated is then left to
                // the battery-saving pass, which reports either onLocated or onFailed.
                if (TextUtils.isEmpty(amapLocation.getProvince())) {
                    startBatterySavingLocating(callback);
                }
                else {
                    province = normalizeProvince(amapLocation.getProvince());
                    city = normalizeCity(amapLocation.getCity());
                    district = amapLocation.getDistrict();
                    street = amapLocation.getStreet();
                    poiName = amapLocation.getPoiName();
                    PreferenceStore.putString("last_location_city", city);
                    PreferenceStore.putString("last_location_province", province);
                    PreferenceStore.putString("last_location_district", district);
                    PreferenceStore.putString("last_location_street", street);
                    PreferenceStore.putString("last_location_poi_name", poiName);
                    if (callback != null) {
                        callback.onLocated();
                    }
                }
            }
            else {
                // The server lookup is asynchronous, so onFailed is reported right away, and the
                // callback is never told if the server later fills in the fields.
                requestServerLocation();
                if (callback != null) {
                    callback.onFailed();
                }
            }
        }
    }

    /**
     * 省电模式定位回调
     *
     */
    private class BatterySavingListener implements com.amap.api.location.AMapLocationListener {

        private LocationCallback callback;

        public BatterySavingListener(LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Frees the client so that a later requestLocation can start a new one.
            stopLocating();
            // This pass needs both success and a non-empty getProvince(). Otherwise it falls back to the
            // server lookup.
            if (amapLocation != null && amapLocation.getErrorCode() == 0 && !TextUtils.isEmpty(amapLocation.getProvince())) {
                province = normalizeProvince(amapLocation.getProvince());
                city = normalizeCity(amapLocation.getCity());
                district = amapLocation.getDistrict();
                street = amapLocation.getStreet();
                poiName = amapLocation.getPoiName();
                PreferenceStore.putString("last_location_city", city);
                PreferenceStore.putString("last_location_province", province);
                PreferenceStore.putString("last_location_district", district);
                PreferenceStore.putString("last_location_street", street);
                PreferenceStore.putString("last_location_poi_name", poiName);
                if (callback != null) {
                    callback.onLocated();
                }
            }
            else {
                requestServerLocation();
                if (callback != null) {
                    callback.onFailed();
                }
            }
        }
    }

    // ----------------------------------------------------------------------------
    /** 避免从外部直接创建对象 */
    private LocationManager() {
    }

    public static LocationManager getInstance() {
        // The unsynchronized check skips locking once the instance exists; the second check inside
        // the lock keeps two threads from both constructing it.
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 请求定位。有定位权限去申请精确定位，没定位权限走服务器位置
     */
    public void requestLocation(LocationCallback callback) {
        // Both permissions must be granted. Without them the callback is never invoked, because
        // requestServerLocation reports nothing.
        if (PermissionUtils.checkPermissions(AppContext.getContext(), Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            startLocating(callback);
        }
        else {
            requestServerLocation();
        }
    }

    /**
     * Same flow with no callback: results only update the fields and the stored preferences.
     */
    public void requestLocationSilently() {
        requestLocation(null);
    }

    /**
     * 开启高精度精确位置定位
     */
    private void startLocating(LocationCallback callback) {
        try {
            // While an earlier request is still running, this call does nothing and its callback
            // is never invoked.
            if (locationClient == null) {
                listener = new AmapLocationListener(callback);
                clientOption = new AMapLocationClientOption();
                clientOption.setLocationMode(com.amap.api.location.AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // In one-shot mode the client delivers a single result, and the listener responds
                // to it by stopping the client.
                clientOption.setOnceLocation(true);

                // 初始化定位
                locationClient = new com.amap.api.location.AMapLocationClient(AppContext.getContext());

                // 设置定位参数
                locationClient.setLocationOption(clientOption);

                // 设置定位监听
                locationClient.setLocationListener(listener);

                // 开始定位
                locationClient.startLocation();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed();
            }
        }
    }

    /**
     * 开启省电模式粗略位置定位
     */
    private void startBatterySavingLocating(LocationCallback callback) {
        try {
            if (locationClient == null) {
                // A separate listener is used so that a result without a province is not retried a
                // second time; this pass ends in either onLocated or onFailed.
                batteryListener = new BatterySavingListener(callback);
                clientOption = new AMapLocationClientOption();
                clientOption.setLocationMode(com.amap.api.location.AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                clientOption.setOnceLocation(true);

                // 初始化定位
                locationClient = new com.amap.api.location.AMapLocationClient(AppContext.getContext());
                locationClient.setLocationOption(clientOption);

                // 设置定位监听
                locationClient.setLocationListener(batteryListener);

                // 开始定位
                locationClient.startLocation();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed();
            }
        }
    }

    /**停止定位**/
    private void stopLocating() {
        try {
            if (locationClient != null) {
                // Stops and then destroys the client, and clears both fields so the next start
                // method builds a fresh client and option.
                locationClient.stopLocation();
                locationClient.onDestroy();
                locationClient = null;
                clientOption = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 访问服务器获取位置
     */
    private void requestServerLocation() {
        // Skips the network while a saved server result is still within its cache period; the
        // in-memory fields then keep whatever they already held.
        if (isServerLocationExpired()) {
            HttpRequester.post(ApiUrls.posUrl, new ResponseCallback() {

                @Override
                public void onSuccess(String content) {
                    try {
                        ServerLocationInfo info = JsonUtils.fromJson(content, ServerLocationInfo.class);
                        ServerLocationInfo.Position p;
                        // Only status 1 with a position is applied. Other responses, parse errors
                        // and request failures leave both the fields and the stored values
                        // unchanged.
                        if (info.getStatus() == 1 && (p = info.getPosition()) != null) {
                            province = normalizeProvince(p.getProvince());
                            city = normalizeCity(p.getCity());
                            // The district field and its stored value take the position's
                            // getCountry value.
                            district = p.getCountry();
                            // Stamps the receive time before saving, so that
                            // isServerLocationExpired can measure the cache age from it.
                            info.setStartTime(System.currentTimeMillis());
                            PreferenceStore.putString("key_server_location", new Gson().toJson(info));
                            PreferenceStore.putString("last_location_city", city);
                            PreferenceStore.putString("last_location_province", province);
                            PreferenceStore.putString("last_location_district", district);
                            // Clears the stored coordinates, street and POI because the server
                            // supplies none. The in-memory longitude, latitude, street and poiName
                            // keep their previous values until the instance is created again.
                            PreferenceStore.putString("last_location_lat", "");
                            PreferenceStore.putString("last_location_lng", "");
                            PreferenceStore.putString("last_location_street", "");
                            PreferenceStore.putString("last_location_poi_name", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorMsg) {}
            });
        }
    }

    /**检查位置变化**/
    private void checkLocationChanged(AMapLocation amapLocation, LocationCallback callback) {
        // Without a callback there is nobody to notify, so the comparison is skipped.
        if (amapLocation != null && callback != null) {
            try {
                DecimalFormat decimalFormat = new DecimalFormat("#.000");// 格式化小数，精确到三位小数
                // FLOOR truncates instead of rounding. For example, 116.40789 and 116.40712 both
                // format as "116.407" and count as unchanged, while 116.408 and 116.40799 give
                // "116.408" and "116.407" and count as changed.
                decimalFormat.setRoundingMode(RoundingMode.FLOOR);
                String oldlongitude = decimalFormat.format(StringUtils2.toDouble(longitude));
                String oldlatitude = decimalFormat.format(StringUtils2.toDouble(latitude));
                String newLongitude = decimalFormat.format(amapLocation.getLongitude());
                String newLatitude = decimalFormat.format(amapLocation.getLatitude());
                // A change in either coordinate is enough, and the comparison is made on the
                // formatted strings.
                if (!TextUtils.equals(oldlongitude, newLongitude) || !TextUtils.equals(oldlatitude, newLatitude)) {
                    callback.onLocationChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 服务器位置过期检查。超过缓存时长，就认为过期
     */
    private boolean isServerLocationExpired() {
        // Treated as expired unless a saved result parses and is still within its cache period.
        boolean isExpired = true;
        String lastSaved = PreferenceStore.getString("key_server_location", "");
        if (TextUtils.isEmpty(lastSaved)) {
            isExpired = true;
        }
        else {
            try {
                ServerLocationInfo lastLocation = new Gson().fromJson(lastSaved, ServerLocationInfo.class);
                // getCache is compared against the milliseconds elapsed since getStartTime. For
                // example, start 1000, now 7000 and cache 5000 give 6000 > 5000, so the result is
                // expired; an age exactly equal to the cache still counts as fresh.
                isExpired = System.currentTimeMillis() - lastLocation.getStartTime() > lastLocation.getCache();
            } catch (Exception e) {
                e.printStackTrace();
                isExpired = true;
            }
        }
        return isExpired;
    }

    /**标准化省份**/
    private String normalizeProvince(String rawProvince) {
        String province = rawProvince;
        // Empty or null input yields null, whereas normalizeCity yields an empty string for the
        // same case.
        if (TextUtils.isEmpty(rawProvince)) {
            province = null;
        }
        else if (rawProvince.startsWith(ResourceUtils.getString(R.string.neimenggu))
                 || rawProvince.startsWith(ResourceUtils.getString(R.string.heilongjiang))) {
            province = rawProvince.substring(0, 3);// 内蒙古和黑龙江是三个字，其余的取前两个字
        }
        else {
            // Names longer than two characters that match neither resource prefix are cut to their
            // first two characters; names of one or two characters pass through unchanged.
            if (rawProvince.length() > 2) {
                province = rawProvince.substring(0, 2);
            }
        }
        return province;
    }

    /**标准化城市**/
    private String normalizeCity(String rawCity) {
        String city = rawCity;
        if (TextUtils.isEmpty(rawCity)) {
            city = "";
        }
        else {
            // Recompiled on every call. At each position the alternatives are tried in the order
            // listed, so a longer suffix such as 自治区 or 自治州 wins over 自治 only because it appears
            // earlier.
            Pattern pattern = Pattern
                .compile("省|市|自治州|自治区|地区|林区|自治|特别行政区|新区");
            Matcher matcher = pattern.matcher(rawCity);
            if (matcher.find()) {
                // Only the first match is removed, wherever it occurs; for example "广州市" becomes
                // "广州". Input with no match is returned as it is.
                city = matcher.replaceFirst("");
            }
            else {
                city = rawCity;
            }
        }
        return city;
    }

    // ----------------------------------------------------------------------------
    public String getProvince() {
        // Can be null when a server result carried an empty province, because normalizeProvince
        // maps empty input to null.
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getStreet() {
        return street;
    }

    public String getPoiName() {
        return poiName;
    }
}
