/*
 * Shows the uploads of the user whose id is in the usrId extra, using VideoInfoAdapter rows, and
 * acts as the view of a UserInfoPresenter that it creates in onCreate and releases in onDestroy.
 * onCreate asks for the uploads once. The answer arrives in getUserUploadsResp, which either
 * appends the videos or shows the no-network layout with a retry that repeats the same request.
 */
package com.sohu.vr.daxiang.video.activity.personalinformation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.presenters.UserInfoPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IUserInfoContract;
import com.sohu.vr.daxiang.video.activity.util.ActivityUtils;
import com.sohu.vr.daxiang.video.holder.video_info.VideoInfoAdapter;
import com.sohu.vr.daxiang.video.info.VideoInfo;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 我的上传
 * The signed-in user's uploads (extra usrId; UserInfoPresenter.getUserUploads, /usr/myVideos):
 * the unpublished ones with their review status, then the published ones, which play on a tap.
 */
public class MyUploadsActivity extends BaseActivity implements IUserInfoContract.IView {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.layout_no_network)
    private RelativeLayout layoutNoNetwork;

    private UserInfoPresenter userInfoPresenter;

    /**
     * Each row uses the my-uploads item layout.
     */
    private VideoInfoAdapter adapter = new VideoInfoAdapter(R.layout.item_my_uploads);

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_my_uploads;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        userInfoPresenter = new UserInfoPresenter(this);
        // If the extra is absent, null is passed as the user id.
        userInfoPresenter.getUserUploads(getIntent().getStringExtra("usrId"));
    }

    @Override
    protected void onDestroy() {
        userInfoPresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * 0 shows the uploads; otherwise the no-network view, whose tap asks again.
     */
    @Override
    public void getUserUploadsResp(int code, List<VideoInfo> videoInfos) {
        if (code == 0) {
            ActivityUtils.showHideNoNetworkView(false, layoutNoNetwork, null);
            // Appends rather than replaces; a retry is offered only after a failure, so a
            // successful answer is not added twice by this path.
            adapter.addAll(videoInfos);
        } else {
            ActivityUtils.showHideNoNetworkView(true, layoutNoNetwork, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the extra again on each retry instead of keeping a copy.
                    userInfoPresenter.getUserUploads(getIntent().getStringExtra("usrId"));
                }
            });
        }
    }
}
