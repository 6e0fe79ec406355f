/*
 * Drives the app through a scripted session. run installs a security manager that turns
 * System.exit into ProcessExit, then start opens the launcher activity and carries out each step
 * from the steps property, settling the main looper and printing the screen after each one. The
 * stack list holds one ActivityController per open activity, newest last; top, screen, follow,
 * open, newIntent and endProcess all read or change it. settle keeps idling the looper and calling
 * follow, which turns what the app asked for into opened activities, started services and granted
 * permissions, and drops finished activities. print writes the top activity's visible views, any
 * showing dialog or pop-up, new toasts and changed notifications.
 */
package com.sohu.vr.daxiang.video;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.vr.daxiang.video.server.StubServer;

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
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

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
 *   clicktext:TEXT  clicks the visible view showing TEXT (or its clickable parent); both reach
 *                   a showing pop-up window's views and pop-up menu's items
 *   type:ID=TEXT    types TEXT into the EditText whose id name is ID
 *   enter:ID        presses the keyboard's Enter key in the field whose id name is ID
 *   scroll:ID=N     drags the list whose id name is ID as a finger does until its row N is at the
 *                   top (or the list's end)
 *   pull:ID         pulls the pull-to-refresh layout whose id name is ID
 *   back            presses back (a finished activity leaves the stack)
 *   wait            lets background work settle again
 *   wait:SECONDS    lets that many seconds pass on the phone's clock (a video plays on)
 *   sleep:SECONDS   lets that many seconds pass in real time and on the phone's clock (a download
 *                   goes on)
 *   call:NAME=A|B   calls the top activity's public method NAME with the arguments A, B (turned
 *                   into its int, long, boolean or comma-list parameters), as Unity does, and
 *                   prints what it returns; NAME may be a chain a.b.c, and call:.NAME calls on
 *                   what the last call: from the activity returned
 *   view:URI        the system delivers a VIEW intent for the link
 *   broadcast:ACTION|KEY=VALUE  sends a broadcast with string extras to the app, as a push SDK does
 *   tap:TEXT        taps the notification whose title or text holds TEXT
 *   net:TYPE        the network becomes wifi, mobile or none, and the system broadcasts it
 *   place:PATH=NAME puts a copy of the seed media NAME (e.g. v1.mp4) at PATH on the phone's
 *                   storage, and the media scanner scans it
 *
 * {server} in a step is the stand-in server's address, {storage} the phone's storage directory.
 *
 * System.exit from the app ends the process of the top activity, not this JVM: that process's
 * activities leave the stack and the app goes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class Start {

    /**
     * Open activities, bottom first, with the top activity last. top reads the last entry, so
     * steps that use it need at least one activity open.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * How many of the shown toasts print has already written. print starts from this index, so
     * each toast is written once.
     */
    private int toastsSeen;
    /** Each notification's tag and id to what was last printed of it. */
    private final Map<String, String> notificationsShown = new HashMap<>();
    /** What the last call: step from the top activity returned; a call:.NAME step calls on it. */
    private Object returned;
    /**
     * Created services keyed by class name, so a second start of the same service reuses its
     * controller instead of creating it again.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * A running count used as the startId of each onStartCommand. It starts at 1 and is shared by
     * all services.
     */
    private int serviceStarts;
    /**
     * Requests already answered, compared by identity. The shadow keeps returning the last
     * request, and this set makes answerPermissions act once per request object.
     */
    private final Set<ShadowActivity.PermissionsRequest> permissionsAnswered = Collections.newSetFromMap(new IdentityHashMap<>());

    /** What System.exit throws while the start runs. */
    private static class ProcessExit extends SecurityException {
    }

    /**
     * Swaps in a security manager for the whole run and restores the previous one in finally, even
     * when a step throws.
     */
    @Test
    public void run() throws Exception {
        // The host's part: an exit ends one process of the app (see endProcess), not this JVM.
        SecurityManager host = System.getSecurityManager();
        // Both checkPermission overrides do nothing, so everything else the app and Robolectric do
        // goes ahead. Only checkExit throws.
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
        // The phone is on Wi-Fi, as on loopback to the stand-in server, and has told so (a receiver
        // gets the system's sticky connectivity broadcast when it registers).
        network("wifi");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A launcher intent built by hand is the fallback when the package manager gives no launch
        // intent. open resolves it like any implicit intent.
        if (launch == null) {
            launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        }
        // each step's header comes first, then what it prints, then the screen
        System.out.println("==== start");
        // the app's start-up work (the online config that names the first tab) settles first
        settle();
        open(launch);
        settle();
        print();
        // With no steps property the string is empty, and split yields one empty step, which is
        // skipped. In that case only the start screen is printed.
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            // Placeholders are replaced before the step is echoed, so the printed header shows the
            // real server address and storage path.
            step = step.trim().replace("{server}", StubServer.get().url())
                    .replace("{storage}", Environment.getExternalStorageDirectory().getPath());
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("==== " + step);
            // A step that ends in ProcessExit, even wrapped inside other exceptions, ends the top
            // activity's process instead of stopping the run. Any other runtime exception stops
            // the run.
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
            print();
        }
    }

    private void step(String step) throws InterruptedException {
        // top is taken before the step runs. It is what back, scroll and call act on directly.
        Activity top = top();
        // Back is a down event then an up event, as on a key press. If the activity finishes,
        // follow takes it off the stack during the settle after the step.
        if (step.equals("back")) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.startsWith("click:")) {
            // The view is looked up first but clicked only when no item of a showing pop-up menu
            // matches, so a menu takes precedence over the screen.
            View v = find(screen(), step.substring(6), false);
            if (clickMenuItem(step.substring(6), false)) {
                return;
            } else if (v == null) {
                System.out.println("!! no visible view with id " + step.substring(6));
            } else {
                v.performClick();
            }
        } else if (step.startsWith("clicktext:")) {
            // Matching by text often finds a plain TextView, so the loop climbs to the nearest
            // clickable ancestor. If none is clickable, it stops at the root view and clicks that.
            View v = find(screen(), step.substring(10), true);
            while (v != null && !v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            if (clickMenuItem(step.substring(10), true)) {
                return;
            } else if (v == null) {
                System.out.println("!! no visible view showing " + step.substring(10));
            } else {
                v.performClick();
            }
        } else if (step.startsWith("type:")) {
            // The text is everything after the first '=', so type:q=a=b sets a=b. With no '=', the
            // field is cleared.
            String[] p = step.substring(5).split("=", 2);
            View v = find(screen(), p[0], false);
            // Any TextView with that id qualifies, not just an EditText. setText notifies its text
            // watchers as typing would.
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
            // Unlike the other view steps, the list is searched in the top activity's window even
            // when a dialog or pop-up is showing.
            View v = find(top.getWindow().getDecorView(), p[0], false);
            // Without '=N', or when the view is not a RecyclerView with a LinearLayoutManager, the
            // step just prints a message.
            if (v instanceof RecyclerView && ((RecyclerView) v).getLayoutManager() instanceof LinearLayoutManager && p.length > 1) {
                drag((RecyclerView) v, Integer.parseInt(p[1]));
            } else {
                System.out.println("!! no list with id " + p[0]);
            }
        } else if (step.startsWith("pull:")) {
            View v = find(screen(), step.substring(5), false);
            if (v instanceof SwipeRefreshLayout) {
                // the gesture: the spinner shows, and the layout's listener hears of it
                ((SwipeRefreshLayout) v).setRefreshing(true);
                // The listener is read from the private mListener field by reflection and called
                // directly, after the spinner is set.
                SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(v, "mListener");
                if (listener != null) {
                    listener.onRefresh();
                }
            } else {
                System.out.println("!! no pull-to-refresh layout with id " + step.substring(5));
            }
        } else if (step.startsWith("call:")) {
            String[] p = step.substring(5).split("=", 2);
            // The -1 limit keeps empty parts: call:.size gives "" and "size", and the empty first
            // part means the chain starts from returned and skips that part.
            String[] chain = p[0].split("\\.", -1);
            Object target = chain[0].isEmpty() ? returned : top;
            // Every link but the last is called with no arguments. A null along the way ends the
            // loop, the final call is skipped, and the result is null.
            for (int i = chain[0].isEmpty() ? 1 : 0; target != null && i < chain.length - 1; i++) {
                target = call(target, chain[i], new String[0]);
            }
            // Arguments are split on '|' with empty parts kept, so call:f=1| passes "1" and "".
            Object result = target == null ? null : call(target, chain[chain.length - 1], p.length > 1 ? p[1].split("\\|", -1) : new String[0]);
            // Only calls that start from the activity replace returned. A call:.NAME result is
            // printed but leaves returned as it was, so several calls can be made on one returned
            // object.
            if (!chain[0].isEmpty()) {
                returned = result;
            }
        } else if (step.startsWith("view:")) {
            // a link opened from another app, as the system delivers it
            open(new Intent(Intent.ACTION_VIEW, Uri.parse(step.substring(5))).addCategory(Intent.CATEGORY_BROWSABLE)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (step.startsWith("broadcast:")) {
            // as a push SDK sends it: the action and string extras, to the app's receivers
            String[] p = step.substring(10).split("\\|");
            // setPackage keeps delivery to this app's receivers.
            Intent intent = new Intent(p[0]).setPackage(RuntimeEnvironment.getApplication().getPackageName());
            for (int i = 1; i < p.length; i++) {
                String[] extra = p[i].split("=", 2);
                intent.putExtra(extra[0], extra.length > 1 ? extra[1] : "");
            }
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
        } else if (step.startsWith("tap:")) {
            tapNotification(step.substring(4));
        } else if (step.startsWith("net:")) {
            network(step.substring(4));
        } else if (step.startsWith("place:")) {
            // PATH and NAME are split at the first '=', and placeVideo's result is printed as it
            // is returned.
            String[] p = step.substring(6).split("=", 2);
            System.out.println("placed: " + TestApplication.placeVideo(p[0], p[1]));
        } else if (step.startsWith("wait:")) {
            // Time advances one second at a time rather than all at once, so activities started by
            // timed callbacks are followed in between. For example, wait:3 runs three one-second
            // slices, with follow after each.
            for (int i = Integer.parseInt(step.substring(5)); i > 0; i--) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                follow();
            }
        } else if (step.startsWith("sleep:")) {
            // real time, on the phone's clock too, in which the network goes on (a download)
            for (int i = Integer.parseInt(step.substring(6)); i > 0; i--) {
                // The real sleep lets work on other threads move on, then the main looper catches
                // up by the same second.
                Thread.sleep(1000);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                follow();
            }
        } else if (!step.equals("wait")) {
            System.out.println("!! unknown step " + step);
        }
    }

    /** Calls target's public method NAME with the arguments; prints and returns what it returns. */
    private Object call(Object target, String name, String[] args) {
        // Methods are tried in getMethods order, and the first one with the right name and
        // argument count is used. Inherited public methods count too. Of two overloads with the
        // same number of parameters, either may be picked, since that order is unspecified.
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = m.getParameterTypes()[i];
                    // Each argument is converted by its parameter type: int and long are parsed,
                    // String[] is split on commas, and anything else gets the raw string. A
                    // boolean takes "true" in any case and any other text as false.
                    values[i] = type == int.class ? Integer.valueOf(args[i])
                            : type == long.class ? Long.valueOf(args[i])
                            : type == boolean.class ? Boolean.valueOf(args[i])
                            : type == String[].class ? args[i].split(",") : args[i];
                }
                try {
                    Object result = m.invoke(target, values);
                    // Void methods print nothing, and a null result still prints as null.
                    if (m.getReturnType() != void.class) {
                        System.out.println(name + " returned: " + result);
                    }
                    return result;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    // The method's own exception is unwrapped from InvocationTargetException, so a
                    // ProcessExit it threw is still found by exited in start.
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
        System.out.println("!! no public method " + name + " with " + args.length + " arguments");
        return null;
    }

    /**
     * A finger's drag: the list moves by pixels (its scroll listeners hear how far) until row n is
     * at its top edge (over any padding), so that it is the first one found by the next click, or
     * until it can move no further that way.
     */
    private void drag(RecyclerView list, int n) {
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // At most 1000 moves, so a list that keeps reporting that it can scroll cannot loop
        // forever.
        for (int i = 0; i < 1000; i++) {
            View row = layout.findViewByPosition(n);
            // When row n is laid out, its top offset is the exact distance left. Otherwise the
            // list moves a full height toward it, upward when n is above the first visible row.
            // For example, an 800 px list showing rows 0 to 5 with n = 20 moves 800 px at a time,
            // then by row 20's top once it appears.
            int dy = row != null ? row.getTop()
                    : n < layout.findFirstVisibleItemPosition() ? -list.getHeight() : list.getHeight();
            // Stops when the row is at the top, or when the list cannot move further that way; the
            // last rows, for example, may never reach the top.
            if (dy == 0 || !list.canScrollVertically(dy)) {
                return;
            }
            list.scrollBy(0, dy);
        }
    }

    /** A showing pop-up menu's item with that title (or id name) is chosen; false if there is none. */
    private boolean clickMenuItem(String key, boolean byTitle) {
        // Only the most recent pop-up menu is looked at, and only while its shadow reports it
        // showing.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        if (menu == null || !shadowOf(menu).isShowing()) {
            return false;
        }
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            // Matching by id turns the item's id into its resource entry name, as idName does for
            // views.
            if (byTitle ? key.equals(String.valueOf(item.getTitle())) : key.equals(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(item.getItemId()))) {
                if (shadowOf(menu).getOnMenuItemClickListener() != null) {
                    shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
                }
                // The menu is dismissed after its listener runs, as choosing an item closes it.
                // With no listener, the item still counts as clicked and the menu closes.
                menu.dismiss();
                return true;
            }
        }
        return false;
    }

    /** The user taps the posted notification whose title or text holds TEXT (its content intent runs). */
    private void tapNotification(String text) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : nm.getActiveNotifications()) {
            Notification n = posted.getNotification();
            // String.valueOf turns a missing title or text into the string "null" rather than
            // throwing.
            if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).contains(text)
                    || String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(text)) {
                // An auto-cancel notification is removed before its intent runs, so the next print
                // no longer lists it among the active ones.
                if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    nm.cancel(posted.getTag(), posted.getId());
                }
                try {
                    if (n.contentIntent != null) {
                        n.contentIntent.send();
                    }
                } catch (PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
                // Only the first matching notification is tapped.
                return;
            }
        }
        System.out.println("!! no notification showing " + text);
    }

    /** The phone's network becomes Wi-Fi, mobile data or none, and the system tells the apps. */
    private void network(String type) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (type.equals("none")) {
            shadowOf(cm).setActiveNetworkInfo(null);
        } else if (type.equals("wifi") || type.equals("mobile")) {
            // The info is built as connected and available, with subtype 0. Only the type differs
            // between wifi and mobile.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    type.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        } else {
            // For an unknown type nothing changes and no broadcast is sent.
            System.out.println("!! no network " + type + " (wifi, mobile or none)");
            return;
        }
        // A sticky broadcast is also handed to receivers that register later, which matters for
        // the call made before the app opens.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Walks the whole cause chain, so a ProcessExit wrapped at any depth is still recognized.
     */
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
        // The process is the manifest processName of the top activity. Activities without their
        // own process attribute share the app's default name, so they all end together.
        String process = pm.getActivityInfo(top().getComponentName(), 0).processName;
        System.out.println("process " + process + " ended");
        // Walks from the top down, so removing by index skips no entries. Activities not yet
        // destroyed go through pause, stop and destroy.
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
            // The surviving top comes back through restart, start and resume, as after being
            // stopped.
            stack.get(stack.size() - 1).restart().start().resume().visible();
        }
    }

    /** Starts the activities that were asked for, and drops the finished ones. */
    private void follow() {
        // Loops until a full pass changes nothing, because answering a permission or opening an
        // activity can itself start more activities or services.
        boolean changed = true;
        while (changed) {
            changed = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                // Pending permission requests are answered before intents are looked at, since an
                // activity may start its next screen from onRequestPermissionsResult.
                changed |= answerPermissions(stack.get(i).get());
            }
            // One started activity is taken per pass, from the application's queue first, then
            // from each activity's queue top down. Later passes pick up the rest.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            for (int i = stack.size() - 1; next == null && i >= 0; i--) {
                next = shadowOf(stack.get(i).get()).getNextStartedActivity();
            }
            if (next != null) {
                open(next);
                changed = true;
            }
            // Services are likewise taken one per pass, from the application's queue.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                startService(service);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing() || c.get().isDestroyed()) {
                    stack.remove(i);
                    // After the removal, i equals the new size exactly when the removed entry was
                    // the top. For example, a stack of 3 that loses index 2 has size 2.
                    boolean wasTop = i == stack.size();
                    if (!c.get().isDestroyed()) {
                        c.pause();
                    }
                    // as on a phone, the one below resumes before the finished one stops
                    if (wasTop && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().start().resume().visible();
                    }
                    if (!c.get().isDestroyed()) {
                        c.stop().destroy();
                    }
                    changed = true;
                }
            }
        }
    }

    /** The system's permission dialog: the user allows what an activity asks for. */
    private boolean answerPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // add returns false for a request already seen, so the same last request is granted once
        // even though follow asks on every pass.
        if (request == null || !permissionsAnswered.add(request)) {
            return false;
        }
        System.out.println("permission allowed: " + String.join(", ", request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as allowed.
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
        // An intent without a component is resolved through the package manager. If nothing
        // matches, it is reported and dropped.
        if (cn == null) {
            ActivityInfo info = intent.resolveActivityInfo(app.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
            if (info == null) {
                System.out.println("!! nothing handles " + intent);
                return;
            }
            cn = new ComponentName(info.packageName, info.name);
        }
        try {
            // The class is loaded by the resolved name. A name with no class on the classpath, or
            // no manifest entry, ends in the catch and is reported.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
            // A singleTask activity already open takes the intent through newIntent, and nothing
            // new is built. If none is open, even a singleTask activity gets a fresh instance on
            // top.
            if (app.getPackageManager().getActivityInfo(cn, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && newIntent(cls, intent)) {
                return;
            }
            // as on a phone, the new activity resumes before the old one stops
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below != null) {
                below.pause();
            }
            // setup takes the new activity through create, start, post-create, resume and visible,
            // between the old top's pause and stop.
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            if (below != null) {
                below.stop();
            }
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
                // When it is already on top, it just pauses, takes the intent and resumes.
                if (i == stack.size() - 1) {
                    c.pause().newIntent(intent).resume().visible();
                } else {
                    // Otherwise the shown top pauses first and the activities in between are
                    // destroyed. The found one then takes the intent and comes back before the old
                    // top stops, in the same order open uses.
                    ActivityController<? extends Activity> shown = stack.remove(stack.size() - 1).pause();
                    while (stack.size() > i + 1) {
                        stack.remove(stack.size() - 1).destroy();
                    }
                    c.newIntent(intent).restart().start().resume().visible();
                    shown.stop().destroy();
                }
                return true;
            }
        }
        return false;
    }

    /** Runs a started service: the first start creates it, and each start reaches onStartCommand. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        // Only intents that name their service are run. Others are reported and dropped.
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
            // withIntent sets the intent that onStartCommand sees. Flags are 0, and the startId
            // grows across all starts, so the first two starts get 1 and 2.
            c.withIntent(intent).startCommand(0, ++serviceStarts);
        } catch (ClassNotFoundException e) {
            System.out.println("!! no service class " + name);
        }
    }

    /** Idles the main looper until it has stayed idle for a while (background work posts back to it). */
    private void settle() throws InterruptedException {
        // Returns after 800 ms without activity, or after 15 s at most, so a timer that keeps
        // posting cannot hold a step forever.
        long end = System.currentTimeMillis() + 15000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 800) {
            // busy is sampled before idling. If tasks were queued, or follow changed the stack's
            // size, the quiet window starts again.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            int before = stack.size();
            follow();
            if (busy || before != stack.size()) {
                quietSince = System.currentTimeMillis();
            }
            // The 50 ms sleep gives other threads time to post their results back to the main
            // looper between checks.
            Thread.sleep(50);
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Where the steps look for views: a pop-up window or a dialog that is showing, else the top activity. */
    private View screen() {
        // A pop-up of the top activity wins over a dialog, and a dialog over the activity. Only
        // the most recent dialog is checked.
        PopupWindow popup = popup();
        if (popup != null) {
            return popup.getContentView();
        }
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** The pop-up window (or pop-up menu) that the top activity shows, or null. */
    private PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The owner is found by unwrapping the content view's context down to an Activity, so a
        // pop-up built with a wrapped context still matches. A pop-up owned by another activity
        // gives null.
        Context owner = popup == null || popup.getContentView() == null ? null : popup.getContentView().getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        // popup is non-null whenever owner matches top, so isShowing is called only on a real
        // window.
        return owner == top() && popup.isShowing() ? popup : null;
    }

    private View find(View v, String key, boolean byText) {
        // A hidden view is skipped with its whole subtree. The search is depth-first in child
        // order, so the first visible match in layout order wins.
        if (!v.isShown()) {
            return null;
        }
        // By text, the match must equal the whole TextView text exactly. By id, it is compared
        // with the resource entry name.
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
        // A view with no id, or with an id that has no resource name, gives null instead of an
        // exception.
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private void print() {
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
        PopupWindow popup = popup();
        if (popup != null) {
            System.out.println("popup:");
            dump(popup.getContentView(), "  ");
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Only toasts added since the last print are written. Their text is read from the shadow's
        // private field.
        for (int i = toastsSeen; i < toasts.size(); i++) {
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(i)), "text"));
        }
        toastsSeen = toasts.size();
        // a notification again when what it shows changes under the same id (progress)
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : nm.getActiveNotifications()) {
            Notification n = posted.getNotification();
            // The line is the title and text separated by " / ", plus (progress/max) when a max is
            // set, for example Downloading / v1.mp4 (40/100).
            String shows = n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + (n.extras.getInt(Notification.EXTRA_PROGRESS_MAX) > 0 ? " (" + n.extras.getInt(Notification.EXTRA_PROGRESS) + "/" + n.extras.getInt(Notification.EXTRA_PROGRESS_MAX) + ")" : "");
            // put returns the line last printed under this tag:id key. The notification prints
            // when that differs, including the first time, when there is none.
            if (!shows.equals(notificationsShown.put(posted.getTag() + ":" + posted.getId(), shows))) {
                System.out.println("notification: " + shows);
            }
        }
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
        if (v instanceof WebView) {
            line.append("url: ").append(((WebView) v).getUrl());
        }
        if (v instanceof CompoundButton) {
            // Checkable buttons show their checked box; the selected mark is shown for other
            // views.
            line.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
        } else if (v.isSelected()) {
            line.append(" [selected]");
        }
        // A view prints only if it has an id or something to show. Unnamed containers print
        // nothing, and their children keep the same indent, so the output's nesting follows just
        // the printed views.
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
