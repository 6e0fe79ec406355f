package com.sohu.vr.daxiang.video;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric (the phone's stand-in host) from the manifest's
 * launcher activity, against the stand-in server, and prints the screen after each step. Started
 * activities are followed (a singleTask one already open takes the new intent).
 *
 * mvn -q test -Dtest=Start -Dsteps="click:linear_recommand;click:linear_mine"
 *
 * Started services are run (created once, then each start reaches onStartCommand). The user
 * allows the permissions that an activity asks for.
 *
 * Steps, separated by ';':
 *   click:ID        clicks the visible view whose id name is ID
 *   clicktext:TEXT  clicks the visible view showing TEXT (or its clickable parent)
 *   type:ID=TEXT    types TEXT into the EditText whose id name is ID
 *   enter:ID        presses the keyboard's Enter key in the field whose id name is ID
 *   scroll:ID=N     scrolls the list whose id name is ID so that its row N is at the top
 *   back            presses back (a finished activity leaves the stack)
 *   wait            lets background work settle again
 *   wait:SECONDS    lets that many seconds pass on the phone's clock (a video plays on)
 *   call:NAME=A|B   calls the top activity's public method NAME with the arguments A, B (turned
 *                   into its int, long, boolean or comma-list parameters), as Unity does, and
 *                   prints what it returns
 *
 * System.exit from the app ends the process of the top activity, not this JVM: that process's
 * activities leave the stack and the app goes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class Start {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int toastsSeen;
    private int notificationsSeen;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int serviceStarts;
    private final Set<ShadowActivity.PermissionsRequest> permissionsAnswered = Collections.newSetFromMap(new IdentityHashMap<>());

    /** What System.exit throws while the start runs. */
    private static class ProcessExit extends SecurityException {
    }

    @Test
    public void run() throws Exception {
        // The host's part: an exit ends one process of the app (see endProcess), not this JVM.
        SecurityManager host = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new ProcessExit();
            }
        });
        try {
            start();
        } finally {
            System.setSecurityManager(host);
        }
    }

    private void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The phone is on Wi-Fi, as on loopback to the stand-in server.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        }
        open(launch);
        settle();
        print("start");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            try {
                step(step);
                settle();
            } catch (RuntimeException e) {
                if (!exited(e)) {
                    throw e;
                }
                endProcess();
                settle();
            }
            print(step);
        }
    }

    private void step(String step) {
        Activity top = top();
        if (step.equals("back")) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.startsWith("click:")) {
            View v = find(screen(), step.substring(6), false);
            if (v == null) {
                System.out.println("!! no visible view with id " + step.substring(6));
            } else {
                v.performClick();
            }
        } else if (step.startsWith("clicktext:")) {
            View v = find(screen(), step.substring(10), true);
            while (v != null && !v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            if (v == null) {
                System.out.println("!! no visible view showing " + step.substring(10));
            } else {
                v.performClick();
            }
        } else if (step.startsWith("type:")) {
            String[] p = step.substring(5).split("=", 2);
            View v = find(screen(), p[0], false);
            if (v instanceof TextView) {
                ((TextView) v).setText(p.length > 1 ? p[1] : "");
            } else {
                System.out.println("!! no text field with id " + p[0]);
            }
        } else if (step.startsWith("enter:")) {
            View v = find(screen(), step.substring(6), false);
            if (v == null) {
                System.out.println("!! no visible view with id " + step.substring(6));
            } else {
                v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            }
        } else if (step.startsWith("scroll:")) {
            String[] p = step.substring(7).split("=", 2);
            View v = find(top.getWindow().getDecorView(), p[0], false);
            if (v instanceof RecyclerView && ((RecyclerView) v).getLayoutManager() instanceof LinearLayoutManager && p.length > 1) {
                // row N at the list's top edge (over any padding), so that it is the first one
                // found by the next click
                ((LinearLayoutManager) ((RecyclerView) v).getLayoutManager()).scrollToPositionWithOffset(Integer.parseInt(p[1]), -v.getPaddingTop());
            } else {
                System.out.println("!! no list with id " + p[0]);
            }
        } else if (step.startsWith("call:")) {
            String[] p = step.substring(5).split("=", 2);
            call(top, p[0], p.length > 1 ? p[1].split("\\|", -1) : new String[0]);
        } else if (step.startsWith("wait:")) {
            for (int i = Integer.parseInt(step.substring(5)); i > 0; i--) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                follow();
            }
        } else if (!step.equals("wait")) {
            System.out.println("!! unknown step " + step);
        }
    }

    private void call(Activity top, String name, String[] args) {
        for (Method m : top.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = m.getParameterTypes()[i];
                    values[i] = type == int.class ? Integer.valueOf(args[i])
                            : type == long.class ? Long.valueOf(args[i])
                            : type == boolean.class ? Boolean.valueOf(args[i])
                            : type == String[].class ? args[i].split(",") : args[i];
                }
                try {
                    Object result = m.invoke(top, values);
                    if (m.getReturnType() != void.class) {
                        System.out.println("returned: " + result);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                }
                return;
            }
        }
        System.out.println("!! no public method " + name + " with " + args.length + " arguments");
    }

    private static boolean exited(Throwable e) {
        for (; e != null; e = e.getCause()) {
            if (e instanceof ProcessExit) {
                return true;
            }
        }
        return false;
    }

    /**
     * The top activity's process has ended: its activities are taken down and leave the stack, and
     * the one below comes back.
     */
    private void endProcess() throws PackageManager.NameNotFoundException {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String process = pm.getActivityInfo(top().getComponentName(), 0).processName;
        System.out.println("process " + process + " ended");
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (pm.getActivityInfo(c.get().getComponentName(), 0).processName.equals(process)) {
                stack.remove(i);
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
            }
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().start().resume().visible();
        }
    }

    /** Starts the activities that were asked for, and drops the finished ones. */
    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                changed |= answerPermissions(stack.get(i).get());
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            for (int i = stack.size() - 1; next == null && i >= 0; i--) {
                next = shadowOf(stack.get(i).get()).getNextStartedActivity();
            }
            if (next != null) {
                open(next);
                changed = true;
            }
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                startService(service);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing() || c.get().isDestroyed()) {
                    stack.remove(i);
                    if (!c.get().isDestroyed()) {
                        c.pause().stop().destroy();
                    }
                    if (i == stack.size() && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().start().resume().visible();
                    }
                    changed = true;
                }
            }
        }
    }

    /** The system's permission dialog: the user allows what an activity asks for. */
    private boolean answerPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || !permissionsAnswered.add(request)) {
            return false;
        }
        System.out.println("permission allowed: " + String.join(", ", request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        return true;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName cn = intent.getComponent();
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return; // the permission dialog: answerPermissions plays it
        }
        if (cn == null) {
            ActivityInfo info = intent.resolveActivityInfo(app.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
            if (info == null) {
                System.out.println("!! nothing handles " + intent);
                return;
            }
            cn = new ComponentName(info.packageName, info.name);
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
            if (app.getPackageManager().getActivityInfo(cn, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && newIntent(cls, intent)) {
                return;
            }
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            System.out.println("!! no activity class " + cn.getClassName());
        }
    }

    /**
     * A singleTask activity already in the stack takes the intent (onNewIntent), and the ones
     * above it finish; false when there is none.
     */
    private boolean newIntent(Class<? extends Activity> cls, Intent intent) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().getClass() == cls) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (i == stack.size() - 1) {
                    c.pause().newIntent(intent).resume().visible();
                } else {
                    stack.remove(stack.size() - 1).pause().stop().destroy();
                    while (stack.size() > i + 1) {
                        stack.remove(stack.size() - 1).destroy();
                    }
                    c.newIntent(intent).restart().start().resume().visible();
                }
                return true;
            }
        }
        return false;
    }

    /** Runs a started service: the first start creates it, and each start reaches onStartCommand. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        if (intent.getComponent() == null) {
            System.out.println("!! no service named in " + intent);
            return;
        }
        String name = intent.getComponent().getClassName();
        try {
            ServiceController<? extends Service> c = services.get(name);
            if (c == null) {
                c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, c);
            }
            c.withIntent(intent).startCommand(0, ++serviceStarts);
        } catch (ClassNotFoundException e) {
            System.out.println("!! no service class " + name);
        }
    }

    /** Idles the main looper until it has stayed idle for a while (background work posts back to it). */
    private void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 800) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            int before = stack.size();
            follow();
            if (busy || before != stack.size()) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Where the steps look for views: a dialog that is showing, else the top activity. */
    private View screen() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private View find(View v, String key, boolean byText) {
        if (!v.isShown()) {
            return null;
        }
        if (byText ? v instanceof TextView && key.equals(((TextView) v).getText().toString()) : key.equals(idName(v))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), key, byText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private void print(String step) {
        System.out.println("==== " + step);
        if (stack.isEmpty()) {
            System.out.println("(no activity)");
            return;
        }
        System.out.println("activity: " + top().getClass().getName());
        dump(top().getWindow().getDecorView(), "");
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            System.out.println("dialog:");
            dump(d.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        toastsSeen = ShadowToast.shownToastCount();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        for (int i = notificationsSeen; i < all.size(); i++) {
            Notification n = all.get(i);
            System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        notificationsSeen = all.size();
    }

    private void dump(View v, String indent) {
        if (!v.isShown()) {
            return;
        }
        String id = idName(v);
        StringBuilder line = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append('"').append(((TextView) v).getText()).append('"');
        }
        if (v instanceof CompoundButton) {
            line.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
        } else if (v.isSelected()) {
            line.append(" [selected]");
        }
        if (id != null || line.length() > 0) {
            System.out.println(indent + (id != null ? id : "-") + " (" + v.getClass().getSimpleName() + ") " + line);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), id != null || line.length() > 0 ? indent + "  " : indent);
            }
        }
    }
}
