/*
 * Shows the detail block under a video: title, uploader avatar, name, sex icon, upload time, a
 * format/duration/score line and a foldable description. A caller hands in data through the
 * setters, then calls load, which fills every view from videoInfo and leaves the description
 * folded. Tapping the title flips currentExpended and swaps the fold icon. When unfolded, the view
 * shows the plain describe text if doubanInfo is null, or the labelled rows in describe_relay
 * otherwise. Tapping the author block opens the uploader's profile.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.Util.Utils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.personalinformation.UserInfoActivity;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.activity.views.BaseRelativeLayout;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.VideoSetInfo;

public class VideoDescribeView extends BaseRelativeLayout implements View.OnClickListener, VideoAllDetailView.IManager{

    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.describe)
    TextView describe;
    @BindView(R.id.tv_video_info)
    TextView tvVideoInfo;
    @BindView(R.id.layout_author)
    View layoutAuthor;
    @BindView(R.id.user_icon)
    SimpleDraweeView userIcon;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.sex)
    ImageView sex;
    @BindView(R.id.up_time)
    TextView upTime;
    @BindView(R.id.describe_relay)
    RelativeLayout describe_relay;
    @BindView(R.id.show_up_film)
    TextView show_up_film;
    @BindView(R.id.show_place)
    TextView show_place;
    @BindView(R.id.show_director)
    TextView show_director;
    @BindView(R.id.show_role)
    TextView show_role;
    @BindView(R.id.show_story)
    TextView show_story;

    /**
     * Fold state toggled by title taps. It starts false, which matches the folded state that load
     * draws.
     */
    private boolean currentExpended;

    private VideoInfo videoInfo;

    private VideoSetInfo videoSetInfo;


    public VideoDescribeView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The layout must be inflated into this view before ButterKnife.bind. Binding looks up
        // each @BindView id among the inflated children and throws if one is absent.
        inflate(context, R.layout.layout_video_detail, this);
        ButterKnife.bind(this);
        // Both listeners go to onClick, which dispatches on the view id.
        layoutAuthor.setOnClickListener(this);
        title.setOnClickListener(this);
    }


    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        // A null argument is ignored, so the info set earlier stays in place.
        if (videoInfo != null) {
            this.videoInfo = videoInfo;
        }
    }

    @Override
    public void setVideoSetInfo(VideoSetInfo videoSetInfo) {
        if (videoSetInfo != null) {
            this.videoSetInfo = videoSetInfo;
        }
    }

    @Override
    public void setVideoIndex(int videoIndex) {

    }

    @Override
    public void load() {
        doFillVideoInfoView();
    }

    /**
     * Requires videoInfo, its user and its video to be non-null, and rewrites every shown field
     * from them.
     */
    protected void doFillVideoInfoView() {
        ImageLoaderUtils.displayUserAvatar(videoInfo.getUser(), userIcon);
        nickName.setText(videoInfo.getUser().getName());
        upTime.setText(Utils.millisecondToDate(videoInfo.getVideo().getVideoUploadTime()));
        sex.setImageResource(Utils.getSexResId(videoInfo.getUser().getSex()));
        title.setText(videoInfo.getVideo().getVideoTitle());
        buildVideoInfo(videoInfo);
        // buildVideoInfo has already filled the description text, and this call then hides it, so
        // each load ends folded.
        showOrHideDesc(false);
    }

    /**
     * 填充视频复杂描述，使用豆瓣接口
     */
    public void fillComplexDescribeTextView() {
        // All five rows follow one pattern. A null or empty value hides the row with GONE.
        // Otherwise the label resource is set first so its length marks where the value begins,
        // then label plus value are set again with only the value coloured.
        if (videoInfo.getDoubanInfo().getShowTime() != null && !videoInfo.getDoubanInfo().getShowTime().equals("")) {
            show_up_film.setText(MainApplication.getInstance().getString(R.string.show_up_film));
            changeTextViewColor(show_up_film.getText() + videoInfo.getDoubanInfo().getShowTime(), show_up_film.getText().length(), show_up_film);
        } else {
            show_up_film.setVisibility(GONE);
        }
        if (videoInfo.getDoubanInfo().getPlace() != null && !videoInfo.getDoubanInfo().getPlace().equals("")) {
            show_place.setText(MainApplication.getInstance().getString(R.string.show_place));
            changeTextViewColor(show_place.getText() + videoInfo.getDoubanInfo().getPlace(), show_place.getText().length(), show_place);
        } else {
            show_place.setVisibility(GONE);
        }
        if (videoInfo.getDoubanInfo().getDirector() != null && !videoInfo.getDoubanInfo().getDirector().equals("")) {
            show_director.setText(MainApplication.getInstance().getString(R.string.show_director));
            changeTextViewColor(show_director.getText() + videoInfo.getDoubanInfo().getDirector(), show_director.getText().length(), show_director);
        } else {
            show_director.setVisibility(GONE);
        }
        if (videoInfo.getDoubanInfo().getMainRoles() != null && !videoInfo.getDoubanInfo().getMainRoles().equals("")) {
            show_role.setText(MainApplication.getInstance().getString(R.string.show_role));
            changeTextViewColor(show_role.getText() + videoInfo.getDoubanInfo().getMainRoles(), show_role.getText().length(), show_role);
        } else {
            show_role.setVisibility(GONE);
        }
        if (videoInfo.getDoubanInfo().getSynopsis() != null && !videoInfo.getDoubanInfo().getSynopsis().equals("")) {
            show_story.setText(MainApplication.getInstance().getString(R.string.show_story));
            changeTextViewColor(show_story.getText() + videoInfo.getDoubanInfo().getSynopsis(), show_story.getText().length(), show_story);
        } else {
            show_story.setVisibility(GONE);
        }
    }

    /**
     * Colours info with c6 from index length to its end. Example: a 4-character label and a
     * 6-character value give a span over indexes 4 to 10, so the label keeps the view's default
     * colour. With INCLUSIVE_EXCLUSIVE, text inserted at the span's start would take the colour,
     * but text added at its end would not.
     */
    private void changeTextViewColor(String info, int length, TextView textView) {

        SpannableString spanColor = new SpannableString(info);
        spanColor.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MainApplication.getInstance(), R.color.c6)),
            length, info.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spanColor);
    }

    /**
     * 填充视频简单描述,使用非豆瓣接口
     */
    public void fillSimpleDescribeTextView() {
        // Reads the videoInfo field rather than a parameter, so that field must already be set.
        // The text stays hidden until controllShowComplexOrSimpleDesc makes describe visible.
        describe.setText(videoInfo.getVideo().getVideoDescribe());
    }

    private void showOrHideDesc(boolean showOrHide) {
        // An expanded state shows the fold selector, a folded state shows the unfold selector.
        Drawable drawable = ContextCompat.getDrawable(MainApplication.getInstance(),
            showOrHide ? R.drawable.selector_fold : R.drawable.selector_unfold);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size here. Without bounds the icon would have no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        controllShowComplexOrSimpleDesc(showOrHide);
        title.setCompoundDrawables(null, null, drawable, null);
        // The title stays on one line in both states; only the description area changes.
        title.setSingleLine();
    }

    /**
     * 控制显示简单描述或复杂函数，如果doubanInfo信息为空,显示简单描述
     *
     * @param currentExpended 是否展开
     */
    private void controllShowComplexOrSimpleDesc(boolean currentExpended) {
        // Both areas are hidden first, so at most one of them is ever visible, whichever branch
        // runs.
        describe_relay.setVisibility(GONE);
        describe.setVisibility(GONE);
        if (videoInfo.getDoubanInfo() == null) {
            describe.setVisibility(currentExpended ? VISIBLE : GONE);
        } else {
            describe_relay.setVisibility(currentExpended ? VISIBLE : GONE);
        }
    }

    /**
     * 填充视频基本信息
     *
     * @param info 视频信息bean
     */
    private void buildVideoInfo(final VideoInfo info) {
        if (info != null) {
            // Type and duration are formatted once and reused in every branch below.
            String type = VideoUtils.getVideoFormatStr(info.getVideo().getvRFormat());
            String duration = VideoUtils.getFullDurationStr(info.getVideo().getVideoDuration());
            if (info.getDoubanInfo() == null) {// 如果豆瓣信息为空,显示一行简单描述
                fillSimpleDescribeTextView();
                tvVideoInfo.setText(type + "/  " + duration);
            } else {
                fillComplexDescribeTextView();
                if (info.getDoubanInfo().getVideoScore() != null && !info.getDoubanInfo().getVideoScore().equals("")) {
                    // With a score such as "8.5", the line becomes type + "/  " + duration + " /
                    // 8.5" followed by the score string resource. A null or empty score falls back
                    // to the two-part line.
                    tvVideoInfo.setText(type + "/  " + duration + " / " + info.getDoubanInfo().getVideoScore() + MainApplication.getInstance().getResources().getString(R.string.score));
                } else {
                    tvVideoInfo.setText(type + "/  " + duration);
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                // The flag flips before redrawing, so the first tap after load unfolds the
                // description.
                currentExpended = !currentExpended;
                showOrHideDesc(currentExpended);
                break;
            case R.id.layout_author:
                goPersonalIntroduceActivity();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转上传用户的个人主页页面
     */
    protected void goPersonalIntroduceActivity() {
        // Does nothing when there is no video info or no uploader. Otherwise the user object is
        // passed to UserInfoActivity under the extra key "user".
        if (videoInfo != null && videoInfo.getUser() != null) {
            Intent intent = new Intent(getContext(), UserInfoActivity.class);
            intent.putExtra("user", videoInfo.getUser());
            getContext().startActivity(intent);
        }
    }
}
