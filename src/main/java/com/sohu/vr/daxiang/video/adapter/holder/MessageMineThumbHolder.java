/*
 * Extends the common mine-message row with a thumbnail image whose visibility follows whether the
 * message has a thumbnail URL.
 */
package com.sohu.vr.daxiang.video.adapter.holder;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.info.MineMessage;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MessageMineThumbHolder extends MessageMineCommonHolder {
    @ViewInject(R.id.thumb)
    private SimpleDraweeView thumb;

    public MessageMineThumbHolder(View itemView) {
        super(itemView);
        // Fills this class's own @ViewInject field; thumb stays unset until this injection runs
        // after the superclass constructor.
        x.view().inject(this, itemView);
    }

    @Override
    public void bind(MineMessage message) {
        super.bind(message);
        // For a null message this holder leaves the thumbnail exactly as it was.
        if (message != null) {
            // The thumbnail is hidden when getThumb() is null; the thumbnail URL is loaded
            // into it below.
            thumb.setVisibility(showThumb(message) ? View.VISIBLE : View.GONE);
            // The load is requested whatever the visibility, with the "s_small" option.
            ImageLoaderUtils.displayRemoteImg(message.getThumb(), thumb, "s_small");
        }
    }

    private boolean showThumb(MineMessage message) {
        return message.getThumb() != null;
    }
}
