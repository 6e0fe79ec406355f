/*
 * Backs a list of in-progress downloads whose rows show title, thumbnail, progress text, progress
 * bar and speed. A click pauses or resumes a download, or in selection mode ticks it. Rows read
 * straight from the shared list held by the DownloadManager singleton, so the count, the items and
 * the click actions follow whatever that list holds at the moment of each call. getView binds a
 * new or recycled ViewHolder and records it in callbackMap under the item's id, which lets
 * updateItem and getHolder reach the on-screen row for a download without redrawing the whole
 * list. Clicks change the item's state, call DownloadManager and post a BroadCastEvent on
 * EventBus's default bus.
 */
package com.sohu.vr.daxiang.video.download.adpater;

import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.db.model.DownloadInfo;
import com.sohu.vr.daxiang.video.download.DownloadManager;
import com.sohu.vr.daxiang.video.download.DownloadState;
import com.sohu.vr.daxiang.video.download.customview.DownloadStateView;
import com.sohu.vr.daxiang.video.download.fragment.BroadCastEvent;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.sp.DownloadSp;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Selection-mode flag. getView reads it when binding and the click listener reads it at click
     * time, so rows show a change only once they are bound again.
     */
    private boolean checkButtonVisible = false;
    /**
     * Maps a download id to the holder that shows it now. Only rows that are bound have entries,
     * because a recycled holder's old id is removed before its new id is added.
     */
    private ArrayMap<String, ViewHolder> callbackMap = new ArrayMap<>();
    private IEventSender eventSender = EventSender.getInstance();
    /**
     * Storage where the ids of downloads the user paused are recorded through
     * putNotRestoreVideoId.
     */
    private DownloadSp downloadSp;

    public DownloadListAdapter(Context context) {
        this.context = context;
        downloadSp = new DownloadSp();
    }

    public void setCheckButtonVisible(boolean visible) {
        checkButtonVisible = visible;
    }

    @Override
    public int getCount() {
        // There is no local copy: the count is read from DownloadManager's list on every call.
        return DownloadManager.getInstance().getDownloadInfoList().size();
    }

    @Override
    public Object getItem(int position) {
        return DownloadManager.getInstance().getDownloadInfoList().get(position);
    }

    public List<DownloadInfo> getDatas() {
        return DownloadManager.getInstance().getDownloadInfoList();
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // For a new row, inflate the layout and keep the holder in the view's tag so the row
            // can be reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.offline_downloading_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled row still carries the id it showed before. Dropping that mapping stops
            // updateItem from redrawing this row with another download's data.
            callbackMap.remove(viewHolder.videoId);
        }
        DownloadInfo downloadInfo = (DownloadInfo) getItem(position);
        viewHolder.videoId = downloadInfo.getId();
        // If two positions held the same id, the later bind would take this entry.
        callbackMap.put(downloadInfo.getId(), viewHolder);
        viewHolder.refresh(downloadInfo);
        // The thumbnail loads from the item's remote path into the inner thumbnail view of the
        // DownloadStateView.
        ImageLoaderUtils.displayRemoteImg(downloadInfo.getThumbInternetPath(), viewHolder.downloadStateView.getThumbnailView(), "s_middle_v2");

        if (checkButtonVisible) {
            viewHolder.radioButton.setVisibility(View.VISIBLE);
            viewHolder.radioButton.setSelected(DownloadManager.getInstance().getDownloadInfoList().get(position).isChosed());
        } else {
            viewHolder.radioButton.setVisibility(View.GONE);
        }
        // Each bind creates a new listener that captures this position and row, so a click acts on
        // whatever item sits at that index of DownloadManager's list when the click happens.
        viewHolder.controller.setOnClickListener(new MyListener(position, convertView, viewHolder));
        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.img_thumb)
        DownloadStateView downloadStateView;
        @BindView(R.id.tv_title)
        TextView videoTitleView;
        @BindView(R.id.tv_progress)
        TextView progressTextView;
        @BindView(R.id.tv_speed)
        TextView speedTextView;
        @BindView(R.id.progress_bar)
        ProgressBar progressBar;
        @BindView(R.id.iv_choose_icon)
        ImageView radioButton;
        @BindView(R.id.layout_item_root)
        RelativeLayout controller;
        public String videoId;

        /**
         * Progress is shown in whole percent, so the maximum is fixed at 100.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            progressBar.setMax(100);
        }

        /**
         * Redraws every field of the row from downloadInfo. Both getView and updateItem rely on
         * this covering the state, progress text, speed, bar and title.
         */
        public void refresh(DownloadInfo downloadInfo) {
            DownloadState state = downloadInfo.getState();
            downloadStateView.showState(state);
            // 设置下载进度文本
            setProgressText(downloadInfo);
            // 设置下载速度
            setSpeedText(downloadInfo);
            // 设置进度条
            setProgress(downloadInfo);
            // 设置标题
            videoTitleView.setText(downloadInfo.getLabel());
        }

        private void setProgress(DownloadInfo downloadInfo) {
            double total = downloadInfo.getFileLength();
            double current = downloadInfo.getCurrent();
            // Percent is current / total * 100, truncated: 512 of 2048 bytes gives 25. The
            // division is done in doubles, so a zero total does not throw.
            progressBar.setProgress((int) (current/total*100));
        }

        /**
         * Picks the unit by size in steps of 1024 and prints two decimals: 1536 B/s gives 1.5,
         * shown as "1.50KB/s", and 512 gives "512.00B/s". The "#.00" pattern prints no leading
         * zero, so 0.5 B/s reads ".50B/s".
         */
        private void setSpeedText(DownloadInfo downloadInfo) {
            double speed = downloadInfo.getSpeed();
            String speedText;
            DecimalFormat df = new DecimalFormat("#.00");
            if (speed <= 0) {
                speedText = "0B/s";
            } else if (speed < 1024) {
                speedText = df.format(speed) + "B/s";
            } else if (speed < 1024 * 1024) {
                speedText = df.format(speed/1024) + "KB/s";
            } else if (speed < 1024 * 1024 * 1024){
                speedText = df.format(speed/1024/1024) + "MB/s";
            }else{
                speedText = df.format(speed/1024/1024/1024) + "GB/s";
            }

            // Whatever speed was measured, only a STARTED download shows it; every other state
            // shows "0B/s".
            if (downloadInfo.getState() != DownloadState.STARTED) {
                speedText = "0B/s";
            }

            speedTextView.setText(speedText);
        }

        /**
         * The unit is chosen from the total, and current is scaled by the same unit so both parts
         * match. A total of 3145728 with current 1572864 gives "1.50/3.00MB", and a total of zero
         * or less gives "0/0B".
         */
        private void setProgressText(DownloadInfo downloadInfo) {
            double total = downloadInfo.getFileLength();
            double current = downloadInfo.getCurrent();
            String totalText;
            String currentText;
            DecimalFormat df = new DecimalFormat("0.00");
            if (total <= 0) {
                totalText = "0B";
                currentText = "0";
            } else if (total < 1024) {
                totalText = df.format(total) + "B";
                currentText = df.format(current);
            } else if (total < 1024 * 1024) {
                totalText = df.format(total/1024) + "KB";
                currentText = df.format(current/1024);
            } else if (total < 1024 * 1024 * 1024) {
                totalText = df.format(total/1024/1024) + "MB";
                currentText = df.format(current/1024/1024);
            } else {
                totalText = df.format(total/1024/1024/1024) + "GB";
                currentText = df.format(current/1024/1024/1024);
            }

            // A current of exactly zero reads "0" rather than "0.00" in any unit.
            if (current == 0) {
                currentText = "0";
            }
            String progressText = currentText + "/" + totalText;
            progressTextView.setText(progressText);
        }
    }

    /**
     * Works only for a download whose row is bound now, because only those have a callbackMap
     * entry; for any other download the lookup gives null.
     */
    public void updateItem(DownloadInfo downloadInfo) {
        ViewHolder viewHolder = callbackMap.get(downloadInfo.getId());
        viewHolder.refresh(downloadInfo);
    }

    /**
     * Returns null when no bound row shows this download.
     */
    public ViewHolder getHolder(DownloadInfo downloadInfo) {
        ViewHolder viewHolder = callbackMap.get(downloadInfo.getId());
        return viewHolder;
    }

    private class MyListener implements View.OnClickListener {
        /**
         * An index into DownloadManager's list, fixed when the row was bound.
         */
        int mPosition;

        private View view;
        ViewHolder viewHolder;

        public MyListener(int inPosition, View view, ViewHolder holder) {
            mPosition = inPosition;
            this.view = view;
            this.viewHolder = holder;
        }

        @Override
        public void onClick(View v) {
            Log.e("position", mPosition + "");
            // 可删除标识
            if (checkButtonVisible) {
                // In selection mode a click flips the item's chosen flag, shows the new value on
                // this row's check icon and notifies listeners through eventSender.
                boolean chosed = DownloadManager.getInstance().getDownloadInfoList().get(mPosition).isChosed();
                DownloadManager.getInstance().getDownloadInfoList().get(mPosition).setChosed(!chosed);
                view.findViewById(R.id.iv_choose_icon).setSelected(!chosed);
                eventSender.sendSelectChange();
            } else {
                // Otherwise a click moves the download between states: STARTED and WAITING become
                // STOPPED, STOPPED and ERROR become STARTED, and other states are left alone. Each
                // handled case posts a BroadCastEvent built with "3" that carries the item.
                if (DownloadManager.getInstance().getDownloadInfoList().get(mPosition).getState() == DownloadState.STARTED) {
                    DownloadManager.getInstance().getDownloadInfoList().get(mPosition).setState(DownloadState.STOPPED);
                    BroadCastEvent broadCastEvent = new BroadCastEvent("3");
                    broadCastEvent.setDownloadInfo(DownloadManager.getInstance().getDownloadInfoList().get(mPosition));
                    DownloadManager.getInstance().stopDownload(DownloadManager.getInstance().getDownloadInfoList().get(mPosition));
                    // The id of a download the user paused is recorded through
                    // putNotRestoreVideoId.
                    downloadSp.putNotRestoreVideoId(DownloadManager.getInstance().getDownloadInfoList().get(mPosition).getId());
                    EventBus.getDefault().post(broadCastEvent);
                } else if (DownloadManager.getInstance().getDownloadInfoList().get(mPosition).getState() == DownloadState.STOPPED) {
                    // The state becomes STARTED before startDownload runs. If the start throws,
                    // the exception is only printed, the state stays STARTED and the event is
                    // still posted.
                    DownloadManager.getInstance().getDownloadInfoList().get(mPosition).setState(DownloadState.STARTED);
                    BroadCastEvent broadCastEvent = new BroadCastEvent("3");
                    broadCastEvent.setDownloadInfo(DownloadManager.getInstance().getDownloadInfoList().get(mPosition));
                    try {
                        DownloadManager.getInstance().startDownload(DownloadManager.getInstance().getDownloadInfoList().get(mPosition));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(broadCastEvent);
                } else if (DownloadManager.getInstance().getDownloadInfoList().get(mPosition).getState() == DownloadState.WAITING) {
                    DownloadManager.getInstance().getDownloadInfoList().get(mPosition).setState(DownloadState.STOPPED);
                    DownloadManager.getInstance().stopDownload(DownloadManager.getInstance().getDownloadInfoList().get(mPosition));
                    downloadSp.putNotRestoreVideoId(DownloadManager.getInstance().getDownloadInfoList().get(mPosition).getId());
                    BroadCastEvent broadCastEvent = new BroadCastEvent("3");
                    broadCastEvent.setDownloadInfo(DownloadManager.getInstance().getDownloadInfoList().get(mPosition));
                    EventBus.getDefault().post(broadCastEvent);
                } else if (DownloadManager.getInstance().getDownloadInfoList().get(mPosition).getState() == DownloadState.ERROR) {
                    // Same as the STOPPED branch, except the event is built after the start
                    // attempt.
                    DownloadManager.getInstance().getDownloadInfoList().get(mPosition).setState(DownloadState.STARTED);
                    try {
                        DownloadManager.getInstance().startDownload(DownloadManager.getInstance().getDownloadInfoList().get(mPosition));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BroadCastEvent broadCastEvent = new BroadCastEvent("3");
                    broadCastEvent.setDownloadInfo(DownloadManager.getInstance().getDownloadInfoList().get(mPosition));
                    EventBus.getDefault().post(broadCastEvent);
                }
            }
        }
    }
}
