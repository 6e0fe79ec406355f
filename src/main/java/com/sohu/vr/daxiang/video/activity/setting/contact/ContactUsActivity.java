/*
 * Collects a feedback or report text plus a phone or email contact, checks both, and posts them
 * with the object id from the intent. onCreate binds the views, wires the listeners, and then sets
 * the title and content hint from the feedback_type extra. Each field shows its error label only
 * when it loses focus or when the user submits. Typing can hide the label once the text becomes
 * valid, but never shows it, so no error appears mid-typing. Submitting needs a logged-in user and
 * two passing checks. The request runs on an IO thread, and its result comes back on the main
 * thread, where the screen closes on success.
 */
package com.sohu.vr.daxiang.video.activity.setting.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.RuleUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.login.LoginUtils;
import com.sohu.vr.daxiang.video.activity.util.ActivityUtils;
import com.sohu.vr.daxiang.video.activity.webpage.WebPageActivity;
import com.sohu.vr.daxiang.video.constant.Constants;
import com.sohu.vr.daxiang.video.retrofit.RetrofitManager;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.retrofit.subscriber.BaseSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactUsActivity extends BaseActivity {

    private final String TAG = this.getClass().getName();

    public static final int TYPE_FEEDBACK = 0;
    public static final int TYPE_REPORT = 1;
    /**
     * The content must be strictly longer than this: 15 characters fail and 16 pass.
     */
    private static final int CONTENT_LIMIT_LOWER = 15;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_title_right)
    View layout_title_right;
    @BindView(R.id.et_content)
    EditText etReportContent;
    @BindView(R.id.et_contact_info)
    EditText etContactInfo;
    @BindView(R.id.tv_content_invalid)
    TextView tvContentInvalid;
    @BindView(R.id.tv_contact_invalid)
    TextView tvContactInvalid;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_disclaimer)
    View tv_disclaimer;

    private boolean canShowWarning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding has to come before initViews and initUI, since both dereference the bound views
        // at once.
        ButterKnife.bind(this);

        initViews();
        initUI();
    }

    private void initViews() {
        tv_disclaimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                browseDisclaimer();
            }
        });

        // Runs the full check, which can show the error label, only when the user leaves the
        // field.
        etReportContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkContent();
                }
            }
        });
        etContactInfo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkContactInfo();
                }
            }
        });
        etReportContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only hides the label once the text passes; a failing text leaves the label as it
                // was rather than showing it.
                if (isContentValid()) {
                    tvContentInvalid.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etContactInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the contact error as soon as the typed text parses as a phone or an email;
                // it never shows the label.
                if (isContactValid()) {
                    tvContactInvalid.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void browseDisclaimer() {
        Intent intent = new Intent(this, WebPageActivity.class);
        // Fills the disclaimer URL string resource with the web domain before WebPageActivity
        // loads it.
        intent.putExtra("url", getString(R.string.disclaimer_url, Constants.WEB_DOMAIN));
        intent.putExtra("title", getString(R.string.contact_us_disclaimer));
        startActivity(intent);
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_contact_us;
    }

    private void initUI() {
        tvTitle.setText(getTitleStr());
        layout_title_right.setVisibility(View.GONE);
        etReportContent.setHint(getContentHintStr());
    }

    private String getTitleStr() {
        int type = getTypeFeedback();
        int strId;
        // Any value other than TYPE_REPORT, including unknown ones, falls through to the feedback
        // title.
        switch (type) {
            case TYPE_REPORT:
                strId = R.string.i_want_report;
                break;
            case TYPE_FEEDBACK:
            default:
                strId = R.string.i_want_feedback;
                break;
        }
        return getResources().getString(strId);
    }

    private String getContentHintStr() {
        int type = getTypeFeedback();
        int strId;
        // Uses the same type mapping as getTitleStr, so the title and hint always agree; an
        // unknown type gets the feedback hint.
        switch (type) {
            case TYPE_REPORT:
                strId = R.string.report_content_hint;
                break;
            case TYPE_FEEDBACK:
            default:
                strId = R.string.feedback_content_hint;
                break;
        }
        return getResources().getString(strId);
    }

    /**
     * The type the caller asks for with the extra feedback_type (the player's report item sends
     * TYPE_REPORT); without it, TYPE_FEEDBACK.
     */
    private int getTypeFeedback() {
        return getIntent().getIntExtra("feedback_type", TYPE_FEEDBACK);
    }

    @OnClick(R.id.tv_submit)
    void reportSubmit(View view) {
        // A user who is not logged in gets no check and no request from this method.
        if (LoginUtils.checkLogined()) {
            canShowWarning = true;
            // Both error labels are refreshed here, but the contact check is skipped when the
            // content fails (see checkCanSubmit).
            if (checkCanSubmit()) {
                doReport();
            }
        }
    }

    private void doReport() {
        String content = etReportContent.getText().toString();
        String contact = etContactInfo.getText().toString();
        // A report names its video with the extra objectId; feedback is about no object, "0".
        String objectId = getIntent().hasExtra("objectId") ? getIntent().getStringExtra("objectId") : "0";
        ActivityUtils.showWaitingDialog(this, false);

        // The request runs on Schedulers.io and delivers to the main thread, so the dialog
        // dismissal, toasts and finish all touch the UI on its own thread. Both callbacks dismiss
        // the waiting dialog. onNext treats any emitted result as success and does not inspect its
        // content.
        addSubscription(RetrofitManager.INSTANCE.getHttpApi().postVideoReport(objectId, content, contact)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResult<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        ActivityUtils.dismissWaitingDialog(ContactUsActivity.this);
                        MainApplication.toast(R.string.report_fail);
                    }

                    @Override
                    public void onNext(BaseResult<String> stringBaseResult) {
                        ActivityUtils.dismissWaitingDialog(ContactUsActivity.this);
                        MainApplication.toast(R.string.report_success);
                        finish();
                    }
                }));
    }

    private boolean checkCanSubmit() {
        // The && short-circuits, so when the content is invalid checkContactInfo does not run and
        // the contact label is left as it was.
        return checkContent() && checkContactInfo();
    }

    private boolean checkContent() {
        boolean valid = isContentValid();
        tvContentInvalid.setVisibility(valid ? View.GONE : View.VISIBLE);
        return valid;
    }

    private boolean isContentValid() {
        String content = etReportContent.getText().toString();
        // An empty text fails outright; otherwise only the length counts, so sixteen spaces would
        // pass.
        return TextUtils.isEmpty(content) ? false : content.length() > CONTENT_LIMIT_LOWER;
    }

    private boolean checkContactInfo() {
        boolean contactValid = isContactValid();
        tvContactInvalid.setVisibility(contactValid ? View.GONE : View.VISIBLE);
        return contactValid;
    }

    private boolean isContactValid() {
        // The same contact text is tested as a phone first and then as an email; a match on either
        // is enough.
        return checkPhone() || checkEmail();
    }

    private boolean checkPhone() {
        String phone = etContactInfo.getText().toString();
        // Empty input is rejected here before it reaches RuleUtils.
        return TextUtils.isEmpty(phone) ? false : RuleUtils.isValidPhone(phone);
    }

    private boolean checkEmail() {
        String email = etContactInfo.getText().toString();
        return TextUtils.isEmpty(email) ? false : RuleUtils.isValidEmail(email);
    }
}
