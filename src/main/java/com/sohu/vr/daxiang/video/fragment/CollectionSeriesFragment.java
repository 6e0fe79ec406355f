/*
 * Shows the series tab of the user's collections. onCreateView builds a vertical list with
 * dividers, creates a CollectionPresenter and a SelectVideoItemAdapter on one shared
 * CollectionModel, and requests the first page. getUserCollectionsResp replaces the rows, and
 * getMoreUserCollectionsResp appends to them. Both keep only entries whose type equals the
 * collection_type argument. The empty tip uses the series-specific message.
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
import com.sohu.vr.daxiang.video.activity.presenters.CollectionPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.model.CollectionModel;
import com.sohu.vr.daxiang.video.adapter.SelectVideoItemAdapter;
import com.sohu.vr.daxiang.video.adapter.data.ItemCollectionData;
import com.sohu.vr.daxiang.video.info.CollectionInfo;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CollectionSeriesFragment extends BaseCollectionFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching, because the fragment framework adds
        // the returned view itself.
        View view = inflater.inflate(R.layout.layout_collections, container, false);
        initBaseView(view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        model = new CollectionModel();
        // The presenter gets the type from the arguments, which is the same value later used to
        // filter responses.
        collectionPresenter = new CollectionPresenter(this, model, getCollectionType());
        // Adapter and presenter are built on the same model instance.
        adapter = new SelectVideoItemAdapter(R.layout.item_collection, model);
        mRecyclerView.setAdapter(adapter);
        // Draws a one-pixel horizontal divider in colour c3 between rows.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.c3)).size(1).build());
        // The first load starts as soon as the view exists, and its result comes back through
        // getUserCollectionsResp.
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
        // A null or empty response clears the adapter and shows the series empty tip.
        if (collectionInfos == null || collectionInfos.size() == 0) {
            tvNoCollections.setText(R.string.no_collections_series);
            adapter.setDatas(new ArrayList<ItemCollectionData>());
            tvNoCollections.setVisibility(View.VISIBLE);
            DebugUtils.log("no collections");
        } else {
            tvNoCollections.setVisibility(View.GONE);
            List<ItemCollectionData> datas = new ArrayList<>();
            for (CollectionInfo collectionInfo :
                    collectionInfos) {
                // For example, with collection_type 1, a response with types [1, 0, 1] yields two
                // rows.
                if (collectionInfo.getType() == getCollectionType()) {
                    ItemCollectionData itemCollectionData = new ItemCollectionData();
                    itemCollectionData.setCollectionInfo(collectionInfo);
                    datas.add(itemCollectionData);
                }
            }
            // A non-empty response can still filter down to nothing, so the tip is shown again in
            // that case.
            if (datas.size() == 0) {
                tvNoCollections.setText(R.string.no_collections_series);
                tvNoCollections.setVisibility(View.VISIBLE);
            }
            adapter.setDatas(datas);
        }
    }

    @Override
    public void getMoreUserCollectionsResp(List<CollectionInfo> collections) {
        // An empty next page shows the tip only if nothing has been loaded yet, so rows already
        // shown stay visible.
        if (collections == null || collections.size() == 0) {
            if (model.getSize() == 0) {
                tvNoCollections.setText(R.string.no_collections_series);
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
