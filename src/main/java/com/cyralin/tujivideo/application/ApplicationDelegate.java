/*
 * Runs the main process's app-wide startup without being an Application subclass. init builds the
 * Dagger component, which fills the injector field. It then registers the WeChat app id and starts
 * business, ad, network, push and sensor setup, and registers broadcast receivers. A single static
 * instance, set at the start of init, serves the static getContext and getChannel and the activity
 * and fragment injectors. Lifecycle callbacks keep weak references to created activities and a
 * count of started ones. The foreground state and the warm splash shown on return from the
 * background both come from that count.
 */
package com.cyralin.tujivideo.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.shadow.download.AppInstallationInspector;

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.igexin.sdk.PushManager;
import com.meituan.android.walle.WalleChannelReader;
import com.cyralin.busniess.init.core.BusinessInitializer;
import com.cyralin.jibu.NotificationReceiver;
import com.cyralin.tuji.duoduo.getui.GeTuiIntentService;
import com.cyralin.tuji.duoduo.getui.GeTuiPushService;
import com.cyralin.tujivideo.activity.WarmSplashActivity;
import com.cyralin.tujivideo.activity.WelcomeActivity;
import com.cyralin.tujivideo.ad.utils.ADCacheUtils;
import com.cyralin.tujivideo.di.component.AppComponent;
import com.cyralin.tujivideo.di.component.DaggerAppComponent;
import com.cyralin.tujivideo.utils.ApplicationComponentHelper;
import com.cyralin.tujivideo.utils.NetUtils;
import com.cyralin.tujivideo.utils.Utils;
import com.cyralin.tujivideo.utils.debug.SensorManagerHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 功能与Application类似，但不继承自Application
 */


public class ApplicationDelegate implements HasAndroidInjector {

    /**
     * The same id is used to create the API object and to register it, both at startup and on each
     * refresh broadcast.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Created in init with the application context.
     */
    public static IWXAPI wxApi;
    public static boolean sdkEnabled = false;
    public static int launchCount = 1;
    public static int versionCode = 1;
    /**
     * Set to this at the start of init; getInstance, getContext and both injector helpers read it,
     * so none of them may run before init.
     */
    private static ApplicationDelegate instance = null;
    private AppComponent appComponent = null;
    private Application application = null;
    /**
     * Weak references in creation order, so finished activities can be collected while still
     * listed; the last entry is what getCurrentActivity returns.
     */
    private LinkedList<WeakReference<Activity>> activityRefs = new LinkedList<>();
    /**
     * Number of activities between onStart and onStop; above zero means the app is in the
     * foreground.
     */
    private int startedActivityCount;
    /**
     * Set when the started count falls to zero: the next start is a return from the background.
     */
    private boolean inBackground;

    /**
     * Package-private so InjectorFieldSetter can assign it; androidInjector hands it out, so it
     * must be set before any injection.
     */
    DispatchingAndroidInjector<Object> injector;

    /**
     * Call once, in the main process; instance and application are set before anything else
     * because getContext, used further down for the sensor helper, reads both.
     */
    public void init(Application application) {
        Context context = application.getApplicationContext();
        instance = this;
        this.application = application;
        // The component is built, injected into this delegate and shared through
        // ApplicationComponentHelper before any SDK setup below.
        appComponent = DaggerAppComponent.create();
        appComponent.inject(this);
        ApplicationComponentHelper.setApplicationComponent(appComponent);

        wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        // WeChat answers only apps that registered their app id with it: now, and again each time
        // WeChat starts and asks for it, as the SDK requires.
        wxApi.registerApp(WX_APP_ID);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxApi.registerApp(WX_APP_ID);
            }
        }, new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP));

        BusinessInitializer.init(application);
        ADCacheUtils.init(application);
        ADCacheUtils.startADControlTask();
        ADCacheUtils.startCheckAD();
        initNetworkListener();
        // Only lifecycle events after this registration are seen, so activities created earlier
        // are neither listed nor counted.
        registerActivityCallbacks();
        initPush();

        SensorManagerHelper.init(getContext());

        // Receiver for a custom action, registered on the application context so it lives as long
        // as the process.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cyralin.jibu.NotificationReceiver");
        NotificationReceiver notificationReceiver = new NotificationReceiver();
        context.registerReceiver(notificationReceiver, intentFilter);

        // 广告下载的应用装好后：安装、激活上报，并打开它
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED broadcasts carry the package as a package: URI, so the filter must
        // name that scheme or it matches nothing.
        packageFilter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getSchemeSpecificPart turns a URI such as package:com.example.app into the
                // installed package name com.example.app.
                AppInstallationInspector.onAppInstalled(intent.getData().getSchemeSpecificPart());
            }
        }, packageFilter);
    }

    /**
     * Returns null before init has run.
     */
    public static ApplicationDelegate getInstance() {
        return instance;
    }

    /**
     * Throws NullPointerException if called before init, because instance is null then.
     */
    public static Context getContext() {
        return getInstance().application.getApplicationContext();
    }

    /**
     * Starts the push SDK with its service class, then registers the intent service that receives
     * its callbacks.
     */
    private void initPush() {
        PushManager.getInstance().initialize(application, GeTuiPushService.class);
        PushManager.getInstance().registerPushIntentService(application, GeTuiIntentService.class);
    }

    private void registerActivityCallbacks() {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The newest activity goes to the tail, so getCurrentActivity returns the most
                // recently created one still listed.
                activityRefs.addLast(new WeakReference<>(activity));
            }

            // Example: the only activity stops, the count goes from 1 to 0 and inBackground
            // becomes true. When an activity starts again, the post-increment compares the old
            // value 0 and inBackground holds. The warm splash then opens unless the starting
            // activity is the welcome or warm splash screen.
            @Override
            public void onActivityStarted(Activity activity) {
                // 从后台回到前台时展示热启动开屏（冷启动的启动页自己展示开屏）
                if (startedActivityCount++ == 0 && inBackground && !(activity instanceof WelcomeActivity)
                        && !(activity instanceof WarmSplashActivity)) {
                    activity.startActivity(new Intent(activity, WarmSplashActivity.class));
                }
                // Cleared on every start, so the splash shows at most once per return to the
                // foreground.
                inBackground = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Android starts the next activity before stopping the previous one, so switching
                // screens keeps the count above zero and never sets inBackground.
                inBackground = --startedActivityCount == 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing through the iterator avoids ConcurrentModificationException while
                // walking the list; references whose activity is already collected yield null and
                // are skipped.
                Iterator<WeakReference<Activity>> iterator = activityRefs.iterator();
                while (iterator.hasNext()) {
                    Activity item = iterator.next().get();
                    if (item != null && item.equals(activity))
                        iterator.remove();
                }
            }
        });
    }

    /**
     * CheckResult is suppressed because the Disposable from subscribe is not kept; the
     * subscription lasts for the life of the process.
     */
    @SuppressLint("CheckResult")
    private void initNetworkListener() {
        Context context = application.getApplicationContext();
        // Sets the flag synchronously so it is correct before the first connectivity event
        // arrives.
        Utils.hasNetWork = NetUtils.isConnected(context);
        // Connectivity is watched on the IO scheduler and delivered on the main thread, where the
        // flag is updated and the event posted.
        ReactiveNetwork.observeNetworkConnectivity(context)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onNetworkChanged((Connectivity) o);
                    }

                    public void onNetworkChanged(Connectivity networkEvent) {

                        if (networkEvent == null)
                            return;

                        // Any state other than CONNECTED, CONNECTING included, counts as no
                        // network; EventBus subscribers receive the event only after the flag is
                        // updated.
                        Utils.hasNetWork = networkEvent.state() == NetworkInfo.State.CONNECTED;
                        org.greenrobot.eventbus.EventBus.getDefault().post(networkEvent);
                    }
                });
    }

    /**
     * Returns the reference, not the activity, so callers must null-check get(); returns null when
     * nothing is listed.
     */
    public WeakReference<Activity> getCurrentActivity() {
        if (activityRefs == null || activityRefs.isEmpty())
            return null;
        else
            return activityRefs.getLast();
    }

    /**
     * True while at least one activity is between onStart and onStop.
     */
    public boolean isAppInForeground() {
        return startedActivityCount > 0;
    }

    /**
     * Reads the channel Walle wrote into the APK and falls back to the given default when none is
     * present.
     */
    public static String getChannel() {
        return WalleChannelReader.getChannel(getContext(), "zbb");
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        // Null until injector has been assigned, in which case the injector helpers' null checks
        // throw.
        return injector;
    }


}
