/*
 * A spinner: a fixed loading icon over a background shape rotates without end while it is visible,
 * and show and hide switch the visibility and the animation together.
 */
package com.sohu.vr.daxiang.video.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.sohu.vr.daxiang.video.R;

/**
 * LoadingImageView
 */
public class LoadingImageView extends ImageView {

    RotateAnimation animation;

    public LoadingImageView(Context context) {
        super(context);
        init();
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER);
        setImageResource(R.mipmap.loading_video);
        setBackgroundResource(R.drawable.shape_bg_loading);

        // Turns counter-clockwise from 0 to -360 degrees about its own centre, once per second at
        // constant speed, with no end.
        animation = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
    }

    public void show() {
        // The visibility checks make repeated show or hide calls do nothing, so a visible spinner
        // is not restarted.
        if (getVisibility() != VISIBLE) {
            startAnimation(animation);
            setVisibility(VISIBLE);
        }
    }

    public void hide() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            clearAnimation();
        }
    }

}
