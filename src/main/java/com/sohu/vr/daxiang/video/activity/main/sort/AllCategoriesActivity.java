/*
 * Full-screen grid of every category. It reads the category list passed in its intent, loads it
 * into an AllCategoriesAdapter and shows it with dividers in a vertical grid that uses that
 * adapter's column count.
 */
package com.sohu.vr.daxiang.video.activity.main.sort;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.info.CategoryVideo;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class AllCategoriesActivity extends BaseActivity {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private AllCategoriesAdapter allCategoriesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allCategoriesAdapter = new AllCategoriesAdapter();
        // The key must match the one ListClassifyHolder writes. A missing extra gives null, which
        // addAll skips, leaving an empty grid.
        ArrayList<CategoryVideo> mDatas = (ArrayList<CategoryVideo>) getIntent().getSerializableExtra("mDatas");
        allCategoriesAdapter.addAll(mDatas);
        recyclerView.setAdapter(allCategoriesAdapter);
        recyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        // The span count comes from the adapter, so the grid columns line up with its placeholder
        // padding.
        GridLayoutManager layoutManager = new GridLayoutManager(this, AllCategoriesAdapter.NUM_PER_LINE, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_all_categories;
    }

}
