/*
 * The Android host for the start and the tests (Robolectric plays the device): it launches
 * MainActivity against the stand-in servers, delivers JS messages to the engine stand-in, and
 * after each step runs the main looper until the app is quiet, opening every screen the app starts
 * (for real, so that its code runs), handing each finished screen's result back to the screen
 * that asked for it, and printing every screen, toast and dialog text.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelia.demoofzh.MainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class Host {
    public final StandInServer server = StandInServer.start();
    public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    public final List<Integer> requestCodes = new ArrayList<>();
    public final List<Intent> opened = new ArrayList<>();
    public final List<Intent> external = new ArrayList<>();
    public final List<String> shown = new ArrayList<>();
    private int toastsSeen;
    private int dialogsSeen;

    public MainActivity launch() {
        // A new process: xUtils takes the application of this start, not of an earlier one, and
        // no tap of an earlier start counts as the last click.
        ReflectionHelpers.setStaticField(org.xutils.x.Ext.class, "app", null);
        app.api2.SdkUtils.lastClickTime = 0;
        screens.add(Robolectric.buildActivity(MainActivity.class).setup());
        requestCodes.add(-1);
        settle();
        return (MainActivity) screens.get(0).get();
    }

    public EgretNativeAndroid engine() {
        return EgretNativeAndroid.current;
    }

    /** The JS game sends a message through "sendToNative". */
    public void js(String message) {
        System.out.println("[js] " + message);
        engine().deliver("sendToNative", message);
        settle();
    }

    /** The last message the app sent to JS with this "cmd", or null. */
    public org.json.JSONObject sent(String cmd) throws org.json.JSONException {
        List<String> messages = engine().sentToJS;
        for (int i = messages.size() - 1; i >= 0; i--) {
            org.json.JSONObject message = new org.json.JSONObject(messages.get(i));
            if (cmd.equals(message.optString("cmd"))) {
                return message;
            }
        }
        return null;
    }

    public Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T screen(Class<T> type) {
        for (ActivityController<? extends Activity> controller : screens) {
            if (type.isInstance(controller.get())) {
                return (T) controller.get();
            }
        }
        return null;
    }

    /** Taps a view a second after the last step, then lets the app finish what the tap started. */
    public void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        view.performClick();
        settle();
    }

    /** Runs the app until nothing is left to run and no request is in flight for 200 ms. */
    public void settle() {
        long deadline = System.currentTimeMillis() + 20000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            boolean busy = false;
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                busy = true;
            }
            busy |= openStarted() | closeFinished();
            report();
            if (busy || server.inFlight.get() > 0) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 200) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private boolean openStarted() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            started.add(0, next);
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (ShadowActivity.IntentForResult start : started) {
            Class<? extends Activity> type = ownActivity(start.intent.getComponent());
            if (type == null) {
                external.add(start.intent);
                System.out.println("[intent] " + start.intent);
                continue;
            }
            ActivityController<? extends Activity> caller = screens.get(screens.size() - 1);
            if (!caller.get().isFinishing()) {
                caller.pause();
            }
            System.out.println("[screen] " + type.getSimpleName());
            opened.add(start.intent);
            screens.add(Robolectric.buildActivity(type, start.intent));
            requestCodes.add(start.requestCode);
            screens.get(screens.size() - 1).setup();
        }
        return !started.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> ownActivity(ComponentName component) {
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private boolean closeFinished() {
        boolean closed = false;
        for (int i = screens.size() - 1; i > 0; i--) {
            Activity activity = screens.get(i).get();
            if (!activity.isFinishing()) {
                continue;
            }
            System.out.println("[closed] " + activity.getClass().getSimpleName());
            ActivityController<? extends Activity> controller = screens.remove(i);
            int requestCode = requestCodes.remove(i);
            Activity caller = screens.get(i - 1).get();
            if (requestCode >= 0 && i == screens.size()) {
                shadowOf(caller).callOnActivityResult(requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            controller.pause().stop().destroy();
            closed = true;
        }
        ActivityController<? extends Activity> top = screens.get(screens.size() - 1);
        if (closed && !top.get().isFinishing()) {
            top.resume();
        }
        return closed;
    }

    private void report() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            String text = ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text");
            shown.add(text);
            System.out.println("[toast] " + text);
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            List<String> texts = new ArrayList<>();
            texts(dialogs.get(dialogsSeen).getWindow().getDecorView(), texts);
            if (!texts.isEmpty()) {
                shown.add(String.join(" | ", texts));
                System.out.println("[dialog] " + String.join(" | ", texts));
            }
        }
    }

    public static void texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
