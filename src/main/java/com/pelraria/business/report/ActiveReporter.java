/*
 * Drives ActiveSdk collection from app foreground and background events and uploads the collected
 * device data. The singleton registers itself on AppEventBus. Foreground messages start collection
 * at once, and background messages stop it after 30 seconds; both go through one Handler, so a
 * quick return cancels the pending stop. uploadReport gathers a model on a new thread and forwards
 * it to DeviceInfoReporter only when the score reaches 60.
 */
package com.pelraria.business.report;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelraria.business.app.event.AppEventBus;
import com.pelraria.business.app.info.runtime.AppRuntimeInfo;
import com.pelraria.business.app.message.AppEventMessage;
import com.pelraria.business.log.upload.DeviceInfoReporter;
import com.cyralin.active.ActiveModel;
import com.cyralin.active.ActiveSdk;

import java.util.Observable;
import java.util.Observer;

public class ActiveReporter implements Observer {
    private static ActiveReporter instance;

    /**
     * Time in milliseconds of the last accepted upload, used to allow at most one upload per 10
     * seconds.
     */
    long lastUploadTime = 0;
    boolean reporting = false;

    private ActiveReporter() {
        AppEventBus.getInstance().addObserver(this);
    }

    public static ActiveReporter getInstance() {
        if (instance == null) {
            synchronized (ActiveReporter.class) {
                if (instance == null) {
                    instance = new ActiveReporter();
                }
            }
        }

        return instance;
    }

    Bundle extras = null;

    /**
     * Bound to the looper of the thread that first calls getInstance. Message 0 begins collection
     * and message 1 ends it.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    beginReporting();
                    break;
                case 1:
                    endReporting();
                    break;
                default:
            }
        }
    };

    public void start2(Context context) {
        ActiveSdk.init(context, 87);
        beginReporting();
    }

    public void requestStart() {
        // Clearing both message kinds first means only the latest request takes effect. Example:
        // going to the background at 0 s schedules a stop for 30 s. Returning at 10 s removes that
        // stop, and beginReporting sees reporting already true and does nothing.
        handler.removeMessages(1);
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    public void requestStop() {
        handler.removeMessages(1);
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(1, 30 * 1000);
    }

    public void beginReporting() {
        // The guard means repeated start requests call ActiveSdk.start only once; endReporting has
        // no such guard.
        if (!reporting) {
            ActiveSdk.start();
            reporting = true;
        }
    }

    public void endReporting() {
        ActiveSdk.stop();
        reporting = false;
    }

    public void reportWithExtras(Context context) {
        uploadReport(context, extras);
    }

    public void uploadReport(final Context context, final Bundle bundle) {
        if (!AppRuntimeInfo.getInstance(context).isAvailable() || TextUtils.isEmpty(AppRuntimeInfo.getInstance(context).getId())) {
            return;
        }
        // Example: a call 4 seconds after the last accepted one returns here without collecting.
        if (System.currentTimeMillis() - lastUploadTime < 10 * 1000) {
            return;
        }

        // Set before the thread starts, so a failed collection still blocks uploads for the next
        // 10 seconds.
        lastUploadTime = System.currentTimeMillis();
        new Thread() {
            @Override
            public void run() {
                try {
                    ActiveModel activeModel = ActiveSdk.collect(context, bundle);
                    // Lower-scoring models are dropped, with no upload and no retry.
                    if (activeModel.getScore() >= 60) {
                        DeviceInfoReporter.report(activeModel.getData(),
                                activeModel.getType(), activeModel.getScore(), activeModel.getExtra());
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }.start();
    }

    public static int getReportState() {
        return ActiveSdk.getState();
    }

    @Override
    public void update(Observable observable, Object o) {
        if (o == null || !(o instanceof AppEventMessage)) {
            return;
        }
        AppEventMessage message = (AppEventMessage) o;
        switch (message.getType()) {
            case 4:
                // Type 4 carries a Boolean foreground flag; any other payload is ignored.
                if (!(message.getData() instanceof Boolean)) {
                    break;
                }
                boolean isForeground = (boolean) message.getData();
                if (isForeground) {
                    requestStart();
                } else {
                    requestStop();
                }
                break;
            default:
        }
    }
}
