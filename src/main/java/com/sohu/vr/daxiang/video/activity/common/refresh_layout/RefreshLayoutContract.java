/*
 * Groups the load-state codes with the model, view and presenter interfaces that a pull-to-refresh
 * list screen is built from. RefreshLayoutPresenter wires an IView's refresh layout to an IModel
 * through these interfaces.
 */
package com.sohu.vr.daxiang.video.activity.common.refresh_layout;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.sohu.vr.daxiang.video.activity.IBasePresenter;
import com.sohu.vr.daxiang.video.activity.IBaseView;
import com.sohu.vr.daxiang.video.custom.view.RefreshLayout;
import com.sohu.vr.daxiang.video.http.FilterHashSet;

import java.util.List;

public class RefreshLayoutContract {

    //加载状态
    public static final int LOADING = 0;
    public static final int NO_MORE = 1;
    /**
     * ERROR is negative so it cannot clash with LOADING or NO_MORE; ListFooterHolder hides both
     * progress and text for it.
     */
    public static final int ERROR = -1;

    public interface IModel<DATA_TYPE> {
        String getTag();

        /**
         * May return null; OffsetAction checks for that before writing the paging offset.
         */
        FilterHashSet getFilterSet();

        List<DATA_TYPE> getModelDatas();

        void setModelDatas(List<DATA_TYPE> list);

        void addModelDatas(List<DATA_TYPE> list);

        int getSize();

        void setEndOfList(boolean isEndOfList);

        /**
         * The presenter reads this on each load-more gesture and skips loading when it is true.
         */
        boolean isEndOfList();
    }

    public interface IView extends IBaseView<IPresenter> {
        RecyclerView getRecyclerView();

        RefreshLayout getRefreshLayout();

        void notifyDatasSetChanged();

        void onRefreshOrLoadComplete();

        void onLoadStatus(int status);

        void onRefreshSuccess(boolean hasData);
    }

    public interface IPresenter extends IBasePresenter {
        void setParams(Bundle params);

        void setEndOfList(boolean isEndOfList);

        void forceRefresh();


    }
}
