// The host's part: what Android's activity manager does for the app, under Robolectric. It starts the
// manifest's launcher activity (the Application, MainApp, is created first by Robolectric), lets the
// main looper and the clock run so timers and network answers are delivered, starts each activity the
// app asks for, pauses/stops the one it covers, finishes those the app finishes and hands their result
// to the activity that started them for one. An activity that the manifest makes singleTask is brought back
// to the front, as Android does, when it is started again.
package com.solmerel.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class AppHost {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Activities started for a result: the activity that asked, and its request code. */
    private final Map<Activity, Object[]> callers = new HashMap<>();

    /** Starts the launcher activity the way the home screen does. */
    public Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /**
     * Starts the activity an intent names, covering the current one. A singleTask activity that is open
     * already comes to the front instead: those above it finish and it gets the intent in onNewIntent.
     */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws Exception {
        // What Android's WebView does once constructed: it makes CookieSyncManager's instance, which the app gets.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> below = top();
        ActivityController<? extends Activity> open = null;
        if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get().getClass() == cls && !c.get().isFinishing()) {
                    open = c;
                }
            }
        }
        if (open != null) {
            boolean stopped = open != below;
            if (!stopped) {
                open.pause();
            }
            while (top() != open) {
                ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
                callers.remove(c.get());
                c.get().finish();
                c.pause().stop().destroy();
            }
            open.newIntent(intent);
            if (stopped) {
                open.restart();
            }
            open.resume();
            return open.get();
        }
        if (below != null && !below.get().isFinishing()) {
            below.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.add(controller);
        if (below != null && !below.get().isFinishing()) {
            below.stop();
        }
        return controller.get();
    }

    /** Closes every activity still open, as when the app's process ends. */
    public void finishAll() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.remove(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** The activity in front, or null when none is left. */
    public Activity current() {
        ActivityController<? extends Activity> top = top();
        return top == null ? null : top.get();
    }

    private ActivityController<? extends Activity> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * Runs the app for up to ms milliseconds of real and looper time, starting and finishing
     * activities as it asks, until done says true (null: the whole time). Returns done's last answer.
     */
    public boolean runUntil(long ms, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Activity caller = current();
                ShadowActivity.IntentForResult forResult = caller == null ? null : shadowOf(caller).getNextStartedActivityForResult();
                Activity started = start(next);
                if (forResult != null && forResult.intent.filterEquals(next)) {
                    callers.put(started, new Object[]{caller, forResult.requestCode});
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    c.pause().stop().destroy();
                    stack.remove(i);
                    Object[] caller = callers.remove(c.get());
                    if (caller != null && !((Activity) caller[0]).isDestroyed()) {
                        shadowOf((Activity) caller[0]).callOnActivityResult((Integer) caller[1],
                                shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    }
                    if (wasTop && top() != null) {
                        top().restart().resume();
                    }
                }
            }
            if (done != null && done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return done != null && done.getAsBoolean();
    }

    public void run(long ms) throws Exception {
        runUntil(ms, null);
    }

    /**
     * Acts as the user: clicks the shown view with this id name in the front activity or the dialog
     * shown last. Returns false when there is none.
     */
    public boolean tap(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (current() != null) {
            roots.add(current().getWindow().getDecorView());
        }
        for (View root : roots) {
            View view = id == 0 ? null : root.findViewById(id);
            if (view != null && view.isShown()) {
                view.performClick();
                return true;
            }
        }
        return false;
    }

    /** The activity's name and the texts of its shown TextViews. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName()).append(":");
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG. */
    public static void snapshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
