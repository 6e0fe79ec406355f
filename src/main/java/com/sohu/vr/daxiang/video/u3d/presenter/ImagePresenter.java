/*
 * Sends each U3D image request, with its game object, callback method, URL and params, unchanged
 * to ImageLoaderUtils.displayU3dImage.
 */
package com.sohu.vr.daxiang.video.u3d.presenter;

import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.u3d.intf.IImageView;

public class ImagePresenter implements IImageView {
    @Override
    public void imageRequest(String gameObjectName, String methodName, String url, String params) {
        ImageLoaderUtils.displayU3dImage(gameObjectName, methodName, url, params);
    }
}
