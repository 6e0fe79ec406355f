/*
 * RecyclerView adapter for a normal discovery page. Its rows are an optional banner, one label
 * row, the content feeds and a footer, and all counts and content come from NormalDiscoveryModel.
 * It also acts as the refresh view: onRefreshComplete redraws every row, onLoad records the
 * footer's load state, and beginLoad resets that state to 0 and redraws only the footer. A sort
 * change in the label row calls iView.doRefresh.
 */
package com.sohu.vr.daxiang.video.activity.main.discovery;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.base.CommonAdapter;
import com.sohu.vr.daxiang.video.activity.common.refresh_layout.ListFooterHolder;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IDiscoveryPagerContract;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.RefreshContract;
import com.sohu.vr.daxiang.video.activity.presenters.model.NormalDiscoveryModel;
import com.sohu.vr.daxiang.video.info.Feed;

public class DiscoveryNormalAdapter extends CommonAdapter implements RefreshContract.IView {
    private static final int NUM_PER_ROW = 2;
    /**
     * Row view types, returned by getItemViewType and used as the switch keys in create and bind.
     */
    public static final int BANNER = 0;
    public static final int LABEL = 1;
    public static final int CONTENT = 2;
    public static final int FOOTER = 3;
    private NormalDiscoveryModel normalDiscoveryModel;
    IDiscoveryPagerContract.IView iView;
    int layoutType;
    /**
     * Footer state passed to ListFooterHolder.bind. beginLoad resets it to 0.
     */
    private int loadStatus = 0;
    String code;
    NormalContentLabelHolder.ChangeSortType changeSortType;

    public DiscoveryNormalAdapter(NormalDiscoveryModel normalDiscoveryModel, int layoutType, IDiscoveryPagerContract.IView iView, String code) {
        this.normalDiscoveryModel = normalDiscoveryModel;
        this.layoutType = layoutType;
        this.iView = iView;
        this.code = code;
        // Given to every label holder, so that choosing a new sort order refreshes the page
        // through iView.
        changeSortType = new NormalContentLabelHolder.ChangeSortType() {
            @Override
            public void changeSortType() {
                DiscoveryNormalAdapter.this.iView.doRefresh();
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case BANNER:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diacovery_banner, parent, false);
                viewHolder = new BannerContentHolder(view, view.getContext());
                break;
            case LABEL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_label, parent, false);
                NormalContentLabelHolder labelHolder = new NormalContentLabelHolder(view, normalDiscoveryModel, code);
                viewHolder = labelHolder;
                labelHolder.setChangeSortType(changeSortType);
                break;
            case CONTENT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_content_gridview, parent, false);
                viewHolder = new NormalContentHolder(view, layoutType);
                break;
            case FOOTER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_footer, parent, false);
                viewHolder = new ListFooterHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case BANNER:
                // While the model's change-type flag is set, the banner is not rebound and the
                // flag is cleared instead, so only the next bind redraws the banner.
                if (!normalDiscoveryModel.isChangeType()) {
                    ((BannerContentHolder) holder).bind(normalDiscoveryModel.getBannerList());
                } else {
                    normalDiscoveryModel.setChangeType(false);
                }
                break;
            case LABEL:
                break;
            case CONTENT:
                ((NormalContentHolder) holder).bind((Feed) normalDiscoveryModel.getContentList().get(contentPosition(position)), contentPosition(position));
                break;
            case FOOTER:
                ((ListFooterHolder) holder).bind(loadStatus);
                break;

        }
    }

    /**
     * The footer is always the last row.
     */
    private boolean isFooterType(int position) {
        if (position == getItemCount() - 1) {
            return true;
        }
        return false;
    }

    /**
     * Subtracts the rows placed before the content. With a banner, position 2 maps to feed 0;
     * without one, position 1 maps to feed 0.
     */
    private int contentPosition(int position) {
        return position - getBannerNum() - getLabelNum();
    }

    private int getBannerNum() {
        return isBannerExist() ? 1 : 0;
    }

    private int getLabelNum() {
        return 1;
    }

    private int getContentNum() {
        return normalDiscoveryModel.getContentList().size();
    }

    private boolean isBannerExist() {
        return normalDiscoveryModel.isBannerExist();
    }

    @Override
    public int getItemCount() {
        // With no content the list is empty, with no banner, label or footer either. With a banner
        // and 5 feeds the count is 1 + 1 + 5 + 1 = 8.
        if (getContentNum() == 0) {
            return 0;
        } else {
            return getBannerNum() + getLabelNum() + getContentNum() + 1;
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (isBannerExist()) {
            if (position == 0) {
                return BANNER;
            } else if (position == 1) {
                return LABEL;
            } else if (isFooterType(position)) {
                return FOOTER;
            } else {
                return CONTENT;
            }
        } else {
            if (position == 0) {
                return LABEL;
            } else if (isFooterType(position)) {
                return FOOTER;
            } else {
                return CONTENT;
            }
        }

    }

    @Override
    public void showHideNoNetWork(boolean isNoNetwork) {

    }

    /**
     * Rebinds all rows after the model has been refreshed.
     */
    @Override
    public void onRefreshComplete() {
        notifyDataSetChanged();
    }

    /**
     * Only stores the state. The footer shows it the next time it is bound.
     */
    @Override
    public void onLoad(int state) {
        this.loadStatus = state;
    }

    @Override
    public void beginLoad() {
        // When the list is empty this is -1, so no notify is sent.
        int footerPos = getItemCount() - 1;
        if (footerPos >= 0) {
            loadStatus = 0;
            notifyItemChanged(footerPos);
        }
    }
}
