/*
 * Holds the view and callback logic shared by the tabs of the user's collections screen. A
 * subclass inflates its layout, calls initBaseView, and then creates the model, presenter and
 * adapter, which every helper here dereferences without a null check. MyCollectionActivity drives
 * select-all, delete and select mode through the public methods. The presenter reports back
 * through the CollectionContract callbacks, and success results update the adapter and the
 * empty-state tip.
 */
package com.sohu.vr.daxiang.video.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.base.RefreshableFragment;
import com.sohu.vr.daxiang.video.activity.personalinformation.MyCollectionActivity;
import com.sohu.vr.daxiang.video.activity.presenters.CollectionPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.CollectionContract;
import com.sohu.vr.daxiang.video.activity.presenters.model.CollectionModel;
import com.sohu.vr.daxiang.video.adapter.SelectVideoItemAdapter;
import com.sohu.vr.daxiang.video.custom.view.RefreshLayout;
import com.sohu.vr.daxiang.video.info.CollectionInfo;

import java.util.List;

public abstract class BaseCollectionFragment extends RefreshableFragment implements CollectionContract.IView {
    protected TextView tvNoCollections;
    protected RecyclerView mRecyclerView;
    protected RefreshLayout mRefreshLayout;
    protected RelativeLayout layoutRecommend;
    protected SelectVideoItemAdapter adapter;
    protected CollectionPresenter collectionPresenter;
    protected CollectionModel model;


    /**
     * Looks up the shared views in the inflated content and registers the list as the refresh
     * layout's child. It must run before any getter or callback here touches these fields.
     */
    protected void initBaseView(View contentView) {
        tvNoCollections = (TextView) contentView.findViewById(R.id.tv_no_collections_tips);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        mRefreshLayout = (RefreshLayout) contentView.findViewById(R.id.swipe_container);
        layoutRecommend = (RelativeLayout) contentView.findViewById(R.id.layout_recommend_list);
        mRefreshLayout.setChildView(mRecyclerView);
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
     * Reads "collection_type" from the arguments and falls back to 0 when there are no arguments
     * or the key is missing.
     */
    protected int getCollectionType() {
        Bundle bundle = getArguments();
        return bundle != null ? bundle.getInt("collection_type", 0) : 0;
    }

    public void selectAll(boolean select) {
        adapter.selectAll(select);
    }

    /**
     * Asks the presenter to remove the collected items. The rows only change when unCollectAllResp
     * reports success.
     */
    public void delete() {
        collectionPresenter.unCollectAll();
    }

    /**
     * The count is read from the model that the adapter was built on, not from the adapter itself.
     */
    public int getItemCount() {
        return model.getSize();
    }

    public void enterOrExitSelectMode(boolean enter) {
        adapter.enterOrExitSelectMode(enter);
    }

    @Override
    public void notifyDatasSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void collectResp(boolean isSuccess) {

    }

    /**
     * Selected rows are removed only on success; on failure the list is left as it was.
     */
    @Override
    public void unCollectAllResp(boolean isSuccess) {
        if (isSuccess) {
            adapter.deleteSelected();
        }
    }

    /**
     * On success the selected rows are removed and the activity leaves choose mode. The tip and
     * the list then swap visibility: a model size of 0 shows the tip and hides the list, and any
     * other size does the reverse.
     */
    @Override
    public void unCollectResp(boolean isSuccess) {
        if (isSuccess) {
            adapter.deleteSelected();
            if (getActivity() instanceof MyCollectionActivity) {
                ((MyCollectionActivity) getActivity()).enterOrExitChooseMode(false);
            }
            tvNoCollections.setVisibility(model.getSize() == 0 ? View.VISIBLE : View.GONE);
            getRecyclerView().setVisibility(model.getSize() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The base version only updates the hosting activity. Subclasses call it first and then fill
     * the adapter.
     */
    @Override
    public void getUserCollectionsResp(List<CollectionInfo> collections) {
        refreshUI();
    }

    private void refreshUI() {
        // The context is checked by type, so under any other host the activity call is skipped.
        if (getContext() instanceof MyCollectionActivity) {
            ((MyCollectionActivity) getContext()).changeActivityUI(false);
        }
    }

    @Override
    public void getMoreUserCollectionsResp(List<CollectionInfo> collections) {

    }
    /**
     * Empty hook; subclasses re-run their presenter's refresh here.
     */
    public void reloadData(){

    }


    /**
     * Releases the presenter, which a subclass must already have created in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        collectionPresenter.onDestroy();
    }
}
