/*
 * Builds a banner carousel inside a RecyclerView row from one ViewPager, its BannerPagerAdapter
 * and a ShadowTransformer that reads cards from that adapter. updateBanners loads the data and
 * starts in the middle of the virtual page range. A page listener jumps back toward the middle
 * when the user reaches either end, so scrolling seems endless.
 */
package com.sohu.vr.daxiang.video.holder.banner;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.Utils;
import com.sohu.vr.daxiang.video.info.base.Banner;

import java.util.List;

public class BannersHolder extends RecyclerView.ViewHolder {
    ViewPager               mViewPager;
    BannerPagerAdapter mAdapter;
    ShadowTransformer mCardShadowTransformer;

    public BannersHolder(View itemView) {
        super(itemView);

        mViewPager = (ViewPager) itemView.findViewById(R.id.viewPager);
        mAdapter = new BannerPagerAdapter(itemView.getContext());
        mCardShadowTransformer = new ShadowTransformer(mViewPager, mAdapter);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        // Three pages are kept on each side of the current one, so neighbouring cards stay built
        // for the transformer.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setPageMargin(Utils.dip2px(12.0F));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 接近两端时跳回中间，实现无限循环
                if (mAdapter.getCount() > 1) {
                    if (position == 1) {
                        // Example with 3 banners and a count of 3000: selecting page 1 jumps to
                        // 1501, and selecting page 2998 jumps to 1499, both without animation.
                        mViewPager.setCurrentItem((mAdapter.getCount() >> 1) + 1, false);
                    } else if (position == mAdapter.getCount() - 2) {
                        mViewPager.setCurrentItem((mAdapter.getCount() >> 1) - 1, false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mCardShadowTransformer.enableScaling(true);
    }

    public void updateBanners(List<Banner> banners) {
        mAdapter.setBanners(banners);
        mAdapter.notifyDataSetChanged();
        if(banners.size() > 1) {
            // With 3 banners the start is 3000 >> 1 = 1500, and 1500 % 3 = 0 shows the first
            // banner; a single banner stays on page 0.
            mViewPager.setCurrentItem(mAdapter.getCount() >> 1);
        }
    }
}
