/*
 * Shows the full episode picker for a video set: a title line, a horizontal row of tabs that each
 * cover up to 50 episodes, and a 6-column grid showing the selected tab's episodes.
 * setVideoSetInfo turns the set's video list into VideoItem entries and TabItem ranges,
 * setVideoIndex stores the episode to select, and load marks that episode and switches to its tab.
 * A tap on a tab calls changeTab, which updates the tab highlights, keeps the tab in view and
 * hands the matching slice of allVideoItems to the grid adapter. Touches pass through a
 * GestureDetector while being intercepted, so a downward fling (and a tap on the title) sends the
 * event that hides the panel. setVideoSetInfo has to run before load, because with no tabs load
 * only marks items.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap.video;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.activity.main.sort.DividerGridItemDecoration;
import com.sohu.vr.daxiang.video.activity.views.BaseRelativeLayout;
import com.sohu.vr.daxiang.video.adapter.VideoSerialGridAdapter;
import com.sohu.vr.daxiang.video.adapter.data.VideoItem;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.VideoSetInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoSerialPanelView extends BaseRelativeLayout implements VideoAllDetailView.IManager {

    @BindView(R.id.tv_current_Episode)
    TextView tvCurrentEpisode;
    @BindView(R.id.recyclerView_tab)
    RecyclerView recyclerViewTab;
    @BindView(R.id.recyclerView_episodes)
    RecyclerView recyclerViewEpisodes;

    private GestureDetector mGesture;

    /**
     * Episodes per tab; also sets each item's page index and the grid's base number.
     */
    private static final int NUM_PER_TAB = 50;

    /**
     * Column count of the episode grid.
     */
    private static final int NUM_PER_ROW = 6;

    /**
     * Copy of the set's video list, used for its size when building tabs.
     */
    protected List<VideoInfo> allEpisodes = new ArrayList<>();
    /**
     * One VideoItem per episode in list order, so each item's serialIndex equals its position
     * here.
     */
    protected List<VideoItem> allVideoItems = new ArrayList<>();
    /**
     * Holds a subList view of allVideoItems for the selected tab, not a separate list.
     */
    protected List<VideoItem> currentTabItems = new ArrayList<>();
    /**
     * Tab ranges built in setVideoSetInfo; the tab adapter shares these same TabItem objects.
     */
    protected List<TabItem> tabList = new ArrayList<>();

    /**
     * Last index passed to chooseEpisodeBySerialIndex.
     */
    private int currentSerialItemIndex = 0;
    private LinearLayoutManager tabLayoutManager;
    private TabAdapter tabAdapter;

    private IEventSender eventSender = EventSender.getInstance();

    private FlingListener flingListener;

    private VideoSerialGridAdapter serialGridAdapter;

    private VideoSetInfo videoSetInfo;
    private VideoInfo videoInfo;

    /**
     * Zero-based episode index stored by setVideoIndex and applied only when load runs.
     */
    private int videoIndex;

    private int count;

    public VideoSerialPanelView(Context context) {
        super(context);
        init(context);
    }

    private void refreshTagTitle(VideoSetInfo videoSetInfo) {
        if (videoSetInfo == null) {
            return;
        }
        String title;
        // While fewer episodes are out than planned (count < totalEpisode), the title shows both
        // numbers, such as "12/40", through latest_episode_total; otherwise it shows only the
        // total through episode_total.
        if (videoSetInfo.getVideoSet().getCount() < videoSetInfo.getVideoSet().getTotalEpisode()) {
            title = String.format(getContext().getString(R.string.latest_episode_total), String.valueOf(videoSetInfo.getVideoSet().getCount()) + "/" + String.valueOf(videoSetInfo.getVideoSet().getTotalEpisode()));
        } else {
            title = String.format(getContext().getString(R.string.episode_total), String.valueOf(videoSetInfo.getVideoSet().getTotalEpisode()));
        }
        tvCurrentEpisode.setText(title);
    }

    private void chooseOneEpisode(int index) {
        // TODO: 检查下逻辑 会不会数组越界
        int tabIndex = (int) Math.ceil(1.0 * index / NUM_PER_TAB);
        --tabIndex;
        if (tabIndex < 0) {
            tabIndex = 0;
        }
        changeTab(tabIndex);
    }

    /**
     * 切换Tab
     *
     * @param tabIndex
     */
    private void changeTab(int tabIndex) {
        // 将所有的tab都设置为非当前, 选中的Tab为当前Tab
        for (int j = 0; j < tabList.size(); ++j) {
            // Only the tab at tabIndex ends up current; every other tab is cleared.
            tabList.get(j).setCurrent(j == tabIndex);
        }
        // 根据当前Tab的Index,调整当前Tab 到可见范围
        adjustCurrentTabPos(tabIndex);
        // 刷新Tab
        tabAdapter.notifyDataSetChanged();
        // 根据选中的Tab更新EpisodeTab
        currentTabItems = allVideoItems.subList(tabList.get(tabIndex).startIndex - 1, tabList.get(tabIndex).endIndex);

        serialGridAdapter.setDatas(currentTabItems);
        // Offset of the tab's first episode, counting from zero: tab 2 gives 2 * 50 = 100.
        serialGridAdapter.setBaseNum(tabIndex * NUM_PER_TAB);
    }

    /**
     * 调整可见范围内Current Tab, 如果当前Tab不可见,则滚动RecyclerView到可见范围
     */
    private void adjustCurrentTabPos(int index) {
        // The row scrolls only when the tab lies outside the visible positions; before any layout
        // both finds return -1, so any index of 0 or more triggers a scroll.
        int startPos = tabLayoutManager.findFirstVisibleItemPosition();
        int endPos = tabLayoutManager.findLastVisibleItemPosition();
        if (index < startPos || index > endPos) {
            recyclerViewTab.scrollToPosition(index);
        }
    }

    /**
     * 根据选中EpisodeIndex
     *
     * @param currentIndex
     */
    private void chooseEpisodeBySerialIndex(int currentIndex) {
        currentSerialItemIndex = currentIndex;
        // Marks only the item whose serialIndex matches and clears the flag on the rest.
        for (int i = 0; i < allVideoItems.size(); ++i) {
            allVideoItems.get(i).setCurrent(allVideoItems.get(i).getSerialIndex() == currentIndex);
        }
        // Zero-based episode to tab: episodes 0–49 map to tab 0, and episode 120 maps to 120 / 50
        // = 2.
        int tabIndex = currentIndex / NUM_PER_TAB;
        // With no set loaded there are no tabs, so the grid is left alone after marking items.
        if (tabList.isEmpty()) {
            return;
        }
        changeTab(tabIndex);
    }


    /**
     * 拦截Touch事件
     *
     * @param ev
     * @return
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event is fed to the detector, but the parent's answer is returned, so fling
        // detection does not by itself take touches from the children.
        mGesture.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 初始化RecyclerView Tab
     */
    private void initRecyclerViewTab() {
        tabAdapter = new TabAdapter();
        tabLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewTab.setLayoutManager(tabLayoutManager);
        recyclerViewTab.setAdapter(tabAdapter);
    }

    /**
     * 初始化RecycleView Episode
     */
    private void initRecyclerViewEpisode() {
        serialGridAdapter = new VideoSerialGridAdapter();
        // Vertical grid of NUM_PER_ROW columns with divider decoration.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), NUM_PER_ROW);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewEpisodes.setLayoutManager(layoutManager);
        recyclerViewEpisodes.addItemDecoration(new DividerGridItemDecoration(getContext()));
        recyclerViewEpisodes.setAdapter(serialGridAdapter);
    }

    /**
     * 初始化,包括绑定view, 初始化RecyclerView, 设置GridLayoutManager, 绑定滑动事件等
     *
     * @param context
     */
    private void init(Context context) {
        // Inflates into this view first; binding must follow it, and the RecyclerView setup below
        // uses the bound fields.
        inflate(context, R.layout.layout_video_serial_choose, this);
        ButterKnife.bind(this);

        initRecyclerViewTab();
        initRecyclerViewEpisode();

        mGesture = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                DebugUtils.logFormat("onFling: velocityX: %s, velocityY: %s", velocityX, velocityY);
                // The outside listener, if one is set, hears about every fling before this view
                // reacts.
                if (flingListener != null) {
                    flingListener.onFling(e1, e2, velocityX, velocityY);
                }
                // A positive velocityY is a downward fling, which hides the picker; upward flings
                // only reach the listener.
                if (velocityY > 0) {
                    eventSender.sendShowSerialChooseViewEvent(false);
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });

        tvCurrentEpisode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title also closes the picker.
                eventSender.sendShowSerialChooseViewEvent(false);
            }
        });
    }

    public void setFlingListener(FlingListener flingListener) {
        this.flingListener = flingListener;
    }


    /**
     * 设置当前播放的视频信息
     *
     * @param videoInfo
     */
    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        // A null value is ignored, so the previous video stays.
        if (videoInfo != null) {
            this.videoInfo = videoInfo;
        }
    }

    /**
     * 设置剧集信息
     *
     * @param videoSetInfo
     */
    @Override
    public void setVideoSetInfo(VideoSetInfo videoSetInfo) {
        // A null set, a null list or an empty list leaves all earlier data and tabs in place.
        if (videoSetInfo == null || videoSetInfo.getVideoList() == null || videoSetInfo.getVideoList().size() == 0) {
            return;
        }

        this.videoSetInfo = videoSetInfo;

        serialGridAdapter.setSetId(videoSetInfo.getVideoSet().getId());
        refreshTagTitle(videoSetInfo);


        allEpisodes.clear();
        allEpisodes.addAll(videoSetInfo.getVideoList());
        // all Episode
        allVideoItems.clear();
        for (int i = 0; i < videoSetInfo.getVideoList().size(); ++i) {
            VideoItem item = new VideoItem();
            item.setSerialIndex(i);
            item.setVideoInfo(videoSetInfo.getVideoList().get(i));
            // Position within its tab: episode 73 gets 73 % 50 = 23.
            item.setPageIndex(i % NUM_PER_TAB);
            allVideoItems.add(item);
        }
        // all Tab
        int tabNum = (int) Math.ceil(1.0 * allEpisodes.size() / NUM_PER_TAB);
        tabList.clear();
        for (int i = 0; i < tabNum; ++i) {
            final TabItem tabItem = new TabItem();
            tabItem.startIndex = i * NUM_PER_TAB + 1;
            // Only the last tab can be shorter, because its end is capped at the episode count.
            tabItem.endIndex = Math.min(allEpisodes.size(), i * NUM_PER_TAB + NUM_PER_TAB);
            tabItem.setTabName(tabItem.startIndex + " - " + tabItem.endIndex);
            tabList.add(tabItem);
        }

        // The adapter copies the list but keeps the same TabItem objects, so later setCurrent
        // calls show up on the next notify.
        tabAdapter.setTabList(tabList);

        // The tab row appears only when there is more than one tab's worth of episodes, which
        // means more than 50.
        recyclerViewTab.setVisibility(allEpisodes.size() > NUM_PER_TAB ? VISIBLE : GONE);

    }

    @Override
    public void setVideoIndex(int index) {
        videoIndex = index;
    }

    @Override
    public void load() {
        // Uses the index stored by setVideoIndex; when setVideoIndex was never called, this is
        // episode 0.
        chooseEpisodeBySerialIndex(videoIndex);
    }

    /**
     * 滑动监听接口
     */
    public static interface FlingListener {
        /**
         * Gets the raw fling data before this view decides whether to close.
         */
        void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    /**
     * Tab Item
     */

    class TabItem {
        private String tabName;

        private int startIndex;
        private int endIndex;

        private boolean current;

        public int getStartIndex() {
            return startIndex;
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public int getEndIndex() {
            return endIndex;
        }

        public void setEndIndex(int endIndex) {
            this.endIndex = endIndex;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public boolean isCurrent() {
            return current;
        }

        public void setCurrent(boolean current) {
            this.current = current;
        }
    }

    /**
     * Tab Holder
     */
    class TabItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_tab_name)
        TextView tvTabName;

        public TabItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final int pos) {
            // Reads the outer view's tabList, which holds the same TabItems as the adapter copy;
            // positions outside it leave the row unchanged.
            if (pos < 0 || pos >= tabList.size()) {
                return;
            }
            tvTabName.setText(tabList.get(pos).getTabName());
            // The selected tab is drawn in c2 and the others in c7.
            tvTabName.setTextColor(ContextCompat.getColor(tvTabName.getContext(), tabList.get(pos).isCurrent() ? R.color.c2 : R.color.c7));
            tvTabName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugUtils.log("Click Tab " + pos);
                    // Switches the grid to this tab without changing the marked episode.
                    changeTab(pos);
                }
            });
        }
    }

    /**
     * Tab Adapter
     */
    class TabAdapter extends RecyclerView.Adapter<TabItemHolder> {
        /**
         * The adapter's own list, refilled by setTabList; its size drives getItemCount.
         */
        private List<TabItem> tabList = new ArrayList<>();

        public void setTabList(List<TabItem> tabList) {
            // Null or empty input keeps the current tabs.
            if (tabList == null || tabList.size() == 0) {
                return;
            }
            this.tabList.clear();
            this.tabList.addAll(tabList);
            notifyDataSetChanged();
        }

        @Override
        public TabItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode_tab, null);
            return new TabItemHolder(view);
        }

        @Override
        public void onBindViewHolder(final TabItemHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return tabList.size();
        }
    }

}
