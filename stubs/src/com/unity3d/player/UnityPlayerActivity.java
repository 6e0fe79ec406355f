/*
 * Stand-in for the Unity player activity, which no registry serves: it makes the stand-in
 * UnityPlayer and shows it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * mUnityPlayer exists from onCreate on and fills the window until a subclass sets its own
 * content.
 */
public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Unity's activity also passes pause, resume and destroy on to the player; this one
        // doesn't.
        mUnityPlayer.requestFocus();
    }
}
