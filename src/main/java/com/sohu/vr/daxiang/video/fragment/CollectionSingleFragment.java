/*
 * Shows the single-video tab of the user's collections, built the same way as the series tab. Its
 * adapter and CollectionPresenter share one CollectionModel, and the first page is requested when
 * the view is created. Full responses replace the rows and paged responses append them, each
 * filtered to entries whose type equals getCollectionType(). It passes a fixed type of 0 to the
 * presenter. It also shows a "no more" toast whenever a paged response is empty.
 */
package com.sohu.vr.daxiang.video.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.presenters.CollectionPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.model.CollectionModel;
import com.sohu.vr.daxiang.video.adapter.SelectVideoItemAdapter;
import com.sohu.vr.daxiang.video.adapter.data.ItemCollectionData;
import com.sohu.vr.daxiang.video.info.CollectionInfo;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CollectionSingleFragment extends BaseCollectionFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_collections, container, false);
        initBaseView(view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        model = new CollectionModel();
        // The presenter gets the literal type 0, not the argument value used for filtering below.
        collectionPresenter = new CollectionPresenter(this, model, 0);
        adapter = new SelectVideoItemAdapter(R.layout.item_collection, model);
        mRecyclerView.setAdapter(adapter);
        // Draws a one-pixel horizontal divider in colour c3 between rows.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(ContextCompat.getColor(getContext(), R.color.c3)).size(1).build());
        // The first load starts here, and its result arrives in getUserCollectionsResp.
        collectionPresenter.refreshAllData();
        return view;
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // The null check lets reloadData be called before onCreateView has created the presenter.
        if (collectionPresenter != null)
            collectionPresenter.refreshAllData();
    }

    @Override
    public void getUserCollectionsResp(List<CollectionInfo> collectionInfos) {
        super.getUserCollectionsResp(collectionInfos);
        // A null or empty response empties the adapter and shows the tip with whatever text it
        // currently holds.
        if (collectionInfos == null || collectionInfos.size() == 0) {
            tvNoCollections.setVisibility(View.VISIBLE);
            adapter.setDatas(new ArrayList<ItemCollectionData>());
            DebugUtils.log("no collections");

        } else {
            tvNoCollections.setVisibility(View.GONE);
            List<ItemCollectionData> datas = new ArrayList<>();
            // keep only entries of this fragment's collection type
            for (CollectionInfo collectionInfo :
                    collectionInfos) {
                // For example, with no arguments getCollectionType() returns 0, so only entries of
                // type 0 are kept.
                if (collectionInfo.getType() == getCollectionType()) {
                    ItemCollectionData itemCollectionData = new ItemCollectionData();
                    itemCollectionData.setCollectionInfo(collectionInfo);
                    datas.add(itemCollectionData);
                }
            }
            // If every entry is filtered out, the adapter is set to an empty list while the tip
            // stays hidden.
            adapter.setDatas(datas);
        }
    }

    @Override
    public void getMoreUserCollectionsResp(List<CollectionInfo> collections) {
        // An empty page always shows the toast. The no-collections text is set and shown only when
        // the model holds nothing yet.
        if (collections == null || collections.size() == 0) {
            MainApplication.toast(R.string.no_more);
            if (model.getSize() == 0) {
                tvNoCollections.setText(R.string.no_collections);
                tvNoCollections.setVisibility(View.VISIBLE);
            }
            DebugUtils.log("no more collections");
        } else {
            tvNoCollections.setVisibility(View.GONE);
            List<ItemCollectionData> datas = new ArrayList<>();
            for (CollectionInfo collectionInfo :
                    collections) {
                if (collectionInfo.getType() == getCollectionType()) {
                    ItemCollectionData itemCollectionData = new ItemCollectionData();
                    itemCollectionData.setCollectionInfo(collectionInfo);
                    // Appended rows take the adapter's current select mode, so they match the rows
                    // already on screen.
                    itemCollectionData.setSelectMode(adapter.isSelectMode());
                    datas.add(itemCollectionData);
                }
            }
            adapter.addDatas(datas);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        collectionPresenter.onDestroy();
    }
}
