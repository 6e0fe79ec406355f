/*
 * Extends the system-message row by loading the poster URL once more after the base bind. The load
 * goes into this class's own poster field, which is bound to the same R.id.poster view.
 */
package com.sohu.vr.daxiang.video.adapter.holder;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.info.SystemMessage;

public class MessageSystemPosterHolder extends MessageSystemCommonHolder {

    @BindView(R.id.poster)
    SimpleDraweeView poster;

    public MessageSystemPosterHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(SystemMessage message) {
        super.bind(message);
        // The base bind has already set the poster's visibility; this load runs for any non-null
        // message.
        if (message != null) {
            ImageLoaderUtils.displayRemoteImg(message.getPosterUrl(), poster, "s_large");
        }
    }
}
