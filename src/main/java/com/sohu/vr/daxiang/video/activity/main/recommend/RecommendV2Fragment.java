/*
 * Shows a vertical recommendation list whose first row is a banner, second a "today" block, and
 * every later row one classify entry, all read from the presenter's RecommendModelV2. On creation
 * the fragment sizes the status-bar spacer, places the title bar and list below it, then creates
 * the presenter, gives its model to the adapter and starts a refresh with the spinner on. The
 * presenter fills the model and calls onRefreshComplete, which stops the indicators and redraws
 * every row. Scrolling drags the title bar up with the content and brings it back on downward
 * scroll, with isAnimating blocking manual moves while the show animation runs.
 */
package com.sohu.vr.daxiang.video.activity.main.recommend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.base.BaseFragment;
import com.sohu.vr.daxiang.video.activity.base.CommonAdapter;
import com.sohu.vr.daxiang.video.activity.main.discovery.BannerContentHolder;
import com.sohu.vr.daxiang.video.activity.personalinformation.MyHistoryActivity;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.RefreshContract;
import com.sohu.vr.daxiang.video.activity.search.recommend.SearchRecommendActivity;
import com.sohu.vr.daxiang.video.custom.view.RefreshLayout;
import com.sohu.vr.daxiang.video.download.OfflineVideoActivity;
import com.sohu.vr.daxiang.video.info.RecommendClassify;
import com.sohu.vr.daxiang.video.u3d.activity.HomeActivity;

public class RecommendV2Fragment extends BaseFragment implements RefreshContract.IView{

    /**
     * View-type codes returned by getItemViewType: position 0 is BANNER, 1 is TODAY, and every
     * later position is CLASSIFY.
     */
    public final int BANNER = 0;
    public final int TODAY = 1;
    public final int CLASSIFY = 2;

    private RecommendAdapter recommendAdapter;

    /**
     * translationDistance is statusBarHeight + titleBarHeight, the negative translationY at which
     * the title bar is treated as fully hidden.
     */
    private int translationDistance, statusBarHeight, titleBarHeight;
    private RecommendV2FragmentPresenter recommendV2FragmentPresenter;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_container)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.layout_title) View layoutTitle;
    @BindView(R.id.layout_recommend_list) RelativeLayout layoutRecommend;
    /**
     * True while animShowHideTitleBar's animation runs; meanwhile scroll handling skips manual
     * translation and no second animation starts.
     */
    private boolean  isAnimating = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_v2, container, false);
        ButterKnife.bind(this, view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // initViews registers listeners on mRefreshLayout, so it must run after ButterKnife.bind
        // has filled the views; the refresh and load listeners only reach the presenter, assigned
        // below, when they fire.
        initViews();

        statusBarHeight = ViewUtils.getStatusBarHeight();
        titleBarHeight = MainApplication.getPxFromDp(R.dimen.main_title);
        translationDistance = statusBarHeight + titleBarHeight;

        // The spacer takes the exact status bar height, the title sits below it and the list below
        // both; for example, status 60px plus title 120px gives the list a topMargin of 180px.
        statusBar.getLayoutParams().height = statusBarHeight;
        statusBar.requestLayout();
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams)layoutTitle.getLayoutParams();
        titleParams.topMargin = statusBarHeight;
        RelativeLayout.LayoutParams recommendLayout = (RelativeLayout.LayoutParams)layoutRecommend.getLayoutParams();
        recommendLayout.topMargin = statusBarHeight+titleBarHeight;
        layoutTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title bar jumps the list back to row 0, the banner.
                mRecyclerView.scrollToPosition(0);

            }
        });

        recommendV2FragmentPresenter = new RecommendV2FragmentPresenter(this);
        recommendAdapter = new RecommendAdapter(recommendV2FragmentPresenter.getModel());
        mRecyclerView.setAdapter(recommendAdapter);
        // The spinner is shown before the first request; onRefreshComplete clears it whether the
        // request succeeds or fails.
        mRefreshLayout.setRefreshing(true);
        recommendV2FragmentPresenter.refreshAllData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the lifecycle end on to the presenter created in onCreateView.
        recommendV2FragmentPresenter.onDestroy();
    }

    public void initViews(){
        // Pull-to-refresh repeats the initial request, and the parsed response replaces the
        // model's parts in place.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(true);
                recommendV2FragmentPresenter.refreshAllData();
            }
        });
        // Load-more shows the loading indicator; only onRefreshComplete clears it again.
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                mRefreshLayout.setLoading(true);
                recommendV2FragmentPresenter.loadMoreData();
            }
        });

        mRefreshLayout.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Content scrolling up moves the title up by the same dy with no clamp, so
                // translationY can pass -translationDistance: with a distance of 180, -170 and dy
                // 30 give -200.
                if (dy > 0) {
                    if (!isAnimating) {
                        layoutTitle.setTranslationY(layoutTitle.getTranslationY() - dy);
                    }
                }
                // On downward scroll a fully hidden bar (at or beyond -translationDistance) is
                // animated back to 0, while a partly hidden one follows the scroll, clamped by
                // getCorrectTrans.
                if (dy<0){

                    if (layoutTitle.getTranslationY() <= -translationDistance) {
                        animShowHideTitleBar(true);
                    }
                    // For example, translationY -100 and dy -30 give -100 - (-30) = -70; the int
                    // cast drops any fractional part of the translation.
                    if (layoutTitle.getTranslationY() < 0 && layoutTitle.getTranslationY() > -translationDistance && !isAnimating) {
                        layoutTitle.setTranslationY(getCorrectTrans((int) layoutTitle.getTranslationY() - dy));
                    }

                }

            }
        });
    }

    /**
     * Shows the title bar at once without animating and leaves isAnimating as it is.
     */
    public void resetLayoutTitle(){
        layoutTitle.setTranslationY(0);
    }
    /**
     * Clamps a translation into [-translationDistance, 0]: with a distance of 180, 20 becomes 0,
     * -250 becomes -180 and -90 stays -90.
     */
    private int getCorrectTrans(int trans){
        if (trans > 0) {
            return 0;
        }else if (trans < - translationDistance){
            return -translationDistance;
        } else {
            return trans;
        }
    }


    /**
     * Animates translationY between -translationDistance (hidden) and 0 (shown) over 300 ms, from
     * hidden to shown when show is true; a call made while an animation runs is ignored.
     */
    private void animShowHideTitleBar(final boolean show) {
        if (!isAnimating) {
            isAnimating = true;
            final float start = show ? -translationDistance : 0;
            final float end = !show ? -translationDistance : 0;
            final ObjectAnimator animator = ObjectAnimator.ofFloat(layoutTitle, "translationY", start, end);
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Snaps to the exact end value, then clears isAnimating so scroll handling
                    // resumes.
                    layoutTitle.setTranslationY(show ? 0 : -translationDistance);
                    isAnimating = false;
                }

            });
            animator.start();
        }
    }



    @Override
    public void onRefreshComplete() {
        // The presenter calls this after both success and error; it clears both the refresh and
        // loading indicators and rebinds all rows from the model.
        mRefreshLayout.setLoading(false);
        mRefreshLayout.setRefreshing(false);
        recommendAdapter.notifyDataSetChanged();
    }



    /**
     * The remaining RefreshContract.IView callbacks have empty bodies here.
     */
    @Override
    public void onLoad(int load) {

    }

    @Override
    public void beginLoad() {

    }

    @Override
    public void showHideNoNetWork(boolean show) {

    }

    /**
     * ButterKnife wires these four title icons; each opens its own activity with a plain Intent
     * carrying no extras.
     */
    @OnClick({R.id.iv_search,R.id.iv_download,R.id.iv_history,R.id.iv_unity})
    void onClick(View v){
        switch (v.getId()){
            case R.id.iv_search:
                goSearchActivity();
                break;
            case R.id.iv_unity:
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

    private void goDownloadActivity() {
        Intent intent = new Intent(getActivity(), OfflineVideoActivity.class);
        startActivity(intent);
    }
    private void goSearchActivity() {
        Intent intent = new Intent(getActivity(), SearchRecommendActivity.class);
        startActivity(intent);
    }
    private void goHistoryActivity() {
        Intent intent = new Intent(getActivity(), MyHistoryActivity.class);
        startActivity(intent);
    }
    private void goUnityActivity() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        startActivity(intent);
    }


    /**
     * The adapter reads the model at bind time, so rows show whatever the presenter last stored,
     * once notifyDataSetChanged is called.
     */
    class RecommendAdapter extends CommonAdapter{
        private RecommendModelV2 recommendModelV2;

        public RecommendAdapter(RecommendModelV2 recommendModelV2) {
            this.recommendModelV2 = recommendModelV2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any viewType other than the three codes would leave holder null; getItemViewType
            // only ever returns those three.
            RecyclerView.ViewHolder holder = null;

            switch (viewType){
                case BANNER:
                    View bannerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.diacovery_banner,parent,false);
                    holder  =new BannerContentHolder(bannerView, bannerView.getContext());
                    break;
                case TODAY:
                    View todayView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommend_today, parent, false);
                    TodayViewHolder todayViewHolder = new TodayViewHolder(todayView);
                    holder = todayViewHolder;
                    break;
                case CLASSIFY:
                    View classifyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommend_classify,parent,false);
                    RecommendClassifyViewHolder classifyViewHolder = new RecommendClassifyViewHolder(classifyView);
                    holder = classifyViewHolder;
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)){
                case BANNER:
                    ((BannerContentHolder)holder).bind(recommendModelV2.getBannerList());
                    break;
                case TODAY:
                    ((TodayViewHolder)holder).bind(recommendModelV2.getClassifyToday());
                    break;
                case CLASSIFY:
                    ((RecommendClassifyViewHolder)holder).bind(recommendModelV2.getClassifies().get(contentPos(position)));
                    break;
            }
        }
        /**
         * Maps an adapter position to a classify index: 2 gives 0 and 5 gives 3, while positions
         * below 2 clamp to 0.
         */
        public int contentPos(int pos){
            int p = pos-2;
            if (p<0){
                p = 0;
            }
            return p;
        }

        @Override
        public int getItemCount() {
            // Two fixed rows plus one per classify entry, so an empty classify list still yields 2
            // rows.
            return recommendModelV2.getClassifies().size()+2;
        }

        @Override
        public int getItemViewType(int position) {
            int type = CLASSIFY;
            switch (position){
                case 0:
                    type = BANNER;
                    break;
                case 1:
                    type = TODAY;
                    break;
                default:
                    type = CLASSIFY;
                    break;
            }
            return type;
        }
    }

}
