/*
 * Scene object for a gaze button: it swaps its material's main texture on focus and forwards
 * focus, visibility and click events to listeners. setFocused changes the flag and then calls
 * showTexture, which picks a texture by that flag; the texture setters call showTexture too, so
 * textures may be set before or after focus changes. setVisible changes the render mask and the
 * eye pointee together, so a hidden button neither draws nor takes gaze. Each listener slot holds
 * one listener, and setting another replaces it.
 */
package com.sohu.vr.daxiang.video.vrplayviewhelmet.video;

import org.gearvrf.GVRContext;
import org.gearvrf.GVRMesh;
import org.gearvrf.GVRSceneObject;
import org.gearvrf.GVRTexture;

/**
 * 可注视的按钮：被注视时显示 focused 纹理，否则显示 unfocus 纹理。Focus, visibility and clicks are
 * reported to the listeners; what a click does is the click listener's part.
 */
public class DXVRSceneObject extends GVRSceneObject {

    public interface IFocusChangeListener {
        void onFocusChanged(boolean hasFocus);
    }

    public interface IVisibleChangeListener {
        void onVisibleChanged(boolean visible);
    }

    public interface IOnClickListener {
        void onClick();
    }

    /**
     * Either texture may stay null, and showTexture then keeps whatever texture is on the
     * material, at first the one given to the constructor.
     */
    private GVRTexture focusedTexture;
    private GVRTexture unfocusTexture;
    /**
     * Starts false, so the unfocus texture is the first one shown once it is set.
     */
    private boolean focused = false;
    private IFocusChangeListener onFocusChangeListener;
    private IVisibleChangeListener onVisibleChangeListener;
    private IOnClickListener onClickListener;

    public DXVRSceneObject(GVRContext gvrContext, GVRMesh mesh, GVRTexture texture) {
        super(gvrContext, mesh, texture);
    }

    public void setFocusedTexture(GVRTexture texture) {
        focusedTexture = texture;
        showTexture();
    }

    public void setUnfocusTexture(GVRTexture texture) {
        unfocusTexture = texture;
        showTexture();
    }

    /**
     * The listener hears only changes: focusing a focused button does nothing.
     */
    public void setFocused(boolean focused) {
        if (this.focused != focused) {
            this.focused = focused;
            showTexture();
            if (onFocusChangeListener != null) {
                onFocusChangeListener.onFocusChanged(focused);
            }
        }
    }

    /**
     * A hidden button is drawn for neither eye and can't be looked at.
     */
    public void setVisible(boolean visible) {
        getRenderData().setRenderMask(visible ? 3 : 0);
        // An object without an eye pointee holder only has its drawing changed.
        if (getEyePointeeHolder() != null) {
            getEyePointeeHolder().setEnable(visible);
        }
        // Unlike setFocused, this listener is told on every call, even when visibility did not
        // change.
        if (onVisibleChangeListener != null) {
            onVisibleChangeListener.onVisibleChanged(visible);
        }
    }

    /**
     * Does nothing when no click listener is set.
     */
    public void onClick() {
        if (onClickListener != null) {
            onClickListener.onClick();
        }
    }

    public void setOnFocusChangeListener(IFocusChangeListener listener) {
        onFocusChangeListener = listener;
    }

    public void setOnVisibleChangeListener(IVisibleChangeListener listener) {
        onVisibleChangeListener = listener;
    }

    public void setOnClickListener(IOnClickListener listener) {
        onClickListener = listener;
    }

    private void showTexture() {
        // Picks by the current flag, so setFocusedTexture while unfocused only stores the texture
        // until focus arrives.
        GVRTexture texture = focused ? focusedTexture : unfocusTexture;
        // 未设置的纹理不替换当前显示的纹理
        if (texture != null) {
            getRenderData().getMaterial().setMainTexture(texture);
        }
    }
}
