/*
 * Shows a banner carousel inside a RecyclerView row that loops without end and advances by itself.
 * bind stores the list, rebuilds one indicator dot per banner, makes the adapter recreate its
 * pages, jumps to a page deep in the range and arms a 5-second timer. The pager reports
 * Integer.MAX_VALUE pages, and realPosition folds each page index back to a banner index by
 * modulo. Selecting a page moves the highlighted dot and restarts the timer. When TimeHandler
 * fires, it advances one page, which selects a page and arms the timer again, so the cycle
 * repeats.
 */
package com.sohu.vr.daxiang.video.activity.main.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.Util.Utils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.video.VideoItemUtils;
import com.sohu.vr.daxiang.video.info.base.Banner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BannerContentHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.viewGroup)
    ViewGroup layoutIndicator;

    private PagerAdapter pagerAdapter;
    private List<Banner> bannerList = new ArrayList<>();
    /**
     * TimeHandler holds this holder only through a WeakReference, so a pending delayed message
     * does not keep the holder strongly reachable.
     */
    private TimeHandler timeHandler = new TimeHandler(this);
    private Context context;

    public BannerContentHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
        pagerAdapter = new PagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
        // 宽高比 16:7
        lp.height = ViewUtils.getScreenWitdh() * 7 / 16;
        mViewPager.setLayoutParams(lp);
        mViewPager.addOnPageChangeListener(new GuidePageChangeListener());

    }

    /**
     * Clears the old dots first so that a rebind does not add more. It then adds one dot per
     * banner and highlights the first, which matches the start page chosen in bind.
     */
    private void initIndicator() {
        layoutIndicator.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = Utils.dip2px(5);
        for (int i = 0; i < bannerList.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(i == 0 ? R.mipmap.switch_hightlight : R.mipmap.switch_dot);
            layoutIndicator.addView(imageView);
        }
    }

    public void bind(List<Banner> bannerList) {
        // A null or empty list leaves the previous banners, dots and timer as they were.
        if (bannerList == null || bannerList.size() == 0) {
            return;
        }
        this.bannerList = bannerList;
        initIndicator();
        pagerAdapter.notifyDataSetChanged();
        // Starting far from zero lets the user swipe backwards for a long way. With 4 banners the
        // start page is 4000, and 4000 % 4 = 0, so the first banner and the first dot line up.
        mViewPager.setCurrentItem(bannerList.size() * 1000, false);
        sendChangeBannerMsg();
    }

    /**
     * The guard avoids a modulo by zero. For example, page 4006 with 4 banners maps to banner 2.
     */
    private int realPosition(int position) {
        if (bannerList.size() == 0) {
            return 0;
        } else {
            return position % bannerList.size();
        }
    }

    class PagerAdapter extends android.support.v4.view.PagerAdapter {
        private int mChildCount = 0;

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The view is inflated with attachToRoot false, added by hand, and returned as the
            // page key, which matches the identity check in isViewFromObject.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.cardpager_adapter, container, false);
            Holder holder = new Holder(view);
            holder.bindData(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // An effectively unbounded count means the pager never reaches an end; realPosition
            // maps every index back into the list.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void notifyDataSetChanged() {
            // Records a count of pages that getItemPosition should report as gone, so pages
            // already alive are rebuilt from the new list instead of keeping stale images.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Each check uses up one from the counter and answers POSITION_NONE. Because the
            // counter starts at Integer.MAX_VALUE, in practice it stays positive, so later checks
            // also answer POSITION_NONE.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        class Holder {
            SimpleDraweeView image;

            Holder(View itemView) {
                RelativeLayout adapterLayout = (RelativeLayout) itemView.findViewById(R.id.layout_root);
                image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            }

            // 绑定数据
            private void bindData(final int position) {
                if (bannerList == null || bannerList.size() == 0) {
                    return;
                }
                // Folds the raw page index into the list; any banner list set by bind is non-empty
                // at this point.
                final Banner banner = bannerList.get(realPosition(position));
                String title = banner.getTitle();
                final String thumb = banner.getThumbnailUrl();
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the folded banner index, not the raw page index in the millions.
                        VideoItemUtils.clickBanner(image.getContext(), banner, realPosition(position));
                    }
                });
                setThumb(thumb);
            }

            // 加载图片
            private void setThumb(String thumb) {
                ImageLoaderUtils.displayRemoteImg(thumb, image, "s_flat");
            }
        }

    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            DebugUtils.log("Pager >> onPageScrollStateChanged:" + state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            DebugUtils.log("Pager >> onPageSelected:" + index);
            // Resets every dot, then highlights only the dot at realPosition(index).
            for (int i = 0; i < layoutIndicator.getChildCount(); i++) {
                ((ImageView) layoutIndicator.getChildAt(i)).setImageResource(R.mipmap.switch_dot);
            }
            ((ImageView) layoutIndicator.getChildAt(realPosition(index))).setImageResource(R.mipmap.switch_hightlight);
            // Restarting the timer here means a manual swipe also resets the wait: the next
            // auto-advance comes a full 5 s after the swipe.
            sendChangeBannerMsg();
        }
    }

    private static class TimeHandler extends Handler {

        private WeakReference<BannerContentHolder> contextWeakReference;

        public TimeHandler(BannerContentHolder banner) {
            contextWeakReference = new WeakReference<BannerContentHolder>(banner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the holder has already been collected, the message is dropped and no new one is
            // posted, so the loop stops.
            BannerContentHolder context = contextWeakReference.get();
            if (context != null) {
                context.autoScrollToNextPage();
            }
        }
    }

    private void sendChangeBannerMsg() {
        // Removing pending what=0 messages before posting keeps at most one advance queued, even
        // if bind and page selections happen close together.
        timeHandler.removeMessages(0);
        timeHandler.sendEmptyMessageDelayed(0, 5000L);
    }

    private void autoScrollToNextPage() {
        if (mViewPager != null) {
            // Moving one page with animation leads to onPageSelected, which arms the timer again.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        }
    }

}
