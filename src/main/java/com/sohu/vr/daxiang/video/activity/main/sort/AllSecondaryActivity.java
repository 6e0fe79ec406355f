/*
 * Reads the category hierarchy from the intent and shows it in a grid of
 * AllSecondaryAdapter.NUM_PER_LINE columns, where each first-level title takes a full row.
 */
package com.sohu.vr.daxiang.video.activity.main.sort;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.info.CategoryHierarchy;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 全部二级分类
 * Every second-level category under its first-level title, from the "secondaray_data" extra
 * (a list of CategoryHierarchy) that DiscoveryFirstLayerFragment puts in. A pick brings the
 * discovery tab to that page and closes this screen.
 */
public class AllSecondaryActivity extends BaseActivity {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast; a missing extra gives null, which the adapter shows as an empty list.
        List<CategoryHierarchy> allCategory = (List<CategoryHierarchy>) getIntent().getSerializableExtra("secondaray_data");
        final AllSecondaryAdapter adapter = new AllSecondaryAdapter(this, allCategory);
        GridLayoutManager layoutManager = new GridLayoutManager(this, AllSecondaryAdapter.NUM_PER_LINE);
        // a first-level title takes the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With three columns, a title followed by four categories fills a title row, then
                // a row of three, then a row with one.
                return adapter.getItemViewType(position) == AllSecondaryAdapter.TITLE ? AllSecondaryAdapter.NUM_PER_LINE : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_all_secondary;
    }
}
