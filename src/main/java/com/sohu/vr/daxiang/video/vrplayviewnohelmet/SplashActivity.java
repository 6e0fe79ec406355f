/*
 * Shows a splash screen: a monoscopic GVR surface rendering SplashScript is added to
 * surfaceContainer while the iv_cover image fades out over one second. The screen is kept on, and
 * the content draws behind a translucent status bar.
 */
package com.sohu.vr.daxiang.video.vrplayviewnohelmet;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sohu.vr.daxiang.video.R;

import org.gearvrf.GVRActivity;
import org.gearvrf.GVRScript;
import org.gearvrf.GVRSurfaceView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tInKEr.pReVEnT.PrEVErIfIEd.STuBCLaSS;

public class SplashActivity extends GVRActivity {


    @ViewInject(R.id.surfaceContainer)
    RelativeLayout surfaceContainer;
    @ViewInject(R.id.iv_cover)
    ImageView iv_cover;


    GVRScript script = null;

    public SplashActivity() {
        if (System.lineSeparator() == null) {
            Class clz = STuBCLaSS.class;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持长亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_splash);
        // Must follow setContentView, since the annotated views are looked up in that layout.
        x.view().inject(this);
        //透明的状态条
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        contentView.getChildAt(0).setFitsSystemWindows(false);

        script = new SplashScript();
        // Monoscopic mode is set before setScript, and getMonoscopicView then supplies the single
        // surface placed in surfaceContainer.
        setForceMonoscopic(true);
        setScript(script,"gvr_note4.xml");
        GVRSurfaceView view = getMonoscopicView();//GVR专用的View
        surfaceContainer.addView(view);//GVR的View添加到SurfaceContainer中去
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        // Keeps the cover at alpha 0 after the 1000 ms fade instead of snapping back to opaque.
        animation.setFillAfter(true);
        animation.setDuration(1*1000);
        iv_cover.startAnimation(animation);
    }

}
