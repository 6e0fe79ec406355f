/*
 * Binds the discovery page's top layer. Six fields of the fragment are filled from source, and
 * four views forward debounced clicks to the fragment's onClick. text_left and text_right serve
 * both roles and are looked up once; iv_unity and iv_search only get listeners. The clickable
 * views are kept in this binding so that unbind can detach their listeners after nulling the
 * fragment's fields. unbind may run only once.
 */
package com.sohu.vr.daxiang.video.activity.main.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.vr.daxiang.video.R;

/**
 * Binds the title bar views and the no-network layout, and routes the clicks on the two title
 * tabs, the unity button and the search button to onClick.
 */
public class DiscoveryTopLayerFragment_ViewBinding implements Unbinder {
    private DiscoveryTopLayerFragment target;

    /**
     * Kept only for unbind. The fragment's text_left field points at the same view but is nulled
     * first, so this is the one reference left for removing the listener.
     */
    private View textLeftView;

    private View textRightView;

    private View ivUnityView;

    private View ivSearchView;

    @UiThread
    public DiscoveryTopLayerFragment_ViewBinding(final DiscoveryTopLayerFragment target, View source) {
        this.target = target;

        View view;
        // statusBar is taken as a plain View, so any view class under that id passes.
        target.statusBar = Utils.findRequiredView(source, R.id.statusBar, "field 'statusBar'");
        // One lookup serves both the field and the click handler, so the message names both.
        view = Utils.findRequiredView(source, R.id.text_left, "field 'text_left' and method 'onClick'");
        // castView checks the class of the view already found. Its message names only the field,
        // because only the field's type can fail.
        target.text_left = Utils.castView(view, R.id.text_left, "field 'text_left'", TextView.class);
        textLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_right, "field 'text_right' and method 'onClick'");
        target.text_right = Utils.castView(view, R.id.text_right, "field 'text_right'", TextView.class);
        textRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // show_button must be a Button; any other view class under that id fails the check here.
        target.show_button = Utils.findRequiredViewAsType(source, R.id.show_button, "field 'show_button'", Button.class);
        target.layout_title = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layout_title'", RelativeLayout.class);
        target.layoutNoNetWorkContainer = Utils.findRequiredViewAsType(source, R.id.layout_no_network, "field 'layoutNoNetWorkContainer'", RelativeLayout.class);
        // Click-only views: no field is bound for them.
        view = Utils.findRequiredView(source, R.id.iv_unity, "method 'onClick'");
        ivUnityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
        ivSearchView = view;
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
        DiscoveryTopLayerFragment target = this.target;
        // A second unbind throws instead of quietly clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's fields are nulled first. The listeners are still removed below, because
        // the views themselves stay referenced by textLeftView and the others until then.
        target.statusBar = null;
        target.text_left = null;
        target.text_right = null;
        target.show_button = null;
        target.layout_title = null;
        target.layoutNoNetWorkContainer = null;

        // Removes the listeners so the views no longer refer to the unbound fragment.
        textLeftView.setOnClickListener(null);
        textLeftView = null;
        textRightView.setOnClickListener(null);
        textRightView = null;
        ivUnityView.setOnClickListener(null);
        ivUnityView = null;
        ivSearchView.setOnClickListener(null);
        ivSearchView = null;
    }
}
