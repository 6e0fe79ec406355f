/*
 * Dialog for entering text, set up through a Builder whose build() creates and shows it without
 * returning it. init applies cancel settings, shows the dialog, swaps in a custom layout, then
 * fills the title, hint, default text, description and buttons. The description or a button is
 * hidden when its text is null or empty. The positive button passes the trimmed input to the
 * listener's check, and calls onPositive and dismisses only when check returns true. With no
 * listener it just dismisses.
 */
package com.sohu.vr.daxiang.video.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.vr.daxiang.video.R;

/**
 * 编辑文本的dialog
 */
public class VrTextInputDialog extends Dialog {
    /**
     * Read by the button click handlers, so it has to be assigned before a button can be tapped.
     */
    private VrTextInputDialog.AlertListener mListener;

    private VrTextInputDialog(Builder builder) {
        super(builder.activity);

        init(builder);
    }

    private void init(Builder builder) {

        // Cancel settings are applied before show() so they hold from the moment the dialog
        // appears.
        setCancelable(builder.cancelable);
        setOnCancelListener(builder.cancelListener);

        // show() comes before setContentView so that the custom layout replaces the dialog's
        // default content.
        show();
        final Window window = getWindow();
        window.setContentView(R.layout.dialog_text_input);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_title.setText(builder.title);

        final EditText editText = (EditText) window.findViewById(R.id.editText);
        editText.setHint(builder.hint);

        // maxLength defaults to -1, so zero or any negative value leaves the length unlimited.
        if (builder.maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(builder.maxLength)});//设置输入框可输入的文本长度
        }
        // defaultText defaults to "" and must not be null, because its length() is read next.
        editText.setText(builder.defaultText);
        if (builder.defaultText.length() > 0) {
            // Puts the cursor after the default text, for example at 3 for "abc".
            editText.setSelection(editText.getText().length());
        }

        // When enabled, an Enter key-down event appends a space and is consumed, which keeps the
        // text on one line. A null event, as from an IME action button, or any other key returns
        // false and keeps the normal behaviour.
        if (builder.isReplaceEnter()) {
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean b = false;
                    if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        editText.append(" ");
                        b = true;
                    }
                    return b;
                }
            });
        }

        if (builder.textCenterHorizontal) {
            editText.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        TextView tv_description = (TextView) window.findViewById(R.id.tv_description);
        // A null or empty description hides the view, so the layout closes up.
        if (null == builder.description || builder.description.equals("")) {
            tv_description.setVisibility(View.GONE);
        } else {
            tv_description.setText(builder.description);
        }

        mListener = builder.listener;

        // The divider between the buttons is hidden when either button is missing.
        final View split_horizontal = window.findViewById(R.id.split_horizontal);

        TextView btn_positive = (TextView) window.findViewById(R.id.btn_positive);
        if (null != builder.positiveStr && !builder.positiveStr.equals("")) {
            btn_positive.setText(builder.positiveStr);
            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        // The same trimmed text goes to check and onPositive, for example "  hi "
                        // becomes "hi". When check returns false the dialog stays open.
                        if (mListener.check(editText.getText().toString().trim())) {
                            mListener.onPositive(editText.getText().toString().trim());
                            dismiss();
                        }
                    } else {
                        dismiss();
                    }
                }
            });
        } else {
            btn_positive.setVisibility(View.GONE);
            split_horizontal.setVisibility(View.GONE);
        }

        TextView btn_negative = (TextView) window.findViewById(R.id.btn_negative);
        if (null != builder.negativeStr && !builder.negativeStr.equals("")) {
            btn_negative.setText(builder.negativeStr);
            btn_negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onNegative();
                    }
                    // Unlike the positive button, the negative button always dismisses.
                    dismiss();
                }
            });
        } else {
            btn_negative.setVisibility(View.GONE);
            split_horizontal.setVisibility(View.GONE);
        }

    }

    public interface AlertListener {
        void onPositive(String content);

        void onNegative();

        boolean check(String content);
    }

    /**
     * Defaults are cancelable, left-aligned input, Enter not replaced, empty default text and no
     * length limit.
     */
    public static class Builder {

        private Activity activity;
        private DialogInterface.OnCancelListener cancelListener;
        private boolean cancelable = true;
        private String title;
        private boolean textCenterHorizontal = false;
        private boolean replaceEnter = false;
        private String description;
        private String defaultText = "";
        private String hint;
        private String positiveStr;
        private String negativeStr;
        private VrTextInputDialog.AlertListener listener;
        private int maxLength = -1;

        public Builder(Activity act) {
            this.activity = act;
        }

        public boolean isReplaceEnter() {
            return replaceEnter;
        }

        public Builder setReplaceEnter(boolean replaceEnter) {
            this.replaceEnter = replaceEnter;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder cancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder title(String val) {
            this.title = val;
            return this;
        }

        public Builder textCenterHorizontal(boolean val) {
            this.textCenterHorizontal = val;
            return this;
        }

        public Builder defaultText(String val) {
            this.defaultText = val;
            return this;
        }

        public Builder hint(String val) {
            this.hint = val;
            return this;
        }

        public Builder description(String val) {
            this.description = val;
            return this;
        }

        public Builder maxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder positiveStr(String val) {
            this.positiveStr = val;
            return this;
        }

        public Builder negativeStr(String val) {
            this.negativeStr = val;
            return this;
        }

        public Builder listener(VrTextInputDialog.AlertListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Returns nothing, so the caller keeps no reference; the dialog closes only through its
         * buttons or by cancelling.
         */
        public void build() {
            new VrTextInputDialog(this);
        }
    }

}
