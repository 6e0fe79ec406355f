/*
 * Adds the subclass's poster field to the base binding. The base constructor binds the six shared
 * fields first, and this constructor then binds poster.
 */
package com.sohu.vr.daxiang.video.adapter.holder;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;

public class MessageSystemPosterHolder_ViewBinding extends MessageSystemCommonHolder_ViewBinding {
  private MessageSystemPosterHolder target;

  @UiThread
  public MessageSystemPosterHolder_ViewBinding(MessageSystemPosterHolder target, View source) {
    super(target, source);

    this.target = target;

    target.poster = Utils.findRequiredViewAsType(source, R.id.poster, "field 'poster'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    MessageSystemPosterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the subclass field first, then calls super.unbind; its own target is still set, so it
    // clears the shared fields.
    target.poster = null;

    super.unbind();
  }
}
