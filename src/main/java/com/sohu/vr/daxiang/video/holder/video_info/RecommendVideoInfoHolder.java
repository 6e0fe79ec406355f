/*
 * Extends the shared video row holder with a date label and sizes its container to a 16:9 box
 * derived from the screen width.
 */
package com.sohu.vr.daxiang.video.holder.video_info;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ViewUtils;

public class RecommendVideoInfoHolder extends VideoInfoHolder {

    @BindView(R.id.tv_date)
    TextView tv_date;

    public RecommendVideoInfoHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);

        // Multiplication runs before the shift, so a 1080-pixel width gives 9720 >> 4 = 607 pixels
        // of height.
        layout_container.getLayoutParams().height = ViewUtils.getScreenWitdh() * 9 >> 4;
        layout_container.requestLayout();
    }


    public void bindDate(String date) {
        if (tv_date != null) {
            tv_date.setText(date);
            // A null date hides the label instead of showing empty text.
            tv_date.setVisibility(date == null ? View.GONE : View.VISIBLE);
        }
    }
}
