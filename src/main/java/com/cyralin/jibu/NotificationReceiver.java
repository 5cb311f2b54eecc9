/*
 * Broadcast handler that opens MainActivity when the app is not in the foreground, and otherwise
 * does nothing.
 */
package com.cyralin.jibu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyralin.tujivideo.activity.MainActivity;
import com.cyralin.tujivideo.application.ApplicationDelegate;

public class NotificationReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("onReceive","onReceive1");
        if (!ApplicationDelegate.getInstance().isAppInForeground()) {
            Log.e("onReceive","onReceive2");
            Intent launchIntent = new Intent(context, MainActivity.class);

            // NEW_TASK is needed because a receiver's Context is not an Activity; CLEAR_TOP drops
            // activities above an existing MainActivity.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(launchIntent);
        }
    }
}
