/*
 * Binds the mine page. It fills seven fields of the fragment, four of which (tvHistory, iv_avatar,
 * tv_collection, tv_uploads) also take taps. Four click-only entries are added: the message icon,
 * local video, contact and setting. Every listener is debounced and passes the tapped view to the
 * fragment's onClick. The eight clickable views are held in this binding's own fields for unbind,
 * which first nulls the fragment's fields and then removes each listener.
 */
package com.sohu.vr.daxiang.video.activity.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;

/**
 * Binds the profile views of the mine page and routes every entry's click to onClick. unbind()
 * undoes both and may run only once.
 */
public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * One field per clickable view, set in the constructor and used only by unbind to remove the
   * listener; each is null afterwards.
   */
  private View tvHistoryView;

  private View ivAvatarView;

  private View tvCollectionView;

  private View tvUploadsView;

  private View imgMessageView;

  private View tvLocalVideoView;

  private View tvContactView;

  private View tvSettingView;

  /**
   * target is final so that the eight anonymous listeners can call its onClick. Each passes the
   * tapped view, for example the tv_setting view for the setting entry.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Views that are both a field and a click target are looked up once for both.
    view = Utils.findRequiredView(source, R.id.tv_history, "field 'tvHistory' and method 'onClick'");
    // castView checks that the view found above is a TextView; a wrong class throws here with the
    // field name in the message.
    target.tvHistory = Utils.castView(view, R.id.tv_history, "field 'tvHistory'", TextView.class);
    tvHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_nickname and tv_sign are display-only: they get typed lookups and no listener.
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar' and method 'onClick'");
    // iv_avatar must be a SimpleDraweeView; a plain ImageView under this id fails the cast.
    target.iv_avatar = Utils.castView(view, R.id.iv_avatar, "field 'iv_avatar'", SimpleDraweeView.class);
    ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_collection, "field 'tv_collection' and method 'onClick'");
    target.tv_collection = Utils.castView(view, R.id.tv_collection, "field 'tv_collection'", TextView.class);
    tvCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_uploads, "field 'tv_uploads' and method 'onClick'");
    target.tv_uploads = Utils.castView(view, R.id.tv_uploads, "field 'tv_uploads'", TextView.class);
    tvUploadsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // dotMessage is a plain View, so any view class under dot_message is accepted.
    target.dotMessage = Utils.findRequiredView(source, R.id.dot_message, "field 'dotMessage'");
    // The remaining entries have no field; only their clicks are wired.
    view = Utils.findRequiredView(source, R.id.img_message, "method 'onClick'");
    imgMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_local_video, "method 'onClick'");
    tvLocalVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact, "method 'onClick'");
    tvContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onClick'");
    tvSettingView = view;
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
    MineFragment target = this.target;
    // A second unbind throws, because target was cleared to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so a second call stops at the guard before it touches anything.
    this.target = null;

    target.tvHistory = null;
    target.tv_nickname = null;
    target.iv_avatar = null;
    target.tv_sign = null;
    target.tv_collection = null;
    target.tv_uploads = null;
    target.dotMessage = null;

    // Detaching the listeners stops the views from keeping the fragment reachable.
    tvHistoryView.setOnClickListener(null);
    tvHistoryView = null;
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    tvCollectionView.setOnClickListener(null);
    tvCollectionView = null;
    tvUploadsView.setOnClickListener(null);
    tvUploadsView = null;
    imgMessageView.setOnClickListener(null);
    imgMessageView = null;
    tvLocalVideoView.setOnClickListener(null);
    tvLocalVideoView = null;
    tvContactView.setOnClickListener(null);
    tvContactView = null;
    tvSettingView.setOnClickListener(null);
    tvSettingView = null;
  }
}
