/* Stand-in for GearVRf's script, which no registry serves: the app's scene code. */
package org.gearvrf;

public abstract class GVRScript {

    /** Builds the scene; runs once, from GVRActivity.setScript. */
    public abstract void onInit(GVRContext gvrContext) throws Throwable;

    /** Runs each frame while the activity is resumed. */
    public abstract void onStep();
}
