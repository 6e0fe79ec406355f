/*
 * Shows category cells, each with a remote icon and a topic title, from a list given through
 * setDatas, and reports taps to one optional listener together with the cell's current adapter
 * position.
 */
package com.sohu.vr.daxiang.video.activity.main.sort;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.info.CategoryVideo;

import java.util.List;

/**
 * 分类页的分类格子：图标和名称，点击交给OnItemClickLitener
 */
public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ViewHolder> {

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private Context context;
    /**
     * Null until setDatas is called; getItemCount reports zero until then, so no row is bound.
     */
    private List<CategoryVideo> mDatas;
    private OnItemClickLitener mOnItemClickLitener;

    public ClassifyAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    /**
     * Keeps the caller's list itself and redraws every cell.
     */
    public void setDatas(List<CategoryVideo> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context instead of the parent's.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_all_categories, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CategoryVideo categoryVideo = mDatas.get(position);
        ImageLoaderUtils.displayRemoteImg(categoryVideo.getThumbnailUrl(), holder.icon, "s_small");
        holder.title.setText(categoryVideo.getHomePageLeftTopic());
        // A new listener on each bind; it looks the position up at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (mOnItemClickLitener != null) {
                    // getAdapterPosition gives the row's position at the time of the tap, which
                    // can differ from the position it was bound at after list changes, and is
                    // RecyclerView.NO_POSITION while the row is being removed.
                    mOnItemClickLitener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
