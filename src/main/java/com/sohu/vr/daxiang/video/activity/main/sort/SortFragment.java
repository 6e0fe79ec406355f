/*
 * Builds a category screen: a refreshable vertical list whose first row is a classify grid, second
 * row hot tags and remaining rows content items, all read from one SortFragmentModel, under a
 * title bar that slides away as the list scrolls up and comes back as it scrolls down.
 * onCreateView sizes the status-bar spacer, places the title and sort layouts below it, then
 * creates the model, adapter and presenter in that order. The presenter fills the model and calls
 * back into notifyDataSetChanged, which redraws the list. Four toolbar icons each open another
 * activity.
 */
package com.sohu.vr.daxiang.video.activity.main.sort;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.base.CommonAdapter;
import com.sohu.vr.daxiang.video.activity.base.RefreshableFragment;
import com.sohu.vr.daxiang.video.activity.personalinformation.MyHistoryActivity;
import com.sohu.vr.daxiang.video.activity.search.recommend.SearchRecommendActivity;
import com.sohu.vr.daxiang.video.download.OfflineVideoActivity;
import com.sohu.vr.daxiang.video.u3d.activity.HomeActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SortFragment extends RefreshableFragment {

    /**
     * View-type codes returned by getItemViewType and switched on when creating and binding
     * holders.
     */
    public final int CLASSIFY = 0;
    public final int HOT_TAG = 1;
    public final int CONTENT = 2;
    public final int FOOTER = 3;

    private LayoutAdapter mAdapter;

    @ViewInject(R.id.layout_title)
    private View layoutTitle;
    @ViewInject(R.id.layout_sort)
    private View layoutSort;
    @ViewInject(R.id.statusBar)
    private View statusBar;

    private int statusBarHeight;
    private int titleBarHeight;
    /**
     * True while the show/hide animation runs; it blocks a second animation and stops scroll
     * events from moving the title bar meanwhile.
     */
    private boolean isAnimating = false;
    /**
     * Full hide offset, status bar height plus title bar height; the title bar's translationY is
     * kept between minus this value and 0 where it is clamped.
     */
    private int translationDistance = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sort, container, false);
        x.view().inject(this, view);

        statusBarHeight = ViewUtils.getStatusBarHeight();
        statusBar.getLayoutParams().height = statusBarHeight;
        statusBar.requestLayout();
        titleBarHeight = MainApplication.getPxFromDp(R.dimen.main_title);
        translationDistance = statusBarHeight + titleBarHeight;
        // The refresh indicator gets an end offset of twice the title bar height, so it can travel
        // past the title bar that overlays the top of the list.
        mRefreshLayout.setProgressViewOffset(false,0,titleBarHeight * 2);
        // Both the title layout and the sort layout are pushed down by the status bar height so
        // they start below the status-bar spacer.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)layoutTitle.getLayoutParams();
        params1.topMargin = statusBarHeight;

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)layoutSort.getLayoutParams();
        params2.topMargin = statusBarHeight;

        layoutTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        SortFragmentModel layoutModel = new SortFragmentModel("video_sort", null, null);
        initRecycleView(layoutModel);
        // The instance is not kept here; the mPresenter used in onHiddenChanged is a base-class
        // field.
        new SortFragmentPresenter(getActivity(), this, layoutModel);

        return view;
    }

    @Override
    public void notifyDataSetChanged(){
        // The title bar is put back fully visible before rebinding, so fresh data never shows
        // under a half-hidden bar.
        resetLayoutTitle();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change back to visible is handled; hiding the fragment triggers nothing here.
        if (!hidden){
            mPresenter.onResume();
        }
    }

    private void initRecycleView(SortFragmentModel layoutModel) {

        mAdapter = new LayoutAdapter(layoutModel);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        //为RecycleView的Item设置分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        itemDecoration.setmDivider(ContextCompat.getDrawable(getContext(), R.color.c9));
        mRecyclerView.addItemDecoration(itemDecoration);

        mRecyclerView.setAdapter(mAdapter);

        //RecycleView滚动事件
        mRefreshLayout.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                DebugUtils.logFormat("Scroll >> dy: %s", dy);
                // Scrolling up moves the bar by the full dy with no clamp, so it can go past minus
                // translationDistance; for example, with a distance of 120, -100 and dy 40 gives
                // -140.
                if (dy > 0 && !isAnimating) {
                    layoutTitle.setTranslationY(layoutTitle.getTranslationY() - dy);
                }
                if (dy < 0) {
                    // A bar at or beyond full hide is brought back by the animation, which starts
                    // at exactly minus translationDistance, so a bar at -140 first jumps to -120.
                    if (layoutTitle.getTranslationY() <= -translationDistance){
                        animShowHideTitleBar(true);
                    }
                    //如果不是已经显示，就滚动到渐显的位置
                    if (layoutTitle.getTranslationY() < 0 && layoutTitle.getTranslationY() > -translationDistance && !isAnimating){
                        layoutTitle.setTranslationY(getCorrectTrans((int)layoutTitle.getTranslationY() - dy));
                    }
                }
            }
        });

    }

    public void resetLayoutTitle() {
        layoutTitle.setTranslationY(0);
    }

    /**
     * Clamps a translation into the range from minus translationDistance to 0; with a distance of
     * 120, 10 becomes 0 and -150 becomes -120.
     */
    private int getCorrectTrans(int trans){
        if (trans > 0){
            trans = 0;
        }else if(trans < -translationDistance){
            trans = -translationDistance;
        }
        return trans;
    }


    private class LayoutAdapter extends CommonAdapter{

        private SortFragmentModel mModel;

        public LayoutAdapter(SortFragmentModel model) {
            super();
            mModel = model;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            // getItemViewType produces only these three codes, so the default branch that leaves
            // holder null is not reached.
            switch (viewType){
                case CLASSIFY:
                    View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_classify, parent, false);
                    holder = new ListClassifyHolder(view1, getActivity());
                    break;
                case HOT_TAG:
                    View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_hot_tag, parent, false);
                    holder = new ListTagAdapter(view2, getActivity());
                    break;
                case CONTENT:
                    View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_content, parent, false);
                    holder = new ListContentAdapter(view3, getActivity());
                    break;
                default:
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            switch (getItemViewType(position)){
                case CLASSIFY:
                    ((ListClassifyHolder)holder).setData(mModel.getDataForClassify());
                    break;
                case HOT_TAG:
                    ((ListTagAdapter)holder).setData(mModel.getHotTagsInfo());
                    break;
                case CONTENT:
                    ((ListContentAdapter)holder).setData(mModel.getDataForContent().get(position - 2));
                    break;
                default:
                    break;
            }

        }

        @Override
        public int getItemViewType(int position) {
            int viewType = 0;
            // Position alone picks the type: 0 is classify, 1 is hot tags, and everything else is
            // content.
            if (position == 0){
                viewType = CLASSIFY;
            }else if (position == 1){
                viewType = HOT_TAG;
            }else{
                viewType = CONTENT;
            }
            return viewType;
        }

        @Override
        public int getItemCount() {
            // The list stays empty until all three sections exist: no content, no classify data or
            // no hot tags gives 0; otherwise there are two header rows plus the content, so 5
            // items give 7 rows.
            return mModel.getDataForContent().size() == 0 || mModel.getDataForClassify().size() == 0 || mModel.getHotTagsInfo() == null ? 0 : mModel.getDataForContent().size() + 2;
        }
    }

    /**
     * 显示和隐藏标题栏
     * @param show
     */
    private void animShowHideTitleBar(final boolean show){
        // A call made while an animation runs is dropped, not queued.
        if (!isAnimating){
            isAnimating = true;
        }else{
            return;
        }
        // Showing animates from fully hidden to 0, and hiding animates the reverse; only showing
        // is requested in this class.
        float translationY1 = show ? -translationDistance : 0;
        float translationY2 = show ? 0 : -translationDistance;
        ObjectAnimator animator = ObjectAnimator.ofFloat(layoutTitle, "translationY", translationY1, translationY2);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The end value is written again and the flag cleared only when the animation
                // finishes, so scroll-driven moves resume after the 300 ms animation.
                layoutTitle.setTranslationY(show ? 0 : -translationDistance);
                isAnimating = false;
            }
        });
        animator.start();
    }

    /**
     * xUtils binds this handler to the four toolbar icons by id; each id starts one activity with
     * no extras.
     */
    @Event({R.id.iv_unity, R.id.iv_download, R.id.iv_search, R.id.iv_history})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.iv_unity:
                goUnityActivity();
                break;
            case R.id.iv_download:
                goDownloadActivity();
                break;
            case R.id.iv_search:
                goSearchActivity();
                break;
            case R.id.iv_history:
                goHistoryActivity();
                break;
            default:
                break;
        }
    }

    private void goDownloadActivity() {
        Intent intent = new Intent(getActivity(), OfflineVideoActivity.class);
        startActivity(intent);
    }

    private void goHistoryActivity() {
        Intent intent = new Intent(getActivity(), MyHistoryActivity.class);
        startActivity(intent);
    }

    private void goSearchActivity() {
        Intent intent = new Intent(getActivity(), SearchRecommendActivity.class);
        startActivity(intent);
    }

    private void goUnityActivity() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        startActivity(intent);
    }

}
