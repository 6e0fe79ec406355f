/*
 * Feeds a RecyclerView with local video entries, one row each showing title, formatted size,
 * thumbnail, a choose icon and an optional folder-name header. Binding a row first cancels the
 * holder's pending thumbnail task and then fills the views. A missing thumbnail is generated on an
 * io thread and shown only if the image view still carries that thumbnail's tag. A tap toggles the
 * entry's chosen flag while the fragment's static choose mode is on; otherwise it builds a Video
 * from the download record or an aspect-ratio guess and starts VideoPlayActivity.
 */
package com.sohu.vr.daxiang.video.download.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.BitmapUtils;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.Util.Utils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.db.GreenDaoUtils;
import com.sohu.vr.daxiang.video.db.model.DownloadInfo;
import com.sohu.vr.daxiang.video.download.LocalVideoInfo;
import com.sohu.vr.daxiang.video.download.fragment.LocalVideoFragment;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.base.Video;
import com.sohu.vr.daxiang.video.vrplayviewnohelmet.VideoPlayActivity;

import gen.db.DownloadInfoDao;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocalVideoAdapter extends RecyclerView.Adapter<LocalVideoAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; bind reads it by index and row taps flip each entry's chosen
     * flag in place.
     */
    public List<LocalVideoInfo> list;
    Context context;
    /**
     * When true, showFolderName returns false for every row, which also gives the first row its
     * extra top padding.
     */
    private boolean forceHideFolderName;

    public boolean isForceHideFolderName() {
        return forceHideFolderName;
    }

    public void setForceHideFolderName(boolean forceHideFolderName) {
        this.forceHideFolderName = forceHideFolderName;
    }

    public LocalVideoAdapter(Context context, List<LocalVideoInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item layout's root gets no layout params from the
        // RecyclerView; bind sets fresh params on layoutRoot.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_local_video, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A recycled holder may still have a thumbnail job running for its previous row, and
        // unsubscribing keeps that job's onNext from running.
        holder.stopTask();
        holder.bind(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when rows are inserted or removed ahead of
        // it.
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Sizes under 1024 keep the double's text form, so 500 gives "500.0B". Larger sizes are
     * rounded to two decimals: 1536 / 1024 = 1.5 gives "1.5KB", and 3000000 / 1048576 ≈ 2.861
     * gives "2.86M".
     */
    public String returnSize(double fileS) {
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = fileS + "B";
        } else if (fileS < 1048576) {
            fileSizeString = Math.round((fileS / 1024) * 100) / 100.0 + "KB";
        } else {
            fileSizeString = Math.round((fileS / 1024 / 1024) * 100) / 100.0 + "M";
        }
        return fileSizeString;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_item_root)
        View layoutRoot;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_speed)
        TextView tvSize;
        @BindView(R.id.img_thumb)
        SimpleDraweeView imgThumb;
        @BindView(R.id.iv_choose_icon)
        ImageView ivChooseIcon;
        @BindView(R.id.tv_folder_name)
        TextView tvFolderName;

        private Subscription subscription;

        /**
         * Pixel value of dimen_55, applied as a top margin to row 0 only.
         */
        private int topMargin;

        private IEventSender eventSender = EventSender.getInstance();

        public ViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
            topMargin = MainApplication.getPxFromDp(R.dimen.dimen_55);
        }

        public void bind(final int position) {
            // New params on every bind, so a recycled holder that last showed row 0 gets its
            // margin reset to 0.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = position == 0 ? topMargin : 0;
            layoutRoot.setLayoutParams(params);
            tvTitle.setText(list.get(position).getTitle());
            tvSize.setText(returnSize(list.get(position).getSize()));
            setImgThumb(position);
            tvFolderName.setVisibility(showFolderName(position) ? View.VISIBLE : View.GONE);
            tvFolderName.setText(list.get(position).getFolderName());

            adjustFisrtItemTopPadding(position);
            // The static flag is read only at bind time, so the icons change only when rows are
            // bound again.
            ivChooseIcon.setVisibility(!LocalVideoFragment.isVisibleChoseButton ? View.GONE : View.VISIBLE);
            ivChooseIcon.setSelected(list.get(position).isChosed());

            // The listener captures the position passed to bind and reads the list at that index
            // when tapped.
            layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated taps in quick succession are ignored.
                    if (Utils.isFastDoubleClick()) {
                        return;
                    }

                    if (LocalVideoFragment.isVisibleChoseButton) {
                        // Flips the stored flag, mirrors it on the icon, then tells listeners that
                        // the selection changed.
                        list.get(position).setChosed(!list.get(position).isChosed());
                        ivChooseIcon.setSelected(list.get(position).isChosed());
                        eventSender.sendSelectChange();
                    } else {
                        File file = new File(list.get(position).getPath());
                        // A file deleted since the list was built gets a toast and no playback.
                        if (!file.exists()) {
                            Toast.makeText(context, R.string.file_deleted, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Finds the download record saved at this path; greenDAO's unique() yields
                        // null when none matches, which sends the format to the aspect-ratio
                        // guess.
                        DownloadInfo downloadInfo = GreenDaoUtils.getDaoSession().getDownloadInfoDao().queryBuilder().where(
                                DownloadInfoDao.Properties.FileSavePath.eq(list.get(position).getPath())).unique();
                        String vrFormat;
                        if(downloadInfo != null) {
                            vrFormat = downloadInfo.getVRFormat();
                        } else {
                            vrFormat = getLocalVideoVrFormat(list.get(position));
                        }
                        Video video = new Video();
                        video.setVideoUrl(list.get(position).getPath());
                        video.setIsLocal(1);
                        video.setvRFormat(vrFormat);
                        // Only downloaded videos carry a thumbnail path; other local files pass an
                        // empty string.
                        video.setVideoThumbnailUrl(downloadInfo != null ? downloadInfo.getThumbnailFilePath() : "");
                        video.setVideoTitle(list.get(position).getTitle());

                        VideoInfo videoInfo = new VideoInfo();
                        videoInfo.setVideo(video);

                        Intent intent = new Intent();
                        intent.putExtra("video_info", videoInfo);

                        // 视频类型是否已确认（有下载记录即视为已确认）
                        intent.putExtra("typeConfirmed", downloadInfo != null);
                        intent.putExtra("local_video", true);
                        intent.putExtra("format", vrFormat);
                        intent.putExtra("feed_type", 0);
                        // Both branches set VideoPlayActivity, so the format reaches the player
                        // only through the extras.
                        switch (vrFormat) {
                            case "r3DLR":
                            case "VR":
                                intent.setClass(context, VideoPlayActivity.class);
                                break;
                            default:
                                intent.setClass(context, VideoPlayActivity.class);
                                break;
                        }
                        // Starting an activity from a non-Activity context needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (!(context instanceof Activity)) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }

                }
            });

        }

        /**
         * Guesses a stereo layout from width/height. For example, 3840x1080 ≈ 3.5556 and 4096x2048
         * = 2.0 give LR3D, and 1920x2160 ≈ 0.8889 gives UD3D. A common 1920x1080 ≈ 1.778 falls in
         * no band and gets r3DLR. A null entry or a zero dimension also gets r3DLR, which avoids
         * dividing by zero.
         */
        private String getLocalVideoVrFormat(LocalVideoInfo localVideoInfo) {
            String vrFormat;
            if(localVideoInfo == null || localVideoInfo.getWidth() == 0 || localVideoInfo.getHeight() == 0) {
                vrFormat = "r3DLR";
            } else {
                // The float cast is needed because integer division would truncate 3840/1080 to 3
                // and miss every band.
                float ratio = (float)localVideoInfo.getWidth()/localVideoInfo.getHeight();
                if(ratio>3.555 && ratio<3.556){
                    vrFormat = "LR3D";
                }else if(ratio>2.666 && ratio<2.667){
                    vrFormat = "LR3D";
                }else if(ratio>2.99 && ratio<3.01){
                    vrFormat = "LR3D";
                }else if(ratio>1.99 && ratio<2.01){
                    vrFormat = "LR3D";
                }else if(ratio>0.887 && ratio<0.889){
                    vrFormat = "UD3D";
                }else if(ratio>0.666 && ratio<0.667){
                    vrFormat = "UD3D";
                }else if(ratio>0.749 && ratio<0.751){
                    vrFormat = "UD3D";
                }else if(ratio>0.49 && ratio<0.51){
                    vrFormat = "UD3D";
                } else {
                    vrFormat = "r3DLR";
                }
            }
            return vrFormat;
        }


        /**
         * Row 0 gets dimen_15 padding only when its folder header is hidden. Every other row is
         * set back to 0 because holders are reused.
         */
        private void adjustFisrtItemTopPadding(int position) {
            int paddingTop = 0;
            if(position == 0) {
                if(!showFolderName(position)) {
                    paddingTop = context.getResources().getDimensionPixelOffset(R.dimen.dimen_15);
                }
            }
            layoutRoot.setPadding(0, paddingTop, 0, 0);
        }

        /**
         * A header appears where the folder name changes from the previous row. With folders A, A,
         * B, rows 0 and 2 show it and row 1 does not.
         */
        private boolean showFolderName(int position) {
            if(isForceHideFolderName()) {
                return false;
            } else {
                // 第一个item文件夹为空的情况下不显示
                if(position == 0) {
                    return !TextUtils.isEmpty(list.get(position).getFolderName());
                } else {
                    // TextUtils.equals treats two null names as equal, so consecutive rows without
                    // a folder show no header.
                    return !TextUtils.equals(list.get(position-1).getFolderName(), list.get(position).getFolderName());
                }
            }
        }

        /**
         * 设置封面图片
         *
         * @param position
         */
        private void setImgThumb(final int position) {
            // Tries, in order, the entry's stored thumbnail, the cached file derived from the
            // video path, and then generating that cached file.
            if (list.get(position).getThumbPath() != null && new File(list.get(position).getThumbPath()).exists()) {
                showImgThumb(list.get(position).getThumbPath());
            } else {
                final String videoPath = list.get(position).getPath();
                final String thumbPath = BitmapUtils.getLocalVideoThumbPath(videoPath);
                if (new File(thumbPath).exists()) {
                    showImgThumb(thumbPath);
                } else {
                    // The tag records which thumbnail this view expects. showImgThumb replaces it
                    // when a row is rebound, so a late result for an older row fails the check in
                    // onNext.
                    imgThumb.setTag(thumbPath);
                    subscription = Observable.fromCallable(new Callable<Boolean>() {
                        @Override
                        public Boolean call() {
                            BitmapUtils.getVideoThumbnail(videoPath, thumbPath);
                            return true;
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onCompleted() {
                        }

                        // Errors are dropped and the view keeps whatever image it already had.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // Loads the image only if no later bind has retagged this view for a
                            // different path.
                            if (imgThumb.getTag().equals(thumbPath)) {
                                showImgThumb(thumbPath);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Empty paths are skipped. Otherwise the tag is updated before loading at the view's
         * layout-param size.
         */
        private void showImgThumb(String path) {
            if (!TextUtils.isEmpty(path)) {
                imgThumb.setTag(path);
                ImageLoaderUtils.displayLocalImg(path, imgThumb, imgThumb.getLayoutParams().width, imgThumb.getLayoutParams().height);
            }
        }

        /**
         * Does nothing when no job was started or it has already finished or been cancelled.
         */
        public void stopTask() {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

    }
}
