/*
 * Gives every screen the same setup and teardown. onCreate makes the status bar translucent,
 * inflates the subclass layout, sets whether its root keeps clear of the system bars, injects the
 * xUtils fields and then adds a BarManager tint view coloured c1 over the status bar area. Each
 * lifecycle step goes to the ILifeCycle objects registered through ILifeCycleManager before the
 * framework's own step runs. On destroy, the registered objects are destroyed and dropped, Rx
 * subscriptions are cancelled, and a waiting dialog that is still showing is dismissed.
 */
package com.sohu.vr.daxiang.video.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.dialog.WaitingDialog;
import com.sohu.vr.daxiang.video.activity.views.interfaces.ILifeCycle;
import com.sohu.vr.daxiang.video.activity.views.interfaces.ILifeCycleManager;
import com.sohu.vr.daxiang.video.activity.views.interfaces.LifeCycleDelegator;

import org.xutils.x;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's screens: sets the layout named by getContentViewResourceId, draws the status
 * bar over a translucent one, forwards the lifecycle to registered ILifeCycle objects and cancels
 * the added subscriptions when destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity implements ILifeCycleManager {

    /**
     * True between onResume and onPause; the waiting dialog is only shown or dismissed then.
     */
    public boolean inForeground = false;

    /**
     * Holds the registered ILifeCycle objects; every lifecycle callback below forwards to it.
     */
    private LifeCycleDelegator lifeCycleDelegator = new LifeCycleDelegator();

    /**
     * Collects the subscriptions from addSubscription; clear in onDestroy unsubscribes them all
     * and leaves the composite usable.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * Only the latest dialog from instanceWaitingDialog is kept here, and onDestroy dismisses that
     * one if it is showing.
     */
    private Dialog waitingDialog;

    private BarManager barManager;

    /**
     * 布局id，返回0时不设置布局
     */
    protected abstract int getContentViewResourceId();

    /**
     * Whether the layout keeps clear of the status bar; false lets it draw under the status bar.
     */
    protected boolean getFitsSystemWindows() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugUtils.logFormat("Activity @@@ %s ---------------------- >>> onCreate. ", this.getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        // The status bar is made translucent so the layout can reach under it; barManager colours
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_TRANSLUCENT_STATUS exists only from Android 4.4, hence the version check.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // A subclass that returns 0 gets no layout, no fitsSystemWindows change and no injection,
        // but still gets a BarManager.
        if (getContentViewResourceId() != 0) {
            setContentView(getContentViewResourceId());
            ViewGroup contentFrame = (ViewGroup) findViewById(android.R.id.content);
            // The first child of the content frame is the root of the inflated layout; the setting
            // goes on it because the translucent status bar would otherwise let the content slide
            // under the bar.
            View rootView = contentFrame.getChildAt(0);
            if (rootView != null) {
                rootView.setFitsSystemWindows(getFitsSystemWindows());
            }
            // @ViewInject fields and @Event methods (xUtils)
            x.view().inject(this);
        }
        // The tint view is added as the decor view's last child, so it is drawn above the content.
        barManager = new BarManager(this);
        barManager.setStatusBarTintResource(R.color.c1);
    }

    @Override
    protected void onStart() {
        lifeCycleDelegator.startAllLifeCycleObjs();
        DebugUtils.logFormat("Activity @@@ %s ---------------------- >>> onStart. ", this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    protected void onResume() {
        lifeCycleDelegator.resumeAllLifeCycleObjs();
        DebugUtils.logFormat("Activity @@@ %s ---------------------- >>> onResume. ", this.getClass().getSimpleName());
        super.onResume();
        inForeground = true;
        StatisticsUtils.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        lifeCycleDelegator.pauseAllLifeCycleObjs();
        DebugUtils.logFormat("Activity @@@ %s ---------------------- >>> onPause. ", this.getClass().getSimpleName());
        super.onPause();
        inForeground = false;
        StatisticsUtils.onActivityPause(this);
    }

    @Override
    protected void onStop() {
        lifeCycleDelegator.stopAllLifeCycleObjs();
        DebugUtils.logFormat("Activity @@@ %s ---------------------- >>> onStop. ", this.getClass().getSimpleName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        //必须先分开销毁，再清理
        lifeCycleDelegator.destroyAllLifeCycleObjs();
        // Clearing afterwards drops the references, so the delegator keeps no object of this
        // destroyed screen.
        lifeCycleDelegator.clearAllLifeCycleObjs();
        // Pending requests are cancelled, so their callbacks never reach a destroyed screen.
        compositeSubscription.clear();
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed here.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        DebugUtils.logFormat("Activity @@@ %s ---------------------- >>> onDestroy. ", this.getClass().getSimpleName());
        super.onDestroy();
    }

    /**
     * The subscription is unsubscribed in onDestroy.
     */
    public void addSubscription(Subscription subscription) {
        compositeSubscription.add(subscription);
    }

    /**
     * Null until instanceWaitingDialog is called.
     */
    public Dialog getWaitingDialog() {
        return waitingDialog;
    }

    /**
     * Creates the waiting dialog, replacing any earlier one, and returns it without showing it.
     */
    public Dialog instanceWaitingDialog(boolean cancelable) {
        // Each call builds a new dialog; an earlier one that is still showing is not dismissed and
        // can no longer be reached through getWaitingDialog.
        waitingDialog = WaitingDialog.waitingDialog(this, cancelable);
        return waitingDialog;
    }

    public BarManager getBarManager() {
        return barManager;
    }

    @Override
    public void registerLifeCycle(ILifeCycle object) {
        lifeCycleDelegator.registerLifeCycle(object);
    }

    @Override
    public void unregisterLifeCycle(ILifeCycle object) {
        lifeCycleDelegator.unregisterLifeCycle(object);
    }

    @Override
    public void clearAllLifeCycleObjs() {
        lifeCycleDelegator.clearAllLifeCycleObjs();
    }

    /**
     * 状态栏着色：在DecorView顶部加一个状态栏高度的View，改它的颜色和透明度
     */
    public static class BarManager {

        /**
         * A plain View one status bar tall at the top of the decor view; its background and alpha
         * make the tint.
         */
        private final View statusBarTintView;

        public BarManager(Activity activity) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            statusBarTintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, ViewUtils.getStatusBarHeight());
            params.gravity = Gravity.TOP;
            statusBarTintView.setLayoutParams(params);
            decorView.addView(statusBarTintView);
        }

        public void setStatusBarTintColor(int color) {
            statusBarTintView.setBackgroundColor(color);
        }

        public void setStatusBarTintResource(int resource) {
            statusBarTintView.setBackgroundResource(resource);
        }

        /**
         * 0 makes the bar show whatever lies under it, 1 the full tint colour.
         */
        public void setStatusBarAlpha(float alpha) {
            statusBarTintView.setAlpha(alpha);
        }
    }
}
