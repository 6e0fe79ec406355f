/*
 * Renders one personal-message row in a RecyclerView. bind fills an icon, title, content line,
 * timestamp and optional poster from a MineMessage, then wires a row click. The integer message
 * type drives each choice: getIconResId picks the icon, buildTitle adds a clickable user name for
 * some types, getContent chooses between the attached video's title and the message text, and
 * addClickAction sends a tap to a web page, a video player or the uploads screen. The constructor
 * sizes the poster once, and later binds reuse that size.
 */
package com.sohu.vr.daxiang.video.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.Util.DateUtils;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.personalinformation.MyUploadsActivity;
import com.sohu.vr.daxiang.video.activity.personalinformation.UserInfoActivity;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.activity.webpage.WebPageActivity;
import com.sohu.vr.daxiang.video.info.MineMessage;
import com.sohu.vr.daxiang.video.info.MineMessageExtra;
import com.sohu.vr.daxiang.video.info.base.User;

public class MessageMineCommonHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.img_icon)
    SimpleDraweeView imgIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.content)
    TextView tvContent;
    @BindView(R.id.time)
    TextView tvTime;
    @BindView(R.id.layout_root)
    RelativeLayout layoutRoot;
    @BindView(R.id.poster)
    SimpleDraweeView poster;

    private Context context;
    private float screenWidth;
    private float iconWidth;
    private float rightMargin;
    private float posterWidth;
    private float posterHeight;

    public MessageMineCommonHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);

        // The poster fills the width left after the icon column and the right margin, at 16:9. For
        // example, a 1080 px screen with 165 px and 45 px gives 870 by 489.375, which is truncated
        // to 870 by 489.
        screenWidth = ViewUtils.getScreenWitdh();
        iconWidth = MainApplication.getPxFromDp(R.dimen.dimen_55);
        rightMargin = MainApplication.getPxFromDp(R.dimen.dimen_15);
        posterWidth = screenWidth - iconWidth - rightMargin;
        posterHeight = posterWidth * 9f / 16f;

        // The cast requires the poster's parent to be a RelativeLayout, otherwise it throws
        // ClassCastException. The params object is changed in place.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) poster.getLayoutParams();
        layoutParams.width = (int) posterWidth;
        layoutParams.height = (int) posterHeight;
    }

    /**
     * Holders are recycled, so each view is rewritten here. A null message leaves the views
     * showing whatever they showed before.
     */
    public void bind(final MineMessage message) {
        if (message != null) {
            ImageLoaderUtils.displayResImg(getIconResId(message), imgIcon);
            buildTitle(tvTitle, message);
            tvContent.setText(getContent(message));
            tvTime.setText(DateUtils.getDateNotification(message.getTimestamp()));

            bindPoster(message);

            // Each bind replaces the listener with one that captures this message, so a tap acts
            // on the row's current data.
            layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addClickAction(message);
                }
            });
        }
    }

    /**
     * Loads the image only when a URL is present. Otherwise it hides the poster with GONE, so the
     * row collapses around it.
     */
    private void bindPoster(MineMessage message) {
        if (!TextUtils.isEmpty(message.getPosterUrl())) {
            ImageLoaderUtils.displayRemoteImg(message.getPosterUrl(), poster, "s_large");
        }
        poster.setVisibility(TextUtils.isEmpty(message.getPosterUrl()) ? View.GONE : View.VISIBLE);
    }

    private Drawable getIcon(MineMessage message) {
        Drawable icon;
        switch (message.getType()) {
            case 4: // 评论
                icon = ContextCompat.getDrawable(context, R.mipmap.message_comment);
                break;
            case 5: // 赞了评论
            case 6: // 赞了视频
                icon = ContextCompat.getDrawable(context, R.mipmap.message_praise);
                break;
            default:
                icon = ContextCompat.getDrawable(context, R.mipmap.message_default);
                break;
        }
        return icon;
    }

    /**
     * Types 5 and 6 get the praise icon; every other value, including unknown ones, gets the
     * comment icon.
     */
    private int getIconResId(MineMessage message) {
        int iconResId = R.mipmap.message_comment;
        switch (message.getType()) {
            case 5:
            case 6:
                iconResId = R.mipmap.message_praise;
                break;
        }
        return iconResId;
    }

    protected void goPersonalIntroduceActivity(User user) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("user", user);
        context.startActivity(intent);
    }


    /**
     * The intent names no target class. It carries the video id and a feed_type of 0, and
     * VideoUtils.playWithoutGlass launches it with the given format.
     */
    private void gotoSingleVideoActivity(String id, String vRFormat) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("feed_type", 0);
        VideoUtils.playWithoutGlass(context, intent, vRFormat);
    }

    private void gotoMyUploadsActivity() {
        Intent intent = new Intent(context, MyUploadsActivity.class);
        // Expects a logged-in user: a null from getLoginUser would throw NullPointerException
        // here.
        intent.putExtra("usrId", CommonUtils.getLoginUser().getId());
        context.startActivity(intent);
    }

    /**
     * Only types 0, 2 and 3 react to a row tap; 1, 4, 5, 6 and unknown types do nothing. For 4 to
     * 6, the user-name span in the title is the only tappable target.
     */
    private void addClickAction(MineMessage message) {
        if (message != null) {
            switch (message.getType()) {
                case 0: // 打开h5页面 link
                    goWebPageAcitivty(message);
                    break;
                case 2: // 审核通过，播放单个视频
                    MineMessageExtra extra = message.getExtra();
                    // Both the extra and its video must be present, otherwise the tap is ignored.
                    if (extra != null && extra.getVideo() != null) {
                        gotoSingleVideoActivity(extra.getVideo().getId(), extra.getVideo().getvRFormat());
                    }
                    break;
                case 3: // 审核失败，跳到我的上传界面
                    gotoMyUploadsActivity();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null or empty link makes the tap a no-op; the message title becomes the page title.
     */
    private void goWebPageAcitivty(MineMessage message) {
        if (!TextUtils.isEmpty(message.getLink())) {
            Intent intent = new Intent(context, WebPageActivity.class);
            intent.putExtra("url", message.getLink());
            intent.putExtra("title", message.getTitle());
            context.startActivity(intent);
        }
    }

    /**
     * Types 1 through 6 show the attached video's title, or an empty string when the extra or its
     * video is missing. Type 0 and unknown types show the message's own content.
     */
    private String getContent(MineMessage message) {
        if (message == null) {
            return "";
        }
        String content;
        switch (message.getType()) {
            case 5:
            case 6:
            case 4:
            case 1:
            case 2:
            case 3:
                MineMessageExtra extra = message.getExtra();
                content = (extra != null && extra.getVideo() != null) ? extra.getVideo().getVideoTitle() : "";
                break;
            default:
                content = message.getContent();
                break;
        }
        return content;
    }

    /**
     * 标题：可点击的用户昵称 + 消息说明
     */
    private void buildTitle(TextView tvTitle, final MineMessage message) {
        // The title is built in two pieces. First comes a user-name span, set only for types 4, 5
        // and 6, then plain text chosen by type. Type 4 appends the message title after the
        // comment string, types 1 to 3 use fixed strings, and other types show the message title
        // alone.
        if (tvTitle == null || message == null) {
            return;
        }

        SpannableString userNameContent = null;
        String normalContent;
        switch (message.getType()) {
            case 4:
                userNameContent = new SpannableString(getUserName(message));
                normalContent = MainApplication.getInstance().getString(R.string.comment) + message.getTitle();
                break;
            case 5:
                userNameContent = new SpannableString(getUserName(message));
                normalContent = MainApplication.getInstance().getString(R.string.praise_comment);
                break;
            case 6:
                userNameContent = new SpannableString(getUserName(message));
                normalContent = MainApplication.getInstance().getString(R.string.praise_video);
                break;
            case 1:
                normalContent = MainApplication.getInstance().getString(R.string.video_recommeded);
                break;
            case 2:
                normalContent = MainApplication.getInstance().getString(R.string.video_passed);
                break;
            case 3:
                normalContent = MainApplication.getInstance().getString(R.string.video_failed);
                break;
            default:
                normalContent = message.getTitle();
                break;
        }

        // Clears text left from a recycled row, because the pieces below are appended rather than
        // set.
        tvTitle.setText("");

        if (userNameContent != null) {
            // Tapping the name opens that user's profile when the extra carries a user.
            // updateDrawState only sets the color, so the name is drawn without the default
            // underline.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    MineMessageExtra extra = message.getExtra();
                    if (extra != null && extra.getUser() != null) {
                        goPersonalIntroduceActivity(extra.getUser());
                    }

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(context, R.color.c10));
                }
            };
            // The span covers the whole name, from 0 to its length; an empty name from getUserName
            // gives a span that covers nothing.
            userNameContent.setSpan(clickableSpan, 0, userNameContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTitle.append(userNameContent);
        }

        tvTitle.append(normalContent);

        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan, so
        // tapping the name would do nothing.
        tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns the extra's user name, or an empty string when the extra or its user is absent.
     */
    private String getUserName(MineMessage message) {
        String userName = "";
        MineMessageExtra extra = message.getExtra();
        if (extra != null && extra.getUser() != null) {
            userName = extra.getUser().getName();
        }
        return userName;
    }
}
