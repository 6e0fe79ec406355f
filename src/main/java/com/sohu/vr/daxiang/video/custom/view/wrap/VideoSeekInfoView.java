/*
 * Overlay for a seek gesture that shows the target progress and speed text, or swaps them for a
 * cancel hint. showCancelInfo hides the separator and both texts; showSeekInfo always updates the
 * texts but restores their visibility only if the cancel hint is currently showing.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;

public class VideoSeekInfoView extends RelativeLayout {

    @BindView(R.id.tv_progress)
    TextView tv_progress;

    @BindView(R.id.tv_speed)
    TextView tv_speed;

    @BindView(R.id.tv_cancel)
    RelativeLayout tv_cancel;

    @BindView(R.id.separator)
    View separator;

    public VideoSeekInfoView(Context context) {
        super(context);
        inflate(context, R.layout.view_seek_info, this);
        ButterKnife.bind(this);
    }

    public void showCancelInfo() {
        separator.setVisibility(INVISIBLE);
        tv_progress.setVisibility(INVISIBLE);
        tv_speed.setVisibility(INVISIBLE);
        tv_cancel.setVisibility(VISIBLE);
    }

    public void showSeekInfo(String duration, String speed) {
        tv_progress.setText(duration);
        tv_speed.setText(speed);
        // Visibility changes only when leaving cancel mode, so repeated progress updates do not
        // touch visibility each time.
        if (tv_cancel.getVisibility() == VISIBLE) {
            separator.setVisibility(VISIBLE);
            tv_progress.setVisibility(VISIBLE);
            tv_speed.setVisibility(VISIBLE);
            tv_cancel.setVisibility(INVISIBLE);
        }
    }

}
