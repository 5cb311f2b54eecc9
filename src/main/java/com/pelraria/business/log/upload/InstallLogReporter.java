/*
 * Sends one install record of device, app and location fields through the encrypted Retrofit API
 * and remembers success in PreferenceStore. The record is sent again on each call until one answer
 * comes back successful, and never after that.
 */
package com.pelraria.business.log.upload;

import com.pelraria.business.ApiUrls;
import com.pelraria.business.app.info.DeviceInfo;
import com.pelraria.business.app.info.ExtendedDeviceInfo;
import com.pelraria.business.common.storage.prefs.PreferenceStore;
import com.pelraria.business.http.RetrofitFactory;
import com.pelraria.business.http.ApiService;
import com.pelraria.business.location.LocationManager;

import android.os.Build;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports the install once: the first successful report sets "key_install_reported", later
 * calls do nothing.
 */
public class InstallLogReporter {

    private static final String KEY_REPORTED = "key_install_reported";

    public static void reportInstall() {
        // Only a successful response sets the flag. Until then every call sends the record again,
        // including a call made while an earlier one is still waiting.
        if (PreferenceStore.getBoolean(KEY_REPORTED, false)) {
            return;
        }
        LocationManager location = LocationManager.getInstance();
        // The location fields are read from LocationManager at call time, so they hold whatever it
        // knows then. DeviceInfo.getAppVersion() fills two parameter positions.
        RetrofitFactory.createEncryptedApi(ApiService.class).postDeviceInfo(ApiUrls.installUrl,
                DeviceInfo.getOs(),
                ExtendedDeviceInfo.getAppTypeId(),
                ExtendedDeviceInfo.getQid(),
                DeviceInfo.getAppVersion(),
                location.getCity(),
                ExtendedDeviceInfo.getIme(),
                location.getProvince(),
                Build.MANUFACTURER,
                DeviceInfo.getBaseStation(),
                location.getLatitude(),
                location.getLongitude(),
                DeviceInfo.getAppVersion(),
                DeviceInfo.getAppVersionInt(),
                DeviceInfo.getAaid(),
                DeviceInfo.getOaid()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // isSuccessful is true only for 2xx codes, so an HTTP error leaves the flag unset
                // and the next call retries.
                if (response != null && response.isSuccessful()) {
                    PreferenceStore.put(KEY_REPORTED, true);
                }
            }

            // Network failures are dropped; the flag stays unset, so the next call tries again.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }
}
