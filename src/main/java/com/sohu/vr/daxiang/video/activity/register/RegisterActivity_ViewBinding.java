/*
 * Looks up the registration screen's views under a root view and stores them in the activity's
 * fields. Three of those views get debouncing click listeners that all call the activity's single
 * onClick, which must tell them apart by the view it receives. The three clicked views are kept
 * here so unbind can detach their listeners. unbind also nulls the activity's fields and this
 * binding's target, so a second call throws.
 */
package com.sohu.vr.daxiang.video.activity.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

/**
 * Binds the registration form and routes the code button, register and the login link to
 * onClick. unbind() undoes both and may run only once.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * These three views are held only so unbind can remove the listeners set on them.
   */
  private View getIdentifyView;

  private View registerView;

  private View loginServiceView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Ids are resolved under the window's decor view, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or, when typed, the view has another class; the
    // quoted text names the field in that error.
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    // get_identify is both a field and a click target, so it is found once as a plain View and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.get_identify, "field 'get_identify' and method 'onClick'");
    target.get_identify = Utils.castView(view, R.id.get_identify, "field 'get_identify'", TextView.class);
    getIdentifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    target.tv_protocal = Utils.findRequiredViewAsType(source, R.id.tv_protocal, "field 'tv_protocal'", TextView.class);
    target.identifying_code = Utils.findRequiredViewAsType(source, R.id.identifying_code, "field 'identifying_code'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'password'", EditText.class);
    // register and login_service have no field; they are looked up only to receive the click.
    view = Utils.findRequiredView(source, R.id.register, "method 'onClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_service, "method 'onClick'");
    loginServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the null check above rejects any later call.
    this.target = null;

    target.phone = null;
    target.get_identify = null;
    target.layoutTitle = null;
    target.tv_protocal = null;
    target.identifying_code = null;
    target.password = null;

    getIdentifyView.setOnClickListener(null);
    getIdentifyView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    loginServiceView.setOnClickListener(null);
    loginServiceView = null;
  }
}
