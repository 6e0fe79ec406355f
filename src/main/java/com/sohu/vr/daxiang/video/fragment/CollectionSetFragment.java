/*
 * Shows the user's collection list of one collection type and keeps its empty-state label in step
 * with the data. onCreateView wires a vertical RecyclerView, a CollectionModel, a
 * CollectionPresenter and a SelectVideoItemAdapter, then asks the presenter for the first load.
 * The two response callbacks either replace the list or append a further page. Both keep only
 * items whose type equals getCollectionType(). reloadData repeats the request once the presenter
 * exists.
 */
package com.sohu.vr.daxiang.video.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

import java.util.ArrayList;
import java.util.List;

import tInKEr.pReVEnT.PrEVErIfIEd.STuBCLaSS;

public class CollectionSetFragment extends BaseCollectionFragment {

    public CollectionSetFragment() {
        if (System.lineSeparator() == null) {
            Class<STuBCLaSS> c = STuBCLaSS.class;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view must be inflated before mRecyclerView is used, since initBaseView fills that
        // field from this view.
        View view = inflater.inflate(R.layout.layout_collections, container, false);
        initBaseView(view);
        // The list scrolls vertically and is not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The same model instance is handed to both the presenter and the adapter, so the two
        // share it.
        model = new CollectionModel();
        collectionPresenter = new CollectionPresenter(this, model);
        adapter = new SelectVideoItemAdapter(R.layout.item_collection, model);
        mRecyclerView.setAdapter(adapter);
        // The first fetch starts as soon as the list, adapter and presenter are wired, so no
        // separate load call is needed after creation.
        collectionPresenter.getUserCollectionsSet();
        return view;
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // The presenter is only created in onCreateView, so a reload before the view exists does
        // only the base class reload.
        if (collectionPresenter != null) {
            collectionPresenter.getUserCollectionsSet();
        }
    }

    @Override
    public void getUserCollectionsResp(List<CollectionInfo> collectionInfos){
        super.getUserCollectionsResp(collectionInfos);
        // For a null or empty response the adapter gets a fresh empty list, so rows from an
        // earlier load are cleared rather than left on screen.
        if (collectionInfos == null|| collectionInfos.size() == 0) {
            tvNoCollections.setText(R.string.no_collections_set);
            adapter.setDatas(new ArrayList<ItemCollectionData>());
            tvNoCollections.setVisibility(View.VISIBLE);
            DebugUtils.log("no collections");
        } else {
            tvNoCollections.setVisibility(View.GONE);
            List<ItemCollectionData> datas = new ArrayList<>();
            // Only items of this fragment's type become rows: if getCollectionType() returns 1 and
            // the response holds types 1, 2, 1, two rows are built.
            for (CollectionInfo collectionInfo : collectionInfos) {
                if (collectionInfo.getType() == getCollectionType()) {
                    ItemCollectionData itemCollectionData = new ItemCollectionData();
                    itemCollectionData.setCollectionInfo(collectionInfo);
                    datas.add(itemCollectionData);
                }
            }
            // A non-empty response can still filter down to nothing, so the empty label is shown
            // again after having been hidden above.
            if(datas.size() == 0){
                tvNoCollections.setText(R.string.no_collections_set);
                tvNoCollections.setVisibility(View.VISIBLE);
            }
            adapter.setDatas(datas);
        }
    }

    @Override
    public void getMoreUserCollectionsResp(List<CollectionInfo> collections) {
        // An empty further page leaves the rows already shown in place and only shows the empty
        // label when the model holds no items at all.
        if (collections == null || collections.size() == 0) {
            if (model.getSize() == 0){
                tvNoCollections.setText(R.string.no_collections_set);
                tvNoCollections.setVisibility(View.VISIBLE);
            }
            DebugUtils.log("no more collections");
        }else{
            tvNoCollections.setVisibility(View.GONE);
            List<ItemCollectionData> datas = new ArrayList<>();
            for (CollectionInfo collectionInfo : collections) {
                if (collectionInfo.getType() == getCollectionType()) {
                    ItemCollectionData itemCollectionData = new ItemCollectionData();
                    itemCollectionData.setCollectionInfo(collectionInfo);
                    // New rows copy the adapter's current select mode, so a page appended while
                    // selecting matches the rows already in the list.
                    itemCollectionData.setSelectMode(adapter.isSelectMode());
                    datas.add(itemCollectionData);
                }
            }
            // Further pages are appended with addDatas, unlike the first load, which replaces the
            // list with setDatas.
            adapter.addDatas(datas);
        }
    }
}
