/*
 * Row holder for a five-column grid of categories with a more button. The list given by setData
 * backs both the grid adapter and the click handlers. A grid click logs the category and opens its
 * detail screen, and the more button passes the whole list to AllCategoriesActivity.
 */
package com.sohu.vr.daxiang.video.activity.main.sort;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.activity.video.info.VideoCategoryDetailActivity;
import com.sohu.vr.daxiang.video.info.CategoryVideo;

import java.io.Serializable;
import java.util.List;

public class ListClassifyHolder extends RecyclerView.ViewHolder {

    RecyclerView mRecyclerView;
    ClassifyAdapter mAdapter;
    List<CategoryVideo> mDatas;
    ImageView more;

    public ListClassifyHolder(View itemView, final Context context) {
        super(itemView);
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        more= (ImageView) itemView.findViewById(R.id.more);
        mAdapter = new ClassifyAdapter(context);
        mAdapter.setOnItemClickLitener(new ClassifyAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from ClassifyAdapter and is used as an index into mDatas, so
                // both must hold the same list, which setData ensures.
                StatisticsUtils.onEvent("category_click", "recommend", mDatas.get(position).getId   ());
                Intent intent = new Intent();
                // Uses the same extras keys that AllCategoriesAdapter uses when it opens the
                // detail screen.
                intent.putExtra("pageCategory", mDatas.get(position).getPageCategory());
                intent.putExtra("categoryTitle", mDatas.get(position).getHomePageLeftTopic ());
                intent.setClass(view.getContext(), VideoCategoryDetailActivity.class);
                view.getContext().startActivity(intent);

            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);


        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AllCategoriesActivity.class);
                // The cast needs the list from setData to be serializable, and the key matches the
                // one AllCategoriesActivity reads.
                intent.putExtra("mDatas", (Serializable) mDatas);
                context.startActivity(intent);
            }
        });

    }



    /**
     * Must run before any click, since both listeners read mDatas.
     */
    public void setData(List<CategoryVideo> mDatas) {
        this.mDatas = mDatas;
        mAdapter.setDatas(mDatas);
    }
}
