/*
 * Lists finished downloads whose video files still exist and lets the user choose and delete them.
 * The fragment keeps its own list, shared with the FinishedDownloadVideoAdapter. refresh rebuilds
 * that list from DownloadManager and drops entries whose file is gone, while listBase keeps what
 * the manager returned, for deletion and for resetBaseList. The fragment listens to EventBus only
 * between onResume and onPause: it refreshes on "2" and recounts choices on SelectChangeEvent.
 * Deletion removes files, MediaStore rows and manager entries on an IO thread, then on the main
 * thread rebuilds the list and asks the activity to toggle select mode.
 */
package com.sohu.vr.daxiang.video.download.fragment;

import android.os.Bundle;
import android.provider.MediaStore;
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
import com.sohu.vr.daxiang.video.download.OfflineVideoActivity;
import com.sohu.vr.daxiang.video.download.adpater.FinishedDownloadVideoAdapter;
import com.sohu.vr.daxiang.video.handler.events.SelectChangeEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FinishedDownloadFragment extends OfflineBaseFragment {

    /**
     * Static, so a single value is shared by all instances and visible to other classes; it is
     * reset to false each time the view is created.
     */
    public static boolean isVisibleChoseButton = false;
    @BindView(R.id.offline_list)
    ListView offlineListView;
    private FinishedDownloadVideoAdapter localVideoAdapter;
    /**
     * The adapter holds this same list object, so the list is cleared and refilled in place and
     * never replaced.
     */
    private List<DownloadInfo> list;
    @BindView(R.id.delete_all)
    TextView deleteAll;
    @BindView(R.id.tv_choose_all)
    TextView tv_choose_all;
    @BindView(R.id.layout_func_bottom)
    RelativeLayout deleteOrChoseAll;
    boolean isChoseAllLinearlayout = false;

    /**
     * Set by refresh only when at least one file exists; it stays null until then.
     */
    private List<DownloadInfo> listBase;
    private List<DownloadInfo> searchList;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set margin top
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.topMargin = ViewUtils.getStatusBarHeight() + MainApplication.getPxFromDp(R.dimen.title_bar_height)
                + MainApplication.getPxFromDp(R.dimen.tab_bar_height) + 1;
        view.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return localVideoAdapter.getCount();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events posted while the fragment is paused are not received.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Registration happens after onCreateView, so this fragment never receives the "1" it
        // posts there.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offline_base, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().post(new BroadCastEvent("1"));
        // The activity's trash flag starts as false; refresh sets it to true once the list has
        // items.
        OfflineVideoActivity.garbageCanUseOrNot = false;
        isVisibleChoseButton = false;
        offlineListView.setVisibility(View.VISIBLE);
        list = new ArrayList<>();
        DownloadManager.getInstance().resetFinishedListCheckState();
        localVideoAdapter  = new FinishedDownloadVideoAdapter(getContext(), list);
        offlineListView.setAdapter(localVideoAdapter);
        // Must run after the list and the adapter exist, because refresh fills the one and
        // notifies the other.
        refresh();
        return view;
    }

    @Override
    public void refresh() {
        list.clear();
        list.addAll(DownloadManager.getInstance().getFinishedInfoList());
        // Walks backwards so that list.remove(i) does not skip the next element, and each entry
        // whose file is missing is also removed from the manager. Example: out of 4 entries, if
        // the files at indexes 1 and 3 are missing, 2 entries remain.
        for (int i = list.size() - 1; i >= 0; i--) {
            if(!(new File(list.get(i).getFileSavePath()).exists())) {
                DownloadManager.getInstance().removeFinishedVideo(list.get(i));
                list.remove(i);
            }
        }
        // An empty result shows a toast and leaves listBase and the trash flag unchanged;
        // refreshSelectCount then shows the plain delete label.
        if (list.size() == 0) {
            Toast.makeText(getContext(), R.string.download_list_empty, Toast.LENGTH_SHORT).show();
        } else {
            listBase = DownloadManager.getInstance().getFinishedInfoList();

            localVideoAdapter.notifyDataSetChanged();
            OfflineVideoActivity.garbageCanUseOrNot = true;

        }
        refreshSelectCount();
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectChange(SelectChangeEvent event){

        refreshSelectCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishDownload(BroadCastEvent event) {
        if (event.getMsg().equals("2")) {
            // refresh notifies the adapter only when items remain, so this second call also covers
            // the empty case.
            refresh();
            localVideoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the same label rule as the in-progress list: 1 of 4 chosen gives delete(1/4), and
     * choose-all is lit only when all items are chosen.
     */
    private void refreshSelectCount(){
        String delete = getString(R.string.delete);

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

    @OnClick({R.id.tv_choose_all,R.id.delete_all})
    void onClick(View v){
        switch (v.getId()){
            case R.id.tv_choose_all:
                chooseAll();
                break;
            case R.id.delete_all:
                deleteAll();
                break;
            default:
                break;
        }
    }

    /**
     * 全部选中
     */
    private void chooseAll() {

        isChoseAllLinearlayout = !isChoseAllLinearlayout;
        tv_choose_all.setSelected(isChoseAllLinearlayout);

        // Marks only the entries in this fragment's filtered list.
        for (DownloadInfo downloadInfo : list) {
            downloadInfo.setChosed(isChoseAllLinearlayout);
        }
        localVideoAdapter.notifyDataSetChanged();
        refreshSelectCount();
    }

    /**
     * 批量删除
     */
    private void deleteAll(){
        // On an IO thread, visits indexes from last to first. For each chosen entry in list, it
        // deletes the file, the MediaStore video row whose DATA column equals the path, and the
        // manager's record, reading all three through listBase at the same index. The emitted
        // indexes are in descending order.
        Observable.create(new Observable.OnSubscribe<List<Integer>>() {
            @Override
            public void call(Subscriber<? super List<Integer>> subscriber) {
                List<Integer> deleteVideoInfoList = new ArrayList<Integer>();
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).isChosed()) {
                        deleteVideoInfoList.add(i);
                        Utils.deleteFile(new File(listBase.get(i).getFileSavePath()));
                        getContext().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.VideoColumns.DATA + " = ?", new String[]{listBase.get(i).getFileSavePath()});
                        DownloadManager.getInstance().removeFinishedVideo(listBase.get(i));
                    }
                }
                subscriber.onNext(deleteVideoInfoList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Observer<List<Integer>>() {
                    @Override
                    public void onCompleted(){

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Integer> deleteList) {
                        // When nothing was chosen, a hint appears and select mode stays as it is.
                        // Otherwise the list is rebuilt from listBase and the activity is asked to
                        // toggle select mode, which turns it off when it is on.
                        if(deleteList.size() == 0){
                            MainApplication.toast(R.string.must_chose_one);
                        }else {
                            MainApplication.toast(R.string.delete_success);

                            /**更新本地已下载界面*/
                            resetBaseList();
                            ((OfflineVideoActivity)getActivity()).enterSelectMode(!isVisibleChoseButton);
                        }

                    }
                });
    }

    /**
     * 更新本地已下载列表
     */
    protected void resetBaseList() {
        // Refills the adapter's list in place from listBase, so it depends on refresh having set
        // listBase.
        list.clear();
        list.addAll(listBase);
        localVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void enterSelectMode(boolean visible) {
        super.enterSelectMode(visible);
        isVisibleChoseButton = visible;
        // Turning select mode on only redraws and shows the bottom bar. Turning it off also clears
        // every chosen flag in the list and restores the plain label, so no selection survives
        // leaving select mode.
        if (visible) {
            localVideoAdapter.notifyDataSetChanged();
            deleteOrChoseAll.setVisibility(View.VISIBLE);
        } else {
            deleteOrChoseAll.setVisibility(View.GONE);
            tv_choose_all.setSelected(false);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setChosed(false);
            }
            deleteAll.setText(getString(R.string.delete));
            localVideoAdapter.notifyDataSetChanged();
        }
    }
}
