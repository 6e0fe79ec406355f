/*
 * A FrameLayout that inflates the download_state layout into itself and exposes a thumbnail view
 * plus a status icon. showState maps a DownloadState to an icon drawable and remembers the state
 * so that getDownloadState can report it later. All three constructors go through initView, so the
 * child views exist before any showState call. setDownloadState only stores the value and leaves
 * the icon as it is, so showState is the call that also updates the picture.
 */
package com.sohu.vr.daxiang.video.download.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.download.DownloadState;

public class DownloadStateView extends FrameLayout{
    private SimpleDraweeView thumbnailView;
    private ImageView icon_download;
    /**
     * Last state passed to showState or setDownloadState; it is null until one of them runs.
     */
    private DownloadState downloadState;

    public DownloadStateView(Context context) {
        super(context);
        initView();
    }

    public DownloadStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DownloadStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout with this view as the attached parent, then looks up the two children.
     * The casts require the layout's ids to refer to a SimpleDraweeView and an ImageView.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.download_state, this);
        thumbnailView = (SimpleDraweeView) findViewById(R.id.video_download_thumbnail);
        icon_download = (ImageView) findViewById(R.id.icon_download);
    }

    /**
     * Stores the state first, then picks the icon. WAITING and THUMBNAIL_SUCCEED share the waiting
     * icon, and STOPPED and every unlisted state fall back to the pause icon. A null argument
     * makes the switch throw NullPointerException after the field has already been set to null.
     */
    public void showState(DownloadState downloadState) {
        this.downloadState = downloadState;
        switch (downloadState) {
            case WAITING:
                icon_download.setImageResource(R.mipmap.download_waiting);
                break;
            case STARTED:
                icon_download.setImageResource(R.mipmap.download_downloading);
                break;
            case ERROR:
                icon_download.setImageResource(R.mipmap.download_error);
                break;
            case STOPPED:
                icon_download.setImageResource(R.mipmap.download_pause);
                break;
            case THUMBNAIL_SUCCEED:
                icon_download.setImageResource(R.mipmap.download_waiting);
                break;
            default:
                icon_download.setImageResource(R.mipmap.download_pause);
                break;
        }
    }

    public DownloadState getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    public SimpleDraweeView getThumbnailView() {
        return thumbnailView;
    }

    /**
     * Replaces only this field reference; the child view inflated into this layout stays where it
     * is.
     */
    public void setThumbnailView(SimpleDraweeView thumbnailView) {
        this.thumbnailView = thumbnailView;
    }
}
