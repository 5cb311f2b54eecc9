/*
 * Records downloaded apps as a JSON list of TrackInfo entries in preferences and reacts when one
 * of them is installed. onAppDownloaded prepends a record. onAppInstalled takes out the newest
 * record for the package, reports install finished and app active for it, and opens the app when
 * the install comes soon enough after the record's time. Each operation reads the whole list from
 * disk and writes it back.
 */
package android.support.shadow.download;

import android.support.shadow.CashLogicBridge;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.bean.TrackInfo;
import android.support.shadow.download.utils.AppFrameworksUtils;
import android.support.shadow.report.AdEventFacade;
import android.text.TextUtils;

import com.pelraria.business.common.storage.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppInstallationInspector {

    public static void onAppDownloaded(TrackInfo trackInfo) {
        cacheToDisk(trackInfo);
    }

    /**
     * 应用被安装事件
     */
    public static void onAppInstalled(String pkgname) {
        // Installs of packages with no stored record are ignored. A matched record is removed, so
        // one record produces only one report.
        TrackInfo trackInfo = queryTrackInfo(pkgname);
        if (trackInfo != null) {
            NewsEntity newsEntity = TrackInfo.toNewsEntity(trackInfo);
            AdEventFacade.onFinishInstall(newsEntity);
            AdEventFacade.onAppActive(newsEntity);
            long elapseTime = System.currentTimeMillis() - trackInfo.time;
            // Ten minutes is 600000 ms. A record made 5 minutes ago opens the app; one made 15
            // minutes ago does not.
            long goodTime = 60 * 10 * 1000;
            if (elapseTime < goodTime) {
                AppFrameworksUtils.open(CashLogicBridge.getContext(), pkgname);
            }
        }
    }

    private static void cacheToDisk(TrackInfo trackInfo) {
        List<TrackInfo> trackInfos = readFromDisk();
        if (trackInfos.isEmpty()) {
            trackInfos.add(trackInfo);
            save(trackInfos);
        } else {
            int size = trackInfos.size();
            int max = 30;
            // The trim runs before the insert and only when the size exceeds 30, so the list
            // settles at 31 records. At 31 the tail is dropped and the new record added, bringing
            // it back to 31.
            if (size > max) {
                trackInfos.remove(size - 1);
            }
            trackInfos.add(0, trackInfo);
            save(trackInfos);
        }
    }

    private static TrackInfo queryTrackInfo(String pkgname) {
        List<TrackInfo> trackInfos = readFromDisk();
        TrackInfo trackInfo;
        if (!trackInfos.isEmpty()) {
            int size = trackInfos.size();
            int index = -1;
            for (int i = 0; i < size; i++) {
                TrackInfo ti = trackInfos.get(i);
                // Records are stored newest first, so the first match is the most recent download
                // of that package; older duplicates stay.
                if (pkgname.equals(ti.pkgname)) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                return null;
            }
            trackInfo = trackInfos.remove(index);
            save(trackInfos);
            return trackInfo;
        }
        return null;
    }

    private static void save(List<TrackInfo> trackInfos) {
        // An empty list deletes the preference key instead of storing an empty array.
        if (trackInfos == null || trackInfos.size() == 0) {
            CashLogicBridge.removeSp("app_track_info2");
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            int size = trackInfos.size();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = TrackInfo.toJSONObject(trackInfos.get(i));
                // Records that TrackInfo cannot turn into JSON are skipped. An exception before
                // the write leaves the stored value unchanged.
                if (jsonObject != null) {
                    jsonArray.put(jsonObject);
                }
            }
            PreferenceStore.putString("app_track_info2", jsonArray.toString());
        } catch (Exception e) {
        }
    }

    private static List<TrackInfo> readFromDisk() {
        String string = PreferenceStore.getString("app_track_info2", null);
        List<TrackInfo> infos;
        if (TextUtils.isEmpty(string)) {
            infos = new ArrayList<>();
        } else {
            try {
                JSONArray jsonArray = new JSONArray(string);
                int size = jsonArray.length();
                infos = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    TrackInfo trackInfo = TrackInfo.fromJSONObject(jsonObject);
                    if (trackInfo != null) {
                        infos.add(trackInfo);
                    }
                }
            } catch (Exception e) {
                // Unparsable JSON reads as an empty list, so the next save overwrites it. Entries
                // that TrackInfo cannot parse are dropped one by one.
                infos = new ArrayList<>();
            }
        }
        return infos;
    }
}
