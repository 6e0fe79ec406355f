/*
 * Alert dialog built through a fluent Builder that collects a title, description, button labels
 * and an AlertListener. build() constructs the dialog, which shows itself at once, swaps in a
 * custom layout and then fills the views. The description is either shown as HTML in one TextView
 * or split on newlines into one TextView per line. Each button tells the listener, if there is
 * one, and then dismisses the dialog.
 */
package com.sohu.vr.daxiang.video.activity.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.Utils;
import com.sohu.vr.daxiang.video.activity.MainApplication;

public class VrAlertDialog extends AlertDialog {
    private AlertListener mListener;
    private TextView tv_title;
    private LinearLayout vw_content;
    private TextView btn_positive;
    private TextView btn_negative;

    private boolean cancelable;
    private String title;
    private String desc;
    private boolean htmlFormat;
    private String yes;
    private String no;
    private int colorYes;
    private int colorNo;
    private View.OnClickListener listenerYes;
    private View.OnClickListener listenerNo;
    private boolean center;

    /**
     * findViews must run before fillViews, because fillViews uses the view fields that findViews
     * assigns. findViews also calls show(), so constructing the dialog displays it.
     */
    private VrAlertDialog(Builder builder) {
        super(builder.activity);

        this.cancelable = builder.cancelable;
        this.title = builder.title;
        this.desc = builder.desc;
        this.htmlFormat = builder.htmlFormat;
        this.yes = builder.yes;
        this.no = builder.no;
        this.colorYes = builder.colorYes;
        this.colorNo = builder.colorNo;
        this.listenerYes = builder.listenerYes;
        this.listenerNo = builder.listenerNo;
        this.center = builder.center;
        this.mListener = builder.listener;

        findViews();
        fillViews();
    }

    private void fillViews() {
        // The builder's default is false, so unless set the dialog cannot be cancelled with back
        // or an outside touch.
        setCancelable(cancelable);

        tv_title.setText(title);
        btn_positive.setText(yes);
        btn_negative.setText(no);

        // The builder defaults center to true; false aligns the description left.
        int gravity = center ? Gravity.CENTER : Gravity.LEFT;
        // This one params object is shared by every description TextView, each with a 20dp top
        // margin converted to pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = Utils.dip2px(20);

        // desc must be set in both branches; in the plain branch a null desc throws
        // NullPointerException at split.
        if (htmlFormat) {
            TextView descTextView = new TextView(getContext());
            descTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.c6));
            descTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.t4));
            descTextView.setIncludeFontPadding(false);
            descTextView.setGravity(gravity);
            descTextView.setLayoutParams(layoutParams);
            descTextView.setText(Html.fromHtml(this.desc));
            vw_content.addView(descTextView);
        } else {
            // For example "A\nB" gives two TextViews, "A" and "B"; split drops trailing empty
            // strings, so "A\n" gives only one.
            String[] descs = this.desc.split("\n");
            for (String newline : descs) {
                TextView descTextView = new TextView(getContext());
                descTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.c6));
                descTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.t4));
                descTextView.setIncludeFontPadding(false);
                descTextView.setGravity(gravity);
                descTextView.setLayoutParams(layoutParams);
                descTextView.setText(newline);
                vw_content.addView(descTextView);
            }
        }

        // The negative button is hidden when its label is null or empty, while the positive button
        // always shows.
        btn_negative.setVisibility(TextUtils.isEmpty(no) ? View.GONE : View.VISIBLE);

        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and the dialog is dismissed whether or not it is set.
                if (mListener != null) {
                    mListener.onPositive();
                }

                dismiss();
            }
        });
        btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNegative();
                }

                dismiss();
            }
        });
    }

    /**
     * Setting the content view after show() replaces the content the AlertDialog installed when it
     * was created. The transparent background lets the layout's own background be seen.
     */
    private void findViews() {
        show();

        final Window window = getWindow();
        window.setContentView(R.layout.dialog_alert);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        tv_title = (TextView) window.findViewById(R.id.tv_title);
        vw_content = (LinearLayout) window.findViewById(R.id.vw_content);
        btn_positive = (TextView) window.findViewById(R.id.btn_positive);
        btn_negative = (TextView) window.findViewById(R.id.btn_negative);
    }


    public interface AlertListener {
        void onPositive();

        void onNegative();
    }

    /**
     * Defaults are not cancelable, centred text, no listener and INVALID colours.
     */
    public static class Builder {
        /**
         * Marks a colour that has not been set.
         */
        public static final int INVALID = -1;

        private Activity activity;
        private MainApplication application;
        private boolean cancelable;
        private String title;
        private String desc;
        private boolean htmlFormat;
        private String yes;
        private String no;
        private int colorYes = INVALID;
        private int colorNo = INVALID;
        private View.OnClickListener listenerYes;
        private View.OnClickListener listenerNo;
        private boolean center = true;
        private AlertListener listener;

        /**
         * The activity serves as the dialog's context and resolves the string resource ids passed
         * to the int setters.
         */
        public Builder(Activity act) {
            this.activity = act;
        }

        /**
         * Returns a dialog that is already showing.
         */
        public VrAlertDialog build() {
            return new VrAlertDialog(this);
        }

        public AlertListener getListener() {
            return listener;
        }

        public Builder setListener(AlertListener listener) {
            this.listener = listener;
            return this;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public boolean isCenter() {
            return center;
        }

        public Builder setCenter(boolean center) {
            this.center = center;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int s) {
            this.title = activity.getResources().getString(s);
            return this;
        }

        public String getDesc() {
            return desc;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setDesc(int s) {
            this.desc = activity.getResources().getString(s);
            return this;
        }

        public boolean isHtmlFormat() {
            return htmlFormat;
        }

        /**
         * The setter name differs from the isHtmlFormat getter; true makes desc be rendered with
         * Html.fromHtml.
         */
        public Builder setIsHtmlFormat(boolean htmlFormat) {
            this.htmlFormat = htmlFormat;
            return this;
        }

        public String getYes() {
            return yes;
        }

        public Builder setYes(String yes) {
            this.yes = yes;
            return this;
        }

        public Builder setYes(int s) {
            this.yes = activity.getResources().getString(s);
            return this;
        }

        public String getNo() {
            return no;
        }

        public Builder setNo(String no) {
            this.no = no;
            return this;
        }

        public Builder setNo(int s) {
            this.no = activity.getResources().getString(s);
            return this;
        }

        public int getColorYes() {
            return colorYes;
        }

        public Builder setColorYes(int colorYes) {
            this.colorYes = colorYes;
            return this;
        }

        public int getColorNo() {
            return colorNo;
        }

        public Builder setColorNo(int colorNo) {
            this.colorNo = colorNo;
            return this;
        }

        public View.OnClickListener getListenerYes() {
            return listenerYes;
        }

        public Builder setListenerYes(View.OnClickListener listenerYes) {
            this.listenerYes = listenerYes;
            return this;
        }

        public View.OnClickListener getListenerNo() {
            return listenerNo;
        }

        public Builder setListenerNo(View.OnClickListener listenerNo) {
            this.listenerNo = listenerNo;
            return this;
        }
    }
}
