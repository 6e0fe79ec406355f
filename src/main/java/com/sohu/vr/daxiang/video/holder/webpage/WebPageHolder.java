/*
 * A RecyclerView row that shows a web page's thumbnail and title, with an optional date line.
 * Tapping the thumbnail opens the page's landing URL in WebPageActivity. Views are bound once in
 * the constructor, and displayWebPage is called on every bind. When the row belongs to the home
 * feed, setContentIndex supplies the position that the click statistics report.
 */
package com.sohu.vr.daxiang.video.holder.webpage;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.webpage.WebPageActivity;
import com.sohu.vr.daxiang.video.info.base.WebPage;

public class WebPageHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.img_thumb)
    SimpleDraweeView iv_img;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.layout_container)
    View vw_container;

    @BindView(R.id.v_mask)
    View vw_cover;

    @BindView(R.id.tv_date)
    TextView tv_date;

    /**
     * The position sent with feed click statistics. The click listener reads this field at tap
     * time rather than when the listener is set, so a recycled holder reports whatever
     * setContentIndex last stored.
     */
    private int contentIndex;

    public void setContentIndex(int index) {
        this.contentIndex = index;
    }

    public WebPageHolder(View vwItem) {
        super(vwItem);
        ButterKnife.bind(this, vwItem);
        // Makes the container a 16:9 frame of the screen width, since width*9 shifted right by 4
        // equals width*9/16. For example, a width of 1080 gives 9720 >> 4 = 607, with the .5
        // truncated.
        vw_container.getLayoutParams().height = (ViewUtils.getScreenWitdh() * 9) >> 4;
        // Needed because the layout params were changed in place, which alone does not trigger a
        // new layout pass.
        vw_container.requestLayout();
    }

    public void displayWebPage(final WebPage webPage, String date) {
        displayWebPage(webPage, date, null);
    }

    public void displayWebPage(final WebPage webPage, String date, final String feedId) {
        if (tv_date != null) {
            // A null date hides the date view and any other value shows it, so a recycled row
            // never keeps a stale date.
            if (date == null) {
                tv_date.setVisibility(View.GONE);
            } else {
                tv_date.setText(date);
                tv_date.setVisibility(View.VISIBLE);
            }
        }
        ImageLoaderUtils.displayRemoteImg(webPage.getThumbnailUrl(), iv_img, "s_large");
        tv_title.setText(webPage.getTitle());
        // Each bind sets a fresh listener, so a recycled holder opens the page it currently shows.
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only calls that pass a non-null feedId are counted in statistics; the
                // two-argument overload passes null.
                if (feedId != null) {
                    StatisticsUtils.clickHomePageFeed(feedId, contentIndex);
                }
                goWebPageActivity(v.getContext(), webPage);
            }
        });
    }

    /**
     * Protected so subclasses can change the destination. It passes the landing page and the title
     * under the keys url and title.
     */
    protected void goWebPageActivity(Context context, final WebPage webPage) {
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("url", webPage.getLandingPage());
        intent.putExtra("title", webPage.getTitle());
        context.startActivity(intent);
    }
}
