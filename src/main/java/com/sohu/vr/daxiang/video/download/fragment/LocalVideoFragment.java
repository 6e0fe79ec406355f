/*
 * Shows the local videos as a searchable list in which the user can select and delete entries.
 * refresh loads every video on an IO thread into listBase. dealSearch then filters and sorts
 * listBase into list, which is the list given to the adapter. The search bar slides with the
 * scroll offset. Select mode, entered through enterSelectMode, shows a bottom bar whose choose-all
 * and delete buttons read and change the chosen flags on the items in list. Deletion runs in the
 * background and then rebuilds list from the shrunken listBase.
 */
package com.sohu.vr.daxiang.video.download.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.SecurityUtil;
import com.sohu.vr.daxiang.video.Util.Utils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.dialog.VrAlertDialog;
import com.sohu.vr.daxiang.video.activity.util.ActivityUtils;
import com.sohu.vr.daxiang.video.db.GreenDaoUtils;
import com.sohu.vr.daxiang.video.download.LocalVideoInfo;
import com.sohu.vr.daxiang.video.download.LocalVideoProvider;
import com.sohu.vr.daxiang.video.download.OfflineVideoActivity;
import com.sohu.vr.daxiang.video.download.adpater.LocalVideoAdapter;
import com.sohu.vr.daxiang.video.handler.events.SelectChangeEvent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import gen.db.DownloadInfoDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description: 本地视频列表
 */

public class LocalVideoFragment extends OfflineBaseFragment {
    /**
     * Entries currently displayed; the adapter was built with this object, so it is only ever
     * cleared and refilled in place, followed by notifyDataSetChanged.
     */
    private List<LocalVideoInfo> list;
    /**
     * Full result of the last load, unfiltered; null until the first load delivers, and the source
     * every search and reset copies from.
     */
    private List<LocalVideoInfo> listBase;

    @BindView(R.id.offline_list)
    RecyclerView offlineListView;
    @BindView(R.id.layout_func_bottom)
    RelativeLayout deleteOrChoseAll;
    @BindView(R.id.tv_choose_all)
    TextView tv_choose_all;
    @BindView(R.id.delete_all)
    TextView deleteAll;
    @BindView(R.id.layout_loading)
    LinearLayout linearLayoutProgressBar;
    @BindView(R.id.layout_search_container)
    RelativeLayout layout_search_container;
    @BindView(R.id.searhContent)
    AutoCompleteTextView searhContent;
    @BindView(R.id.cancelAction)
    ImageView cancelAction;

    private LocalVideoAdapter localVideoAdapter;
    private int translationDistance;
    private List<LocalVideoInfo> searchList = new ArrayList<>();
    /**
     * Static, so the select-mode flag is shared by every instance; onCreateView resets it to
     * false.
     */
    public static boolean isVisibleChoseButton = false;
    /**
     * Tracks whether every displayed entry is chosen; chooseAll toggles it and refreshSelectCount
     * recomputes it from the items.
     */
    boolean isChoseAllLinearlayout = false;
    private Subscription mSubscription;
    /**
     * Set while the show/hide animation runs so scroll events do not move the bar at the same
     * time.
     */
    private boolean isAnimating = false;
    /**
     * Last search text, kept for VideoInfoComparator, which ranks against it.
     */
    private String searchKey = "";
    /**
     * Set when the user leaves for the app settings screen, so the next onResume reloads the list
     * once.
     */
    private boolean needRefresh = false;
    private boolean hasShownSettingDialog = false;

    /**
     * Pushes the fragment below the status bar, title bar and tab bar plus one pixel; the parent
     * must give FrameLayout.LayoutParams or the cast fails.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.topMargin = ViewUtils.getStatusBarHeight() + MainApplication.getPxFromDp(R.dimen.title_bar_height)
                + MainApplication.getPxFromDp(R.dimen.tab_bar_height) + 1;
        view.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return localVideoAdapter.getItemCount();
    }

    @Override
    public void onPause() {
        // Unregisters here to match the register in onResume, so selection events reach only a
        // visible fragment.
        super.onPause();
        EventBus.getDefault().unregister(this);
        ActivityUtils.hideInputDialog(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Reloads only when returning from the settings screen opened by the permission dialog,
        // then clears the flag so later resumes skip it.
        if (needRefresh) {
            refresh();
            needRefresh = false;
        }
    }

    /**
     * Delivered on the main thread because the handler updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectChange(SelectChangeEvent selectChangeEvent) {
        refreshSelectCount();
    }

    /**
     * Sets the delete label to the chosen count over the displayed count and syncs the choose-all
     * state; for example 2 of 5 chosen gives the delete text followed by "(2/5)", and 5 of 5 also
     * selects the choose-all button.
     */
    private void refreshSelectCount() {
        String content = getString(R.string.delete);
        // With no entries the label stays plain and the choose-all state is left as it was.
        if (list == null || list.size() == 0) {
            deleteAll.setText(content);
            return;
        }
        int count = 0;
        for (LocalVideoInfo localVideoInfo : list) {
            if (localVideoInfo.isChosed()) {
                count++;
            }
        }
        if (count > 0) {
            content = content + "(" + count + "/" + list.size() + ")";
        }
        deleteAll.setText(content);
        isChoseAllLinearlayout = (count == list.size());
        tv_choose_all.setSelected(count == list.size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_local_videos, container, false);

        ButterKnife.bind(this, view);
        // Height the search bar can slide up by; scrolling clamps its translation between minus
        // this value and zero.
        translationDistance = MainApplication.getPxFromDp(R.dimen.dimen_55);

        EventBus.getDefault().post(new BroadCastEvent("1"));

        // Kept false until the first load reaches onNext, which sets it back to true.
        OfflineVideoActivity.garbageCanUseOrNot = false;

        //判断是否显示全选反选按键
        isVisibleChoseButton = false;

        //初始化列表
        list = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        offlineListView.setLayoutManager(layoutManager);
        offlineListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.c3))
                .size(1).build());
        // Hidden until data arrives; onNext makes the list visible and hides the loading layout.
        offlineListView.setVisibility(View.INVISIBLE);
        localVideoAdapter = new LocalVideoAdapter(getContext(), list);
        offlineListView.setAdapter(localVideoAdapter);

        addScrollListener();
        initSearch();
        refresh();
        return view;
    }

    /**
     * Scrolling down (dy > 0) lifts the search bar by the same distance. Scrolling up either snaps
     * the bar fully back with an animation, once it is at or beyond the hidden position, or lowers
     * it step by step, clamped to zero.
     */
    private void addScrollListener() {
        offlineListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This step is not clamped, so a long downward scroll can push translationY below
                // -translationDistance; the upward branch treats any such value as hidden.
                if (dy > 0) {
                    if (!isAnimating) {
                        layout_search_container.setTranslationY(layout_search_container.getTranslationY() - dy);
                    }
                }
                if (dy < 0) {
                    if (layout_search_container.getTranslationY() <= -translationDistance) {
                        animShowHideSearchBar(true);
                    }
                    // Example with a 165 px distance: the bar at -100 and dy -30 moves to -70; at
                    // -10 with dy -30 it would reach +20, which getCorrectTrans clamps to 0.
                    if (layout_search_container.getTranslationY() < 0 && layout_search_container.getTranslationY() > -translationDistance) {
                        if (!isAnimating) {
                            layout_search_container.setTranslationY(getCorrectTrans((int) layout_search_container.getTranslationY() - dy));
                        }
                    }
                }
            }
        });
    }

    /**
     * A call made while an animation runs is ignored. Otherwise the bar animates over 300 ms from
     * fully hidden to shown, or the reverse, and the end position is written again when the
     * animation ends.
     */
    private void animShowHideSearchBar(final boolean show) {
        if (!isAnimating) {
            isAnimating = true;
            float start = show ? -translationDistance : 0;
            float end = show ? 0 : -translationDistance;
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(layout_search_container, "translationY", start, end);
            objectAnimator.setDuration(300);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    layout_search_container.setTranslationY(show ? 0 : -translationDistance);
                    isAnimating = false;
                }
            });
            objectAnimator.start();
        }
    }

    /**
     * Clamps a translation into the range from -translationDistance to 0.
     */
    private int getCorrectTrans(int trans) {
        if (trans > 0) {
            trans = 0;
        } else if (trans < -translationDistance) {
            trans = -translationDistance;
        }
        return trans;
    }

    /**
     * Only this load is stored in mSubscription, so unsubscribeTask can cancel it when the view is
     * destroyed.
     */
    @Override
    public void refresh() {
        linearLayoutProgressBar.setVisibility(View.VISIBLE);
        mSubscription = Observable.create(new Observable.OnSubscribe<List<LocalVideoInfo>>() {
            @Override
            public void call(Subscriber<? super List<LocalVideoInfo>> subscriber) {
                // Runs on the IO scheduler; the result is delivered on the main thread by
                // observeOn.
                subscriber.onNext(LocalVideoProvider.getList(getActivity()));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<LocalVideoInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The settings dialog is offered at most once per fragment instance; confirming it
                // opens the app detail settings and marks the list for reload on resume.
                if (e instanceof SecurityException) {
                    if (hasShownSettingDialog) {
                        getActivity().getString(R.string.security_warning_write_external_storage);
                    } else {
                        hasShownSettingDialog = true;
                        SecurityUtil.showAlertDialog(getActivity(), getActivity().getString(R.string.security_warning_write_external_storage),
                                new VrAlertDialog.AlertListener() {
                                    @Override
                                    public void onPositive() {
                                        SecurityUtil.getAppDetailSetting(getActivity());
                                        needRefresh = true;
                                    }

                                    @Override
                                    public void onNegative() {
                                    }
                                });
                    }
                }
                // Every error ends with an empty list through onNext, so the loading layout is
                // hidden and the screen leaves the loading state.
                onNext(new ArrayList<LocalVideoInfo>());
            }

            @Override
            public void onNext(List<LocalVideoInfo> videoInfoList) {
                listBase = videoInfoList;
                offlineListView.setVisibility(View.VISIBLE);
                linearLayoutProgressBar.setVisibility(View.GONE);
                OfflineVideoActivity.garbageCanUseOrNot = true;
                // Reapplies whatever text is in the search box, so a reload keeps the current
                // filter.
                dealSearch(searhContent.getText().toString().trim());
                offlineListView.scrollToPosition(0);
                // Resets the bar to fully shown, matching the scroll reset to the top.
                layout_search_container.setTranslationY(0);
                refreshSelectCount();
            }
        });
    }

    private void initSearch() {
        searhContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on each keystroke; the clear button shows only while there is text.
                dealSearch(searhContent.getText().toString().trim());
                cancelAction.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void sortSearchList() {
        Collections.sort(searchList, new VideoInfoComparator());
    }

    /**
     * One handler for the three click-bound views, dispatching by id.
     */
    @OnClick({R.id.tv_choose_all, R.id.delete_all, R.id.cancelAction})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_all:
                chooseAll();
                break;
            case R.id.delete_all:
                deleteAll();
                break;
            case R.id.cancelAction:
                resetSearchInfo();
                break;
        }
    }

    private void resetSearchInfo() {
        // Setting empty text fires the TextWatcher, which already refills list from listBase;
        // resetBaseList then copies listBase once more.
        searhContent.setText("");
        searhContent.setHint(R.string.search_video);
        resetBaseList();
    }

    //全选、反选视频
    private void chooseAll() {
        // Toggles rather than sets, so pressing it when all entries are chosen clears them all,
        // and pressing it with 3 of 5 chosen (flag false) chooses all 5.
        isChoseAllLinearlayout = !isChoseAllLinearlayout;
        tv_choose_all.setSelected(isChoseAllLinearlayout);

        for (LocalVideoInfo localVideoInfo : list) {
            localVideoInfo.setChosed(isChoseAllLinearlayout);
        }

        localVideoAdapter.notifyDataSetChanged();
        refreshSelectCount();
    }

    //删除选择的视频
    private void deleteAll() {
        // Walks list from the end, so the emitted indices are in descending order. For each chosen
        // entry it deletes the file, then the media store row with that path, then the download
        // records whose save path matches.
        Observable.create(new Observable.OnSubscribe<List<Integer>>() {
            @Override
            public void call(Subscriber<? super List<Integer>> subscriber) {
                List<Integer> deleteVideoInfoList = new ArrayList<>();
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).isChosed()) {
                        deleteVideoInfoList.add(i);
                        // 1.删除视频文件、2.删除媒体库中的记录、3.删除数据库中的信息
                        Utils.deleteFile(new File(list.get(i).getPath()));
                        getContext().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Video.Media.DATA + " = ?", new String[]{list.get(i).getPath()});
                        GreenDaoUtils.getDaoSession().getDownloadInfoDao().queryBuilder().where(DownloadInfoDao.Properties.FileSavePath.eq(list.get(i).getPath())).buildDelete().executeDeleteWithoutDetachingEntities();
                    }
                }
                subscriber.onNext(deleteVideoInfoList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Integer>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<Integer> deleteList) {
                // An empty index list means nothing was chosen, so nothing was deleted.
                if (deleteList.size() == 0) {
                    //没有选择任何视频
                    Toast.makeText(getContext(), R.string.must_chose_one, Toast.LENGTH_SHORT).show();
                } else {
                    //从listBase中删除对应视频（下标来自显示列表）
                    for (int i = 0; i < deleteList.size(); i++) {
                        // list has not changed since the background pass, so each index still
                        // points to the entry that was deleted, and that entry is removed from
                        // listBase by object.
                        listBase.remove(list.get(deleteList.get(i).intValue()));
                    }

                    Toast.makeText(getContext(), R.string.delete_success, Toast.LENGTH_SHORT).show();
                    //刷新显示列表
                    resetBaseList();

                    //退出选择模式
                    ((OfflineVideoActivity) getActivity()).enterSelectMode(!isVisibleChoseButton);
                }
            }
        });
    }

    /**
     * Shows all of listBase regardless of the search text, and needs listBase to have been loaded.
     */
    protected void resetBaseList() {
        list.clear();
        list.addAll(listBase);
        localVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending load before the views go away, because onNext touches them.
        unsubscribeTask();
        super.onDestroyView();
    }

    private void unsubscribeTask() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (offlineListView != null) {
            // Only rows currently attached to the RecyclerView are reached; each one stores its
            // holder as the view tag.
            for (int i = 0; i < offlineListView.getChildCount(); i++) {
                View item = offlineListView.getChildAt(i);
                if (item.getTag() != null && item.getTag() instanceof LocalVideoAdapter.ViewHolder) {
                    ((LocalVideoAdapter.ViewHolder) (item.getTag())).stopTask();
                }
            }
        }
    }

    /**
     * An empty key copies listBase in load order with no sorting. Any other key keeps titles that
     * contain it, ignoring case, and sorts them with VideoInfoComparator. If nothing has been
     * loaded yet, searchList is cleared but list keeps its old content.
     */
    public void dealSearch(String searchKey) {
        this.searchKey = searchKey;
        searchList.clear();
        if (listBase == null) {
            return;
        }
        if (TextUtils.isEmpty(searchKey)) {
            searchList.addAll(listBase);
        } else {
            for (int i = 0; i < listBase.size(); i++) {
                if (listBase.get(i).getTitle().toLowerCase().contains(searchKey.toLowerCase())) {
                    searchList.add(listBase.get(i));
                }
            }
            sortSearchList();
        }
        list.clear();
        list.addAll(searchList);
        // Folder names are hidden in the adapter while a search is active.
        localVideoAdapter.setForceHideFolderName(!TextUtils.isEmpty(searchKey));
        localVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void enterSelectMode(boolean enterSelectMode) {
        super.enterSelectMode(enterSelectMode);
        isVisibleChoseButton = enterSelectMode;
        if (enterSelectMode) {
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

    /**
     * Ranks search results, best first, through successive tie-breaks: exact title match, then
     * title containing the key, then titles with the key removed in case-insensitive order, then
     * newer modification time. Both matching tests are case-sensitive. For key "cat", "cat" scores
     * 10001 against 1 for "my cat", so it sorts first.
     */
    class VideoInfoComparator implements Comparator<LocalVideoInfo> {

        @Override
        public int compare(LocalVideoInfo infoA, LocalVideoInfo infoB) {
            int scoreA = 1;
            int scoreB = 1;
            if (infoA.getTitle().contentEquals(searchKey)) {
                scoreA += 10000;
            }
            if (infoB.getTitle().contentEquals(searchKey)) {
                scoreB += 10000;
            }
            // Returning scoreB - scoreA puts the higher score earlier; each tier is checked before
            // the next adds points, so a lower tier only breaks ties.
            if (scoreA - scoreB != 0) {
                return scoreB - scoreA;
            }

            if (infoA.getTitle().contains(searchKey)) {
                scoreA += 1000;
            }
            if (infoB.getTitle().contains(searchKey)) {
                scoreB += 1000;
            }
            if (scoreA - scoreB != 0) {
                return scoreB - scoreA;
            }

            if (infoA.getTitle().replace(searchKey, "").compareToIgnoreCase(infoB.getTitle().replace(searchKey, "")) < 0) {
                scoreA += 100;
            } else if (infoA.getTitle().replace(searchKey, "").compareToIgnoreCase(infoB.getTitle().replace(searchKey, "")) > 0) {
                scoreB += 100;
            }
            if (scoreA - scoreB != 0) {
                return scoreB - scoreA;
            }

            // A larger modified time means the entry is newer, so A scores when B minus A is
            // negative.
            if (infoB.getModifiedTime() - infoA.getModifiedTime() < 0) {
                scoreA += 10;
            } else if (infoB.getModifiedTime() - infoA.getModifiedTime() > 0) {
                scoreB += 10;
            }
            if (scoreA - scoreB != 0) {
                return scoreB - scoreA;
            }

            return 0;
        }
    }
}
