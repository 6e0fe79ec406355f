/*
 * Holds the footer row of a refreshable list and shows either a spinning progress image or a
 * no-more text, chosen by a load-state code from RefreshLayoutContract. The constructor binds the
 * views and starts the animation once, so bind(state) afterwards only toggles visibility.
 */
package com.sohu.vr.daxiang.video.activity.common.refresh_layout;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;

public class ListFooterHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.layout_footer)
    RelativeLayout layoutFooter;
    @BindView(R.id.iv_progress)
    ImageView ivProgress;
    @BindView(R.id.tv_no_more)
    TextView tvNoMore;

    public ListFooterHolder(View itemView) {
        super(itemView);
        // Binding has to come first because ivProgress stays null until ButterKnife fills it, and
        // the next line casts its drawable to AnimationDrawable to start it.
        ButterKnife.bind(this, itemView);
        ((AnimationDrawable)ivProgress.getDrawable()).start();
    }

    public void bind(int state) {
        switch (state) {
            case RefreshLayoutContract.LOADING:
                ivProgress.setVisibility(View.VISIBLE);
                tvNoMore.setVisibility(View.GONE);
                break;
            case RefreshLayoutContract.NO_MORE:
                tvNoMore.setVisibility(View.VISIBLE);
                ivProgress.setVisibility(View.GONE);
                break;
            // ERROR hides both views, leaving an empty footer row.
            case RefreshLayoutContract.ERROR:
                ivProgress.setVisibility(View.GONE);
                tvNoMore.setVisibility(View.GONE);
                break;
            // Any other code leaves the current visibility as it was.
            default:
                break;
        }
    }
}
