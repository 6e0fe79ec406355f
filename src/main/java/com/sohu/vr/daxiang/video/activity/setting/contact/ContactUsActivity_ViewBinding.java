/*
 * Looks up the contact form's views under a root view and stores them in the activity's fields.
 * These are the title, two inputs, their two error labels, the submit button and two plain views.
 * Only the submit button gets a listener, which calls reportSubmit with the tapped view. unbind
 * nulls the fields and its own target and removes that listener, and must run at most once.
 */
package com.sohu.vr.daxiang.video.activity.setting.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

/**
 * Fills the feedback form's fields from the layout and wires the submit button to reportSubmit.
 * unbind clears them again.
 */
public class ContactUsActivity_ViewBinding implements Unbinder {
  private ContactUsActivity target;

  /**
   * Held only so unbind can detach the submit listener after the activity's tvSubmit field has
   * been nulled.
   */
  private View tvSubmitView;

  @UiThread
  public ContactUsActivity_ViewBinding(ContactUsActivity target) {
    // With no root view given, lookups start from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactUsActivity_ViewBinding(final ContactUsActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // layout_title_right and tv_disclaimer are bound as plain Views, with no type check or cast.
    target.layout_title_right = Utils.findRequiredView(source, R.id.layout_title_right, "field 'layout_title_right'");
    target.etReportContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etReportContent'", EditText.class);
    target.etContactInfo = Utils.findRequiredViewAsType(source, R.id.et_contact_info, "field 'etContactInfo'", EditText.class);
    // Each required lookup throws if the id is missing or, for the typed ones, if the view has
    // another class.
    target.tvContentInvalid = Utils.findRequiredViewAsType(source, R.id.tv_content_invalid, "field 'tvContentInvalid'", TextView.class);
    target.tvContactInvalid = Utils.findRequiredViewAsType(source, R.id.tv_contact_invalid, "field 'tvContactInvalid'", TextView.class);
    // One lookup serves both the field and the click handler, so the message names both.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'reportSubmit'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    // The debouncing listener drops a second tap posted before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reportSubmit(p0);
      }
    });
    target.tv_disclaimer = Utils.findRequiredView(source, R.id.tv_disclaimer, "field 'tv_disclaimer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactUsActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so that the check above rejects any later call.
    this.target = null;

    target.tvTitle = null;
    target.layout_title_right = null;
    target.etReportContent = null;
    target.etContactInfo = null;
    target.tvContentInvalid = null;
    target.tvContactInvalid = null;
    target.tvSubmit = null;
    target.tv_disclaimer = null;

    // Removes the listener so the button no longer refers to the unbound activity.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
