/*
 * Shows a user's profile from the user extra: the name as the title, the avatar, and the
 * introduction or a placeholder text. Below the profile it lists the user's videos through a
 * UserInfoPresenter. The presenter's answer comes back in getUserUploadsResp, which appends the
 * rows or shows a no-network view whose tap repeats the request for the same user id.
 */
package com.sohu.vr.daxiang.video.activity.personalinformation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.presenters.UserInfoPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IUserInfoContract;
import com.sohu.vr.daxiang.video.activity.util.ActivityUtils;
import com.sohu.vr.daxiang.video.holder.video_info.VideoInfoAdapter;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.base.User;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 用户信息
 * The page of the user in the extra user (a User): name, avatar and introduction, and the videos
 * the user published (UserInfoPresenter.getUserVideos, /usr/loadVideos), which play on a tap.
 */
public class UserInfoActivity extends BaseActivity implements IUserInfoContract.IView {

    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.iv_avatar)
    private SimpleDraweeView ivAvatar;
    @ViewInject(R.id.tv_sign)
    private TextView tvSign;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.layout_no_network)
    private RelativeLayout layoutNoNetwork;

    /**
     * Read once from the extra in onCreate; the retry listener uses it again later.
     */
    private User user;

    private UserInfoPresenter userInfoPresenter;

    /**
     * Each row uses the recommend-list video layout.
     */
    private VideoInfoAdapter adapter = new VideoInfoAdapter(R.layout.recycler_recommend_item_video);

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user extra is required here, because every line below dereferences it.
        user = (User) getIntent().getSerializableExtra("user");
        tvTitle.setText(user.getName());
        ImageLoaderUtils.displayUserAvatar(user, ivAvatar);
        // A null or empty introduction shows the no-introduce text instead.
        if (TextUtils.isEmpty(user.getIntroduce())) {
            tvSign.setText(R.string.no_introduce);
        } else {
            tvSign.setText(user.getIntroduce());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // This request is for the user's videos, but the answer still comes through
        // getUserUploadsResp, the contract's only response method.
        userInfoPresenter = new UserInfoPresenter(this);
        userInfoPresenter.getUserVideos(user.getId());
    }

    @Override
    protected void onDestroy() {
        userInfoPresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * 0 shows the videos; otherwise the no-network view, whose tap asks again.
     */
    @Override
    public void getUserUploadsResp(int code, List<VideoInfo> videoInfos) {
        if (code == 0) {
            ActivityUtils.showHideNoNetworkView(false, layoutNoNetwork, null);
            // Appends to whatever the adapter already holds.
            adapter.addAll(videoInfos);
        } else {
            ActivityUtils.showHideNoNetworkView(true, layoutNoNetwork, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retries with the id of the user stored in onCreate.
                    userInfoPresenter.getUserVideos(user.getId());
                }
            });
        }
    }
}
