/*
 * Stand-in for GearVRf's activity, which no registry serves: setScript runs the script's onInit
 * at once and then its onStep about 60 times a second while the activity is resumed; nothing is
 * drawn.
 */
package org.gearvrf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * The window holds an empty GVRSurfaceView from onCreate on, in place of the VR view. With
 * setForceMonoscopic(true) the script's view is another GVRSurfaceView, which the app places
 * itself (getMonoscopicView).
 */
public class GVRActivity extends Activity {

    private static final long FRAME_MS = 16;

    private final Handler frames = new Handler(Looper.getMainLooper());
    private GVRScript script;
    private GVRContext context;
    private boolean forceMonoscopic;
    private GVRSurfaceView monoscopicView;
    private float screenStretchFactor = 1f;
    private boolean resumed;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // Here onStep runs on the main thread off a Handler, whereas GearVRf calls it from its
            // GL render thread once per drawn frame.
            script.onStep();
            frames.postDelayed(this, FRAME_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new GVRSurfaceView(this));
    }

    /** The distortion file must be among the assets; the script's onInit runs before this returns. */
    public void setScript(GVRScript gvrScript, String distortionDataFileName) {
        try {
            getAssets().open(distortionDataFileName).close();
        } catch (IOException e) {
            throw new IllegalArgumentException("no asset " + distortionDataFileName, e);
        }
        if (forceMonoscopic) {
            monoscopicView = new GVRSurfaceView(this);
        }
        script = gvrScript;
        context = new GVRContext(this);
        // Here onInit runs on the calling thread, whereas GearVRf runs it later on its GL thread,
        // after setScript has returned.
        try {
            script.onInit(context);
        } catch (Throwable t) {
            throw new RuntimeException("onInit failed", t);
        }
        if (resumed) {
            frames.postDelayed(frame, FRAME_MS);
        }
    }

    public void setForceMonoscopic(boolean force) {
        forceMonoscopic = force;
    }

    /** The view of a monoscopic script, or null. */
    public GVRSurfaceView getMonoscopicView() {
        return monoscopicView;
    }

    public GVRContext getGVRContext() {
        return context;
    }

    public void setScreenStretchFactor(float factor) {
        screenStretchFactor = factor;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (script != null) {
            frames.postDelayed(frame, FRAME_MS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        frames.removeCallbacks(frame);
    }
}
