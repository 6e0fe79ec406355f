/*
 * Renders one system-message row. bind shows the message's title, content and timestamp as given,
 * with the default icon, a poster sized like the personal-message row, and a tap that opens the
 * message's link in a web page. The constructor computes the poster size once and later binds
 * reuse it.
 */
package com.sohu.vr.daxiang.video.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.DateUtils;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.webpage.WebPageActivity;
import com.sohu.vr.daxiang.video.info.SystemMessage;

public class MessageSystemCommonHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.img_icon)
    SimpleDraweeView imgIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.content)
    TextView tvContent;
    @BindView(R.id.time)
    TextView tvTime;
    @BindView(R.id.layout_root)
    View layoutRoot;
    @BindView(R.id.poster)
    SimpleDraweeView poster;

    private Context context;
    private float screenWidth;
    private float iconWidth;
    private float rightMargin;
    private float posterWidth;
    private float posterHeight;

    /**
     * Same 16:9 sizing as the personal-message holder: the width is the screen width minus the
     * icon column and right margin.
     */
    public MessageSystemCommonHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);

        screenWidth = ViewUtils.getScreenWitdh();
        iconWidth = MainApplication.getPxFromDp(R.dimen.dimen_55);
        rightMargin = MainApplication.getPxFromDp(R.dimen.dimen_15);
        // For example, 1080 px minus 165 and 45 px gives 870, and 870 * 9 / 16 = 489.375,
        // truncated to 489.
        posterWidth = screenWidth - iconWidth - rightMargin;
        posterHeight = posterWidth * 9f / 16f;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) poster.getLayoutParams();
        layoutParams.width = (int) posterWidth;
        layoutParams.height = (int) posterHeight;
    }

    /**
     * A null message changes nothing, so a recycled row keeps its previous content. The click
     * listener is replaced on every bind and captures this message.
     */
    public void bind(final SystemMessage message) {
        if (message != null) {
            ImageLoaderUtils.displayResImg(getIconResId(message), imgIcon);
            tvTitle.setText(message.getTitle());
            tvContent.setText(message.getContent());
            tvTime.setText(DateUtils.getDateNotification(message.getTimestamp()));

            bindPoster(message);

            layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goWebPageAcitivty(message);
                }
            });
        }
    }

    /**
     * A null or empty URL hides the poster with GONE; a present URL both loads the image and shows
     * it.
     */
    private void bindPoster(SystemMessage message) {
        if (!TextUtils.isEmpty(message.getPosterUrl())) {
            ImageLoaderUtils.displayRemoteImg(message.getPosterUrl(), poster, "s_large");
        }
        poster.setVisibility(TextUtils.isEmpty(message.getPosterUrl())?View.GONE:View.VISIBLE);
    }

    // 所有系统消息都使用默认图标
    private Drawable getIcon(SystemMessage message) {
        message.getType();
        return ContextCompat.getDrawable(context, R.mipmap.message_default);
    }

    /**
     * Dereferences the message, so it needs a non-null argument, which bind guarantees.
     */
    private int getIconResId(SystemMessage message) {
        message.getType();
        return R.mipmap.message_default;
    }

    /**
     * Does nothing when the link is null or empty; otherwise the message title is passed as the
     * page title.
     */
    private void goWebPageAcitivty(SystemMessage message) {
        if (!TextUtils.isEmpty(message.getLink())) {
            Intent intent = new Intent(context, WebPageActivity.class);
            intent.putExtra("url", message.getLink());
            intent.putExtra("title", message.getTitle());
            context.startActivity(intent);
        }
    }
}
