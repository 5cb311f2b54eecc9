/*
 * Static facade that gives ad code the host app's services through one entry point: the
 * application context, device and app identifiers, location, preferences, toasts, Glide image
 * loading, APK install, and server URLs. Every URL is rebuilt on each call from the private
 * isTestServer flag, so calling setServer switches later URLs at once. Report URLs append their
 * path after ServerUrl.url has processed the base domain. DSP and union URLs instead pass the
 * whole https URL through ServerUrl.url. The class also keeps one main-looper Handler, shared by
 * getMainHandler and postOnMainThread.
 */
package android.support.shadow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.shadow.activity.AdvLandingPageActivity;
import android.support.shadow.utils.AdUtil;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.base.AppLifecycle;
import com.pelraria.business.app.info.DeviceInfo;
import com.pelraria.business.app.info.ExtendedDeviceInfo;
import com.pelraria.business.common.storage.prefs.PreferenceStore;
import com.pelraria.business.common.toast.Toaster;
import com.pelraria.business.location.LocationManager;
import com.pelraria.business.utils.AppUtils;
import com.pelraria.business.utils.DensityUtils2;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.utils.FileUtils;
import com.pelraria.lib.common.utils.MacAddressUtils;
import com.pelraria.lib.common.utils.NetworkUtils;
import com.pelraria.lib.common.utils.ScreenUtils2;
import com.pelraria.lib.common.utils.ShapeUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.pelraria.business.http.ServerUrl;

/**
 * 服务于原业务逻辑的桥接类
 */
public class CashLogicBridge {

	/**
	 * Created when the class loads and bound to the main looper, so the class can be first touched
	 * from any thread and still posts to the UI thread.
	 */
	private static Handler sMainHandler = new Handler(Looper.getMainLooper());

	public static Context getContext() {
		return AppContext.getContext();
	}

	public static String getUserAgent(){
		return ExtendedDeviceInfo.getUserAgent();
	}
	public static void log(String tag, String msg, Throwable tr) {
	}

	public static boolean isAppForeground() {
		return AppLifecycle.isForeground();
	}

	/**
	 * With isTestServer false, the result is ServerUrl.url applied to the production report base,
	 * with "/apppubliclogs/sdkclick" appended after that call.
	 */
	public static String getSdkClickReportUrl() {
		return sdkReportDomain() + "/apppubliclogs/sdkclick";
	}
	public static String getSdkExposeReportUrl() {
		return sdkReportDomain() + "/apppubliclogs/sdkshow";
	}
    public static String getRequestReportUrl(){return sdkReportDomain() + "/apppubliclogs/sdkrequest";}

    /**
     * Returns the same URL as getSdkExposeReportUrl, so show and expose reports go to one
     * endpoint.
     */
    public static String getSdkShowReportUrl() {
		return getSdkExposeReportUrl();
	}

	// SDK请求发起上报
	public static String getSdkLaunchRequestReportUrl() {
		return sdkReportDomain() + "/apppubliclogs/sdknewrequest";
	}
	// SDK请求返回上报
	public static String getSdkFinishRequestReportUrl() {
		return sdkReportDomain() + "/apppubliclogs/sdkreturn";
	}
	// 下载路径上报
	public static String getSdkDownloadPathReportUrl() {
		return sdkReportDomain() + "/apppubliclogs/sdkreport";
	}

	public static Handler getMainHandler() {
		return sMainHandler;
	}

	/**
	 * The url is passed through as an Object without inspection; AdvLandingPageActivity decides
	 * how to interpret it.
	 */
	public static void startLandingPageActivity(Context context, String title, Object url){
		AdvLandingPageActivity.startLandingPage(context, title, url);
	}

	public static int getScreenWidth() {
		return ScreenUtils2.getScreenWidth(getContext());
	}

	public static int getScreenHeight() {
		return ScreenUtils2.getScreenHeight(getContext());
	}

	public static String getString(int resId) {
		return getContext().getString(resId);
	}

	public static void with(Context context, ImageView imageView, String url) {
	}

	public static void withRoundedCorners(Context context, ImageView imageView, String url, int roundingRadius) {
	}

	/**
	 * Glide.with(context) ties the load to that context's lifecycle, and centerCrop scales the
	 * image to fill the view before cropping the overflow.
	 */
	public static void withCenterCrop(Context context, ImageView imageView, String url) {
		Glide.with(context).load(url).centerCrop().into(imageView);
	}

	public static void aysnWithCenterCrop(Context context, ImageView imageView, String url, int holderResId) {
	}

	public static void showShortToast(int resId) {
		Toaster.showShortToast(resId);
	}

	public static boolean isCommonClick() {
		return ClickUtils.isCommonClick();
	}

	/**
	 * DP转像素
	 */
	public static float dp2px(int dp) {
		return DensityUtils2.dp2px(dp);
	}

	public static Drawable getShapeDrawable(int radius, int color) {
		return ShapeUtils.createShapeDrawable(radius, color);
	}

	/**
	 * postAtFrontOfQueue runs r before messages already queued. Two back-to-back calls therefore
	 * run in reverse order, because the second post lands ahead of the first.
	 */
	public static void postOnMainThread(Runnable r) {
		sMainHandler.postAtFrontOfQueue(r);
	}

	public static String getSpString(String key, String def) {
		return PreferenceStore.getString(key, def);
	}

	public static long getSpLong(String key, long def) {
		return PreferenceStore.getLong(key, def);
	}

	/**
	 * The manufacturer is lowercased with the default locale and matched by substring. Any
	 * exception, such as a null manufacturer, is swallowed and yields false.
	 */
	public static boolean isMiui() {
		boolean isMiui = false;
		try {
			String manufacturer = Build.MANUFACTURER;
			if (manufacturer.toLowerCase().contains("xiaomi")) {
				isMiui = true;
			}
		} catch (Exception ignore) {}
		return isMiui;
	}

	/**
	 * Lookup table from a 4-bit value (0 to 15) to its lowercase hex digit.
	 */
	private static final String[] strDigits = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
	/**
	 * Hashes the bytes of source in the platform default charset and returns 32 lowercase hex
	 * characters. If the MD5 algorithm is unavailable, the input string comes back unchanged.
	 */
	private static String md5(String source) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bResult = md.digest(source.getBytes());
			source = byteToString(bResult);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return source;
	}
	private static String byteToString(byte[] bByte) {
		StringBuffer sBuffer = new StringBuffer();
		int iLen = bByte.length;
		for (int i = 0; i < iLen; i++) sBuffer.append(byteToArrayString(bByte[i]));
		return sBuffer.toString();
	}
	/**
	 * Java bytes are signed, so negatives are shifted into 0 to 255 first. For example, byte -1
	 * becomes 255, giving digits 15 and 15, so "ff". Byte 10 gives 0 and 10, so "0a".
	 */
	private static String byteToArrayString(byte bByte) {
		int iRet = bByte;
		if (iRet < 0) iRet += 256;
		int iD1 = iRet / 16;int iD2 = iRet % 16;
		return strDigits[iD1] + strDigits[iD2];
	}

	public static String getSoftType() {
		return "zbb";
	}

	public static String getSoftName() {
		return "zbbandroid";
	}

	public static String getAppQid() {
		return ExtendedDeviceInfo.getQid();
	}

	public static String getAppTypeId() {
		return ExtendedDeviceInfo.getAppTypeId();
	}

	public static String getDeviceId() {
		return ExtendedDeviceInfo.getDeviceId();
	}

	public static String getOsVersion() {
		return "Android" + Build.VERSION.RELEASE;
	}

	public static String getDeviceFactoryName() {
		return Build.MANUFACTURER;
	}

	public static int getSimOperators(Context context) {
		return NetworkUtils.getSimOperator(context);
	}

	public static String getDspVer() {
		return "0.3";
	}

	public static String getAppVerInt() {
		return DeviceInfo.getAppVersionInt();
	}

	public static String getAppInfo() {
		return ExtendedDeviceInfo.getAppInfo();
	}

	public static String getDevice() {
		return ExtendedDeviceInfo.getDevice();
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getImsi() {
		return ExtendedDeviceInfo.getImsi();
	}

	/**
	 * Returns the display's density scale factor as text, e.g. "2.75". getDensity below returns
	 * the integer dpi instead, e.g. "440".
	 */
	public static String getDip() {
		return getContext().getResources().getDisplayMetrics().density + "";
	}

	public static String getDensity() {
		return getContext().getResources().getDisplayMetrics().densityDpi + "";
	}

	public static String getInstallTime() {
		return ExtendedDeviceInfo.getInstallTime();
	}

	/**
	 * The context argument is not used; the value comes from ExtendedDeviceInfo alone.
	 */
	public static boolean isLogin(Context context) {
		return ExtendedDeviceInfo.isLogin();
	}

	public static String getUid(Context context) {
		return ExtendedDeviceInfo.getUid();
	}

	public static int getNetWorkStatusForAd() {
		return NetworkUtils.getNetworkStatus(getContext());
	}

	public static String getCity() {
		return ExtendedDeviceInfo.getCity();
	}

	public static String getmLatitude() {
		return LocationManager.getInstance().getLatitude();
	}

	public static String getmLongitude() {
		return LocationManager.getInstance().getLongitude();
	}

	/**
	 * Returns the time of this call in epoch milliseconds, not a timestamp taken from
	 * LocationManager.
	 */
	public static String getmCoordtime() {
		return System.currentTimeMillis() + "";
	}

	public static String getMacAddress(Context context) {
		return MacAddressUtils.getMacAddress();
	}

	public static String[] getImeiForAdv() {
		return AdUtil.getImeiForAdv();
	}

	public static String getOs() {
		return ExtendedDeviceInfo.getOs();
	}

	public static void removeSp(String key) {
		PreferenceStore.remove(key);
	}

	public static void putSpLong(String key, long value) {
		PreferenceStore.putLong(key, value);
	}

	public static void putSpString(String key, String value) {
		PreferenceStore.putString(key, value);
	}

	/**
	 * Keeps hex characters 8 to 23, the middle 16 of the 32-character digest. null is returned
	 * only when md5 yields an empty string.
	 */
	public static String to16MD5(String string) {
		string = md5(string);
		if (TextUtils.isEmpty(string)) {
			return null;
		}
		return string.substring(8, 24);
	}

	public static String getMD5Code(String string) {
		return md5(string);
	}

	public static boolean[] exists(File file) {
		return FileUtils.exists(file);
	}

	public static void showShortToast(String toast) {
		Toaster.showShortToast(toast);
	}

	/**
	 * Only a read-write mount counts: a card mounted read-only reports a different state string,
	 * so this returns false.
	 */
	public static boolean isSDcardExist() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static String getProvince() {
		return ExtendedDeviceInfo.getProvince();
	}

	public static String getBaseStation() {
		return DeviceInfo.getBaseStation();
	}

	/**
	 * The bare DSP host gets an https scheme and path, and then the whole URL goes through
	 * ServerUrl.url. The instant and cache endpoints differ only in their final path segment.
	 */
	public static String getDspRequestUrlV2() {
		return ServerUrl.url("https://" + dspDomain() + "/appnative/appinstant");
	}

    public static void log(String tag, String msg) {
    }

    public static String getCachableDspRequestUrlV2() {
		return ServerUrl.url("https://" + dspDomain() + "/appnative/appcache");
	}

	public static String getUnionRequestUrl() {
		return ServerUrl.url("https://" + unionDomain() + "/union/api");
	}

	public static void open(Context context, String path) {
		AppUtils.open(context, path);
	}

	public static void with(Context context, ImageView imageView, String url, com.bumptech.glide.request.RequestOptions requestOptions) {
	}

	public static void with(Context crossAdView, ImageView imageView, String adUrl, int defaultShapeResId) {
	}

	public static boolean isAdCommonClick() {
		return ClickUtils.isCommonClick();
	}

	public static String getAdTagInfoUrl() {
		return ServerUrl.url("https://" + dspDomain() + "/appnative/hbaselink");
	}

	public static String getIme() {
		return ExtendedDeviceInfo.getIme();
	}

	/**
	 * A new formatter is made on each call because SimpleDateFormat instances are not thread-safe.
	 * The day is computed in the device's default time zone.
	 */
	public static String getToday() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date());
	}

	public static boolean getSpBoolean(String key, boolean defaultValue) {
		return PreferenceStore.getBoolean(key, defaultValue);
	}

	public static String getAppCleanQid() {
		return ExtendedDeviceInfo.getCleanQid();
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}

	public static void startInviteFriendActivity(Context context) {
	}

	/**
	 * Passes the file's absolute path rather than the File, so file must be non-null.
	 */
	public static void installApk(Context context, File file, String pkg) {
		AppUtils.installApk(context, file.getAbsolutePath(), pkg);
	}

    public static void clearImageView(View imageView) {
    }

	public static String getAppName() {
		return "走步宝";
	}

	public static boolean isInstalledApk(Context context, String pkg) {
		return AppUtils.isInstalled(context, pkg);
	}

	/**
	 * Defaults to false, so the production domains are used until setServer(true) is called.
	 */
	private static boolean isTestServer;

	public static void setServer(boolean isTestServer) {
		CashLogicBridge.isTestServer = isTestServer;
	}

	/**
	 * Unlike dspDomain and unionDomain, this returns a full base with scheme, and the test base
	 * uses plain http while production uses https.
	 */
	private static String sdkReportDomain() {
		return ServerUrl.url(isTestServer ? "http://test-adreport.example" : "https://adreport.example");
	}

	private static String dspDomain() {
		return isTestServer ? "test-dsp.example" : "dsp.example";
	}

	private static String unionDomain() {
		return isTestServer ? "test-mediation.example" : "mediation.example";
	}
}
