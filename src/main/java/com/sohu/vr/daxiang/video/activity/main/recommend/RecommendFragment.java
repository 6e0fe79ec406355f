/*
 * Shows the recommendation feed as a one-column RecyclerView under a title bar. The title bar
 * slides away as the list scrolls up and comes back as it scrolls down. onCreateView creates one
 * RecommendFragmentModel and hands it to both the LayoutAdapter and a RecommendFragmentPresenter.
 * The presenter fills that model and calls back through notifyDatasSetChanged and onLoadStatus,
 * while the adapter reads the same lists to lay out an optional banner row, the feeds and a
 * trailing footer. On a first visit a cover overlay is shown, and a Timer counts it down and posts
 * to a main-thread Handler that hides it.
 */
package com.sohu.vr.daxiang.video.activity.main.recommend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.DateUtils;
import com.sohu.vr.daxiang.video.Util.SettingUtils;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.base.CommonAdapter;
import com.sohu.vr.daxiang.video.activity.base.RefreshableFragment;
import com.sohu.vr.daxiang.video.activity.common.refresh_layout.ListFooterHolder;
import com.sohu.vr.daxiang.video.activity.personalinformation.MyHistoryActivity;
import com.sohu.vr.daxiang.video.activity.search.recommend.SearchRecommendActivity;
import com.sohu.vr.daxiang.video.custom.view.RefreshLayout;
import com.sohu.vr.daxiang.video.download.OfflineVideoActivity;
import com.sohu.vr.daxiang.video.holder.banner.BannersHolder;
import com.sohu.vr.daxiang.video.holder.video_info.RecommendVideoInfoHolder;
import com.sohu.vr.daxiang.video.holder.video_series.VideoSeriesHolder;
import com.sohu.vr.daxiang.video.holder.video_set.VideoSetHolder;
import com.sohu.vr.daxiang.video.holder.video_tag.VideoTagHolder;
import com.sohu.vr.daxiang.video.holder.webpage.WebPageHolder;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.base.SingleTagInfo;
import com.sohu.vr.daxiang.video.info.base.VideoSet;
import com.sohu.vr.daxiang.video.info.base.WebPage;
import com.sohu.vr.daxiang.video.u3d.activity.HomeActivity;

import java.util.Timer;
import java.util.TimerTask;

public class RecommendFragment extends RefreshableFragment {


    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_container)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.layout_title)
    View layoutTitle;
    @BindView(R.id.layout_recommend_list)
    RelativeLayout layoutRecommend;
    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.cover_layout)
    RelativeLayout cover_layout;

    private static final int SCROLL_MIN = 100;

    private int scrollDeltaPositive = 0;
    private int scrollDeltaNegative = 0;

    private int titleBarHeight;
    /**
     * How far up the title bar moves when fully hidden: the status bar height plus the title bar
     * height, in pixels, set in onCreateView; getCorrectTrans clamps to between its negative and
     * zero.
     */
    private int translationDistance;
    private int statusBarHeight;

    /**
     * True while the show animation runs; onScrolled stops moving the title by hand and
     * animShowHideTitleBar refuses a second animation until the end listener clears it.
     */
    private boolean isAnimating = false;

    private LayoutAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_recommend, container, false);
        ButterKnife.bind(this, fragmentView);

        statusBarHeight = ViewUtils.getStatusBarHeight();
        titleBarHeight = MainApplication.getPxFromDp(R.dimen.main_title);
        // The title bar sits below a status-bar-sized top margin, so moving it up by both heights
        // takes it fully off screen.
        translationDistance = statusBarHeight + titleBarHeight;


        // Changing LayoutParams in place does not relayout by itself, hence the requestLayout that
        // follows.
        statusBar.getLayoutParams().height = statusBarHeight;

        statusBar.requestLayout();

        // Start offset 0 and end offset twice the title bar height for the refresh progress view,
        // with no scaling.
        getRefreshLayout().setProgressViewOffset(false, 0, titleBarHeight * 2);
        getRefreshLayout().setChildView(mRecyclerView);

        //整个背景图要padding一个status barheight的距离
        ((RelativeLayout.LayoutParams)layoutTitle.getLayoutParams()).topMargin = statusBarHeight;
        ((RelativeLayout.LayoutParams)layoutRecommend.getLayoutParams()).topMargin = statusBarHeight;

        // Tapping the title bar jumps the list back to its first position without animation.
        layoutTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });

        // One model instance is shared: the adapter reads its lists while the presenter, built
        // next from this fragment and the same model, writes them; the presenter instance itself
        // is not stored here.
        RecommendFragmentModel model = new RecommendFragmentModel();

        initRecycleView(model);

        new RecommendFragmentPresenter(this, model);

        // Created on the main thread, so a message sent from the Timer's background thread is
        // handled on the UI thread; what == 1 hides the cover overlay.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {

                    case 1:

                        ViewUtils.disappaerPortraitView(cover_layout);

                        break;
                    default:
                        break;
                }

                super.handleMessage(msg);

            }
        };
        // When this check returns true, the overlay is brought to the front and the flag is
        // written as false so the branch does not run again. A task then runs every 1000 ms,
        // starting at once.
        if(SettingUtils.isGuiderShown("first_open_first_page_lead")) {
            timeLength = MainApplication.TIME_LENGTH;
            cover_layout.setVisibility(View.VISIBLE);
            cover_layout.bringToFront();
            SettingUtils.setGuiderShown("first_open_first_page_lead", false);
            timer = new Timer();
            RecommendTimerTask timerTask = new RecommendTimerTask();
            timer.schedule(timerTask, 0, 1000);
        }

        return fragmentView;
    }

    /**
     * Counted down by RecommendTimerTask from MainApplication.TIME_LENGTH until the overlay is
     * hidden.
     */
    private int timeLength;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public RelativeLayout getParentView() {
        return layoutRecommend;
    }

    /**
     * Builds the adapter over the shared model and a one-column GridLayoutManager, then drives the
     * title bar from the scroll deltas the refresh layout reports.
     */
    private void initRecycleView(RecommendFragmentModel model) {

        mAdapter = new LayoutAdapter(model);

        GridLayoutManager glm = new GridLayoutManager(getActivity(), 1);

        getRecyclerView().setLayoutManager(glm);
        getRecyclerView().setAdapter(mAdapter);

        getRefreshLayout().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Content scrolling up (positive dy) pushes the bar up by the same pixels; this
                // step does not clamp, so the translation can pass -translationDistance.
                if (dy > 0 && !isAnimating) {
                    layoutTitle.setTranslationY(layoutTitle.getTranslationY() - dy);
                }
                if (dy < 0) {
                    // Once the bar is fully hidden or pushed further, any downward scroll plays
                    // the show animation from -translationDistance to 0 instead of revealing it
                    // pixel by pixel.
                    if (layoutTitle.getTranslationY() <= -translationDistance) {
                        animShowHideTitleBar(true);
                    }
                    // A partly hidden bar follows the scroll down, clamped: with
                    // translationDistance 150, translation -100 and dy -30, -100 - (-30) gives
                    // -70.
                    if (layoutTitle.getTranslationY() < 0 && layoutTitle.getTranslationY() > -translationDistance && !isAnimating) {
                        layoutTitle.setTranslationY(getCorrectTrans((int) layoutTitle.getTranslationY() - dy));
                    }
                }

            }
        });

    }

    /**
     * notifyDatasSetChanged calls this on every data change, so new content always appears with
     * the bar shown.
     */
    public void resetLayoutTitle() {
        layoutTitle.setTranslationY(0);
    }

    /**
     * Clamps to -translationDistance..0; for a distance of 150, 20 becomes 0 and -200 becomes
     * -150.
     */
    private int getCorrectTrans(int trans) {
        if (trans > 0) {
            trans = 0;
        } else if (trans < -translationDistance) {
            trans = -translationDistance;
        }
        return trans;
    }

    /**
     * Animates translationY over 300 ms between hidden and shown; the only call site passes true.
     * The end listener writes the exact end value and clears isAnimating so manual tracking
     * resumes.
     */
    private void animShowHideTitleBar(final boolean show) {

        if (isAnimating) return;

        isAnimating = true;

        float start = show ? -translationDistance : 0;
        float end = show ? 0 : -translationDistance;

        ObjectAnimator animator = ObjectAnimator.ofFloat(layoutTitle, "translationY", start, end);

        animator.setDuration(300);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                layoutTitle.setTranslationY(show ? 0 : -translationDistance);

                isAnimating = false;
            }
        });

        animator.start();

    }


    @Override
    public void notifyDatasSetChanged() {
        // Shows the title bar again, pushes the model's banners to the banner holder if one
        // exists, then rebinds every row.
        resetLayoutTitle();
        mAdapter.updateBanners();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadStatus(int loadStatus) {
        super.onLoadStatus(loadStatus);
        // Redraws only the footer row, which binds the stored status.
        mAdapter.updateFooter(loadStatus);
    }

    /**
     * Tapping the overlay stops the countdown and hides it at once; iv_unity also records the
     * unity_entry event before opening HomeActivity.
     */
    @OnClick({R.id.cover_layout, R.id.iv_search, R.id.iv_unity, R.id.iv_history, R.id.iv_download})
    void onClick(View view) {

        switch (view.getId()) {

            case R.id.cover_layout:

                timer.cancel();
                ViewUtils.disappaerPortraitView(cover_layout);
                break;
            case R.id.iv_search:
                goSearchActivity();
                break;

            case R.id.iv_unity:
                StatisticsUtils.onEvent("unity_entry");
                goUnityActivity();
                break;

            case R.id.iv_history:
                goHistoryActivity();
                break;

            case R.id.iv_download:
                goDownloadActivity();
                break;
            default:
                break;
        }

    }

    private Timer timer;

    /**
     * 跳转到OfflineVideoActivity
     */
    private void goDownloadActivity() {

        Intent intent = new Intent(getActivity(), OfflineVideoActivity.class);

        startActivity(intent);
    }

    /**
     * 跳转到SearchRecommendActivity
     */
    private void goSearchActivity() {

        Intent intent = new Intent(getActivity(), SearchRecommendActivity.class);

        startActivity(intent);
    }

    /**
     * 跳转到MyHistoryActivity
     */
    private void goHistoryActivity() {

        Intent intent = new Intent(getActivity(), MyHistoryActivity.class);

        startActivity(intent);
    }

    /**
     * 跳转到HomeActivity
     */
    private void goUnityActivity() {

        Intent intent = new Intent(getActivity(), HomeActivity.class);

        startActivity(intent);
    }

    Handler handler;

    /**
     * Runs once per second on the Timer thread and only decrements while timeLength is zero or
     * more. The first run that finds it negative cancels the timer and posts message 1. Starting
     * from 3, the runs see 3, 2, 1, 0, then -1, so the overlay hides on the fifth run, about four
     * seconds in.
     */
    public class RecommendTimerTask extends TimerTask {

        @Override
        public void run() {

            if (timeLength < 0) {
                if(timer != null) {

                    timer.cancel();
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);

                }
            } else {

                timeLength--;
            }
        }
    }



    /**
     * Maps positions onto the model: with banners, position 0 is the banner row, then one row per
     * feed, then a footer last. For 5 feeds with banners, the count is 7, positions 1..5 read
     * data[0..4] and 6 is the footer; without banners, the count is 6 and 5 is the footer.
     */
    private static class LayoutAdapter extends CommonAdapter {

        /**
         * Negative view types for the two non-feed rows; feed rows use Feed.getType() directly.
         */
        private static final int ItemType_banner = -2;
        private static final int ItemType_loading = -1;

        private BannersHolder mBannerHolder;
        /**
         * Last status given to updateFooter, bound into the footer holder.
         */
        private int loadMoreStatus = 0;
        private RecommendFragmentModel mModel;

        public LayoutAdapter(RecommendFragmentModel model) {
            super();
            mModel = model;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder;
            View view;

            switch (viewType) {
                case ItemType_loading:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_footer, parent, false);
                    holder = new ListFooterHolder(view);
                    break;
                case ItemType_banner:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_banners, parent, false);
                    // Created only the first time; later banner requests get the same instance,
                    // which is kept so updateBanners can reach it outside binding.
                    if (this.mBannerHolder == null) this.mBannerHolder = new BannersHolder(view);
                    updateBanners();
                    holder = this.mBannerHolder;
                    break;
                case 1:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_item_webpage, parent, false);
                    holder = new WebPageHolder(view);
                    break;

                case 3:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_recommend_item_videotag, parent, false);
                    holder = new VideoTagHolder(view);
                    break;

                case 2:

                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_recommend_item_videoset, parent, false);
                    holder = new VideoSetHolder(view);

                    break;

                case 4:

                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_recommend_item_videoseries, parent, false);
                    holder = new VideoSeriesHolder(view);

                    break;
                // Feed types other than 1 to 4, including 0, get the plain video layout.
                default:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_recommend_item_video, parent, false);
                    holder = new RecommendVideoInfoHolder(view);
                    break;
            }
            return holder;
        }

        public void updateBanners() {
            if (mBannerHolder != null) {
                mBannerHolder.updateBanners(mModel.banners);
            }
        }

        public void updateFooter(int type) {
            loadMoreStatus = type;
            // With no feeds the count is 0 and footerPos is -1, so nothing is notified.
            int footerPos = getItemCount() - 1;
            if (footerPos >= 0) {
                notifyItemChanged(footerPos);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Feed feed = getItem(position);
            // Banner and footer positions have no feed; only the footer binds here, while the
            // banner row is filled through updateBanners.
            if (feed == null) {
                if (getItemViewType(position) == ItemType_loading) {
                    ((ListFooterHolder) holder).bind(loadMoreStatus);
                }
            } else {
                // At position 1 after a banner row this is null, so the first feed always gets a
                // date label.
                Feed previousFeed = (position > 0) ? getItem(position - 1) : null;
                String dateStr = getDisplayDateStr(feed, previousFeed);

                switch (getItemViewType(position)) {
                    case 0:
                    default:
                        if (feed != null) {
                            ((RecommendVideoInfoHolder) holder).bind((VideoInfo) feed.getContent(), null);
                            ((RecommendVideoInfoHolder) holder).bindDate(dateStr);
                            ((RecommendVideoInfoHolder) holder).setLabel("home_feed");
                            ((RecommendVideoInfoHolder) holder).setContentIndex(getContentPos(position));
                        }
                        break;
                    case 1:
                        if (feed != null) {
                            ((WebPageHolder) holder).displayWebPage((WebPage) feed.getContent(), dateStr, feed.getFilterId());
                            ((WebPageHolder) holder).setContentIndex(getContentPos(position));
                        }
                        break;
                    case 2:
                        if (feed != null) {
                            ((VideoSetHolder) holder).displayVideoSet((VideoSet) feed.getContent(), dateStr, feed.getContentId());
                            ((VideoSetHolder) holder).setContentIndex(getContentPos(position));
                        }
                        break;
                    case 3:
                        if (feed != null) {
                            ((VideoTagHolder) holder).displayVideoTag((SingleTagInfo) feed.getContent(), dateStr, feed.getFilterId());
                            ((VideoTagHolder) holder).setContentIndex(getContentPos(position));
                        }
                        break;
                    case 4:
                        if (feed != null) {
                            ((VideoSeriesHolder) holder).displayVideoSeries((VideoSet) feed.getContent(), dateStr, feed.getContentId());
                            ((VideoSeriesHolder) holder).setContentIndex(getContentPos(position));
                        }
                        break;
                }
            }
        }

        /**
         * Subtracts one for any position above zero: position 3 gives 2, while positions 0 and 1
         * both give 0.
         */
        private int getContentPos(int pos) {
            return pos > 0 ? (pos - 1) : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // The banner check comes first, then the footer, else the feed's own type; getItem
            // returns null at those two positions.
            return isBanner(position) ? ItemType_banner : (isLoading(position) ? ItemType_loading : getItem(position).getType());
        }

        @Override
        public int getItemCount() {
            // No feeds means no rows at all, even when banners are loaded; otherwise an optional
            // banner row, the feeds and one footer.
            return mModel.getData().size() == 0
                    ? 0
                    : ((mModel.hasBanners() ? 1 : 0) + mModel.getData().size() + 1);
        }

        private Feed getItem(int position) {
            // Shifts by one when a banner row occupies position 0.
            return (isBanner(position) || isLoading(position)) ? null : (mModel.hasBanners() ? mModel.getData().get(position - 1) : mModel.getData().get(position));
        }

        private boolean isBanner(int position) {
            return (position == 0) && mModel.hasBanners();
        }

        private boolean isLoading(int position) {
            return position == getItemCount() - 1;
        }

        /**
         * A dashed date label when the feed has no previous feed or falls on a different date from
         * it; consecutive feeds of the same date get null.
         */
        private String getDisplayDateStr(Feed feed, Feed previousFeed) {
            return (feed != null && (previousFeed == null || !DateUtils.isSameDate(feed.getTimestamp(), previousFeed.getTimestamp())))
                    ? "— " + DateUtils.getDate(feed.getTimestamp()) + " —"
                    : null;
        }

    }

}
