/*
 * Keeps the host VrActivity on the Application; getHostActivity returns null until setHostActivity
 * runs.
 */
package com.zalrarex.vrlib;

import android.app.Application;

public class VrApplication extends Application
{
    protected VrActivity hostActivity;

    public void setHostActivity(VrActivity anActivity)
    {
        hostActivity = anActivity;
    }

    public VrActivity getHostActivity()
    {
        return hostActivity;
    }

}
