/*
 * Feeds banner cards to a ViewPager and fakes an endless carousel. With more than one banner it
 * reports 1000 virtual pages per banner and maps each page back to a real banner by remainder.
 * Each created card is kept by virtual position, so a page transformer can fetch it through
 * getCardViewAt and change its elevation. A tap records a click statistic and opens a screen
 * chosen by the banner's type, using a weakly held context so that a collected context simply
 * drops the tap. setBanners must run before any page is created, since it allocates the card
 * array.
 */
package com.sohu.vr.daxiang.video.holder.banner;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.FeedUtils;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.activity.video.info.VideoTagDetailActivity;
import com.sohu.vr.daxiang.video.activity.webpage.WebPageActivity;
import com.sohu.vr.daxiang.video.info.base.Banner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter implements IBannerAdapter {

    /**
     * Starts empty, so getCount is 0 until setBanners runs.
     */
    private List<Banner>    banners                        = new ArrayList<>();
    private CardView[]      mViews;
    private float           mBaseElevation;
    private WeakReference<Context> mContextReference;
    /**
     * Number of pages still to be answered with POSITION_NONE after the last data change.
     */
    private int             mChildCount                    = 0;

    public BannerPagerAdapter(Context context) {
        mContextReference = new WeakReference<>(context);
    }

    @Override
    public void notifyDataSetChanged() {
        // Counting every current page makes the following getItemPosition calls report all of them
        // as gone, so ViewPager destroys and rebuilds each page instead of keeping views bound to
        // old banners.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Each call uses up one of those answers; once the count reaches zero the default answer
        // is returned.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
        // One slot per virtual page: 3 banners give 3000 slots.
        mViews = new CardView[getCount()];
        notifyDataSetChanged();
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Null both before setBanners has run and for positions past the end of the array.
        return mViews == null ? null : (position < mViews.length ? mViews[position] : null);
    }

    @Override
    public int getCount() {
        // Example: 3 banners give 3000 pages, while 1 banner gives 1 page and none gives 0, so a
        // single banner does not scroll.
        return banners.size() > 1 ? banners.size() * 1000 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private int getRealPosition(int position) {
        // Example with 3 banners: page 1501 gives 1501 % 3 = 1, the second banner.
        return banners.size() > 1 ? position % banners.size() : position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final int pos = getRealPosition(position);
        View view =
            LayoutInflater.from(container.getContext()).inflate(R.layout.recycler_item_banner, container, false);
        container.addView(view);

        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // The elevation is read once, from the first card built, and reused as the base for every
        // card.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // Sets the largest shadow at five times the base elevation, so the transformer can raise
        // elevation up to that limit.
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        // Indexed by virtual position, not pos, which is the position getCardViewAt is asked for.
        mViews[position] = cardView;

        SimpleDraweeView iv_banner = (SimpleDraweeView) view.findViewById(R.id.iv_banner);
        ImageLoaderUtils.displayRemoteImg(banners.get(pos).getThumbnailUrl(), iv_banner, "s_large");
        iv_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is final and captured, so the click reports the real banner index, not the
                // virtual page.
                StatisticsUtils.clickBanner(banners.get(pos), pos);
                showBannerActivity(banners.get(pos));
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // After setBanners with fewer banners, old pages can be destroyed at positions beyond the
        // new, shorter array.
        if (position < mViews.length) {
            mViews[position] = null;
        }
    }

    protected void showBannerActivity(Banner data) {
        Context context = mContextReference.get();
        // The context may already have been collected; the tap is then ignored.
        if (context == null) {
            return;
        }

        // Types that FeedUtils does not support are dropped before the switch.
        if (!FeedUtils.isSupportedType(data.getType())) {
            return;
        }
        switch (data.getType()) {
        case 0:
            // 展示点视频的详情页
            goVideoInfoActivity(context, data.getContentId(), data.getvRFormat());
            break;
        case 1:
            // 展示网页活动
            goWebPageAcitivty(context, data.getTitle(), (String) data.getContent());
            break;
        case 2:
            // 点击合辑，启动视频详情页并且播放第0个
            goVideoSetActivity(context, data.getContentId(), data.getvRFormat());
            break;
        case 3:
            // 点击标签，进入标签详情页
            goVideoTagActivity(context, data.getContentId(), data.getTitle());
            break;
        case 4:
            // 点击系列，进入视频详情页
            goVideoSeries(context, data.getContentId(), data.getvRFormat());
            break;
        case 5:
            // Type 5 goes to playback with feed type 5.
            goLivePrepareActivity(context, data.getContentId(), data.getvRFormat());
            break;
        }
    }

    protected void goVideoInfoActivity(Context context, String contentId, String vrFormat) {
        // Video launches pass the content id and a feed_type extra to VideoUtils.playWithoutGlass;
        // here feed_type is 0, and 2, 4 and 5 are used elsewhere, each equal to the banner type.
        Intent intent = new Intent();
        intent.putExtra("id", contentId);
        intent.putExtra("feed_type", 0);
        intent.putExtra("event_label", "banner");
        VideoUtils.playWithoutGlass(context, intent, vrFormat);
    }

    protected void goVideoSeries(Context context, String contentId, String vrFormat) {
        Intent intent = new Intent();
        intent.putExtra("set_id", contentId);
        intent.putExtra("feed_type", 4);
        intent.putExtra("event_label", "banner");
        VideoUtils.playWithoutGlass(context, intent, vrFormat);
    }

    protected void goVideoSetActivity(Context context, String contentId, String vrFormat) {
        Intent intent = new Intent();
        intent.putExtra("set_id", contentId);
        // The set starts at its first item.
        intent.putExtra("set_index", 0);
        intent.putExtra("feed_type", 2);
        intent.putExtra("event_label", "banner");
        VideoUtils.playWithoutGlass(context, intent, vrFormat);
    }

    protected void goVideoTagActivity(Context context, String contentId, String title) {
        Intent intent = new Intent(context, VideoTagDetailActivity.class);
        // The content id is passed as the tag name.
        intent.putExtra("tagName", contentId);
        intent.putExtra("tagTitle", title);
        context.startActivity(intent);
    }

    protected void goWebPageAcitivty(Context context, String title, String content) {
        Intent intent = new Intent(context, WebPageActivity.class);
        // The banner content is cast to String and used as the page URL, so a non-String content
        // throws ClassCastException.
        intent.putExtra("url", content);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    protected void goLivePrepareActivity(Context context, String contentId, String vrFormat) {
        Intent intent = new Intent();
        intent.putExtra("id", contentId);
        intent.putExtra("feed_type", 5);
        intent.putExtra("event_label", "banner");
        VideoUtils.playWithoutGlass(context, intent, vrFormat);
    }
}
