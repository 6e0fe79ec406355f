/*
 * Backs a list of finished downloads held in a list supplied by the caller, showing the title,
 * file size and local thumbnail of each. Selection mode is not kept here but read from the static
 * FinishedDownloadFragment.isVisibleChoseButton, both when binding and at click time. In selection
 * mode a click toggles the item's chosen flag. Otherwise it checks that the saved file still
 * exists, wraps the item in a Video and a VideoInfo, and sends it to one of two VideoUtils play
 * paths according to its VR format.
 */
package com.sohu.vr.daxiang.video.download.adpater;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.db.model.DownloadInfo;
import com.sohu.vr.daxiang.video.download.fragment.FinishedDownloadFragment;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.base.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FinishedDownloadVideoAdapter extends BaseAdapter {
    Context context = null;
    /**
     * The caller's list reference is kept; every read goes to it by position.
     */
    public List<DownloadInfo> list;
    /**
     * Holds the holder of the row bound most recently, replaced on every getView.
     */
    public ViewHolder viewHolder = null;

    public FinishedDownloadVideoAdapter(Context context, List<DownloadInfo> list) {
        this.context = context;
        this.list = list;
    }

    class ViewHolder {
        @BindView(R.id.img_thumb)
        SimpleDraweeView downloadStateView;
        @BindView(R.id.tv_title)
        TextView title;
        @BindView(R.id.tv_speed)
        TextView size;
        @BindView(R.id.iv_choose_icon)
        ImageView choseButton;
        @BindView(R.id.layout_item_root)
        RelativeLayout controller;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.offline_videolist_item, null);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(list.get(position).getLabel());
        viewHolder.size.setText(returnSize(list.get(position).getFileLength()));
        // The thumbnail is decoded from the local file at the view's layout width and height, so
        // those layout params must be set.
        ImageLoaderUtils.displayLocalImg(list.get(position).getThumbnailFilePath(), viewHolder.downloadStateView,
                viewHolder.downloadStateView.getLayoutParams().width,
                viewHolder.downloadStateView.getLayoutParams().height);

        if (FinishedDownloadFragment.isVisibleChoseButton) {
            viewHolder.choseButton.setVisibility(View.VISIBLE);
            viewHolder.choseButton.setSelected(list.get(position).isChosed());
        } else {
            viewHolder.choseButton.setVisibility(View.GONE);
        }
        // The listener captures this position and row, and reads the list at that index when the
        // click happens.
        viewHolder.controller.setOnClickListener(new MyListener(position, convertView));
        return convertView;
    }

    /**
     * Uses three bands in steps of 1024. Under 1024 the raw double is printed, so 500 gives
     * "500.0B". KB and M are rounded to two decimals by round(x*100)/100 with trailing zeros
     * dropped, so 1536 gives "1.5KB" and 5767168 gives "5.5M". Sizes of a gigabyte or more still
     * print in M.
     */
    public String returnSize(double size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return (double) Math.round((size / 1024) * 100) / 100 + "KB";
        } else {
            return (double) Math.round((size / 1024 / 1024) * 100) / 100 + "M";

        }
    }

    private class MyListener implements View.OnClickListener {

        int mPosition;
        private View view;
        private IEventSender eventSender = EventSender.getInstance();

        public MyListener(int inPosition, View view) {
            mPosition = inPosition;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            Log.e("position", mPosition + "");
            if (FinishedDownloadFragment.isVisibleChoseButton) {
                boolean chosed = list.get(mPosition).isChosed();
                list.get(mPosition).setChosed(!chosed);
                // Updates the icon on the row captured at bind time, then signals that the
                // selection changed.
                view.findViewById(R.id.iv_choose_icon).setSelected(!chosed);
                eventSender.sendSelectChange();
            } else {
                File file = new File(list.get(mPosition).getFileSavePath());
                // A deleted file shows a toast and returns here, so no player starts.
                if (!file.exists()) {
                    Toast.makeText(context, R.string.video_deleted, Toast.LENGTH_SHORT).show();
                    return;
                }
                Video video = new Video();
                // The flag value 1 together with the saved file path as the URL marks the video as
                // a local file.
                video.setIsLocal(1);
                video.setId(list.get(mPosition).getId());
                video.setVideoUrl(list.get(mPosition).getFileSavePath());
                video.setvRFormat(list.get(mPosition).getVRFormat());
                video.setVideoThumbnailUrl(list.get(mPosition).getThumbnailFilePath());
                video.setVideoTitle(list.get(mPosition).getLabel());

                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setVideo(video);

                // The format must not be null, because a switch on a null String throws
                // NullPointerException. "VR" and "r3DLR" play without glass, using intent extras
                // that flag a local, downloaded video; every other format goes to playWithGlass
                // with a one-item list.
                switch (video.getvRFormat()) {
                    case "VR":
                    case "r3DLR":
                        Intent intent = new Intent();
                        intent.putExtra("video_info", videoInfo);
                        intent.putExtra("local_video", true);
                        intent.putExtra("download_video", true);
                        intent.putExtra("feed_type", 0);
                        VideoUtils.playWithoutGlass(context, intent, video.getvRFormat());
                        break;
                    default:
                        List<VideoInfo> videoInfoList = new ArrayList<>();
                        videoInfoList.add(videoInfo);
                        VideoUtils.playWithGlass(context, 0, videoInfo.getVideo().getId(),
                                videoInfoList, 0, "none", 1);
                }
            }
        }
    }
}
