// Stand-in for the Getui push SDK (com.igexin.sdk) PushService: the base of the app's own push
// service. There is no push connection; the service does nothing and binds to nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
