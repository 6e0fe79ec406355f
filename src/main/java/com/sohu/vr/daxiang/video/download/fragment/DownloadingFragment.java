/*
 * Shows the in-progress download list from DownloadManager and offers a select mode for batch
 * deletion. onCreateView binds the views, registers with EventBus, clears check marks and installs
 * a DownloadListAdapter. After that, events drive the updates: "2" redraws the list, "3" refreshes
 * one visible row, and SelectChangeEvent recounts choices for the delete label. Deletion walks the
 * manager's list on an IO thread and reports back on the main thread, where the activity is asked
 * to toggle select mode. refreshSelectCount keeps the choose-all flag and the label in step with
 * the per-item chosen flags.
 */
package com.sohu.vr.daxiang.video.download.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.Utils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.db.model.DownloadInfo;
import com.sohu.vr.daxiang.video.download.DownloadManager;
import com.sohu.vr.daxiang.video.download.DownloadState;
import com.sohu.vr.daxiang.video.download.OfflineVideoActivity;
import com.sohu.vr.daxiang.video.download.adpater.DownloadListAdapter;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.events.SelectChangeEvent;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadingFragment extends OfflineBaseFragment {

    @BindView(R.id.offline_list)
    ListView offlineListView;
    @BindView(R.id.delete_all)
    TextView deleteAll;
    @BindView(R.id.tv_choose_all)
    TextView tv_choose_all;
    @BindView(R.id.layout_func_bottom)
    RelativeLayout deleteOrChoseAll;
    DownloadListAdapter downloadListAdapter;
    /**
     * Mirrors whether every row is chosen; chooseAll flips it and refreshSelectCount recomputes
     * it.
     */
    private boolean isChoseAllLinearlayout = false;
    /**
     * Whether select mode is on; enterSelectMode sets it, and it is read after a deletion to tell
     * the activity which mode to switch to.
     */
    private boolean isVisibleChoseButton = false;

    private IEventSender eventSender = EventSender.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ButterKnife.bind(this, view);
        // The check avoids the exception EventBus throws when an already registered subscriber
        // registers again, as can happen when the view is created a second time for the same
        // fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // finishDownload in this fragment ignores "1"; the code matters only to other subscribers.
        EventBus.getDefault().post(new BroadCastEvent("1"));
        OfflineVideoActivity.garbageCanUseOrNot = true;
        isVisibleChoseButton = false;
        // Clears all chosen flags before the adapter is built, so the list never opens with
        // earlier selections.
        DownloadManager.getInstance().resetDownloadingListCheckState();
        downloadListAdapter = new DownloadListAdapter(getContext());
        offlineListView.setAdapter(downloadListAdapter);
        // Posted after registering, so this fragment's own finishDownload also receives the "2"
        // event, and after the adapter it touches exists.
        EventBus.getDefault().post(new BroadCastEvent("2"));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set margin top
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Pushes the content below the status bar, the title bar and the tab bar, plus one pixel.
        // The cast requires the parent to use FrameLayout params.
        lp.topMargin = ViewUtils.getStatusBarHeight() + MainApplication.getPxFromDp(R.dimen.title_bar_height)
                + MainApplication.getPxFromDp(R.dimen.tab_bar_height) + 1;
        view.setLayoutParams(lp);
    }

    @OnClick({R.id.tv_choose_all, R.id.delete_all})
    void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_choose_all:
                chooseAll();
                break;
            case R.id.delete_all:
                deleteAll();
                break;
        }
    }

    /**
     * 批量删除
     */
    private  void deleteAll () {
        // On an IO thread, walks the manager's list from the last index down to 0 so that removing
        // an entry does not shift indexes not yet visited. For each chosen item it deletes the
        // parent directory of the thumbnail and removes the item from the manager. Example: with 3
        // items and 0 and 2 chosen, it removes 2, then 0, and emits [2, 0].
        Observable.create(new Observable.OnSubscribe<List<Integer>>() {
            @Override
            public void call(Subscriber<? super List<Integer>> subscriber) {
                List<Integer> deleteVideoInfoList = new ArrayList<Integer>();
                for (int i = DownloadManager.getInstance().getDownloadListCount() - 1; i >= 0; i--) {
                    if (DownloadManager.getInstance().getDownloadInfo(i).isChosed()) {
                        deleteVideoInfoList.add(i);
                        Utils.deleteFile(new File(DownloadManager.getInstance().getDownloadInfo(i).getThumbnailFilePath()).getParentFile());
                        DownloadManager.getInstance().removeDownload(DownloadManager.getInstance().getDownloadInfo(i));
                    }
                }
                subscriber.onNext(deleteVideoInfoList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Observer<List<Integer>>() {
            @Override
            public void onCompleted() {
                // Runs after onNext even when nothing was deleted, so the remove event is sent in
                // both cases.
                eventSender.sendRemoveDownloadEvent();
            }

            // An exception thrown during deletion ends here, with no message and no list refresh.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<Integer> deleteList) {
                // An empty list means nothing was chosen, so only a hint appears and select mode
                // stays on.
                if (deleteList.size() == 0) {
                    Toast.makeText(getContext(), R.string.must_chose_one, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), R.string.delete_success, Toast.LENGTH_SHORT).show();
                    // After the redraw, a "2" event asks the other list screens to redraw, and the
                    // activity is told to toggle select mode; since isVisibleChoseButton is true
                    // here, this passes false and leaves select mode.
                    downloadListAdapter.notifyDataSetChanged();
                    /**更新正在下载中的界面 */
                    EventBus.getDefault().post(new BroadCastEvent("2"));
                    ((OfflineVideoActivity)getActivity()).enterSelectMode(!isVisibleChoseButton);
                }
            }
        });
    }

    /**
     * 全部选中
     */
    private void chooseAll() {
        // Flips the flag and applies it to every item in the manager's list, so a second tap
        // clears all choices. refreshSelectCount then recomputes the flag from the actual count.
        isChoseAllLinearlayout = !isChoseAllLinearlayout;
        tv_choose_all.setSelected(isChoseAllLinearlayout);


        for (DownloadInfo downloadInfo : DownloadManager.getInstance().getDownloadInfoList()) {
            downloadInfo.setChosed(isChoseAllLinearlayout);
        }
        downloadListAdapter.notifyDataSetChanged();
        refreshSelectCount();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectChange(SelectChangeEvent event){

        refreshSelectCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishDownload(BroadCastEvent event) {
        // Only "2" triggers a redraw; other codes on the same event type are ignored here.
        if (event.getMsg().equals("2")) {
            downloadListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the label as delete(chosen/total); for example, 2 of 5 chosen gives the localized
     * word followed by "(2/5)", and with none chosen the plain word is used. Choose-all is lit
     * only when every row is chosen. For an empty or null list the method returns early and leaves
     * the choose-all state untouched.
     */
    private void refreshSelectCount(){
        String delete = getString(R.string.delete);
        List<DownloadInfo> list = downloadListAdapter.getDatas();
        if (list == null || list.size() == 0) {
            deleteAll.setText(delete);
            return;
        }
        int countChoose = 0;
        for (DownloadInfo downloadInfo : list) {
            if(downloadInfo.isChosed()){
                countChoose++;
            }

        }
        if(countChoose > 0){
            delete = delete + "(" + countChoose + "/" + list.size() + ")";
        }
        deleteAll.setText(delete);
        isChoseAllLinearlayout = countChoose == list.size();
        tv_choose_all.setSelected(countChoose == list.size());

    }

    /**
     * Requires onCreateView to have run, since the adapter is created there.
     */
    @Override
    public int getItemCount() {
        return downloadListAdapter.getCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        downloadListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreateView; events are delivered between the two
        // calls, including while the fragment is paused.
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING mode runs this handler on the poster's thread, so the view access below requires "3"
     * events to be posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getBroadCast (BroadCastEvent event) {
        if (event.getMsg().equals("3")) {
            // Scans only the rows attached to the ListView, so an item scrolled off screen gets no
            // update from this event.
            for (int k = 0; k <= offlineListView.getChildCount() - 1; k++) {
                View view =  offlineListView.getChildAt(k);
                if (view.getTag() != null && view.getTag() instanceof DownloadListAdapter.ViewHolder) {
                    DownloadListAdapter.ViewHolder holder = (DownloadListAdapter.ViewHolder) view.getTag();
                    String id = holder.videoId;
                    if (!id.equals(event.getDownloadInfo().getId())) {
                        continue;
                    }
                    // The row is refreshed only if the item's id appears as a value in recordId,
                    // and a STOPPED state also removes the entry keyed by that id. The method
                    // returns after the first row whose id matches, whether or not that row was
                    // refreshed.
                    for (Map.Entry<String, String> entry: DownloadManager.getInstance().recordId.entrySet()) {
                        if (!event.getDownloadInfo().getId().equals(entry.getValue())) {
                            continue;
                        }
                        if (event.getDownloadInfo().getState().toString().equals(DownloadState.STOPPED.toString())) {
                            DownloadManager.getInstance().recordId.remove(event.getDownloadInfo().getId());
                        }
                        holder.refresh(event.getDownloadInfo());
                        return;
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void enterSelectMode(boolean visible) {
        super.enterSelectMode(visible);
        isVisibleChoseButton = visible;
        // Leaving select mode clears every chosen flag and resets the label and the choose-all
        // button, so select mode always restarts with nothing chosen.
        if (visible) {
            deleteOrChoseAll.setVisibility(View.VISIBLE);
        } else {
            deleteOrChoseAll.setVisibility(View.GONE);
            tv_choose_all.setSelected(false);
            for (DownloadInfo downloadInfo : DownloadManager.getInstance().getDownloadInfoList()) {
                downloadInfo.setChosed(false);
            }
            deleteAll.setText(getString(R.string.delete));
        }
        downloadListAdapter.notifyDataSetChanged();
        // The per-row check buttons are shown or hidden to match select mode.
        downloadListAdapter.setCheckButtonVisible(isVisibleChoseButton);
    }
}
