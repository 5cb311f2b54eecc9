/*
 * Handles Tinker's patch result. It stops the patch process, hands the result to an optional
 * callback on the main thread and, on success, deletes the raw patch file. The callback and the
 * restart flag are both static and are set through the two a overloads before a result arrives.
 * When restart is on and checkIfNeedKill agrees, the process is killed at the next screen-off, so
 * the new patch loads on the following start.
 */
package com.tordavex.sdk.tinker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

/**
 * 补丁合成结果服务：通知回调，成功后删除下载的补丁文件；允许重启时，在锁屏后结束进程，下次启动加载新补丁。
 */
public class TinkerServerResultService extends DefaultTinkerResultService {
    private static final String TAG = "Tinker.TordaVex";
    private static com.tordavex.sdk.tinker.d.a resultCallback;
    /**
     * False by default, so no restart is scheduled unless a(true) was called.
     */
    private static boolean restartEnabled;

    public static void a(com.tordavex.sdk.tinker.d.a callback) {
        resultCallback = callback;
    }

    public static void a(boolean restart) {
        restartEnabled = restart;
    }

    @Override
    public void onPatchResult(final PatchResult result) {
        // A null result is only logged; nothing is killed, reported or deleted.
        if (result == null) {
            TinkerLog.e(TAG, "received null patch result");
            return;
        }
        TinkerLog.i(TAG, "patch result: %s", result.toString());
        // 合成进程已完成，结束它
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        if (resultCallback != null) {
            // Posting to the main looper makes the callback run on the main thread, whichever
            // thread delivered the result.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    resultCallback.a(result);
                }
            });
        }
        if (result.isSuccess) {
            // Only a successful result removes the downloaded file; after a failure it stays where
            // it was.
            deleteRawPatchFile(new File(result.rawPatchFilePath));
            if (restartEnabled && checkIfNeedKill(result)) {
                restartOnScreenOff(getApplicationContext());
            }
        }
    }

    private static void restartOnScreenOff(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // Registered on the service's application context; the first screen-off broadcast after
        // this kills the current process.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                TinkerLog.i(TAG, "screen off, restart process to load the new patch");
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, filter);
    }
}
