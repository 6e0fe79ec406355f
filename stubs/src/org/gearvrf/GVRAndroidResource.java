/* Stand-in for GearVRf's resource, which no registry serves: an asset that must exist. */
package org.gearvrf;

import java.io.IOException;

public class GVRAndroidResource {

    private final String assetPath;

    /** Throws when the app's assets hold no such file. */
    public GVRAndroidResource(GVRContext gvrContext, String assetRelativeFilename) throws IOException {
        // Opens the asset only to check it and closes it at once, whereas GearVRf's resource keeps
        // the opened stream for loading.
        gvrContext.getActivity().getAssets().open(assetRelativeFilename).close();
        assetPath = assetRelativeFilename;
    }

    @Override
    public String toString() {
        return assetPath;
    }
}
