/*
 * Reads screen metrics and system resources through the application context, and runs short
 * animations on the views passed in. The fade-out and the slide-in share ANIM_DURATION.
 * disappaerPortraitView sets GONE only when its fade ends, while showLandscapeView makes the view
 * visible first and then animates it into place. showPopUpMenu builds a new two-item menu on every
 * call and leaves the item handling to the caller's listener.
 */
package com.sohu.vr.daxiang.video.Util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.Menu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupMenu;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.MainApplication;

/**
 * 屏幕与控件工具: screen and status bar sizes, status bar icon mode, and small show/hide
 * animations.
 */
public class ViewUtils {

    /**
     * Milliseconds, shared by the fade-out and the slide-in so both run at the same speed.
     */
    private static final long ANIM_DURATION = 300;

    /**
     * Screen width in pixels in the current orientation.
     */
    public static int getScreenWitdh() {
        // Read again on every call, so width and height swap after the device rotates.
        return MainApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in pixels in the current orientation.
     */
    public static int getScreenHeight() {
        return MainApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The system's status bar height in pixels, or 0 when the system does not define one.
     */
    public static int getStatusBarHeight() {
        Resources resources = MainApplication.getInstance().getResources();
        // The dimension is looked up by name in the "android" package; getIdentifier returns 0
        // when no such resource exists.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Whether the device shows an on-screen navigation bar. Without the system setting, a device
     * without a hardware menu key is taken to have one.
     */
    public static boolean hasNavBar() {
        Resources resources = MainApplication.getInstance().getResources();
        int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // An id of 0 means the system has no such setting, so the menu-key check decides instead.
        if (resourceId > 0) {
            return resources.getBoolean(resourceId);
        }
        return !ViewConfiguration.get(MainApplication.getInstance()).hasPermanentMenuKey();
    }

    /**
     * Light mode (true) draws the status bar icons dark, for a light bar behind them; false draws
     * them light. Needs Android 6.0; earlier versions keep their light icons.
     */
    public static void StatusBarLightMode(Activity activity, boolean lightMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Starting from the current flags and changing only the light-status-bar bit keeps the
            // other system UI flags the activity has already set.
            int flags = decorView.getSystemUiVisibility();
            if (lightMode) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * Fades the view out and then removes it from the layout (GONE); a view already hidden is
     * left alone, so a second call does not animate again.
     */
    public static void disappaerPortraitView(final View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(ANIM_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation does not change visibility by itself; without this GONE the view
                // would show again at full opacity once the fade ends.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Shows the view sliding in from the right edge, as the side panels of the landscape player do.
     */
    public static void showLandscapeView(View view) {
        // Made visible before animating, since an animation on a GONE view is not drawn.
        view.setVisibility(View.VISIBLE);
        // From-x 1 and to-x 0, relative to the view's own width: the view starts one full width to
        // the right of its place and slides left into it, and y does not move.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(ANIM_DURATION);
        view.startAnimation(animation);
    }

    /**
     * The player's "more" menu under the anchor: report the video (R.id.report) and feedback
     * (R.id.feedback).
     */
    public static void showPopUpMenu(View anchor, PopupMenu.OnMenuItemClickListener itemClickListener,
                                     PopupMenu.OnDismissListener dismissListener) {
        PopupMenu popupMenu = new PopupMenu(anchor.getContext(), anchor);
        // The order values 0 and 1 put report above feedback; the ids are what the click listener
        // gets from MenuItem.getItemId.
        popupMenu.getMenu().add(Menu.NONE, R.id.report, 0, R.string.i_want_report);
        popupMenu.getMenu().add(Menu.NONE, R.id.feedback, 1, R.string.i_want_feedback);
        popupMenu.setOnMenuItemClickListener(itemClickListener);
        popupMenu.setOnDismissListener(dismissListener);
        popupMenu.show();
    }
}
