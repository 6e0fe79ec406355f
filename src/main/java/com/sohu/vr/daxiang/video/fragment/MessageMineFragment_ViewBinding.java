/*
 * Binds a MessageMineFragment's list, refresh layout, title text and recommend layout from its
 * root view, with no click handling. The constructor fills the four fields and unbind nulls them
 * once; a second unbind throws.
 */
package com.sohu.vr.daxiang.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.custom.view.RefreshLayout;

/**
 * Binds the list, its refresh layout, the empty-list title and the layout the no-network view goes
 * into.
 */
public class MessageMineFragment_ViewBinding implements Unbinder {
    private MessageMineFragment target;

    @UiThread
    public MessageMineFragment_ViewBinding(MessageMineFragment target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a view of the wrong type throws
        // IllegalStateException naming the field.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mRefreshLayout'", RefreshLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The field name layoutRecommend maps to the id layout_recommend_list, so the two names
        // differ and must be matched here.
        target.layoutRecommend = Utils.findRequiredViewAsType(source, R.id.layout_recommend_list, "field 'layoutRecommend'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageMineFragment target = this.target;
        // Because target is cleared before the fields, any later unbind hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.tvTitle = null;
        target.layoutRecommend = null;
    }
}
