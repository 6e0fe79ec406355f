/*
 * Fills the eight view fields of the login screen with one lookup each and nulls them on unbind.
 * Typed lookups check the view class as well as its presence. The three plain findRequiredView
 * calls only need the id to exist. The single-argument constructor searches the activity's decor
 * view, so it works only once the layout is set.
 */
package com.sohu.vr.daxiang.video.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

/**
 * Fills the annotated view fields of the login screen from its layout. unbind clears them again.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the guard there depends on this.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'password'", EditText.class);
    // layoutIdentify only changes visibility, so a bare View is enough. The same holds for
    // btn_login and tv_register, which are only clicked.
    target.layoutIdentify = Utils.findRequiredView(source, R.id.layout_identify, "field 'layoutIdentify'");
    target.identifying_code = Utils.findRequiredViewAsType(source, R.id.identifying_code, "field 'identifying_code'", EditText.class);
    target.get_identify = Utils.findRequiredViewAsType(source, R.id.get_identify, "field 'get_identify'", TextView.class);
    target.btn_login = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login'");
    target.tv_login_mode = Utils.findRequiredViewAsType(source, R.id.tv_login_mode, "field 'tv_login_mode'", TextView.class);
    target.tv_register = Utils.findRequiredView(source, R.id.tv_register, "field 'tv_register'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind hits the guard instead of nulling them a
    // second time.
    this.target = null;

    target.phone = null;
    target.password = null;
    target.layoutIdentify = null;
    target.identifying_code = null;
    target.get_identify = null;
    target.btn_login = null;
    target.tv_login_mode = null;
    target.tv_register = null;
  }
}
