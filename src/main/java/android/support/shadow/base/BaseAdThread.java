/*
 * Queues ad work on the shared request dispatcher: start() wraps the subclass's work() in a
 * PriorityRequest that is named after the concrete class and carries the priority given to the
 * constructor. On the dispatcher thread the request first refreshes the static CommonParam and
 * only then calls work(), so work() reads values fetched just before it ran. Every subclass shares
 * that one CommonParam, and refresh() holds its lock while it rewrites the fields.
 */
package android.support.shadow.base;

import android.support.shadow.CashLogicBridge;

import com.pelraria.business.app.info.DeviceInfo;
import com.pelraria.lib.common.network.dispatcher.IRequest;
import com.pelraria.lib.common.network.dispatcher.PriorityRequest;
import com.pelraria.lib.common.network.dispatcher.RequestDispatcher;

/**
 * A piece of ad work (a request to the ad servers, a status check) run by the request
 * dispatcher's threads at the given priority. Before work() runs, sCommonParam holds the current
 * device and user values that ad requests carry.
 */
public abstract class BaseAdThread {

    /**
     * Static and final, so one object serves all subclasses and all runs; each run overwrites its
     * fields instead of getting its own copy.
     */
    protected static final CommonParam sCommonParam = new CommonParam();

    private final IRequest.Priority priority;

    public BaseAdThread() {
        // With no priority given, the work is queued at NORMAL.
        this(IRequest.Priority.NORMAL);
    }

    public BaseAdThread(IRequest.Priority priority) {
        this.priority = priority;
    }

    /**
     * Called on a dispatcher thread, not on the thread that called start(), and only after
     * sCommonParam.refresh() has returned.
     */
    protected abstract void work();

    public void start() {
        // Returns as soon as the request is queued; each call queues a new request, so calling
        // start() twice runs work() twice.
        RequestDispatcher.getInstance().dispatch(new PriorityRequest(getClass().getSimpleName(), priority) {
            @Override
            public void run() {
                // Refreshing first means the values work() sends are read when the request runs,
                // not when start() was called.
                sCommonParam.refresh();
                work();
            }
        });
    }

    /**
     * Device and user values sent with every ad request, as text.
     */
    public static class CommonParam {
        public String ttaccid;
        public String position;
        public String installtime;
        public String softType;
        public String softName;
        public String ime;
        public String qid;
        public String typeId;
        public String versionName;
        public String osver;
        public String deviceId;
        public String devicetype;
        public String vendor;
        public String model;
        public String devicewidth;
        public String deviceheight;
        public String ostype;
        public String mac;
        public String network;
        public String operatortype;
        public String lat;
        public String lng;
        public String coordtime;
        public String userAgent;
        public String imsi;
        public String dip;
        public String density;
        public String orientation;

        /**
         * Synchronized on this CommonParam so two requests refreshing at once don't mix their
         * writes. Numbers become text by appending "", e.g. a screen width of 1080 gives "1080";
         * devicetype and orientation are fixed at "1" and "0".
         */
        synchronized void refresh() {
            // With no user logged in this is the four-letter text "null", not a Java null.
            ttaccid = CashLogicBridge.isLogin(CashLogicBridge.getContext())
                    ? CashLogicBridge.getUid(CashLogicBridge.getContext()) : "null";
            position = CashLogicBridge.getCity();
            installtime = CashLogicBridge.getInstallTime();
            softType = CashLogicBridge.getSoftType();
            softName = CashLogicBridge.getSoftName();
            // Takes the second element of the returned array, which therefore needs at least two
            // elements.
            ime = CashLogicBridge.getImeiForAdv()[1];
            qid = CashLogicBridge.getAppQid();
            typeId = CashLogicBridge.getAppTypeId();
            versionName = DeviceInfo.getAppVersion();
            osver = CashLogicBridge.getSystemVersion();
            deviceId = CashLogicBridge.getDeviceId();
            devicetype = "1";
            vendor = CashLogicBridge.getDeviceFactoryName();
            model = CashLogicBridge.getDevice();
            devicewidth = CashLogicBridge.getScreenWidth() + "";
            deviceheight = CashLogicBridge.getScreenHeight() + "";
            ostype = CashLogicBridge.getOs();
            mac = CashLogicBridge.getMacAddress(CashLogicBridge.getContext());
            network = CashLogicBridge.getNetWorkStatusForAd() + "";
            operatortype = CashLogicBridge.getSimOperators(CashLogicBridge.getContext()) + "";
            lat = CashLogicBridge.getmLatitude();
            lng = CashLogicBridge.getmLongitude();
            coordtime = CashLogicBridge.getmCoordtime();
            userAgent = CashLogicBridge.getUserAgent();
            imsi = CashLogicBridge.getImsi();
            dip = CashLogicBridge.getDip();
            density = CashLogicBridge.getDensity();
            orientation = "0";
        }
    }
}
