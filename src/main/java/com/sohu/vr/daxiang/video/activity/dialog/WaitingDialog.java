/*
 * Creates a dialog with the waiting theme and layout but does not show it; the caller shows and
 * dismisses it, and cancelable decides whether back closes it.
 */
package com.sohu.vr.daxiang.video.activity.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.sohu.vr.daxiang.video.R;

public class WaitingDialog {

    public static Dialog waitingDialog(Activity activity, boolean cancelable) {
        final Dialog dialog = new Dialog(activity, R.style.WaitingDialogTheme);
        dialog.setCancelable(cancelable);
        dialog.setContentView(R.layout.dialog_waiting_determinate);

        return dialog;
    }
}
