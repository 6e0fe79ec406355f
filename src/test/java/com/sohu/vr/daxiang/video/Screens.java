/*
 * Offers two ways to let asynchronous work reach the main looper of a Robolectric test. settle()
 * runs whatever is posted until the looper has stayed quiet, and await() advances the looper's
 * clock until a condition holds. The view helpers walk a view tree depth first and skip any view
 * that isn't shown, along with its whole subtree.
 */
package com.sohu.vr.daxiang.video;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: let background work post back to the main looper, and read what a screen shows. */
public class Screens {

    /** Idles the main looper until it has stayed idle for a while, at most 10 s. */
    public static void settle() {
        // Returns at 10 s without failing, or earlier once the looper has been found idle for 600
        // ms in a row.
        long end = System.currentTimeMillis() + 10000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 600) {
            // Any pending work restarts the quiet period, so a chain of posts keeps the loop
            // going.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                quietSince = System.currentTimeMillis();
            }
            // idle() runs only what is already due, so delayed posts wait for their time, unlike
            // in await().
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep gives background threads time to post; about 20 quiet passes of 30 ms
                // end the wait.
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Lets background work run and the main looper's clock move on (so delayed posts come due)
     * until done holds; fails after 20 s.
     */
    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each pass moves the looper clock on 50 ms while only about 30 ms pass on the wall
            // clock, so a 1 s postDelayed comes due after about 20 passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The texts of the visible TextViews under the view. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    /** The first visible view under v with the id, or null. */
    public static View find(View v, int id) {
        // isShown() is false for a view hidden itself or through an ancestor, so a hidden group's
        // children are never searched.
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first visible TextView under v showing the text, or null. */
    public static View findText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        // Matches the whole displayed text exactly: "OK" doesn't match "OK " or "ok".
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        // Empty texts are left out, so the list holds only readable text, in depth-first order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
