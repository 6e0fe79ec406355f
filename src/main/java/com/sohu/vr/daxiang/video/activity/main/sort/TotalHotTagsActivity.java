/*
 * Shows every hot tag of the category page in a three-column grid. The tag list comes from the
 * hotTagsInfo extra and is handed to a GalleryAdapter in onCreate.
 */
package com.sohu.vr.daxiang.video.activity.main.sort;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.info.base.SingleTagInfo;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 分类页的全部热门标签：ListTagAdapter 用 "hotTagsInfo" 传入的标签，三列展示，点击进入标签详情页
 */
public class TotalHotTagsActivity extends BaseActivity {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must hold an ArrayList of SingleTagInfo for this cast to succeed; if the extra
        // is absent, null is passed on to the adapter.
        ArrayList<SingleTagInfo> tags = (ArrayList<SingleTagInfo>) getIntent().getSerializableExtra("hotTagsInfo");
        GalleryAdapter adapter = new GalleryAdapter(this);
        // A preview count of 0 shows every tag.
        adapter.setDatas(tags, 0);
        // Three tags are shown on each row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getContentViewResourceId() {
        // Reuses the all-categories layout, which must contain a view with the id recyclerView for
        // the injected field above.
        return R.layout.activity_all_categories;
    }
}
