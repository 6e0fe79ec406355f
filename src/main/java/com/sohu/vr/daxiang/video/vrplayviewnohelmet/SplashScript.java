/*
 * Builds a static splash scene: both eye cameras clear to white, and a background mesh from the
 * app's assets, textured with an image, is added to the main scene. onStep is empty because
 * nothing changes per frame.
 */
package com.sohu.vr.daxiang.video.vrplayviewnohelmet;

import android.graphics.Color;

import org.gearvrf.GVRAndroidResource;
import org.gearvrf.GVRContext;
import org.gearvrf.GVRMesh;
import org.gearvrf.GVRScene;
import org.gearvrf.GVRSceneObject;
import org.gearvrf.GVRScript;
import org.gearvrf.GVRTexture;

import tInKEr.pReVEnT.PrEVErIfIEd.STuBCLaSS;

public class SplashScript extends GVRScript {


    private GVRContext mGVRContext;
    GVRSceneObject mBackgroundSceneObject;


    public SplashScript() {
        if (System.lineSeparator() == null) {
            Class clz = STuBCLaSS.class;
        }
    }

    @Override
    public void onInit(GVRContext gvrContext) throws Throwable {
        mGVRContext = gvrContext;
        GVRScene mainScene = gvrContext.getMainScene();
        mainScene.getMainCameraRig().getLeftCamera().setBackgroundColor(Color.WHITE);
        mainScene.getMainCameraRig().getRightCamera().setBackgroundColor(Color.WHITE);

        // Both paths are opened through GVRAndroidResource from the app's assets.
        GVRMesh mesh = mGVRContext.loadMesh(new GVRAndroidResource(mGVRContext, "theater/theater_background.obj"));
        GVRTexture texture = mGVRContext.loadTexture(new GVRAndroidResource(mGVRContext, "img/hello.jpg"));
        mBackgroundSceneObject = new GVRSceneObject(mGVRContext, mesh, texture);
        // Disabling the cull test draws back faces as well, so the mesh shows whichever way its
        // faces point.
        mBackgroundSceneObject.getRenderData().setCullTest(false);
        // 调整背景位置
        mBackgroundSceneObject.getTransform().setPosition(-0.133f, 0, 0);
        mainScene.addSceneObject(mBackgroundSceneObject);
    }

    @Override
    public void onStep() {

    }
}
