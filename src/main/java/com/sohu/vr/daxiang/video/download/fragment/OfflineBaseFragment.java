/*
 * Base fragment for the offline pages: it inflates a plain list layout and defines do-nothing
 * refresh, item count and select-mode hooks that subclasses override.
 */
package com.sohu.vr.daxiang.video.download.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.base.BaseFragment;

public class OfflineBaseFragment extends BaseFragment {

    protected ListView offlineListView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.offline_base,container,false);
        offlineListView=(ListView)view.findViewById(R.id.offline_list);
        return view;
    }

    public void refresh(){}

    /**
     * Zero here; subclasses report their real count.
     */
    public int getItemCount(){
        return 0;
    }

    public void enterSelectMode(boolean isSelectMode){}

}
