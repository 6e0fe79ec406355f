/*
 * Static helpers for routine Activity UI work: adding a fragment, toggling a no-network
 * placeholder cached in a parent's tag, showing and hiding the soft keyboard, and driving a
 * BaseActivity's single waiting dialog. It also tints the status bar through the activity's bar
 * manager, controls the back-button fragment and switches fullscreen. The waiting-dialog helpers
 * are synchronized on the class and touch the dialog only while the activity reports itself in the
 * foreground.
 */
package com.sohu.vr.daxiang.video.activity.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.fragment.BackFragment;

public class ActivityUtils {


    /**
     * Uses commit(), so the add is applied asynchronously and throws if called after the activity
     * has saved its state.
     */
    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        transaction.commit();
    }

    /**
     * The parent's tag caches the placeholder, so that tag must hold nothing but this view, since
     * it is cast to View. The view is inflated only on the first call with status true. Later
     * calls only toggle visibility. A call with status false before any inflation does nothing.
     */
    public static void showHideNoNetworkView(boolean status, ViewGroup parent, View.OnClickListener retryClick) {
        if(parent != null) {
            View layoutNoNetWork = (View) parent.getTag();
            if(status && layoutNoNetWork == null) {
                // Inflated with attachToRoot false and then added explicitly. The retry listener
                // is attached only here, so a different listener passed on a later call is
                // ignored.
                layoutNoNetWork = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_no_network, parent, false);
                if (retryClick != null) {
                    layoutNoNetWork.setOnClickListener(retryClick);
                }
                parent.setTag(layoutNoNetWork);
                parent.addView(layoutNoNetWork);
            }
            if(layoutNoNetWork != null) {
                layoutNoNetWork.setVisibility(status ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Focus is requested first so the forced soft keyboard opens for this view.
     */
    public static void requestFocusAndPopupInputDialog(Activity context, View onClickView) {
        onClickView.requestFocus();
        // 显示软键盘
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(onClickView, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Does nothing when no view has focus, because the window token is taken from the focused
     * view.
     */
    public static void hideInputDialog(Activity context) {
        View view = context.getCurrentFocus();
        if(view != null) {
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view
                            .getWindowToken(),
                    0);
        }
    }

    public synchronized static void showWaitingDialog(BaseActivity activity, boolean cancleable) {
        showWaitingDialog(activity, cancleable, null);
    }
    /**
     * The activity owns one waiting dialog that is created on first use and reused. The cancelable
     * flag and cancel listener apply only when it is created, so values passed later are ignored.
     * Nothing happens while the activity is in the background.
     */
    public synchronized static void showWaitingDialog(BaseActivity activity, boolean cancleable, DialogInterface.OnCancelListener cancelListener) {
        if(activity.inForeground) {
            Dialog dialog = activity.getWaitingDialog();
            // 先确认是否存在，否则创建
            if (null == dialog) {
                dialog = activity.instanceWaitingDialog(cancleable);
                dialog.setOnCancelListener(cancelListener);
            }

            // 如果没有在显示当中，则显示
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }


    /**
     * A dialog still showing when the activity leaves the foreground is not dismissed by this
     * call. It stays up until a later call made in the foreground.
     */
    public synchronized static void dismissWaitingDialog(BaseActivity activity) {
        if(activity.inForeground) {
            Dialog dialog = activity.getWaitingDialog();
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
    public static void changeStatusBarColor(BaseActivity activity, int color) {
        activity.getBarManager().setStatusBarTintColor(color);
    }
    public static void changeStatusBarResource(BaseActivity activity, int resource) {
        activity.getBarManager().setStatusBarTintResource(resource);
    }
    public static void changeStatusBarAlpha(BaseActivity activity, float alpha) {
        activity.getBarManager().setStatusBarAlpha(alpha);
    }

    public static void hideReturnButton(BaseActivity baseActivity) {
        // Looks the fragment up through getFragmentManager() under R.id.fragment_back and does
        // nothing if it is absent. Any fragment at that id that is not a BackFragment makes the
        // cast throw.
        BackFragment backFragment = (BackFragment) baseActivity.getFragmentManager().findFragmentById(R.id.fragment_back);
        if(backFragment != null) {
            backFragment.hide();
        }
    }
    public static void setOnReturnButtonClick(BaseActivity baseActivity, View.OnClickListener listener) {
        // Same lookup as hideReturnButton. The listener is handed to the back fragment only when
        // that fragment exists.
        BackFragment backFragment = (BackFragment) baseActivity.getFragmentManager().findFragmentById(R.id.fragment_back);
        if(backFragment != null) {
            backFragment.setIBackFragment(listener);
        }
    }

    /**
     * 设置statusBar是否显示
     * @param activity
     * @param bool true=显示；否则隐藏
     */
    public static void setStatusBarVisible(Activity activity, boolean bool){
        // The attributes must be written back with setAttributes for the FLAG_FULLSCREEN change to
        // take effect. Showing clears both FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, and hiding
        // sets both.
        WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
        if(bool){
            //显示
            attr.flags&=(~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attr);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }else {
            //全屏
            attr.flags|=WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attr);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }

    }
}
