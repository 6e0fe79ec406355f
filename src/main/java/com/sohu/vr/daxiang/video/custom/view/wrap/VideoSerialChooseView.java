/*
 * Episode chooser: splits a series into tabs of 50 episodes and shows the selected tab's episodes
 * in a six-column grid, with the tab row visible only when there are more than 50. init inflates
 * and binds the layout, then creates both adapters. setDatas must run before chooseOneEpisode or
 * chooseEpisodeBySerialIndex, because changeTab indexes tabList. A downward fling or a tap on the
 * header sends an event asking to hide the chooser.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.activity.main.sort.DividerGridItemDecoration;
import com.sohu.vr.daxiang.video.adapter.VideoSerialGridAdapter;
import com.sohu.vr.daxiang.video.adapter.data.VideoItem;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.VideoSetInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoSerialChooseView extends RelativeLayout {

    /**
     * Episodes per tab; it also sets the page index and the grid's base number.
     */
    private static final int NUM_PER_TAB = 50;
    private static final int NUM_PER_ROW = 6;

    private int count;

    @BindView(R.id.tv_current_Episode)
    TextView tvCurrentEpisode;

    @BindView(R.id.recyclerView_tab)
    RecyclerView recyclerViewTab;

    @BindView(R.id.recyclerView_episodes)
    RecyclerView recyclerViewEpisodes;

    private FlingListener flingListener;

    private GestureDetector mGesture;

    protected List<VideoInfo> allEpisodes = new ArrayList<>();
    /**
     * One VideoItem per episode, in list order, carrying its zero-based serial index.
     */
    protected List<VideoItem> allVideoItems = new ArrayList<>();
    /**
     * A subList view of allVideoItems, so marks set on allVideoItems show through it.
     */
    protected List<VideoItem> currentTabItems = new ArrayList<>();
    protected List<TabItem> tabList = new ArrayList<>();

    private TabAdapter tabAdapter;
    private VideoSerialGridAdapter serialGridAdapter;

    private int currentSerialItemIndex = 0;

    private IEventSender eventSender = EventSender.getInstance();

    public VideoSerialChooseView(Context context) {
        super(context);
        init(context);
    }

    public VideoSerialChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * When fewer episodes are out than the total, it shows count/total (e.g. "12/24") in the
     * latest-episode string; otherwise it shows only the total.
     */
    public void refreshProgress(VideoSetInfo videoSetInfo) {
        if (videoSetInfo == null) {
            return;
        }
        String progress;
        if (videoSetInfo.getVideoSet().getCount() < videoSetInfo.getVideoSet().getTotalEpisode()) {
            progress = String.format(getContext().getString(R.string.latest_episode_total),
                    String.valueOf(videoSetInfo.getVideoSet().getCount()) + "/" + String
                            .valueOf(videoSetInfo.getVideoSet().getTotalEpisode()));
        } else {
            progress = String.format(getContext().getString(R.string.episode_total),
                    String.valueOf(videoSetInfo.getVideoSet().getTotalEpisode()));
        }
        tvCurrentEpisode.setText(progress);
    }

    /**
     * An empty or null list returns early and keeps the previous data. For example, 120 episodes
     * give ceil(120/50.0)=3 tabs: 1 - 50, 51 - 100 and 101 - 120.
     */
    public void setDatas(List<VideoInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        allEpisodes.clear();
        allEpisodes.addAll(list);
        allVideoItems.clear();
        for (int i = 0; i < list.size(); i++) {
            VideoItem videoItem = new VideoItem();
            videoItem.setSerialIndex(i);
            videoItem.setVideoInfo(list.get(i));
            videoItem.setPageIndex(i % NUM_PER_TAB);
            allVideoItems.add(videoItem);
        }
        int tabNum = (int) Math.ceil(allEpisodes.size() * 1.0 / NUM_PER_TAB);
        tabList.clear();
        for (int i = 0; i < tabNum; i++) {
            TabItem tabItem = new TabItem();
            // Start and end are 1-based and inclusive, so changeTab's subList(start - 1, end)
            // covers exactly that range.
            tabItem.startIndex = i * NUM_PER_TAB + 1;
            tabItem.endIndex = Math.min(allEpisodes.size(), i * NUM_PER_TAB + NUM_PER_TAB);
            tabItem.setTabName(tabItem.startIndex + " - " + tabItem.endIndex);
            tabList.add(tabItem);
        }
        tabAdapter.setTabList(tabList);
        recyclerViewTab.setVisibility(allEpisodes.size() > NUM_PER_TAB ? VISIBLE : GONE);
    }

    /**
     * Treats index as 1-based: 50 gives ceil(1.0)-1=0, 51 gives ceil(1.02)-1=1, and 0 gives -1,
     * which is clamped to 0. An index past the last tab has no matching tab in tabList.
     */
    public void chooseOneEpisode(int index) {
        int tabIndex = (int) Math.ceil(index * 1.0 / NUM_PER_TAB);
        tabIndex--;
        if (tabIndex < 0) {
            tabIndex = 0;
        }
        changeTab(tabIndex);
    }

    /**
     * Marks only the chosen tab as current, then hands the adapter that tab's slice and its
     * offset, e.g. tab 2 gets items 100..119 and baseNum 100.
     */
    private void changeTab(int tabIndex) {
        for (int i = 0; i < tabList.size(); i++) {
            tabList.get(i).setCurrent(i == tabIndex);
        }
        tabAdapter.notifyDataSetChanged();
        currentTabItems = allVideoItems.subList(tabList.get(tabIndex).startIndex - 1, tabList.get(tabIndex).endIndex);
        serialGridAdapter.setDatas(currentTabItems);
        serialGridAdapter.setBaseNum(tabIndex * NUM_PER_TAB);
    }

    /**
     * Unlike chooseOneEpisode, the index here is zero-based: 50 falls on tab 1. All episode marks
     * are reset so that only the matching item is current.
     */
    public void chooseEpisodeBySerialIndex(final int currentIndex) {
        this.currentSerialItemIndex = currentIndex;
        for (int i = 0; i < allVideoItems.size(); i++) {
            allVideoItems.get(i).setCurrent(allVideoItems.get(i).getSerialIndex() == currentIndex);
        }
        int tabIndex = currentIndex / NUM_PER_TAB;
        changeTab(tabIndex);
    }

    /**
     * The detector only watches touches; interception is left to the parent, so children still
     * receive them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mGesture.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    public void initRecyclerViewTab() {
        tabAdapter = new TabAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerViewTab.setLayoutManager(manager);
        recyclerViewTab.setAdapter(tabAdapter);
    }

    public void initRecyclerViewEpisode() {
        serialGridAdapter =
                new VideoSerialGridAdapter();
        GridLayoutManager manager = new GridLayoutManager(getContext(), NUM_PER_ROW);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerViewEpisodes.setLayoutManager(manager);
        recyclerViewEpisodes.addItemDecoration(new DividerGridItemDecoration(getContext()));
        recyclerViewEpisodes.setAdapter(serialGridAdapter);
    }

    public interface FlingListener {

        void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    /**
     * Binding must happen before both init methods because they configure the bound RecyclerViews.
     */
    public void init(Context context) {
        inflate(context, R.layout.layout_video_serial_choose, this);
        ButterKnife.bind(this);
        initRecyclerViewTab();
        initRecyclerViewEpisode();
        mGesture = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                DebugUtils.logFormat("onFling: velocityX: %s, velocityY: %s", velocityX, velocityY);
                // 向下滑动时收起选集视图
                if (velocityY > 0) {
                    eventSender.sendShowSerialChooseViewEvent(false);
                }
                // The listener's default result is returned, so the fling is not reported as
                // consumed.
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });

        tvCurrentEpisode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                eventSender.sendShowSerialChooseViewEvent(false);
            }
        });
    }

    public void setFlingListener(FlingListener flingListener) {
        this.flingListener = flingListener;
    }

    /**
     * The outer view writes startIndex and endIndex directly; the tab name is built from them.
     */
    class TabItem {

        private int startIndex;
        private int endIndex;
        private String tabName;
        private boolean isCurrent;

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
            return isCurrent;
        }

        public void setCurrent(boolean current) {
            isCurrent = current;
        }
    }

    /**
     * bind reads the outer view's tabList, not the adapter's copy, and ignores positions outside
     * it.
     */
    class TabItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_tab_name)
        TextView tvTabName;

        public TabItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final int pos) {
            if (pos < 0 || pos >= tabList.size()) {
                return;
            }
            tvTabName.setText(tabList.get(pos).getTabName());
            // The current tab uses colour c2; the others use c7.
            tvTabName.setTextColor(ContextCompat.getColor(tvTabName.getContext(),
                    tabList.get(pos).isCurrent() ? R.color.c2 : R.color.c7));
            tvTabName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugUtils.log("Click Tab " + pos);
                    // A tab click changes only the shown slice; the current-episode marks stay as
                    // they are.
                    changeTab(pos);
                }
            });
        }
    }

    /**
     * Keeps its own copy of the tabs for the item count; setTabList ignores an empty list, and
     * setDatas fills both lists together.
     */
    class TabAdapter extends RecyclerView.Adapter<TabItemHolder> {

        private List<TabItem> tabList = new ArrayList<>();

        public void setTabList(List<TabItem> list) {
            if (list == null || list.size() == 0) {
                return;
            }
            tabList.clear();
            tabList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public TabItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_episode_tab, null);
            return new TabItemHolder(view);
        }

        @Override
        public void onBindViewHolder(TabItemHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return tabList.size();
        }
    }
}
