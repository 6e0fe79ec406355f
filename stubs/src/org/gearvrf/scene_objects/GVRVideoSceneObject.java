/*
 * Stand-in for GearVRf's video scene object, which no registry serves: the mesh shows the
 * MediaPlayer's pictures through a video texture; nothing is drawn.
 */
package org.gearvrf.scene_objects;

import android.media.MediaPlayer;

import org.gearvrf.GVRContext;
import org.gearvrf.GVRMesh;
import org.gearvrf.GVRSceneObject;
import org.gearvrf.GVRTexture;

/**
 * Holds the player and video type but never sends the player's frames to the texture, unlike
 * GearVRf, which streams them into an external texture.
 */
public class GVRVideoSceneObject extends GVRSceneObject {

    /** How the picture holds the eyes' views. */
    public abstract static class GVRVideoType {
        public static final int MONO = 0;
        /** left eye's view on the left, right eye's on the right */
        public static final int HORIZONTAL_STEREO = 1;
        /** left eye's view on top */
        public static final int VERTICAL_STEREO = 2;
    }

    private final MediaPlayer mediaPlayer;
    private final int videoType;

    public GVRVideoSceneObject(GVRContext gvrContext, GVRMesh mesh, MediaPlayer mediaPlayer, int videoType) {
        super(gvrContext, mesh, new GVRTexture(gvrContext, "video"));
        this.mediaPlayer = mediaPlayer;
        this.videoType = videoType;
    }

    /** The texture the player's pictures go to. */
    public GVRTexture getVideoTextrue() {
        return getRenderData().getMaterial().getMainTexture();
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }
}
