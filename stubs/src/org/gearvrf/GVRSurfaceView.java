/* Stand-in for GearVRf's surface view, which no registry serves: an empty view; nothing is drawn. */
package org.gearvrf;

import android.content.Context;
import android.view.View;

public class GVRSurfaceView extends View {

    public GVRSurfaceView(Context context) {
        super(context);
    }
}
