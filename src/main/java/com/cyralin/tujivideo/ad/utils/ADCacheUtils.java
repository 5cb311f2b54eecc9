/*
 * Keeps a small pool of preloaded native ads and a server-driven table of weighted ad sources for
 * each ad position. init must run first: it stores the Application and creates the TT ad loader
 * that loadCSJAD needs. startADControlTask polls the control service and rebuilds the position
 * lists with cumulative weight ranges. startCheckAD, getADCache and loadDATA keep adCache near
 * MAX_CACHE_COUNT by picking a source by weight and asking the DSP, TT or GDT SDK for one ad. The
 * DSP helpers build request and report parameter maps, and the report methods send one request for
 * each tracking URL of a DSP ad.
 */
package com.cyralin.tujivideo.ad.utils;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.cyralin.tujivideo.ad.model.ADControlResult;
import com.cyralin.tujivideo.ad.model.ADDSPCacheResult;
import com.cyralin.tujivideo.ad.model.ADReportResult;
import com.cyralin.tujivideo.ad.model.ADSAPParamJSON;
import com.cyralin.tujivideo.ad.model.ADTypeBean;
import com.cyralin.tujivideo.application.ApplicationDelegate;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.utils.AppUtils;
import com.cyralin.tujivideo.utils.ApplicationComponentHelper;
import com.cyralin.tujivideo.utils.ConfigUtils;
import com.cyralin.tujivideo.utils.LogUtils;
import com.cyralin.tujivideo.utils.ScreenUtils;
import com.cyralin.tujivideo.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ADCacheUtils {
    /**
     * Log tag taken from the class's simple name, used for every LogUtils call here.
     */
    private static String TAG = ADCacheUtils.class.getSimpleName();
    /**
     * Set by init and read by every parameter builder and by loadGDTAD, so those calls depend on
     * init having run.
     */
    public static Application mContext;
    public static Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards startCheckAD so that repeated calls start only one cache-refresh loop; the loop also
     * runs only while this stays true.
     */
    private static boolean hasStartADThread = false;//广告缓存线程
    /**
     * Same role as hasStartADThread, but for the control polling loop started by
     * startADControlTask.
     */
    private static boolean hasStartADControlThread = false;//广告控制线程
    /**
     * Target pool size: refills request one ad for each slot below this count, and the pool is
     * only checked against it, not trimmed to it.
     */
    private static final int MAX_CACHE_COUNT = 4;
    /**
     * Shared pool of ready ads. Loader callbacks append to it, getADCache takes entries from the
     * front, and the checker thread removes expired entries. CopyOnWriteArrayList lets all three
     * work on it at once without a ConcurrentModificationException.
     */
    private static CopyOnWriteArrayList<ADTypeBean> adCache = new CopyOnWriteArrayList<>();//广告缓存集合
    /**
     * Created once in init; loadCSJAD throws if it is still null.
     */
    private static TTAdNative mTTAdNative;//头条广告
    /**
     * Milliseconds the control loop sleeps between fetches. It starts at 30 minutes and is
     * replaced by the server's adv_polling_interval (seconds × 1000).
     */
    private static int intervalTime = 30 * 60 * 1000;//广告更新时间 毫秒

    //广告位
    public static CopyOnWriteArrayList<ADControlResult.ADBean> openAD = new CopyOnWriteArrayList<>();//启动页
    /**
     * Each position list holds the server's ADBean entries for one ad position, with start/end
     * weights already assigned. getADControlResult replaces a list's contents only when the
     * response carries that position, and getRandomADControlBean maps a numeric code to one list.
     */
    public static CopyOnWriteArrayList<ADControlResult.ADBean> popupsAD = new CopyOnWriteArrayList<>();//列表页弹窗
    public static CopyOnWriteArrayList<ADControlResult.ADBean> homebannerAD = new CopyOnWriteArrayList<>();//首页顶部
    public static CopyOnWriteArrayList<ADControlResult.ADBean> zzStagePopupsAD = new CopyOnWriteArrayList<>();//赚赚大闯关弹窗广告
    public static CopyOnWriteArrayList<ADControlResult.ADBean> zzStageRewardAD = new CopyOnWriteArrayList<>();//赚赚大闯关加倍广告
    public static CopyOnWriteArrayList<ADControlResult.ADBean> zzLuckyPopupsAD = new CopyOnWriteArrayList<>();//赚赚大作战弹窗广告
    public static CopyOnWriteArrayList<ADControlResult.ADBean> zzLuckyRewardAD = new CopyOnWriteArrayList<>();//赚赚大作战加倍广告
    public static CopyOnWriteArrayList<ADControlResult.ADBean> kkListInformationAD = new CopyOnWriteArrayList<>();//疯狂卡卡城列表页占位广告
    public static CopyOnWriteArrayList<ADControlResult.ADBean> kkCountDownPopupsAD = new CopyOnWriteArrayList<>();//疯狂卡卡城倒计时弹窗广告
    public static CopyOnWriteArrayList<ADControlResult.ADBean> kkCountDownRewardAD = new CopyOnWriteArrayList<>();//疯狂卡卡城倒计时加倍广告
    public static CopyOnWriteArrayList<ADControlResult.ADBean> zhzhSignPopupsAD = new CopyOnWriteArrayList<>();//众欢众惠签到弹窗广告
    public static CopyOnWriteArrayList<ADControlResult.ADBean> zhzhSignRewardAD = new CopyOnWriteArrayList<>();//众欢众惠签到加倍广告
    public static CopyOnWriteArrayList<ADControlResult.ADBean> zhzhVideoPopupsAD = new CopyOnWriteArrayList<>();//众欢众惠视频任务完成弹窗广告
    public static CopyOnWriteArrayList<ADControlResult.ADBean> zhzhVideoRewardAD = new CopyOnWriteArrayList<>();//众欢众惠视频任务完成加倍广告
    public static CopyOnWriteArrayList<ADControlResult.ADBean> zhzhOtherPopupsAD = new CopyOnWriteArrayList<>();//众欢众惠其他任务完成弹窗广告
    public static CopyOnWriteArrayList<ADControlResult.ADBean> zhzhOtherRewardAD = new CopyOnWriteArrayList<>();//众欢众惠其他任务完成加倍广告

    /**
     * 初始化
     *
     * @param context Application
     */
    public static void init(Application context) {
        // Kept for the SDK constructors and device-info lookups in the other methods.
        mContext = context;
        // The TT loader is built once here and reused for every CSJ request.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
    }


    /**
     * 初始化广告缓存
     */
    public static void startCheckAD() {
        // A second call while the loop is running returns at once, so there is never more than one
        // checker thread from this method.
        if (hasStartADThread) {
            return;
        }
        hasStartADThread = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass expires old ads, tops up the pool if needed, then sleeps ten minutes.
                // An ad therefore lives 30 to about 40 minutes before removal, depending on when
                // the sweep runs.
                while (hasStartADThread) {
                    //清除过期的缓存广告数据
                    for (ADTypeBean bean : adCache) {
                        // utilLive is the absolute expiry time set when the ad was loaded (load
                        // time + 30 min). Null entries are skipped rather than removed.
                        if (bean != null && bean.getUtilLive() <= System.currentTimeMillis()) {
                            // Removing while iterating is allowed because the for-each walks a
                            // snapshot of the copy-on-write list.
                            adCache.remove(bean);
                        }
                    }
                    //小于4条数据 重新加载广告
                    if (adCache.size() < MAX_CACHE_COUNT && ApplicationDelegate.getInstance().isAppInForeground()) {
                        // Called on this worker thread; the SDK requests it starts complete later
                        // through callbacks.
                        loadDATA();
                    }
                    try {
                        // The sleep is fixed at ten minutes and does not use intervalTime.
                        Thread.sleep(10 * 60 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 读取广告数据
     */
    private synchronized static void loadDATA() {
        //按权重加载广告直到填满缓存池子
        int adsize = adCache.size();
        // One request is issued for each missing slot. For example, with one cached ad the loop
        // runs for i = 1, 2, 3, giving three requests. Results arrive asynchronously, so
        // adCache.size() in the logs does not yet reflect them. Synchronizing the method only
        // keeps two refills from issuing their requests at the same time.
        for (int i = adsize; i < MAX_CACHE_COUNT; i++) {
            // A fresh weighted draw from the list-placement position (code 9) on each iteration,
            // so one refill can mix sources.
            ADControlResult.ADBean adcontrol = getRandomADControlBean(9);
            LogUtils.d(TAG, "权重adcache" + adcontrol);
            LogUtils.d(TAG, "权重adcache" + i + " adCache.size():" + adCache.size());
            // A null bean means the position list is empty or the draw fell outside every weight
            // range; both fall back to loadLocalAD.
            if (adcontrol != null) {
                //加载后台控制广告
                if ("A0".equals(adcontrol.getAdtype())) {
                    // Type A0 goes to the DSP request, whose own failure path is noDSPAD.
                    loadDPSAD();
                } else if ("D0".equals(adcontrol.getAdtype())) {
                    // The CSJ path is taken only when the bean's appid equals the app's configured
                    // CSJ app id and an advid is present; otherwise the built-in ids are used.
                    if ("YOUR_CSJ_APP_ID".equals(adcontrol.getAppid()) && !StringUtils.isBlank(adcontrol.getAdvid())) {
                        loadCSJAD(adcontrol.getAdvid());
                    } else {
                        loadLocalAD();
                    }
                } else if ("C0".equals(adcontrol.getAdtype())) {
                    // GDT needs both an appid and an advid from the server; if either is blank,
                    // the built-in ids are used.
                    if (!StringUtils.isBlank(adcontrol.getAppid()) && !StringUtils.isBlank(adcontrol.getAdvid())) {
                        loadGDTAD(adcontrol.getAppid(), adcontrol.getAdvid());
                    } else {
                        loadLocalAD();
                    }
                } else {
                    // Unknown adtype values also use the built-in source pair.
                    loadLocalAD();
                }
            } else {
                loadLocalAD();
            }
        }
    }

    /**
     * 加载本地数据
     */
    private static void loadLocalAD() {
        // nextInt(2) returns 0 or 1, giving an even split between the built-in GDT and CSJ ids.
        int ladtemp = new Random().nextInt(2);
        if (ladtemp == 0) {
            loadGDTAD("YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID");
        } else {
            loadCSJAD("YOUR_CSJ_CODE_ID");
        }

    }

    /**
     * 加载头条广告
     */
    private static void loadCSJAD(String advid) {
        //头条SDK异常处理
        if (mTTAdNative == null) {
            // Fails fast so a missing init call shows up as an exception rather than a silent
            // null-pointer failure inside the SDK call.
            throw new RuntimeException("请先初始化ADCacheUtils init（）方法");
        }
        // Requests a single native ad with deep-link support and a 600×300 accepted image size for
        // the given code id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(advid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 300)
                .setNativeAdType(1)
                .setAdCount(1)
                .build();
        mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.d(TAG, "mTTAdNative load error :" + code + ", " + message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // All ads in one batch share one expiry time of 30 minutes from when the callback
                // runs.
                if (ads != null && ads.size() > 0) {
                    long utilLive = System.currentTimeMillis() + 30 * 60 * 1000;
                    for (TTNativeAd ttNativeAd : ads) {
                        if (ttNativeAd != null) {
                            LogUtils.d(TAG, "CSJAD:" + ttNativeAd.getTitle());
                            ADTypeBean adTypeBean = new ADTypeBean();
                            adTypeBean.setNativeAd(ttNativeAd);
                            // Type 1 marks a TT native ad; consumers read the matching field
                            // (nativeAd) based on this value.
                            adTypeBean.setType(1);
                            adTypeBean.setUtilLive(utilLive);
                            adCache.add(adTypeBean);
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载广点通广告
     *
     * @param appid 应用id
     * @param adid  广告位id
     */
    private static void loadGDTAD(String appid, String adid) {
        // A new NativeUnifiedAD is built for every request, using the stored Application context
        // and the given ids.
        NativeUnifiedAD mAdManager = new NativeUnifiedAD(mContext, appid, adid, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                if (ads != null && ads.size() > 0) {
                    long utilLive = System.currentTimeMillis() + 30 * 60 * 1000;
                    for (NativeUnifiedADData nativeUnifiedADData : ads) {
                        if (nativeUnifiedADData != null) {
                            LogUtils.d(TAG, "GDTAD:" + nativeUnifiedADData.getTitle());
                            ADTypeBean adTypeBean = new ADTypeBean();
                            adTypeBean.setNativeADData(nativeUnifiedADData);
                            // Type 2 marks a GDT ad held in nativeADData, beside 0 for DSP and 1
                            // for TT.
                            adTypeBean.setType(2);
                            adTypeBean.setUtilLive(utilLive);
                            adCache.add(adTypeBean);
                        }
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // No ad is simply logged, leaving the slot to be refilled later.
                LogUtils.d(TAG, "GDT onNoAD");
            }
        });
        // Asks for one ad, matching setAdCount(1) on the TT side.
        mAdManager.loadData(1);
    }

    /**
     * 获取广告数据bean
     *
     * @return
     */
    public static ADTypeBean getADBean() {
        // Public entry point that simply delegates to getADCache.
        return getADCache();
    }

    /**
     * 从缓存中获取广告数据
     *
     * @return
     */
    private static ADTypeBean getADCache() {
        // Stays null when the pool is empty or the removal throws, so callers must handle a null
        // result.
        ADTypeBean adTypeBean = null;
        try {
            if (adCache.size() > 0) {
                LogUtils.d(TAG, "getADCache remove start:" + adCache.size());
                // Takes the oldest entry first. The size check and the remove are separate steps,
                // so another thread can empty the list in between; the surrounding catch turns
                // that into a null result.
                adTypeBean = adCache.remove(0);//空判断 越界
                try {
                    LogUtils.d(TAG, "getADCache remove end:" + adCache.size());
                } catch (Exception e1) {
                    //错误保护
                }
            }
        } catch (Exception e) {

        }

        //读取完重新加载广告
        if (adCache.size() < MAX_CACHE_COUNT) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadDATA();
                }
            }).start();
        }
        return adTypeBean;
    }

    /**
     * 加载桌动广告
     */
    public static void loadDPSAD() {
        // Asks the DSP for list ads using slot id "ALIST", page type "list" and slot type 101.
        // Without observeOn, the callbacks run on the computation scheduler.
        ApplicationComponentHelper.getApplicationComponent().d()
                .getDSPCacheAD(getADDSPCacheParam("ALIST", "list", 101))
                .subscribeOn(Schedulers.computation())
                .subscribe(new SingleObserver<ADDSPCacheResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(ADDSPCacheResult adDSPCacheResult) {
                            // Null data is guarded before the size is logged, because the response
                            // can lack a data list.
                            if (adDSPCacheResult.getData() != null) {
                                LogUtils.d(TAG, "onSuccess" + adDSPCacheResult.getData().size());
                            }
                            //adDSPCacheResult 没有广告时予以处理 请求头条或者广点通广告
                            if (adDSPCacheResult.getData() != null && adDSPCacheResult.getData().size() > 0) {
                                // The 30-minute lifetime used by the SDK loaders applies here too.
                                long utilLive = System.currentTimeMillis() + 30 * 60 * 1000;
                                for (ADDSPCacheResult.Data bean : adDSPCacheResult.getData()) {
                                    if (bean != null) {
                                        ADTypeBean adTypeBean = new ADTypeBean();
                                        adTypeBean.setDspData(bean);
                                        // Type 0 marks a DSP entry held in dspData; the report
                                        // methods below take that Data object.
                                        adTypeBean.setType(0);
                                        adTypeBean.setUtilLive(utilLive);
                                        adCache.add(adTypeBean);
                                    }
                                }
                            } else {
                                //没有数据的处理 可以做请求头条或者广点通广告的处理
                                noDSPAD();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.d(TAG, "onError" + e);
                            //没有数据的处理 可以做请求头条或者广点通广告的处理
                            noDSPAD();
                        }
                    });
    }

    /**
     * 没有桌动广告的处理
     */
    private static void noDSPAD() {
        //没有数据的处理 可以做请求头条或者广点通广告的处理
        if (kkListInformationAD.size() > 0) {
            // Uses the first configured list-placement bean directly, with no weighted draw.
            ADControlResult.ADBean adBean = kkListInformationAD.get(0);
            if (adBean != null) {
                // A DSP type here goes to the built-in sources, so a DSP miss never triggers
                // another DSP request.
                if ("A0".equals(adBean.getAdtype())) {//桌动类型，改为加载本地数据
                    loadLocalAD();
                } else if ("D0".equals(adBean.getAdtype())) {//加载头条
                    if ("YOUR_CSJ_APP_ID".equals(adBean.getAppid()) && !StringUtils.isBlank(adBean.getAdvid())) {
                        loadCSJAD(adBean.getAdvid());
                    } else {
                        loadLocalAD();
                    }

                } else if ("C0".equals(adBean.getAdtype())) {//加载广点通
                    if (!StringUtils.isBlank(adBean.getAppid()) && !StringUtils.isBlank(adBean.getAdvid())) {
                        loadGDTAD(adBean.getAppid(), adBean.getAdvid());
                    } else {
                        loadLocalAD();
                    }
                }
            } else {
                // An empty list or a null first bean both end up at loadLocalAD.
                loadLocalAD();
            }
        } else {//加载本地数据
            loadLocalAD();

        }
    }

    /**
     * 获取广告的请求参数 param
     *
     * @return
     */
    private static String getADParam() {
        // Builds a tab-separated record: fixed app identifiers mixed with IMEI, app version,
        // "Android"+release, user id and Android id, in the field order the DSP expects.
        String MYIMEI = AppUtils.getIMEI(mContext);
        String appvesion = AppUtils.getVersion(mContext);
        String os = "Android" + AppUtils.getVersionRelease();
        // Appending "" turns the user id, whatever its type, into a string.
        String ttaccid = UserManager.getUserId() + "";
        return "ZOUBUBAO" + "\t" + "ZBBAndroid" + "\t" + MYIMEI + "\t" + "qid11395" + "\t" + "ZOUBUBAO" + "\t" + appvesion
                + "\t" + os + "\t" + ttaccid + "\t" + "010805" + "\t" + AppUtils.getAndroidId(mContext);
    }

    /**
     * 获取广告的请求参数 paramjson
     *
     * @return
     */
    private static String getADParamJSON(String slotid, int slottype) {
        // Fills the JSON request body field by field and serializes it with fastjson. Slot size is
        // fixed at 720×360, coordinates are "0" and ip is empty.
        ADSAPParamJSON adsapParamJSON = new ADSAPParamJSON();
        adsapParamJSON.setApiver("3.0.1");
        adsapParamJSON.setAppver(AppUtils.getVersion(mContext));
        // Coordtime is the current epoch time in milliseconds, as a string.
        adsapParamJSON.setCoordtime(System.currentTimeMillis() + "");
        adsapParamJSON.setCurrentcache("-1");
        adsapParamJSON.setDensity(AppUtils.getDensity(mContext) + "");
        adsapParamJSON.setDeviceheight(ScreenUtils.getScreenHeight());
        adsapParamJSON.setDeviceid(AppUtils.getAndroidId(mContext));
        adsapParamJSON.setDip(AppUtils.getDPI(mContext) + "");
        adsapParamJSON.setImei(AppUtils.getIMEI(mContext));
        adsapParamJSON.setIp("");
        adsapParamJSON.setIssupdeeplink("1");
        adsapParamJSON.setIs(AppUtils.getIMSI(mContext));
        adsapParamJSON.setLat("0");
        adsapParamJSON.setLng("0");
        adsapParamJSON.setMac(AppUtils.getMac());
        adsapParamJSON.setModel(AppUtils.getInfo());
        // Network and operator codes come from ADNetUtils and are sent as their string forms.
        adsapParamJSON.setNetwork(ADNetUtils.getNetworkState(mContext) + "");
        adsapParamJSON.setOperatortype(ADNetUtils.getOperatorType(mContext) + "");
        adsapParamJSON.setOrientation(0);
        adsapParamJSON.setOs("Android");
        adsapParamJSON.setOsver(AppUtils.getVersionRelease());
        adsapParamJSON.setPosition("weizhi");
        adsapParamJSON.setQid("qid11395");
        adsapParamJSON.setSlotheight(360);
        adsapParamJSON.setSlotid(slotid);
        // Slotid and slottype are the only values taken from the caller; everything else is fixed
        // or read from the device.
        adsapParamJSON.setSlottype(slottype);
        adsapParamJSON.setSlotwidth(720);
        adsapParamJSON.setSoftname("ZBBAndroid");
        adsapParamJSON.setSofttype("ZOUBUBAO");
        adsapParamJSON.setSrcurl("");
        adsapParamJSON.setTtaccid(UserManager.getUserId() + "");
        adsapParamJSON.setTypeid("ZOUBUBAO");
        adsapParamJSON.setUseragent(AppUtils.getUserAgent(mContext) + "");
        adsapParamJSON.setVendor(AppUtils.getPhoneVendor());
        return JSON.toJSONString(adsapParamJSON);
    }

    /**
     * 获取广告的请求参数 full_map
     *
     * @return
     */
    public static Map<String, String> getADDSPCacheParam(String slotid, String advType, int slottype) {
        // Combines the tab-separated param, the JSON paramjson and fixed flags into the form map
        // for one DSP cache request of a single ad.
        Map<String, String> map = new HashMap<>();
        map.put("issupdeeplink", "1");
        map.put("newstype", "all");
        map.put("param", getADParam());
        map.put("paramjson", getADParamJSON(slotid, slottype));
        map.put("pgtype", advType);
        map.put("reqtype", 0 + "");
        map.put("adcount", 1 + "");
        return map;
    }

    /**
     * 获取DSP下载目录，不存在时创建
     *
     * @return 目录
     */
    public static File getPrivateAlbumStorageDir() {
        // Uses a fixed folder name at the external storage root.
        File file = new File(Environment.getExternalStorageDirectory(),
                "DSPDOWNLOAD");
        // File.mkdirs also returns false when the directory already exists, so this log line also
        // appears on every call after the first.
        if (!file.mkdirs()) {
            // The File is returned even if creation failed; callers must check it exists before
            // use.
            LogUtils.e(TAG, "Directory not created");
        }
        return file;
    }

    /**
     * 上报时桌动广告所需的请求参数 param
     *
     * @return
     */
    public static Map<String, String> getDSPReportParam(String ggurl, String ggid, String pgtype, int status, int isdownload) {
        // Report parameters are rebuilt for every URL. Most keys are fixed strings, several
        // literally "null", and only ggurl, ggid, pgtype, status and isdownload vary per call.
        Map<String, String> map = new HashMap<>();

        map.put("softtype", "ZOUBUBAO");
        map.put("softname", "ZBBAndroid");
        map.put("fr_url", "null");
        map.put("gg_url", ggurl);
        map.put("gg_id", ggid);
        map.put("ime", AppUtils.getIMEI(mContext) + "");
        map.put("appqid", "qid11395");
        map.put("apptypeid", "ZOUBUBAO");
        map.put("ver", AppUtils.getVersion(mContext) + "");
        map.put("os", "Android" + AppUtils.getVersionRelease());
        map.put("ttaccid", UserManager.getUserId() + "");
        map.put("appver", "010805");
        map.put("accurateurl", "null");
        map.put("deviceid", AppUtils.getAndroidId(mContext) + "");
        map.put("pgtype", pgtype);
        map.put("adpgnum", "0");
        map.put("adidx", "0");
        map.put("dspver", "0.3");
        map.put("apiver", "3.0.1");
        // The key uses a capital S, unlike the other keys; status is 0 for every report except the
        // download one.
        map.put("Status", status + "");
        map.put("isretreatad", "0");
        map.put("vendor", AppUtils.getPhoneVendor() + "");
        map.put("network", ADNetUtils.getNetworkState(mContext) + "");
        map.put("operatortype", ADNetUtils.getOperatorType(mContext) + "");
        map.put("position", "null");
        map.put("city", "null");
        map.put("isdownload", isdownload + "");
        map.put("isfirst", "1");
        map.put("ishbicon", 0 + "");
        map.put("slotidval", "null");
        map.put("frequency", "null");
        map.put("deepness", "nul");
        map.put("reqtime", "null");
        map.put("timerunner", "null");
        map.put("isflagship", "1");
        return map;
    }

    /**
     * 桌动广告上报
     *
     * @param url    上报的url
     * @param ggurl  ggurl
     * @param ggid   ggid
     * @param pgtype 广告类型
     */
    private static void DSPReport(String url, String ggurl, String ggid, String pgtype, int status, int isdownload) {
        // The report is sent on the IO scheduler; success is ignored and failure is only logged,
        // so the caller is never told the outcome.
        ApplicationComponentHelper.getApplicationComponent().d()
                .reportDSP(url, getDSPReportParam(ggurl, ggid, pgtype, status, isdownload))
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<ADReportResult>() {
                       @Override
                       public void onSubscribe(Disposable d) {

                       }

                       @Override
                       public void onSuccess(ADReportResult activityInfo) {
                       }

                       @Override
                       public void onError(Throwable e) {
                           //上报日志
                           LogUtils.d(TAG, "reportdsp error" + e.toString());
                       }
                   });
    }


    /**
     * 上报点击下载按钮打点
     *
     */
    public static void reportDownload(ADDSPCacheResult.Data bean, int status, String pgtype) {
        // A null bean, a missing list or an empty list sends nothing. Otherwise each non-blank URL
        // gets its own request, with the caller's status.
        if (bean != null && bean.getDownloadrep() != null && bean.getDownloadrep().size() > 0) {
            for (String url : bean.getDownloadrep()) {
                if (!StringUtils.isBlank(url)) {
                    DSPReport(url, bean.getUrl(), bean.getAdv_id(), pgtype, status, bean.getIsdownload());
                }
            }
        }
    }

    /**
     * 展示打点
     * @param bean
     * @param pgtype
     */
    public static void reportShowRep(ADDSPCacheResult.Data bean, String pgtype) {
        // Show reports go to every non-blank showrep URL, with status fixed at 0.
        if (bean != null && bean.getShowrep() != null && bean.getShowrep().size() > 0) {
            for (String url : bean.getShowrep()) {
                if (!StringUtils.isBlank(url)) {
                    DSPReport(url, bean.getUrl(), bean.getAdv_id(), pgtype, 0, bean.getIsdownload());
                }
            }
        }
    }

    /**
     * 可见打点
     * @param bean
     * @param pgtype
     */
    public static void reportInviewrep(ADDSPCacheResult.Data bean, String pgtype) {
        // Same pattern as reportShowRep, but using the inviewrep URL list.
        if (bean != null && bean.getInviewrep() != null && bean.getInviewrep().size() > 0) {
            for (String url : bean.getInviewrep()) {
                if (!StringUtils.isBlank(url)) {
                    DSPReport(url, bean.getUrl(), bean.getAdv_id(), pgtype, 0, bean.getIsdownload());
                }
            }
        }
    }

    /**
     * 点击打点
     * @param bean
     * @param pgtype
     */
    public static void reportClickrep(ADDSPCacheResult.Data bean, String pgtype) {
        // Same pattern again for the clickrep URLs; three click URLs produce three separate report
        // requests.
        if (bean != null && bean.getClickrep() != null && bean.getClickrep().size() > 0) {
            for (String url : bean.getClickrep()) {
                if (!StringUtils.isBlank(url)) {
                    DSPReport(url, bean.getUrl(), bean.getAdv_id(), pgtype, 0, bean.getIsdownload());
                }
            }
        }
    }

    //<editor-fold desc="桌动广告后台动态配置">

    /**
     * 获取广告后台控制的请求参数 full
     *
     * @return
     */
    public static Map<String, String> getADControlParam() {
        // Identifies the app, OS, version, channel (as qid) and device (IMEI as uid) to the
        // control service.
        Map<String, String> map = new HashMap<>();
        boolean isDebug = ConfigUtils.isDebug;
        map.put("appId", "YOUR_AD_CONTROL_APP_ID");
        map.put("os", "android");
        map.put("version", AppUtils.getVersion(mContext) + "");
        map.put("qid", ApplicationDelegate.getChannel() + "");
        map.put("uid", AppUtils.getIMEI(mContext) + "");
        return map;
    }

    /**
     * 初始化广告后台控制
     */
    public static void startADControlTask() {
        // Like startCheckAD, repeated calls start at most one polling loop.
        if (hasStartADControlThread) {
            return;
        }
        hasStartADControlThread = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The fetch is asynchronous, so the sleep starts right after the request is
                // issued. A new interval from a response therefore applies from the next sleep
                // onward.
                while (hasStartADControlThread) {
                    getADControlResult();
                    try {
                        Thread.sleep(intervalTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 获取广告后台控制的结果
     */
    private static void getADControlResult() {
        // Control responses arrive on the IO scheduler and update the shared position lists and
        // intervalTime from there.
        ApplicationComponentHelper.getApplicationComponent().e()
                .getADControl(getADControlParam())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<ADControlResult>() {
                       @Override
                       public void onSubscribe(Disposable d) {

                       }

                       @Override
                       public void onSuccess(ADControlResult activityInfo) {
                           // Only numeric intervals are accepted; for example "1800" becomes
                           // 1,800,000 ms (30 minutes). Other values keep the current interval.
                           if (StringUtils.checkNum(activityInfo.getAdv_polling_interval())) {
                               intervalTime = Integer.parseInt(activityInfo.getAdv_polling_interval()) * 1000;
                           }
                           // Each position is processed on its own; a position missing from the
                           // response keeps its previous list.
                           if (activityInfo.getAdv_position() != null) {

                               if (activityInfo.getAdv_position().getOpen() != null && activityInfo.getAdv_position().getOpen().getArray() != null) {
                                   // Clearing, then assigning weight ranges, then adding keeps
                                   // every published bean's range computed before it enters the
                                   // shared list.
                                   openAD.clear();
                                   changeAdControlBean(activityInfo.getAdv_position().getOpen().getArray());
                                   openAD.addAll(activityInfo.getAdv_position().getOpen().getArray());
                               }

                               if (activityInfo.getAdv_position().getHomebanner() != null && activityInfo.getAdv_position().getHomebanner().getArray() != null) {
                                   homebannerAD.clear();
                                   changeAdControlBean(activityInfo.getAdv_position().getHomebanner().getArray());
                                   homebannerAD.addAll(activityInfo.getAdv_position().getHomebanner().getArray());
                               }

                               if (activityInfo.getAdv_position().getZz_stage_popups() != null && activityInfo.getAdv_position().getZz_stage_popups().getArray() != null) {
                                   zzStagePopupsAD.clear();
                                   changeAdControlBean(activityInfo.getAdv_position().getZz_stage_popups().getArray());
                                   zzStagePopupsAD.addAll(activityInfo.getAdv_position().getZz_stage_popups().getArray());
                               }

                               if (activityInfo.getAdv_position().getZz_stage_reward() != null && activityInfo.getAdv_position().getZz_stage_reward().getArray() != null) {
                                   zzStageRewardAD.clear();
                                   changeAdControlBean(activityInfo.getAdv_position().getZz_stage_reward().getArray());
                                   zzStageRewardAD.addAll(activityInfo.getAdv_position().getZz_stage_reward().getArray());
                               }

                               if (activityInfo.getAdv_position().getZz_lucky_popups() != null && activityInfo.getAdv_position().getZz_lucky_popups().getArray() != null) {
                                   zzLuckyPopupsAD.clear();
                                   changeAdControlBean(activityInfo.getAdv_position().getZz_lucky_popups().getArray());
                                   zzLuckyPopupsAD.addAll(activityInfo.getAdv_position().getZz_lucky_popups().getArray());
                               }

                               if (activityInfo.getAdv_position().getZz_lucky_reward() != null && activityInfo.getAdv_position().getZz_lucky_reward().getArray() != null) {
                                   zzLuckyRewardAD.clear();
                                   changeAdControlBean(activityInfo.getAdv_position().getZz_lucky_reward().getArray());
                                   zzLuckyRewardAD.addAll(activityInfo.getAdv_position().getZz_lucky_reward().getArray());
                               }

                               if (activityInfo.getAdv_position().getKk_list_information() != null && activityInfo.getAdv_position().getKk_list_information().getArray() != null) {
                                   kkListInformationAD.clear();
                                   changeAdControlBean(activityInfo.getAdv_position().getKk_list_information().getArray());
                                   kkListInformationAD.addAll(activityInfo.getAdv_position().getKk_list_information().getArray());
                               }

                               if (activityInfo.getAdv_position().getKk_countdown_popups() != null && activityInfo.getAdv_position().getKk_countdown_popups().getArray() != null) {
                                   kkCountDownPopupsAD.clear();
                                   changeAdControlBean(activityInfo.getAdv_position().getKk_countdown_popups().getArray());
                                   kkCountDownPopupsAD.addAll(activityInfo.getAdv_position().getKk_countdown_popups().getArray());
                               }

                               if (activityInfo.getAdv_position().getKk_countdown_reward() != null && activityInfo.getAdv_position().getKk_countdown_reward().getArray() != null) {
                                   kkCountDownRewardAD.clear();
                                   changeAdControlBean(activityInfo.getAdv_position().getKk_countdown_reward().getArray());
                                   kkCountDownRewardAD.addAll(activityInfo.getAdv_position().getKk_countdown_reward().getArray());
                               }

                               if (activityInfo.getAdv_position().getZhzh_sign_popups() != null && activityInfo.getAdv_position().getZhzh_sign_popups().getArray() != null) {
                                   zhzhSignPopupsAD.clear();
                                   changeAdControlBean(activityInfo.getAdv_position().getZhzh_sign_popups().getArray());
                                   zhzhSignPopupsAD.addAll(activityInfo.getAdv_position().getZhzh_sign_popups().getArray());
                               }

                               if (activityInfo.getAdv_position().getZhzh_sign_reward() != null && activityInfo.getAdv_position().getZhzh_sign_reward().getArray() != null) {
                                   zhzhSignRewardAD.clear();
                                   changeAdControlBean(activityInfo.getAdv_position().getZhzh_sign_reward().getArray());
                                   zhzhSignRewardAD.addAll(activityInfo.getAdv_position().getZhzh_sign_reward().getArray());
                               }

                               if (activityInfo.getAdv_position().getZhzh_video_popups() != null && activityInfo.getAdv_position().getZhzh_video_popups().getArray() != null) {
                                   zhzhVideoPopupsAD.clear();
                                   changeAdControlBean(activityInfo.getAdv_position().getZhzh_video_popups().getArray());
                                   zhzhVideoPopupsAD.addAll(activityInfo.getAdv_position().getZhzh_video_popups().getArray());
                               }

                               if (activityInfo.getAdv_position().getZhzh_video_reward() != null && activityInfo.getAdv_position().getZhzh_video_reward().getArray() != null) {
                                   zhzhVideoRewardAD.clear();
                                   changeAdControlBean(activityInfo.getAdv_position().getZhzh_video_reward().getArray());
                                   zhzhVideoRewardAD.addAll(activityInfo.getAdv_position().getZhzh_video_reward().getArray());
                               }

                               if (activityInfo.getAdv_position().getZhzh_other_popups() != null && activityInfo.getAdv_position().getZhzh_other_popups().getArray() != null) {
                                   zhzhOtherPopupsAD.clear();
                                   changeAdControlBean(activityInfo.getAdv_position().getZhzh_other_popups().getArray());
                                   zhzhOtherPopupsAD.addAll(activityInfo.getAdv_position().getZhzh_other_popups().getArray());
                               }

                               if (activityInfo.getAdv_position().getZhzh_other_reward() != null && activityInfo.getAdv_position().getZhzh_other_reward().getArray() != null) {
                                   zhzhOtherRewardAD.clear();
                                   changeAdControlBean(activityInfo.getAdv_position().getZhzh_other_reward().getArray());
                                   zhzhOtherRewardAD.addAll(activityInfo.getAdv_position().getZhzh_other_reward().getArray());
                               }

                               // The popups position uses the same replace pattern, even though
                               // its list is declared second among the fields.
                               if(activityInfo.getAdv_position().getPopups()!=null && activityInfo.getAdv_position().getPopups().getArray()!=null){
                                   popupsAD.clear();
                                   changeAdControlBean(activityInfo.getAdv_position().getPopups().getArray());
                                   popupsAD.addAll(activityInfo.getAdv_position().getPopups().getArray());
                               }
                           }

                       }

                        /**
                         * 改变，赋值权重
                         * @param adBeanList
                         */
                       private void changeAdControlBean(List<ADControlResult.ADBean> adBeanList) {
                           // Turns per-bean weights into consecutive inclusive ranges. For weights
                           // "30" and "70", bean 0 gets 0–30 and bean 1 gets 31–100. Since each
                           // later range starts one above the previous end, ranges never overlap.
                           int temp = 0;
                           for (int i = 0; i < adBeanList.size(); i++) {
                               ADControlResult.ADBean adBean = adBeanList.get(i);
                               // Beans that are null or have a non-numeric weight are skipped and
                               // keep whatever range they already had; temp does not advance for
                               // them.
                               if (adBean != null && StringUtils.checkNum(adBean.getWeights())) {
                                   int chazhi = Integer.parseInt(adBean.getWeights());
                                   // Only the first bean starts at 0; every later one starts at
                                   // temp + 1, which is why the first range is one value wider.
                                   if (i == 0) {
                                       adBean.setStartWeight(temp);
                                       temp = temp + chazhi;
                                       adBean.setEndWeight(temp);
                                   } else {
                                       // When the first bean was skipped, the next one still
                                       // starts at 1, because this branch depends on the index and
                                       // not on whether a range was set before.
                                       adBean.setStartWeight(temp + 1);
                                       temp = temp + chazhi;
                                       adBean.setEndWeight(temp);
                                   }
                               }
                           }
                       }

                       @Override
                       public void onError(Throwable e) {
                       }
                   });
    }

    /**
     * 根据广告类型获取随机广告对象
     *
     * @param type
     * @return
     */
    public static ADControlResult.ADBean getRandomADControlBean(int type) {
        // Maps a numeric position code to its list; codes without a case, such as 1 or 2, return
        // null.
        switch (type) {
            case 0://启动页弹窗
                return getADBean(openAD);
            case 3://列表页弹窗
                return getADBean(popupsAD);
            case 4://首页顶部广告
                return getADBean(homebannerAD);
            case 5://赚赚大闯关弹窗广告
                return getADBean(zzStagePopupsAD);
            case 6://赚赚大闯关加倍广告
                return getADBean(zzStageRewardAD);
            case 7://赚赚大作战弹窗广告
                return getADBean(zzLuckyPopupsAD);
            case 8://赚赚大作战加倍广告
                return getADBean(zzLuckyRewardAD);
            case 9://疯狂卡卡城列表页占位广告
                return getADBean(kkListInformationAD);
            case 10://疯狂卡卡城倒计时弹窗广告
                return getADBean(kkCountDownPopupsAD);
            case 11://疯狂卡卡城倒计时加倍广告
                return getADBean(kkCountDownRewardAD);
            case 12://众欢众惠签到弹窗广告
                return getADBean(zhzhSignPopupsAD);
            case 13://众欢众惠签到加倍广告
                return getADBean(zhzhSignRewardAD);
            case 14://众欢众惠视频任务完成弹窗广告
                return getADBean(zhzhVideoPopupsAD);
            case 15://众欢众惠视频任务完成加倍广告
                return getADBean(zhzhVideoRewardAD);
            case 16://众欢众惠其他任务完成弹窗广告
                return getADBean(zhzhOtherPopupsAD);
            case 17://众欢众惠其他任务完成加倍广告
                return getADBean(zhzhOtherRewardAD);
        }
        return null;
    }

    private static ADControlResult.ADBean getADBean(List<ADControlResult.ADBean> adBeans) {
        Random random = new Random();
        // nextInt(10001) draws from 0 to 10000 inclusive. With ranges 0–30 and 31–100, a draw of
        // 50 picks the second bean, while a draw of 5000 matches nothing and returns null. Weights
        // summing to 10000 cover almost every draw.
        int randomInt = random.nextInt(10001);
        // The first bean, in list order, whose inclusive range contains the draw is returned. The
        // draw is logged once for each bean checked.
        for (ADControlResult.ADBean adBean : adBeans) {
            LogUtils.d(TAG, "randomInt:"+randomInt);
            if (adBean != null && adBean.getStartWeight() <= randomInt && randomInt <= adBean.getEndWeight()) {
                return adBean;
            }
        }
        return null;
    }

    //</editor-fold>

}
