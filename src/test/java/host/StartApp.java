package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyralin.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the app's host. Robolectric creates the app's own Application from the
 * manifest; this host starts the launcher activity, then every activity the app asks for, runs the
 * main looper, and plays a user's script (README "Start"). Not a test: surefire leaves it out
 * unless it is named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shots;

    /** The stand-in servers (stubs/com/cyralin/stubserver) listen before Robolectric creates the app. */
    @BeforeClass
    public static void startServers() throws Exception {
        StubServer.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        startActivity(launch);
        settle(500);
        String script = System.getProperty("start.script", "");
        List<String> lines = script.isEmpty() ? Arrays.asList("wait 4000", "screen")
                : Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            run(line);
            settle(300);
        }
    }

    private void run(String line) throws Exception {
        String[] parts = line.split("\\s+", 3);
        switch (parts[0]) {
            case "tap":
                View target = find(line.substring(4).trim());
                if (target == null) {
                    System.out.println("  no view: " + line.substring(4).trim());
                } else {
                    clickable(target).performClick();
                }
                break;
            case "type":
                View field = find(parts[1]);
                if (field instanceof EditText) {
                    ((EditText) field).setText(parts.length > 2 ? parts[2] : "");
                } else {
                    System.out.println("  no text field: " + parts[1]);
                }
                break;
            case "back":
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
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
            case "push":
                PushSender.send(line.substring(4).trim());
                break;
            default:
                System.out.println("  unknown command: " + parts[0]);
        }
    }

    /** Runs the main looper for {@code ms} of app time, starting and ending activities as asked. */
    private void settle(long ms) throws InterruptedException {
        long step = 50;
        for (long t = 0; t <= ms; t += step) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                startActivity(next);
            }
            while (!stack.isEmpty() && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                done.pause();
                if (!stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
                done.stop().destroy();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // the system's permission dialog: the user allows
            ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
            System.out.println("  allow " + Arrays.toString(request.requestedPermissions));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            return;
        }
        ComponentName component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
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
        // as on a device: the old activity pauses, the new one starts, then the old one stops
        ActivityController<? extends Activity> previous = stack.peek();
        if (previous != null) {
            previous.pause();
        }
        System.out.println("  start " + cls.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent.setComponent(component));
        stack.push(controller);
        controller.setup();
        if (previous != null) {
            previous.stop();
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    /** A view by id name (in any of the app's R packages) or by its shown text. */
    private View find(String key) {
        View root = root();
        int id = root.getResources().getIdentifier(key, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id != 0 && root.findViewById(id) != null) {
            return root.findViewById(id);
        }
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            if (v instanceof TextView && key.contentEquals(((TextView) v).getText()) && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    private static View clickable(View v) {
        View at = v;
        while (at != null && !at.isClickable() && at.getParent() instanceof View) {
            at = (View) at.getParent();
        }
        return at != null && at.isClickable() ? at : v;
    }

    private static void collect(View v, List<View> into) {
        into.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), into);
            }
        }
    }

    private void screen() throws Exception {
        View root = root();
        System.out.println("  activity: " + top().getClass().getName());
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
                String name = v.getId() > 0 ? root.getResources().getResourceEntryName(v.getId()) + ": " : "";
                System.out.println("    " + name + ((TextView) v).getText());
            }
        }
        int w = Math.max(1, root.getWidth());
        int h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("start.out", "target/screens"));
        dir.mkdirs();
        File png = new File(dir, String.format("screen-%02d.png", ++shots));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + png.getAbsolutePath());
    }
}
