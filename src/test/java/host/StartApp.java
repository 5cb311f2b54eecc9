/*
 * Runs the app inside Robolectric as a single test. start sets up the device, starts the launcher
 * activity and plays script lines, and settle runs after each line. Started activities form a
 * stack whose head is the shown one, and running services are kept in a map. settle drives
 * everything: it advances the main looper in 50 ms steps and then starts and stops services,
 * starts the activities the app asked for, ends finishing activities, loads WebView pages and
 * draws a frame. Script commands act on the window that root returns, which is the front dialog or
 * else the top activity.
 */
package host;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.widget.RecyclerView;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;

import com.cyralin.stubserver.AccountApi;
import com.cyralin.stubserver.StubServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the app's host. Robolectric creates the app's own Application from the
 * manifest; this host does a device's and the system's part: it grants the install-time
 * permissions and names the process before the app is created, starts the launcher activity and
 * then every activity and service the app asks for, runs the main looper, loads the WebViews'
 * pages (HostWebView), and plays a user's script (README "Start"). Not a test: surefire leaves it
 * out unless it is named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = HostWebView.class)
public class StartApp {
    /** Permissions a device grants only when the user allows them (runtime) or in its settings. */
    private static final List<String> NOT_AT_INSTALL = Arrays.asList("READ_CALENDAR", "WRITE_CALENDAR", "CAMERA",
            "READ_CONTACTS", "WRITE_CONTACTS", "GET_ACCOUNTS", "ACCESS_FINE_LOCATION", "ACCESS_COARSE_LOCATION",
            "ACCESS_BACKGROUND_LOCATION", "RECORD_AUDIO", "READ_PHONE_STATE", "READ_PHONE_NUMBERS", "CALL_PHONE",
            "ANSWER_PHONE_CALLS", "ADD_VOICEMAIL", "USE_SIP", "BODY_SENSORS", "ACTIVITY_RECOGNITION", "SEND_SMS",
            "RECEIVE_SMS", "READ_SMS", "RECEIVE_WAP_PUSH", "RECEIVE_MMS", "READ_EXTERNAL_STORAGE",
            "WRITE_EXTERNAL_STORAGE", "READ_CALL_LOG", "WRITE_CALL_LOG", "PROCESS_OUTGOING_CALLS",
            "POST_NOTIFICATIONS", "REQUEST_INSTALL_PACKAGES", "SYSTEM_ALERT_WINDOW", "WRITE_SETTINGS");

    /** A running activity, the intent that started it, and whether the host has stopped it. */
    private static class Started {
        /**
         * Gives the activity through get() and moves it through its lifecycle states.
         */
        final ActivityController<? extends Activity> controller;
        /**
         * The intent the host was given; it is passed back as the request intent when the result
         * goes to the activity below.
         */
        final Intent intent;
        /**
         * Set to -1 for a plain start; a value of 0 or more means that finishing this activity
         * sends its result to the one below.
         */
        final int requestCode;
        /**
         * Records whether onStop has run, so that stop and restart are never called twice in a
         * row.
         */
        boolean stopped;

        Started(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        /**
         * Does nothing when the activity is already stopped, for example after home followed by a
         * finish.
         */
        void stop() {
            if (!stopped) {
                stopped = true;
                controller.stop();
            }
        }

        /**
         * Restarts only a stopped activity, then always resumes it, so an activity that was only
         * paused is just resumed.
         */
        void comeBack() {
            if (stopped) {
                stopped = false;
                controller.restart();
            }
            controller.resume();
        }
    }

    /**
     * push and peek both work on the head, so the head is the shown activity and iteration runs
     * from top to bottom.
     */
    private final Deque<Started> stack = new ArrayDeque<>();
    /**
     * Keyed by component, so a second start of the same service reuses its controller; the
     * LinkedHashMap lists services in the order they were started.
     */
    private final Map<ComponentName, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private Application app;
    private Sensor stepCounter;
    /**
     * The bitmap is kept between frames and replaced only when the window's size changes.
     */
    private Bitmap frame;
    /**
     * Set to true by home, and set back to false by return or by an activity start; while it is
     * true no frames are drawn and a finishing top does not bring the one below back.
     */
    private boolean background;
    /**
     * Numbers the screenshots: the first screen command writes screen-01.png.
     */
    private int shots;
    /**
     * Toasts at earlier indexes have already been printed, so each screen command prints only the
     * new ones.
     */
    private int toastsSeen;
    /**
     * One counter across all services, increased before each startCommand, so the first start
     * anywhere gets start id 1.
     */
    private int startId;

    /** The stand-in servers (stubs/com/cyralin/stubserver) listen before Robolectric creates the app. */
    @BeforeClass
    public static void startServers() throws Exception {
        // Runs before the test method, and so before getApplication creates the app, which means
        // the app's first requests find the servers listening.
        StubServer.start();
    }

    @Test
    public void start() throws Exception {
        // With LazyApplication ON, the application is created on the first getApplication call, so
        // the permissions, process name and Android id are in place before its onCreate runs.
        installDevice();
        HostMedia.install();
        app = RuntimeEnvironment.getApplication();
        // Registered once the app exists, under the com.android.calendar authority that calendar
        // uris use.
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        System.out.println("application: " + app.getClass().getName());
        // the device has a step counter
        stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // The feature flag and the sensor are both set, so a check of the feature and a search for
        // the sensor both find the step counter.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(stepCounter);
        // The manifest's launcher intent, with -1 because no activity waits for its result.
        startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle(500);
        // The start.script property names a UTF-8 script file; without it the script is "wait
        // 4000" followed by "screen".
        String script = System.getProperty("start.script", "");
        List<String> lines = script.isEmpty() ? Arrays.asList("wait 4000", "screen")
                : Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            line = line.trim();
            // Lines are trimmed, and blank lines and lines that start with # are skipped.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                run(line);
            } catch (Exception e) {
                System.out.println("  failed: " + e);
            }
            settle(300);
        }
    }

    /**
     * Before the app is created, as a device has it at install: the runtime's handler of uncaught
     * errors is set, the process is named after the package, the install-time permissions that the
     * manifest asks for are granted, and the device has its Android id. The app's log (info and
     * above) goes to the output.
     */
    private static void installDevice() throws Exception {
        // Robolectric writes log lines as "X/tag: message", so dropping the lines that start with
        // V/ and D/ keeps info and above.
        ShadowLog.stream = new PrintStream(System.out, true, "UTF-8") {
            @Override
            public void println(String line) {
                if (line != null && !line.startsWith("V/") && !line.startsWith("D/")) {
                    super.println(line);
                }
            }
        };
        Properties config = new Properties();
        // The merged manifest's path comes from the android_merged_manifest entry of the test
        // config resource on the classpath.
        try (InputStream in = StartApp.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        Element manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(config.getProperty("android_merged_manifest"))).getDocumentElement();
        String pkg = manifest.getAttribute("package");
        // the runtime's last handler of uncaught errors, there before the app: the error's own stack trace
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.out.println("FATAL EXCEPTION: " + thread.getName());
            e.printStackTrace(System.out);
        });
        // view animations run as the display draws frames (drawFrame), and end as on a device
        ShadowView.setUseRealViewAnimations(true);
        // The JVM's runtime name has the form pid@host, so "4321@box" gives the pid 4321.
        ShadowProcess.setPid(Integer.parseInt(ManagementFactory.getRuntimeMXBean().getName().split("@")[0]));
        List<ActivityManager.RunningAppProcessInfo> processes =
                ReflectionHelpers.getStaticField(ShadowActivityManager.class, "processes");
        // The process list is emptied and given one entry that has the package name, the current
        // pid and the package, so code that looks up its own process finds a match.
        processes.clear();
        processes.add(new ActivityManager.RunningAppProcessInfo(pkg, android.os.Process.myPid(), new String[]{pkg}));
        List<String> granted = new ArrayList<>();
        NodeList uses = manifest.getElementsByTagName("uses-permission");
        for (int i = 0; i < uses.getLength(); i++) {
            String name = ((Element) uses.item(i)).getAttribute("android:name");
            // The name after the last dot is compared: android.permission.CAMERA gives CAMERA,
            // which is in the list and is not granted, while android.permission.INTERNET is
            // granted.
            if (!NOT_AT_INSTALL.contains(name.substring(name.lastIndexOf('.') + 1))) {
                granted.add(name);
            }
        }
        Instrumentation instrumentation = ReflectionHelpers.callStaticMethod(
                Class.forName("androidx.test.platform.app.InstrumentationRegistry"), "getInstrumentation");
        // One grantPermissions call with every install-time permission, made before the app is
        // created.
        ReflectionHelpers.callInstanceMethod(Shadow.extract(instrumentation), "grantPermissions",
                ReflectionHelpers.ClassParameter.from(String[].class, granted.toArray(new String[0])));
        // the device's Android id: 64 random bits in hex, as the system makes it
        String androidId = String.format("%016x", new SecureRandom().nextLong());
        // Written to the instrumentation's content resolver, so the app reads this value when it
        // reads ANDROID_ID.
        Settings.Secure.putString(instrumentation.getContext().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        System.out.println("install: process " + pkg + ", Android id " + androidId + ", granted " + granted);
    }

    private void run(String line) throws Exception {
        // The line is split into at most three parts. For "type phone 138 0000", parts[2] is "138
        // 0000", and rest is everything after the command word.
        String[] parts = line.split("\\s+", 3);
        String rest = line.substring(parts[0].length()).trim();
        // These commands work on the shown window, and root is null only when there is neither a
        // dialog nor an activity.
        if (Arrays.asList("tap", "type", "swipe", "pick", "web", "js").contains(parts[0]) && root() == null) {
            System.out.println("  no screen is shown");
            return;
        }
        switch (parts[0]) {
            case "tap":
                tap(rest);
                break;
            case "type":
                // A type line without a view name throws here, and start prints the error as
                // failed.
                View field = find(parts[1]);
                // Text is set only on an EditText that is shown and enabled. With {sms}, the first
                // run of 4 to 6 digits is taken from the last SMS: "code 123456, valid" gives
                // 123456, and a message with no such run is inserted whole.
                if (field instanceof EditText && field.isShown() && field.isEnabled()) {
                    // {sms}: the code of the last text message the phone received
                    String text = parts.length > 2 ? parts[2] : "";
                    ((EditText) field).setText(text.replace("{sms}", AccountApi.lastSms().replaceAll(".*?(\\d{4,6}).*", "$1")));
                } else {
                    System.out.println("  no text field: " + parts[1]);
                }
                break;
            case "back":
                // The front dialog gets back first; with no dialog the top activity gets it, and
                // on an empty stack nothing happens.
                Dialog dialog = topDialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else if (!stack.isEmpty()) {
                    top().onBackPressed();
                }
                break;
            case "wait":
                settle(Long.parseLong(parts[1]));
                break;
            case "screen":
                screen();
                break;
            case "home":
                // The top activity gets userLeaving, pause and stop, as when leaving for the
                // launcher; a second home does nothing.
                if (!background && !stack.isEmpty()) {
                    background = true;
                    stack.peek().controller.userLeaving().pause();
                    stack.peek().stop();
                }
                break;
            case "return":
                // The top activity restarts and resumes; this does nothing unless home came first.
                if (background && !stack.isEmpty()) {
                    background = false;
                    stack.peek().comeBack();
                }
                break;
            case "link":
                // Starts a VIEW intent for the uri, resolved against the app's activities like any
                // other start.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rest)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
                break;
            case "network":
                // Only "on" turns the network on, and any other word turns it off.
                network("on".equals(rest));
                break;
            case "sensor":
                SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
                int listening = 0;
                // Counts the registered listeners that listen to the step counter, so the output
                // shows whether the app is listening.
                for (SensorEventListener listener : shadowOf(sensors).getListeners()) {
                    listening += shadowOf(sensors).hasListener(listener, stepCounter) ? 1 : 0;
                }
                System.out.println("  step counter: " + rest + ", " + listening + " listening");
                // A single event whose value is the number given: "sensor 120" sends 120.0,
                // timestamped with elapsedRealtimeNanos.
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(stepCounter).setValues(new float[]{Float.parseFloat(rest)})
                        .setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), stepCounter);
                break;
            case "services":
                for (ServiceController<? extends Service> service : services.values()) {
                    System.out.println("  running " + service.get().getClass().getName());
                }
                break;
            case "swipe":
                // Only "up" scrolls on, and any other word pulls down.
                swipe("up".equals(rest));
                break;
            case "pick":
                pick(rest);
                break;
            case "notifications":
                for (Notification n : notifications()) {
                    System.out.println("  " + describe(n));
                }
                break;
            case "tapnotification":
                tapNotification();
                break;
            case "web":
                WebView web = webView();
                if (web == null) {
                    System.out.println("  no web page");
                } else {
                    System.out.println("  url: " + HostWebView.of(web).pageUrl());
                    System.out.println("  last script: " + HostWebView.of(web).lastScript());
                }
                break;
            case "js":
                js(parts[1], parts.length > 2 ? parts[2] : null);
                break;
            case "wechat":
                WeChat.run(parts);
                break;
            case "push":
                // A null client id sends the text to every client that the push server knows.
                PushSender.send(null, rest);
                break;
            default:
                System.out.println("  unknown command: " + parts[0]);
        }
    }

    /** Runs the main looper for {@code ms} of app time (and of real time), doing the system's part at each step. */
    private void settle(long ms) throws Exception {
        // The loop runs ms/50 + 1 steps: settle(300) has t = 0, 50, and so on up to 300, which is
        // 7 steps and 350 ms of looper time.
        long step = 50;
        long start = System.nanoTime();
        for (long t = 0; t <= ms; t += step) {
            // app time keeps pace with real time, which the app's own threads and timers run by
            Thread.sleep(Math.max(1, t - (System.nanoTime() - start) / 1000000));
            // Advances the paused main looper's clock by one step and runs the tasks that become
            // due in it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            services();
            Instrumentation instrumentation = ReflectionHelpers.callStaticMethod(
                    Class.forName("androidx.test.platform.app.InstrumentationRegistry"), "getInstrumentation");
            // Each start the app made since the last step comes back with its request code and is
            // handled, until none are left.
            ShadowActivity.IntentForResult next;
            while ((next = ReflectionHelpers.callInstanceMethod(Shadow.extract(instrumentation),
                    "getNextStartedActivityForResult")) != null) {
                startActivity(next.intent, next.requestCode);
            }
            // Runs after the starts, so an activity that finished itself in this step leaves the
            // stack before pages load and the frame is drawn.
            finishActivities();
            HostWebView.loadPending();
            drawFrame();
        }
    }

    /** The display draws a frame of the shown window when it has changed, as a device's screen does. */
    private void drawFrame() {
        // Nothing is drawn while the app is in the background or has no activity.
        if (stack.isEmpty() || background) {
            return;
        }
        View root = root();
        // Draws only a window that has changed and has been laid out with a size greater than
        // zero.
        if (root.isDirty() && root.getWidth() > 0 && root.getHeight() > 0) {
            if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            // the frame's time, which the window's animations run by
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(new Canvas(frame));
        }
    }

    /** Ends finished activities; the one below a finished top comes back with its result. */
    private void finishActivities() {
        // The stack changes with each removal, so the scan starts over on a copy after every
        // removal and stops when a full pass finds no activity finishing.
        boolean again = true;
        while (again) {
            again = false;
            for (Started started : new ArrayList<>(stack)) {
                if (!started.controller.get().isFinishing()) {
                    continue;
                }
                // Only a finished top sends a result and brings back the one below it; a finishing
                // activity lower in the stack is simply removed.
                boolean wasTop = started == stack.peek();
                stack.remove(started);
                // The top is paused first unless it is already stopped, for example while the app
                // is in the background.
                if (wasTop && !started.stopped) {
                    started.controller.pause();
                }
                if (wasTop && !stack.isEmpty()) {
                    Activity below = top();
                    // A result is sent only when the activity was started for one, using the code
                    // and data from its setResult call.
                    if (started.requestCode >= 0) {
                        ShadowActivity shadow = shadowOf(started.controller.get());
                        shadowOf(below).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
                    }
                    // While the app is in the background, the activity below stays stopped until
                    // return.
                    if (!background) {
                        stack.peek().comeBack();
                    }
                }
                // stop does nothing for an activity that is already stopped; destroy always
                // follows.
                started.stop();
                started.controller.destroy();
                again = true;
                break;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent, int requestCode) throws Exception {
        // The permission dialog is answered by the host: it grants every requested permission and
        // calls the top activity's onRequestPermissionsResult with PERMISSION_GRANTED for each
        // one.
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // the system's permission dialog: the user allows
            ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
            System.out.println("  allow " + Arrays.toString(request.requestedPermissions));
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            return;
        }
        // An intent that WeChat.answers accepts starts no activity.
        if (WeChat.answers(intent)) {
            return;
        }
        // Intents are resolved only against the app's own package manager, so one with no matching
        // activity is reported and dropped.
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        if (component == null) {
            System.out.println("  no activity for " + intent);
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("  no class " + component.getClassName());
            return;
        }
        // Starting an activity while in the background ends the background state and brings the
        // current top back before the new activity is started.
        if (background) {
            // an activity started from the background brings the app to the front
            background = false;
            if (!stack.isEmpty()) {
                stack.peek().comeBack();
            }
        }
        // singleTask, or CLEAR_TOP with SINGLE_TOP: the running instance gets the intent, and what is above it ends
        ActivityInfo info = app.getPackageManager().getActivityInfo(component, 0);
        int flags = intent.getFlags();
        // The activity is reused for singleTask, for CLEAR_TOP together with SINGLE_TOP, or for
        // SINGLE_TOP alone when the top is already of this class. CLEAR_TOP alone ends the running
        // instance and starts a new one.
        boolean reuse = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && !stack.isEmpty() && top().getClass() == cls;
        // The stack is searched from the top, so the topmost instance of the class is the one that
        // matches.
        for (Started running : stack) {
            if (running.controller.get().getClass() == cls && (reuse || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
                // Every activity above the match is asked to finish.
                for (Started above : stack) {
                    if (above == running) {
                        break;
                    }
                    above.controller.get().finish();
                }
                // For CLEAR_TOP without reuse, the match finishes too and a new instance is pushed
                // below, while the finishing ones leave at the next finishActivities.
                if (!reuse) {
                    running.controller.get().finish();
                    break;
                }
                // The finished activities above are removed now, so the reused activity is on top
                // when it gets onNewIntent.
                finishActivities();
                System.out.println("  new intent " + cls.getName());
                running.controller.newIntent(new Intent(intent).setComponent(component));
                return;
            }
        }
        // as on a device: the old activity pauses, the new one starts, then the old one stops
        Started previous = stack.peek();
        if (previous != null && !previous.stopped) {
            previous.controller.pause();
        }
        System.out.println("  start " + cls.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, new Intent(intent).setComponent(component));
        stack.push(new Started(controller, intent, requestCode));
        // setup runs the new activity through create, start and resume and makes it visible.
        controller.setup();
        if (previous != null) {
            previous.stop();
        }
    }

    /** Starts and stops the services the app asks for, as the system does. */
    @SuppressWarnings("unchecked")
    private void services() throws Exception {
        Intent intent;
        // Every start request that is waiting is handled, whether it comes from startService or
        // from startForegroundService.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            // An implicit intent is resolved to a service of this package; an intent that resolves
            // to nothing is reported and skipped.
            if (component == null && app.getPackageManager().resolveService(intent, 0) != null) {
                component = new ComponentName(app.getPackageName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
            }
            if (component == null) {
                System.out.println("  no service for " + intent);
                continue;
            }
            ServiceController<? extends Service> service = services.get(component);
            // A new service is created once, and every start, including the first, then gets
            // onStartCommand.
            if (service == null) {
                System.out.println("  start service " + component.getClassName());
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(component.getClassName()), intent);
                services.put(component, service);
                service.create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            stopService(intent.getComponent());
        }
        // Iterates over a copy, because stopService removes entries from the map.
        for (Map.Entry<ComponentName, ServiceController<? extends Service>> running : new ArrayList<>(services.entrySet())) {
            if (shadowOf(running.getValue().get()).isStoppedBySelf()) {
                stopService(running.getKey());
            }
        }
    }

    private void stopService(ComponentName component) {
        // A null component, or a service that is not running, is ignored.
        ServiceController<? extends Service> service = component == null ? null : services.remove(component);
        if (service != null) {
            System.out.println("  stop service " + component.getClassName());
            service.destroy();
        }
    }

    /** The device's connectivity drops or returns: the servers go out of reach, and the callbacks run. */
    private void network(boolean on) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The Network is read before the change, so onAvailable and onLost receive the same
        // object.
        Network network = cm.getActiveNetwork();
        if (on) {
            // The servers start or stop with the network, so the app's requests fail while it is
            // off.
            StubServer.start();
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        } else {
            StubServer.stop();
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            if (on) {
                callback.onAvailable(network);
            } else {
                callback.onLost(network);
            }
        }
        // The CONNECTIVITY_ACTION broadcast follows the callbacks, and its no-connectivity extra
        // is true when the network goes off.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on));
    }

    private Activity top() {
        return stack.peek().controller.get();
    }

    /** A dialog is in front unless another activity was started over the one that shows it. */
    private boolean onTop(Dialog dialog) {
        // ContextWrappers are unwrapped until an Activity is found; a dialog that has no activity
        // behind its context counts as in front.
        Context owner = dialog.getContext();
        while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return !(owner instanceof Activity) || !stack.isEmpty() && owner == top();
    }

    /** The topmost dialog still showing in front: the last shown of them. */
    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searched from the end of the shown list, so the dialog shown last wins among those still
        // showing with a window.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && dialog.getWindow() != null && onTop(dialog)) {
                return dialog;
            }
        }
        return null;
    }

    /** The shown window's root: the topmost dialog's, else the current activity's; null when no screen is shown. */
    private View root() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return stack.isEmpty() ? null : top().getWindow().getDecorView();
    }

    /** A finger's tap: nothing happens on a view that isn't shown, is disabled, or that no clickable view holds. */
    private void tap(String key) {
        View target = find(key);
        if (target == null) {
            System.out.println("  no view: " + key);
            return;
        }
        View at = target;
        // The tap goes to the nearest clickable view at or above the target: a text inside a
        // clickable row clicks the row.
        while (!at.isClickable() && at.getParent() instanceof View) {
            at = (View) at.getParent();
        }
        if (!target.isShown() || !target.isEnabled() || !at.isEnabled() || !at.isClickable()) {
            String why = !target.isShown() ? "not shown" : !target.isEnabled() || at.isClickable() ? "disabled" : "not clickable";
            System.out.println("  not tappable (" + why + "): " + key);
            return;
        }
        // performClick runs the click listener directly, without any touch events.
        at.performClick();
    }

    /** A view by id name (in any of the app's R packages) or by its shown text. */
    private View find(String key) {
        View root = root();
        List<View> all = new ArrayList<>();
        collect(root, all);
        // The id is looked up only in the app's own package, and an unknown name gives 0, which
        // matches no view.
        int id = root.getResources().getIdentifier(key, "id", app.getPackageName());
        View byId = null;
        for (View v : all) {
            // Among views sharing the id the first one wins, unless a later view is shown while
            // the current pick is hidden.
            if (id != 0 && v.getId() == id && (byId == null || v.isShown() && !byId.isShown())) {
                byId = v;
            }
        }
        if (byId != null) {
            return byId;
        }
        for (View v : all) {
            // When the id search fails, a TextView whose text equals the key and that is shown and
            // at least partly on screen is used.
            if (v instanceof TextView && key.contentEquals(((TextView) v).getText()) && v.isShown()
                    && v.getGlobalVisibleRect(new Rect())) {
                return v;
            }
        }
        return null;
    }

    /**
     * Collects the view and all of its descendants in depth-first order, parents before children.
     */
    private static void collect(View v, List<View> into) {
        into.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), into);
            }
        }
    }

    /** A finger drawn over the shown list or refresh layout: up scrolls on and loads more, down pulls to refresh. */
    private void swipe(boolean up) throws Exception {
        List<View> all = new ArrayList<>();
        collect(root(), all);
        View target = null;
        for (View v : all) {
            boolean refresh = v instanceof SmartRefreshLayout || v instanceof SwipeRefreshLayout;
            boolean list = refresh || v instanceof RecyclerView || v instanceof AbsListView
                    || v instanceof ScrollView || v instanceof NestedScrollView || v instanceof WebView;
            if (!list || !v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
                continue;
            }
            // a refresh layout first, else the tallest list
            boolean targetRefresh = target instanceof SmartRefreshLayout || target instanceof SwipeRefreshLayout;
            // A refresh layout beats any other list; among views of the same kind the taller wins,
            // and a tie keeps the one found first.
            if (target == null || refresh && !targetRefresh || refresh == targetRefresh && v.getHeight() > target.getHeight()) {
                target = v;
            }
        }
        if (target == null) {
            System.out.println("  nothing to swipe");
            return;
        }
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        // Up drags from 80% to 20% of the target's height and down does the reverse: a list 1000
        // px tall at y 200 is dragged up from 1000 to 400.
        float from = at[1] + target.getHeight() * (up ? 0.8f : 0.2f);
        float to = at[1] + target.getHeight() * (up ? 0.2f : 0.8f);
        View window = root();
        long down = SystemClock.uptimeMillis();
        // One DOWN, then 10 MOVEs each after 16 ms of looper time, and one UP, all sent to the
        // window's root so the views get them as touch input.
        dispatch(window, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            dispatch(window, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        dispatch(window, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
    }

    private static void dispatch(View window, MotionEvent event) {
        // The event is recycled after dispatch, so it must not be used after this call.
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A picker wheel turned until it shows the value, as a finger turns it. */
    private void pick(String value) {
        List<View> all = new ArrayList<>();
        collect(root(), all);
        for (View v : all) {
            if (v instanceof NumberPicker && v.isShown()) {
                NumberPicker wheel = (NumberPicker) v;
                String[] shown = wheel.getDisplayedValues();
                // Displayed values start at the minimum: with min 1 and {"Jan", "Feb", "Mar"}, the
                // value 3 shows as index 2, "Mar".
                for (int i = wheel.getMinValue(); i <= wheel.getMaxValue(); i++) {
                    String label = shown != null ? shown[i - wheel.getMinValue()] : String.valueOf(i);
                    if (label.equals(value)) {
                        // Calls setValueInternal with true, so the picker's change listener is
                        // notified as it is when a finger turns the wheel; the first shown wheel
                        // with the value is used.
                        ReflectionHelpers.callInstanceMethod(NumberPicker.class, wheel, "setValueInternal",
                                ReflectionHelpers.ClassParameter.from(int.class, i),
                                ReflectionHelpers.ClassParameter.from(boolean.class, true));
                        return;
                    }
                }
            }
        }
        System.out.println("  no wheel shows " + value);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The shade's line of a notification: its title and text, or the texts of its custom view. */
    private String describe(Notification n) {
        StringBuilder text = new StringBuilder();
        text.append(n.extras.getCharSequence(Notification.EXTRA_TITLE, "")).append(' ')
                .append(n.extras.getCharSequence(Notification.EXTRA_TEXT, ""));
        if (n.contentView != null) {
            List<View> views = new ArrayList<>();
            // The notification's custom view is built into a spare FrameLayout only so that its
            // texts can be read.
            collect(n.contentView.apply(app, new FrameLayout(app)), views);
            for (View v : views) {
                if (v instanceof TextView) {
                    text.append(' ').append(((TextView) v).getText());
                }
            }
        }
        return text.toString().trim();
    }

    /** The latest notification's content intent is sent, as the system does on a tap. */
    private void tapNotification() throws Exception {
        Notification latest = null;
        for (Notification n : notifications()) {
            // The notification with the largest when is taken, and with >= a later one in the list
            // wins a tie.
            if (latest == null || n.when >= latest.when) {
                latest = n;
            }
        }
        if (latest == null || latest.contentIntent == null) {
            System.out.println("  no notification to tap");
            return;
        }
        System.out.println("  tap " + describe(latest));
        // Sending the content intent starts any activity or service through the normal paths,
        // which the host picks up at its next settle step.
        latest.contentIntent.send();
    }

    /** The WebView shown in the current window (or the last one there). */
    private WebView webView() {
        List<View> all = new ArrayList<>();
        collect(root(), all);
        WebView found = null;
        for (View v : all) {
            // A shown WebView replaces any earlier one; with none shown, the first one found is
            // kept.
            if (v instanceof WebView && (found == null || v.isShown())) {
                found = (WebView) v;
            }
        }
        return found;
    }

    /** The page's script calls a method of the bridge object NAME, on the engine's bridge thread. */
    private void js(String call, String argument) throws Exception {
        WebView web = webView();
        int dot = call.indexOf('.');
        // The call is split at its first dot: "app.getToken" asks the bridge named app for
        // getToken.
        Object bridge = web == null || dot < 0 ? null : shadowOf(web).getJavascriptInterface(call.substring(0, dot));
        Method method = null;
        if (bridge != null) {
            for (Method m : bridge.getClass().getMethods()) {
                // Only methods marked @JavascriptInterface with no parameters, or with one when an
                // argument is given, are counted; if several match, the last one found is used.
                if (m.getName().equals(call.substring(dot + 1)) && m.isAnnotationPresent(JavascriptInterface.class)
                        && m.getParameterTypes().length == (argument == null ? 0 : 1)) {
                    method = m;
                }
            }
        }
        if (method == null) {
            System.out.println("  no bridge method " + call);
            return;
        }
        final Method target = method;
        final Object[] result = new Object[1];
        // The call runs on its own thread named JavaBridge, so a bridge method that posts to the
        // main thread and then waits can finish.
        Thread thread = new Thread(() -> {
            try {
                result[0] = argument == null ? target.invoke(bridge) : target.invoke(bridge, argument);
            } catch (Exception e) {
                // The cause of the exception the call threw is recorded and printed, so the output
                // shows the bridge method's own error.
                result[0] = e.getCause() != null ? e.getCause() : e;
                ((Throwable) result[0]).printStackTrace();
            }
        }, "JavaBridge");
        thread.start();
        // The main looper is idled while the bridge thread runs, which lets work it posts to the
        // main thread be done.
        while (thread.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            thread.join(20);
        }
        System.out.println("  js -> " + result[0]);
    }

    private void screen() throws Exception {
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast toast = toasts.get(toastsSeen);
            // Each toast's text is read from its shadow, and the texts of any custom view are
            // appended to it.
            StringBuilder text = new StringBuilder(String.valueOf((Object) ReflectionHelpers.getField(Shadow.extract(toast), "text")));
            List<View> views = new ArrayList<>();
            if (toast.getView() != null) {
                collect(toast.getView(), views);
            }
            for (View v : views) {
                if (v instanceof TextView) {
                    text.append(' ').append(((TextView) v).getText());
                }
            }
            System.out.println("  toast: " + text);
        }
        if (stack.isEmpty()) {
            System.out.println("  no activity");
            return;
        }
        View root = root();
        System.out.println("  activity: " + top().getClass().getName() + (background ? " (in the background)" : ""));
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            // Prints each TextView that is shown, at least partly on screen and not empty,
            // prefixed by its id name when it has an id.
            if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect()) && ((TextView) v).getText().length() > 0) {
                String name = v.getId() > 0 ? root.getResources().getResourceEntryName(v.getId()) + ": " : "";
                System.out.println("    " + name + ((TextView) v).getText());
            }
        }
        // Width and height are at least 1, so a window not yet laid out still gives a valid
        // bitmap.
        int w = Math.max(1, root.getWidth());
        int h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Screenshots go to the folder named by the start.out property, target/screens by default,
        // and the folder is created if needed.
        File dir = new File(System.getProperty("start.out", "target/screens"));
        dir.mkdirs();
        File png = new File(dir, String.format("screen-%02d.png", ++shots));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + png.getAbsolutePath());
    }
}
