/*
 * Wraps Tinker hot-patch loading and a patch server client behind one process-wide singleton. init
 * builds that singleton through TordaVexBuilder, which fills any unset reporter, listener, patch,
 * result service or config with a default. The constructor installs Tinker and the server client,
 * or leaves both null when d.b or d.a returns null for the context. Every setter and fetch method
 * checks for the client it needs, logs and returns early when it is null, and returns the static
 * instance so calls can be chained. Fetches are queued to run once the calling thread's message
 * queue goes idle, and only in the main process.
 */
package com.tordavex.sdk;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.library.TinkerLoadLibrary;
import com.tencent.tinker.lib.listener.PatchListener;
import com.tencent.tinker.lib.patch.AbstractPatch;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.reporter.PatchReporter;
import com.tencent.tinker.lib.service.AbstractResultService;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.TinkerRuntimeException;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;
import com.tordavex.sdk.a.e;
import com.tordavex.sdk.a.f;
import com.tordavex.sdk.a.g;
import com.tordavex.sdk.a.h;
import com.tordavex.sdk.server.b_2;
import com.tordavex.sdk.server.c.b;
import com.tordavex.sdk.server.c.c;
import com.tordavex.sdk.server.utils.d;
import com.tordavex.sdk.tinker.service.TinkerServerResultService;

/**
 * Main API for TordaVex SDK<br/>
 * You must invoke {@link TordaVex#init(ApplicationLike)} first in your application
 */
public class TordaVex {

    /**
     * Null when the SDK stays disabled; every method that uses it checks this first.
     */
    private final Tinker tinkerClient;
    private final ApplicationLike applicationLike;
    /**
     * Null when the SDK stays disabled; used for patch and config fetches, conditions and
     * intervals.
     */
    private final b_2 tinkerServerClient;

    private static final String TAG = "Tinker.TordaVex";
    /**
     * Volatile so a value written in init is visible to getInstance on other threads.
     */
    private volatile static TordaVex instance = null;

    public TordaVex(Context context,
                        ApplicationLike applicationLike,
                        LoadReporter loadReporter,
                        PatchReporter patchReporter,
                        PatchListener listener,
                        AbstractPatch upgradePatch,
                        Class<? extends AbstractResultService> upgradeResultServiceClass,
                        b configStore,
                        com.tordavex.sdk.server.a_2 serverConfig) {

        // Runs before the manifest check, so it happens even when the SDK ends up disabled.
        f.a(context);
        this.applicationLike = applicationLike;

        // If either value is missing the constructor returns early with both final clients null,
        // and no exception handler is installed.
        if (d.b(context) == null || d.a(context) == null) {
            TinkerLog.e(TAG, "Can't get appVersion or appKey from manifest, just disable TordaVex SDK");
            tinkerServerClient = null;
            tinkerClient = null;
            return;
        }

        h.a(context);
        com.tordavex.sdk.tinker.a.a defaultHandler = new com.tordavex.sdk.tinker.a.a(
            this.applicationLike);
        // Replaces the process-wide default uncaught exception handler, so crashes on any thread
        // go to the handler built from applicationLike.
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);

        // initialize the tinker server client
        tinkerServerClient = b_2.a(context, configStore, serverConfig);
        //initialize the Tinker to load patch
        tinkerClient = TinkerInstaller.install(this.applicationLike, loadReporter, patchReporter, listener, upgradeResultServiceClass, upgradePatch);

        TinkerLog.i(TAG, "Init TordaVex sdk success, version:%s", "1.2.9");
    }

    /**
     * get TordaVex instance
     *
     * @return the instance
     */
    public static TordaVex getInstance() {
        // Calling before init throws instead of returning null.
        if (instance == null) {
            throw new TinkerRuntimeException("you must init TordaVex sdk first");
        }
        return instance;
    }

    /**
     * initialize the global instance of TordaVex
     *
     * @param applicationLike tinker lifecycle entry
     * @return the instance
     */
    public static TordaVex init(ApplicationLike applicationLike) {
        // Only the first call builds; later calls keep the first instance, log the error and
        // ignore their applicationLike argument.
        synchronized (TordaVex.class) {
            if (instance == null) {
                synchronized (TordaVex.class) {
                    instance = new TordaVexBuilder(applicationLike)
                        .build();
                }
            } else {
                TinkerLog.e(TAG, "TordaVex instance is already set. this invoking will be ignored");
            }
        }
        return instance;
    }


    /**
     * set interval hours to fetch patch dynamic config
     *
     * @param hours fetch dynamic config interval in hours
     */
    public TordaVex setDynamicConfigIntervalHours(int hours) {
        if (tinkerServerClient == null) {
            TinkerLog.e(TAG, "setFetchDynamicConfigIntervalByHours, tinkerServerClient == null, just return");
            return instance;
        }
        // Stored on the server client without checking hours; nothing is fetched here.
        tinkerServerClient.b(hours);
        return instance;
    }

    /**
     * fetch patch dynamic config once the main process is idle
     */
    public TordaVex fetchDynamicConfig(final com.tordavex.sdk.server.c.a dynamicConfig, final boolean immediately) {
        if (tinkerServerClient == null || tinkerClient == null) {
            TinkerLog.e(TAG, "fetchDynamicConfig, tinkerServerClient or tinkerClient is null, just return");
            return instance;
        }
        // If e.a rejects the context from f.a, nothing is scheduled.
        if (!e.a(f.a())) {
            TinkerLog.e(TAG, "fetchDynamicConfig, permission refuse, you must access INTERNET and ACCESS_NETWORK_STATE permission first");
            return instance;
        }
        // In any process other than the main one this method does nothing but still returns the
        // instance.
        if (tinkerClient.isMainProcess()) {
            Looper.getMainLooper();
            // runs once, when the current looper's queue becomes idle
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    tinkerServerClient.a(dynamicConfig, immediately);
                    // Returning false removes the handler after one run, so each call triggers one
                    // fetch.
                    return false;
                }
            });
        }
        return instance;
    }

    /**
     * set the patch restart config
     *
     * @param PatchRestartConfig the restart config
     */
    public TordaVex setDynamicConfigListener(c PatchRestartConfig) {
        if (tinkerClient == null) {
            TinkerLog.e(TAG, "setPatchRestartConfig, tinkerClient is null, just return");
            return instance;
        }
        // A static call: the config applies to every result of the com.tordavex.sdk.server.c.d
        // class, not to this instance.
        com.tordavex.sdk.server.c.d.a(PatchRestartConfig);
        return instance;
    }

    /**
     * set the callback of the result service
     *
     * @param callback the result callback
     */
    public TordaVex setResultCallback(com.tordavex.sdk.tinker.d.a callback) {
        if (tinkerClient == null) {
            TinkerLog.e(TAG, "setPatchRestartConfig, tinkerClient is null, just return");
            return instance;
        }
        // Static on TinkerServerResultService, so it applies to the default result service class.
        TinkerServerResultService.a(callback);

        return instance;
    }

    /**
     * set the app channel, also sent as the "channel" patch condition
     *
     * @param appChannel channel for your app
     */
    public TordaVex setAppChannel(String appChannel) {
        if (tinkerServerClient == null) {
            TinkerLog.e(TAG, "setAppChannel, tinkerServerClient == null, just return");
            return instance;
        }
        // g.a runs only when the server client exists, together with the "channel" condition.
        g.a(appChannel);
        tinkerServerClient.a("channel", appChannel);
        return instance;
    }

    /**
     * set a custom patch condition
     *
     * @param key put custom key
     * @param value  put custom value
     */
    public TordaVex setPatchCondition(String key, String value) {
        if (tinkerServerClient == null) {
            TinkerLog.e(TAG, "setPatchCondition, tinkerServerClient == null, just return");
            return instance;
        }
        // Sent as is; a repeated key is passed again to the server client.
        tinkerServerClient.a(key, value);
        return instance;
    }

    /**
     * fetch patch update once the main process is idle
     */
    public TordaVex fetchPatchUpdate(final boolean immediately) {
        if (tinkerServerClient == null || tinkerClient == null) {
            TinkerLog.e(TAG, "fetchPatchUpdate, tinkerServerClient or tinkerClient is null, just return");
            return instance;
        }
        Context context = f.a();
        if (!e.a(context)) {
            TinkerLog.e(TAG, "fetchPatchUpdate, permission refuse, you must access INTERNET and ACCESS_NETWORK_STATE permission first");
            return instance;
        }
        // Both Tinker's runtime flag and the flag stored in shared preferences must be on,
        // otherwise no fetch is queued.
        if (!tinkerClient.isTinkerEnabled() || !ShareTinkerInternals.isTinkerEnableWithSharedPreferences(context)) {
            TinkerLog.e(TAG, "fetchPatchUpdate, tinker is disable, just return");
            return instance;
        }
        if (tinkerClient.isMainProcess()) {
            Looper.getMainLooper();
            // runs once, when the current looper's queue becomes idle
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    // The immediately flag is passed through to the server client when the queue
                    // goes idle.
                    tinkerServerClient.a(immediately);
                    return false;
                }
            });
        }
        return instance;
    }

    public TordaVex cleanPatches() {
        // Has no null guard, so it runs even when the SDK is disabled.
        com.tordavex.sdk.tinker.b.a.a(f.a());
        return instance;
    }

    /**
     * set interval hours to fetch patch update
     *
     * @param hours fetch patch interval in hours
     */
    public TordaVex setFetchPatchIntervalHours(int hours) {
        if (tinkerServerClient == null) {
            TinkerLog.e(TAG, "setFetchPatchIntervalByHours, tinkerServerClient == null, just return");
            return instance;
        }
        // Sets the patch interval through a, where setDynamicConfigIntervalHours uses b.
        tinkerServerClient.a(hours);
        return instance;
    }

    /**
     * load the patched native libraries (for the current ABI) when a patch is loaded
     */
    public TordaVex reflectPatchLibrary() {
        if (tinkerClient == null) {
            TinkerLog.e(TAG, "reflectPatchLibrary, tinkerClient is null, just return");
            return instance;
        }
        // Native libraries are installed only when a patch is loaded in this process, for the
        // primary ABI reported by Build.CPU_ABI.
        if (tinkerClient.isTinkerLoaded()) {
            TinkerLoadLibrary.installNavitveLibraryABI(f.a(), Build.CPU_ABI);
        }
        return instance;
    }

    /**
     * no patch is fetched when the app channel is one of the ignored channels
     *
     * @param appChannel channel to ignore
     */
    public TordaVex addIgnoreAppChannel(String appChannel) {
        // Has no null guard, so ignored channels are recorded even when the SDK is disabled.
        g.addIgnoreChannel(appChannel);
        return instance;
    }

    public TordaVex setAppKey(String appKey) {
        // Has no null guard either, so it runs even when the SDK is disabled.
        g.b(appKey);
        return instance;
    }

    /**
     * set the restart flag of the result service
     */
    public TordaVex setPatchRestartEnabled(boolean restart) {
        if (tinkerClient == null) {
            TinkerLog.e(TAG, "setPatchRestartConfig, tinkerClient is null, just return");
            return instance;
        }
        TinkerServerResultService.a(restart);
        return instance;
    }

    /**
     * fetch patch update with interval polling
     */
    public TordaVex fetchPatchUpdatePolling() {
        if (tinkerServerClient == null || tinkerClient == null) {
            TinkerLog.e(TAG, "fetchPatchUpdateWithIntervalPoll, tinkerServerClient or tinkerClient is null, just return");
            return instance;
        }
        // Unlike fetchPatchUpdate, this skips the permission, enabled and main-process checks and
        // calls d() at once.
        tinkerServerClient.d();
        return instance;
    }

    public TordaVex setPatchRollbackOnScreenOff(boolean rollbackOnScreenOff) {
        if (tinkerClient == null) {
            TinkerLog.e(TAG, "setPatchRollbackOnScreenOff, tinkerClient is null, just return");
            return instance;
        }
        // Static call, like setDynamicConfigListener.
        com.tordavex.sdk.server.c.d.a(rollbackOnScreenOff);
        return instance;
    }

    /**
     * the builder of TordaVex
     */
    public static class TordaVexBuilder {

        private final Context context;
        private final ApplicationLike applicationLike;

        private LoadReporter loadReporter;
        private PatchReporter patchReporter;
        private PatchListener patchListener;
        private AbstractPatch patch;
        private Class<? extends AbstractResultService> resultServiceClass;

        private b configProvider;
        private com.tordavex.sdk.server.a_2 serverConfig;

        /**
         * constructor method for the builder
         *
         * @param applicationLike tinker lifecycle entry
         */
        public TordaVexBuilder(ApplicationLike applicationLike) {
            // Throws at once, because the context and every default below come from
            // applicationLike.
            if (applicationLike == null) {
                throw new TinkerRuntimeException("applicationLike must not be null.");
            }
            // The Application context from applicationLike is what the default reporters and
            // listener are built with.
            this.context = applicationLike.getApplication();
            this.applicationLike = applicationLike;
        }

        /**
         * build the TordaVex instance, filling unset components with defaults
         */
        public TordaVex build() {
            // A component that was not set gets a default before the constructor runs, so the
            // constructor always receives non-null components.
            if (loadReporter == null) {
                loadReporter = new com.tordavex.sdk.tinker.c.a(context);
            }
            if (patchReporter == null) {
                patchReporter = new com.tordavex.sdk.tinker.c.c(context);
            }
            if (patchListener == null) {
                patchListener = new com.tordavex.sdk.tinker.c.b(context);
            }
            if (patch == null) {
                // The default is Tinker's UpgradePatch, and the result service defaults to
                // TinkerServerResultService, which the static setters on that class configure.
                patch = new UpgradePatch();
            }
            if (resultServiceClass == null) {
                resultServiceClass = TinkerServerResultService.class;
            }
            if (configProvider == null) {
                configProvider = new com.tordavex.sdk.server.c.d();
            }
            if (serverConfig == null) {
                serverConfig = new com.tordavex.sdk.server.b.c();
            }
            // Builds one TordaVex; init stores the result as the singleton.
            return new TordaVex(context, applicationLike, loadReporter, patchReporter, patchListener, patch, resultServiceClass, configProvider, serverConfig);
        }
    }
}
