/*
 * Row holder for a horizontal strip of hot tags with a more button. setData passes the tags and
 * the preview count to GalleryAdapter and keeps the info object. The more button then passes the
 * full tag list to TotalHotTagsActivity.
 */
package com.sohu.vr.daxiang.video.activity.main.sort;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.info.HotTagsInfo;

import java.io.Serializable;

public class ListTagAdapter extends RecyclerView.ViewHolder {

    RecyclerView mViewPager;
    ImageView more;
    GalleryAdapter mAdapter;

    HotTagsInfo hotTagsInfo;
    public ListTagAdapter(View itemView, final Context context) {
        super(itemView);
        mViewPager = (RecyclerView) itemView.findViewById(R.id.viewPager);
        more= (ImageView) itemView.findViewById(R.id.iv_more);

        mAdapter = new GalleryAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mViewPager.setLayoutManager(linearLayoutManager);
        mViewPager.setAdapter(mAdapter);


        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context,TotalHotTagsActivity.class);
                // The cast needs the tag list to be serializable, and setData must have run first,
                // since hotTagsInfo is only set there.
                intent.putExtra("hotTagsInfo", (Serializable) hotTagsInfo.getTags());
                context.startActivity(intent);
            }
        });

    }

    public void setData(HotTagsInfo hotTagsInfo) {
        this.hotTagsInfo=hotTagsInfo;
        // Replaces the strip's data each time a reused holder is bound; how the preview count
        // limits the strip is decided inside GalleryAdapter.
        mAdapter.setDatas(hotTagsInfo.getTags(),hotTagsInfo.getTagPreviewNum());
    }
}
