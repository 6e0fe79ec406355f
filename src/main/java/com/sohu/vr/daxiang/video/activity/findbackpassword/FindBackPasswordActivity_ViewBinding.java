/*
 * Fills the password screen's two view fields from a view tree, and unbind empties them again. The
 * one-argument constructor searches the activity's whole window, so the content view must already
 * be set. The two-argument form searches any given root.
 */
package com.sohu.vr.daxiang.video.activity.findbackpassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

/**
 * Fills the annotated view fields of the password screen from its layout. unbind clears them
 * again.
 */
public class FindBackPasswordActivity_ViewBinding implements Unbinder {
  private FindBackPasswordActivity target;

  @UiThread
  public FindBackPasswordActivity_ViewBinding(FindBackPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindBackPasswordActivity_ViewBinding(FindBackPasswordActivity target, View source) {
    this.target = target;

    target.password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'password'", EditText.class);
    // Stored as a plain View because only its clicks are used, so no type check is made.
    target.tv_submit = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FindBackPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.password = null;
    target.tv_submit = null;
  }
}
